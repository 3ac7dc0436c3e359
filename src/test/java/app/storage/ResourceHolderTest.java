/*
 * Tests ResourceHolder in two areas: how stored login cookies are picked for the Cookie header of
 * a request, and whether a failing update of a download row leaves a database transaction open.
 */
package app.storage;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Set;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;

import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.message.BasicHttpResponse;
import model.DownloadItem;
import testing.AppTest;
import cb.DatabaseHelper;

public class ResourceHolderTest extends AppTest {
    /**
     * Adds the header to a new request and returns its value, or null when no cookie matched.
     */
    private String cookie(String url) throws Exception {
        HttpGet get = new HttpGet();
        ResourceHolder.getLazyInstance().addCookieHeader(url, get);
        return get.getFirstHeader("Cookie") == null ? null : get.getFirstHeader("Cookie").getValue();
    }

    // Web-login cookies: sent on the base domain for a matching path and while not expired.
    @Test
    public void cookieHeaderFollowsPathAndExpiry() throws Exception {
        BasicHttpResponse r = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        r.addHeader("Set-Cookie", "SID=abc;path=/web");
        r.addHeader("Set-Cookie", "old=1;expires=Thu, 01-Jan-2015 00:00:00 GMT");
        r.addHeader("Set-Cookie", "lang=cs;expires=Fri, 01-Jan-2100 00:00:00 GMT");
        // attributes after "; ", as servers send them
        r.addHeader("Set-Cookie", "gone=1; expires=Thu, 01-Jan-2015 00:00:00 GMT; path=/");
        r.addHeader("Set-Cookie", "web=2; path=/web; expires=Fri, 01-Jan-2100 00:00:00 GMT");
        ResourceHolder.getLazyInstance().storeCookies("https://www.fileshare.example/web/login", r);
        // old and gone have expired and are left out. SID and web match the /web path, and lang
        // has no path limit.
        assertEquals(Set.of("SID=abc", "lang=cs", "web=2"), Set.of(cookie("https://fileshare.example/web/x").split("; ")));
        // Outside /web only lang matches, since SID and web are limited to /web.
        assertEquals(Set.of("lang=cs"), Set.of(cookie("https://fileshare.example/other").split("; ")));
        // A different domain gets no Cookie header at all.
        assertNull(cookie("https://elsewhere.example/web/x"));
    }

    // A download row's update that fails (the disk is full) ends its transaction, so the database is not left locked.
    @Test
    public void failedRowUpdateEndsTransaction() throws Exception {
        ResourceHolder h = new ResourceHolder(app, 7L);
        SQLiteDatabase db = ((DatabaseHelper) h.secondary).getWritableDatabase();
        // The holder uses the helper's own writable database, so the test's rows and trigger are
        // the ones the holder sees.
        h.primary = db;
        File file = File.createTempFile("row", ".txt");
        db.execSQL("INSERT INTO downloads (gallator_id, state, local_file_path) VALUES ('f', 6010, ?)", new Object[]{Uri.fromFile(file).toString()});
        // The trigger aborts every update on downloads, so any update of the row fails.
        db.execSQL("CREATE TRIGGER full BEFORE UPDATE ON downloads BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        assertFalse(h.updateDownloadState("f", 6011));
        // The failed update must not leave a transaction open; otherwise later writes would find
        // the database locked.
        assertFalse(db.inTransaction());
        DownloadItem item = new DownloadItem();
        item.gallatorId = "f";
        // The insert path finds the existing row for "f", and its update also fails against the
        // trigger, so recordUpdated is false.
        assertFalse(h.insertDownloadRecord(app, item, null).recordUpdated);
        assertFalse(db.inTransaction());
    }
}
