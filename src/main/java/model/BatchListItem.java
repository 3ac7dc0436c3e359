/*
 * Holds the id and date of a past upload batch.
 */
package model;

import java.io.Serializable;
import java.util.Date;

/** One past upload batch from GET private/{userId}/batch-list. */
public class BatchListItem implements Serializable {
    public String id;
    public Date date;
}
