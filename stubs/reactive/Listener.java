// Stand-in for io.reactivex.functions.Action
package reactive;

public interface Listener {
    void run() throws Exception;
}
