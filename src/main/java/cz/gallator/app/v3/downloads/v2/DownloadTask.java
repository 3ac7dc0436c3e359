/*
 * Holds one download's source item, URL, link method, type and destination, and travels inside a
 * StartRequest when a download starts. generateDestinationFile turns the item's file name into a
 * new document in the folder without overwriting a non-empty file. hasSufficientSpace checks the
 * destination's free space, and deleteOutputFile removes the file that startDownload assigned to
 * outputFile.
 */
package cz.gallator.app.v3.downloads.v2;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import utils.AppUtils;

import model.DownloadItem;
import ea.UserInfo;

import logging.ErrorLogger;

import java.io.Serializable;
import java.util.Arrays;

import ui.Navigator;

import filenames.FileNameUtils;
import q2.FileInfo;

/**
 * Class which represents download parameters and it's current status.
 */
@SuppressWarnings({"WeakerAccess"})
public class DownloadTask implements Serializable {

    public String fileId;
    public DocumentFile folder;

    public String url;
    public String downloadMethod;

    public boolean restartable = true;

    public DocumentFile outputFile;
    // Defaults to Paid; only the folder constructor changes it, and isFree compares against it.
    public DownloadType type = DownloadType.Paid;
    public final DownloadItem downloadItem;

    public UserInfo listener;

    /**
     * @param type          Download task type.
     * @param context       System context.
     * @param file          File information.
     * @param folder        Download destination.
     */
    public DownloadTask(Context context, DownloadType type, DownloadItem file, Uri folder)
    {
        // Also writes the type onto the item, so the item's downloadType matches this task.
        file.downloadType = type;
        this.fileId = file.fileId;
        this.url = file.getUrl();
        this.type = type;
        this.downloadItem = file;
        this.uri = folder;
        // folder is the document for the uri, while uri itself is kept for the free-space lookup.
        this.folder = u9.DocumentUtils.fromUri(context, folder);
    }

    /**
     * Alternative constructor without any destination folder.
     * @param file Download file information.
     */
    public DownloadTask(DownloadItem file) { this.downloadItem = file; }

    /**
     * File output destination folder.
     */
    public Uri uri;

    /**
     * Generated output file record for this task.
     */
    public FileInfo outputFileInfo;

    /**
     * Generates new unique file record in destination folder.
     */
    public DocumentFile generateDestinationFile(Context context)
    {
        String filename = downloadItem.fileName;
        // A null or empty name falls back to unknown-gallator-file.bin.
        if ( filename == null || filename.length() < 1 ) {
            filename = "unknown-gallator-file.bin";
        }

        DocumentFile folder = this.folder;
        int[] invalidCodes = Navigator.InvalidChars.codePoints;

        StringBuilder filteredBuilder = new StringBuilder();
        int length = filename.length();
        // The loop walks by code point, so characters outside the basic plane are tested whole;
        // binarySearch needs the invalid-code array to be sorted.
        for ( int offset = 0; offset < length; ) {
            int point = filename.codePointAt(offset);
            if (Arrays.binarySearch(Navigator.InvalidChars.codePoints, point) < 0 ) {
                filteredBuilder.appendCodePoint(point);
            }
            offset += Character.charCount(point);
        }
        String sanitizedFileName = filteredBuilder.toString();

        DocumentFile file = u9.DocumentUtils.findFile(folder, sanitizedFileName);
        // An existing file of length 0 is not a clash; only a non-empty one leads to a numbered
        // name.
        if ( file != null && file.exists() && file.length() != 0 ) {

            /* avoid file overrides */
            String extension = FileNameUtils.getExtension(sanitizedFileName);
            String namePattern = FileNameUtils.getName(sanitizedFileName);

            if ( extension != null ) {
                StringBuilder nameBuilder = new StringBuilder(namePattern);
                // The (%d) placeholder goes just before the extension's dot. For the pattern
                // photo.jpg with extension jpg the index is 6 - 1 = 5, giving photo(%d).jpg.
                int extensionIndex = namePattern.lastIndexOf(extension) - 1;
                nameBuilder.insert(extensionIndex, "(%d)");
                namePattern = nameBuilder.toString();
            } else {
                // Without an extension the name gets the placeholder plus .bin, so notes becomes
                // notes(%d).bin.
                namePattern = namePattern + "(%d)" + ".bin";
            }

            file = AppUtils.createNumberedFile(context, folder, namePattern);
        } else {
            file = u9.DocumentUtils.createFile(context, folder, sanitizedFileName);
        }

        // A failed creation is logged and null is returned to the caller.
        if (file == null) {
            /* Log the failure */
            try {
                folder = this.folder;
                ErrorLogger.warning("GallatorAPP", String.format("generateDestinationFile failed (destinationFolder: %s, sanitizedFileName: %s)", folder == null ? "is null" : folder.getUri().toString(), sanitizedFileName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Deletes the output file if it exists.
     */
    public void deleteOutputFile() {
        try {
            /* delete the file */
            if (outputFile != null) {
                if (outputFile.exists()) {
                    outputFile.delete();
                }
            }
        } catch (Exception e) {
            ErrorLogger.exception(e);
        }
    }

    public FileInfo getOutputFileInfo() {
        return this.outputFileInfo;
    }

    public UserInfo getListener()
    {
        return listener;
    }

    public boolean hasSufficientSpace(Context context, long free_available_bytes, long recalculatedDownloadSize)
    {
        // A value of -1 from either source means unknown and gives false. Otherwise the download
        // must fit into the smaller of the available bytes and the folder's free space. For
        // example, min(10,000, 5,000) - 3,000 = 2,000 > 0 gives true.
        long folderRemainingSize = u9.StorageUtils.getFreeSpace(context, this.uri);
        if (folderRemainingSize != -1 && free_available_bytes != -1) {
            final long remaining = Math.min(free_available_bytes, folderRemainingSize) - recalculatedDownloadSize;
            return remaining > 0;
        } else {
            return false;
        }
    }

    public boolean isFree()
    {
        return type == DownloadType.Free;
    }

    public enum DownloadType {
        Free("Free"),
        Paid("Paid"),
        ;

        /**
         * Labels are matched exactly and case-sensitively; unknown or null text returns null.
         */
        public static DownloadType fromString(String text) {
            for (DownloadType type : DownloadType.values()) {
                if (type.label.equals(text)) {
                    return type;
                }
            }
            return null;
        }

        public final String label;

        DownloadType(String text) {
            label = text;
        }
    }
}
