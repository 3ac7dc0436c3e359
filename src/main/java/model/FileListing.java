/*
 * Pairs one page's paging info with the files loaded for that page.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import query.FolderPage;

public class FileListing {
    public FolderPage page;
    public List<DownloadItem> files = new ArrayList<>();
}
