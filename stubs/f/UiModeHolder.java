// Stand-in for androidx.appcompat.app.AppCompatDelegate's night-mode state: the process-wide default night mode
package f;

public final class UiModeHolder {
    // -100 unspecified, -1 follow system, 1 no, 2 yes, 3 auto by time
    public static int defaultNightMode = -100;
}
