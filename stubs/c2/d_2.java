// Stand-in for com.bumptech.glide.load.Options (shrunk c2.d)
package c2;

public final class d_2 {
}
