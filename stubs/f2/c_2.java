// Stand-in for com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool (shrunk f2.c)
package f2;

public interface c_2 {
}
