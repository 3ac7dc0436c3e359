// Stand-in for Crashlytics' FileStore; only ResourceHolder kind 21 holds one, and nothing builds that kind
package g7;

import java.io.File;

public class b_2 {
    public File b(String name) {
        throw new UnsupportedOperationException();
    }
}
