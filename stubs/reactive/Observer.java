// Stand-in for io.reactivex.functions.Function
package reactive;

public interface Observer {
    Object apply(Object value) throws Exception;
}
