// Stand-in for com.bumptech.glide.load.Key (shrunk c2.b): identity of a load; implementations define equals/hashCode
package c2;

public interface b_2 {
}
