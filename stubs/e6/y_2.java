// Stand-in for javax.inject.Provider as shrunk in Firebase (e6.y_2)
package e6;

public interface y_2 {
    Object b();
}
