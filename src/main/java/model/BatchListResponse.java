/*
 * Holds one page of upload batches plus its paging result.
 */
package model;

import java.util.ArrayList;
import java.util.List;

/** One page of the batch list; result is its paging.PageResult. */
public class BatchListResponse {
    public List<BatchListItem> items = new ArrayList<>();
    public Object result;
}
