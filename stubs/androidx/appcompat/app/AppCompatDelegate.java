// Stand-in for androidx.appcompat.app.AppCompatDelegate: only the process-wide default night mode
package androidx.appcompat.app;

public final class AppCompatDelegate {
    public static final int MODE_NIGHT_FOLLOW_SYSTEM = -1;
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;
    public static final int MODE_NIGHT_AUTO_TIME = 3;
    public static final int MODE_NIGHT_UNSPECIFIED = -100;

    /**
     * A bare field here; appcompat uses getDefaultNightMode and setDefaultNightMode.
     */
    public static int sDefaultNightMode = MODE_NIGHT_UNSPECIFIED;
}
