/*
 * Holds a list request's paging and listing parameters and turns the paging part into query
 * entries.
 */
package paging;

import java.util.HashMap;
import java.util.Map;

/**
 * Paging and listing state of a list request; the offset advances by limit per page.
 */
public class PageRequest {
    public int offset;
    public int limit = 20;
    public int totalCount;
    public long userId;
    // 2 = trash
    public int listType;

    public PageRequest() {
    }

    /**
     * Sends only offset and limit, in a fresh map: offset 40 with limit 20 gives {offset=40,
     * limit=20}.
     */
    public Map<String, Object> toQuery() {
        Map<String, Object> query = new HashMap<>();
        query.put("offset", offset);
        query.put("limit", limit);
        return query;
    }
}
