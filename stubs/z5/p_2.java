// Stand-in for the transport runtime's creation-context factory (shrunk)
package z5;

public class p_2 {
}
