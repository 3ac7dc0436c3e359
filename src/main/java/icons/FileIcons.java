/*
 * Picks a drawable resource for a file from the letters after its last dot, matched
 * case-insensitively against fixed extension groups.
 */
package icons;

import java.util.Locale;

import cz.gallator.store.gp.R;

/** Icon of a file by its extension. */
public final class FileIcons {
    public static int forPath(String path) {
        String ext = "";
        if (path != null) {
            int dot = path.lastIndexOf('.');
            // A dot counts only after the last slash, so "dir.v2/readme" has no extension, and a
            // trailing dot gives an empty one. Both cases, and a null path, fall to the generic
            // icon.
            if (dot >= 0 && dot > path.lastIndexOf('/')) {
                // Locale.US keeps lowercasing independent of the device language. "photo.JPG"
                // gives "jpg", and "a.tar.gz" gives "gz", an archive.
                ext = path.substring(dot + 1).toLowerCase(Locale.US);
            }
        }
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": case "heic": case "svg":
                return R.drawable.ic_file_icon_image;
            case "mp4": case "mkv": case "avi": case "mov": case "wmv": case "webm": case "3gp":
                return R.drawable.ic_file_icon_video;
            case "mp3": case "wav": case "flac": case "ogg": case "m4a": case "aac":
                return R.drawable.ic_file_icon_audio;
            case "zip": case "rar": case "7z": case "tar": case "gz": case "bz2":
                return R.drawable.ic_file_icon_archive;
            case "pdf": case "doc": case "docx": case "txt": case "odt": case "xls": case "xlsx": case "ppt": case "pptx": case "rtf":
                return R.drawable.ic_file_icon_document;
            case "epub": case "mobi": case "azw3": case "fb2":
                return R.drawable.ic_file_icon_ebook;
            case "srt": case "sub": case "ass": case "vtt":
                return R.drawable.ic_file_icon_subtitle;
            case "apk":
                return R.drawable.ic_file_icon_apk;
            default:
                return R.drawable.ic_file_icon_generic;
        }
    }
}
