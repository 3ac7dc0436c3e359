// Stand-in for androidx.room.util.CursorUtil: getColumnIndex also tries the back-quoted name
package androidx.room.util;

import android.database.Cursor;

public class CursorUtil {
    public static int getColumnIndex(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index >= 0 ? index : c.getColumnIndex("`" + column + "`");
    }
}
