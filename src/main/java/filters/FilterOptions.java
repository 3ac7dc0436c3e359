/*
 * Holds the sort and content-type option lists in static fields, which stay null until something
 * assigns them.
 */
package filters;

import java.util.List;

import cz.gallator.app.v3.view.ContentTypeFilterView;
import cz.gallator.app.v3.view.SpinnerView;

/** Option lists shared by every My files screen; filled on first use. */
public final class FilterOptions {
    public static List<SpinnerView.Item> sortOptions;
    public static List<ContentTypeFilterView.Option> contentTypes;
}
