/*
 * Pairs a page's paging info with the folder being listed and its subfolders.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import query.FolderPage;

public class FolderListing {
    public FolderPage page;
    public Folder folder;
    public List<Folder> folders = new ArrayList<>();
}
