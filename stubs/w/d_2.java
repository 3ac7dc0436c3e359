// Stand-in for a shrinker's constructor marker (shrunk): only ever passed as null
package w;

public final class d_2 {
}
