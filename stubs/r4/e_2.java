// Stand-in for androidx.room's CursorUtil.getColumnIndex: also tries the back-quoted name
package r4;

import android.database.Cursor;

public class e_2 {
    public static int x(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index >= 0 ? index : c.getColumnIndex("`" + column + "`");
    }
}
