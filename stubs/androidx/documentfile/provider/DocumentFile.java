// Stand-in for androidx.documentfile.provider.DocumentFile: a file or a SAF document behind one API
package androidx.documentfile.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class DocumentFile {
    public static DocumentFile fromFile(File file) {
        return new RawFile(file);
    }

    public static DocumentFile fromSingleUri(Context context, Uri uri) {
        // file: URIs here and in fromTreeUri become plain files, so names and sizes come from
        // disk; androidx wraps every such URI in a document read through the content resolver.
        return "file".equals(uri.getScheme()) ? new RawFile(new File(uri.getPath())) : new Doc(context, uri);
    }

    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        // file: trees work on java.io.File, so no provider is needed
        if ("file".equals(treeUri.getScheme())) return new RawFile(new File(treeUri.getPath()));
        String id = DocumentsContract.isDocumentUri(context, treeUri) ? DocumentsContract.getDocumentId(treeUri)
                : DocumentsContract.getTreeDocumentId(treeUri);
        return new Doc(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, id));
    }

    public abstract Uri getUri();

    public abstract String getName();

    public abstract boolean exists();

    public abstract long length();

    public abstract boolean delete();

    public abstract DocumentFile[] listFiles();

    public abstract DocumentFile createDirectory(String name);

    public abstract DocumentFile createFile(String mimeType, String name);

    public DocumentFile findFile(String name) {
        for (DocumentFile f : listFiles()) {
            if (name.equals(f.getName())) return f;
        }
        return null;
    }

    static final class RawFile extends DocumentFile {
        final File file;

        RawFile(File file) {
            this.file = file;
        }

        public Uri getUri() {
            return Uri.fromFile(file);
        }

        public String getName() {
            return file.getName();
        }

        public boolean exists() {
            return file.exists();
        }

        public long length() {
            return file.length();
        }

        public boolean delete() {
            // Deletes only this file or an empty folder; androidx deletes a folder's contents
            // first.
            return file.delete();
        }

        public DocumentFile[] listFiles() {
            File[] files = file.listFiles();
            DocumentFile[] out = new DocumentFile[files == null ? 0 : files.length];
            for (int n = 0; n < out.length; n++) out[n] = new RawFile(files[n]);
            return out;
        }

        public DocumentFile createDirectory(String name) {
            File dir = new File(file, name);
            return dir.isDirectory() || dir.mkdir() ? new RawFile(dir) : null;
        }

        public DocumentFile createFile(String mimeType, String name) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            // Adds the extension only when the name lacks it; androidx always appends it.
            if (ext != null && !name.endsWith("." + ext)) name += "." + ext;
            File f = new File(file, name);
            try {
                // An existing file gives null here; androidx ignores createNewFile's result and
                // returns the file.
                return f.createNewFile() ? new RawFile(f) : null;
            } catch (IOException e) {
                return null;
            }
        }
    }

    static final class Doc extends DocumentFile {
        final Context context;
        final Uri uri;

        Doc(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        String query(String column) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
                return c != null && c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
            } catch (Exception e) {
                return null;
            }
        }

        public Uri getUri() {
            return uri;
        }

        public String getName() {
            return query(Document.COLUMN_DISPLAY_NAME);
        }

        public boolean exists() {
            return query(Document.COLUMN_DOCUMENT_ID) != null;
        }

        public long length() {
            String size = query(Document.COLUMN_SIZE);
            return size == null ? 0 : Long.parseLong(size);
        }

        public boolean delete() {
            try {
                return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
            } catch (Exception e) {
                return false;
            }
        }

        public DocumentFile[] listFiles() {
            List<DocumentFile> out = new ArrayList<>();
            Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
            try (Cursor c = context.getContentResolver().query(children, new String[]{Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
                while (c != null && c.moveToNext()) {
                    out.add(new Doc(context, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0))));
                }
            } catch (Exception ignored) {
                // an unreadable folder lists as empty
            }
            return out.toArray(new DocumentFile[0]);
        }

        public DocumentFile createDirectory(String name) {
            return createFile(Document.MIME_TYPE_DIR, name);
        }

        public DocumentFile createFile(String mimeType, String name) {
            ContentResolver r = context.getContentResolver();
            try {
                Uri made = DocumentsContract.createDocument(r, uri, mimeType, name);
                return made == null ? null : new Doc(context, made);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
