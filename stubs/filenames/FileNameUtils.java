// Stand-in for a file-name utility (commons-io FilenameUtils style): extension and bare name
package filenames;

public class FileNameUtils {
    // extension after the last '.' of the last path segment, null when there is none
    public static String getExtension(String name) {
        String base = getName(name);
        if (base == null) return null;
        int dot = base.lastIndexOf('.');
        // Where there is no dot, commons-io FilenameUtils gives an empty string rather than null.
        return dot < 0 ? null : base.substring(dot + 1);
    }

    // the name without any directory part, extension kept
    public static String getName(String name) {
        if (name == null) return null;
        return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
    }
}
