// Stand-in for androidx.appcompat.app.AppCompatDelegate: only the process-wide default night mode
package androidx.appcompat.app;

public final class AppCompatDelegate {
    // -100 unspecified, -1 follow system, 1 no, 2 yes, 3 auto by time
    public static int sDefaultNightMode = -100;
}
