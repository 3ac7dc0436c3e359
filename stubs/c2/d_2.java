// Stand-in for com.bumptech.glide.load.Options (shrunk c2.d): option values handed to encoders and decoders
package c2;

import java.util.HashMap;

public final class d_2 {
    public final HashMap<String, Object> values = new HashMap<>();
}
