/*
 * Holds one page of files; items starts empty, and offset and total default to zero.
 */
package model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a file listing with the server's offset and total.
 */
public class PagedList {
    public List<DownloadItem> items = new ArrayList<>();
    public int offset;
    public int total;
}
