/*
 * An abstract FragmentEntry base whose back handling defers to BackPressHandler when the subclass
 * implements it.
 */
package details;

import base.BackPressHandler;

import navigation.FragmentEntry;

/**
 * A screen fragment stacked in R.id.fragment_container.
 */
public abstract class DetailFragment extends FragmentEntry {

    /** True when this screen consumed back itself. */
    public boolean handlesBackPress() {
        // A subclass that is not a BackPressHandler always reports false.
        return this instanceof BackPressHandler && ((BackPressHandler) this).handleBackPressed();
    }
}
