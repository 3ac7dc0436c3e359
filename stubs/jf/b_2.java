// Stand-in for a file-name utility (commons-io FilenameUtils style): extension and bare name
package jf;

public class b_2 {
    // extension after the last '.' of the last path segment, null when there is none
    public static String b(String name) {
        String base = c(name);
        if (base == null) return null;
        int dot = base.lastIndexOf('.');
        return dot < 0 ? null : base.substring(dot + 1);
    }

    // the name without any directory part, extension kept
    public static String c(String name) {
        if (name == null) return null;
        return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
    }
}
