/*
 * SQLiteOpenHelper for one account's downloads table at schema version 1. onCreate builds the
 * table, and any upgrade drops and recreates it.
 */
package cb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The per-user downloads database. gallator_id is the primary key, so replace() upserts a file's
 * row; ResourceHolder (kind 26) runs every query on it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, long userId) {
        // One file per user id, e.g. user 42 uses "downloads_42.db". GallatorApplication passes 0
        // when no one is signed in, giving "downloads_0.db".
        super(context, "downloads_" + userId + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // gallator_id is TEXT PRIMARY KEY, so two rows can never share an id.
        db.execSQL("CREATE TABLE downloads (gallator_id TEXT PRIMARY KEY, state INTEGER, timestamp INTEGER, "
                + "remote_url TEXT, local_filename TEXT, local_file_path TEXT, fli_data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists; a future schema rebuilds the table.
        db.execSQL("DROP TABLE IF EXISTS downloads");
        // Recreating the table after the drop leaves it empty.
        onCreate(db);
    }
}
