// Stand-in for the measurement interpreter's scope (shrunk)
package t;

public class d_2 {
}
