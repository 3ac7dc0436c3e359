// Stand-in for a shrinker-outlined helper: a StringBuilder started with a string
package android.support.v4.media;

public final class b_2 {
    public static StringBuilder a(String s) {
        return new StringBuilder().append(s);
    }
}
