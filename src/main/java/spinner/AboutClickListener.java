package spinner;

import android.view.View;

import cz.gallator.app.v3.view.SpinnerView;

/**
 * The direction arrow of a row in a spinner's vertical list: flips the row's direction, selects
 * the row's sort value in that direction ("name" / "-name") and closes the list.
 */
public final class AboutClickListener implements View.OnClickListener {
    public final SpinnerView.VerticalMenuId menu;
    public final SpinnerView.MenuId item;

    public AboutClickListener(SpinnerView.VerticalMenuId menu, SpinnerView.MenuId item) {
        this.menu = menu;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.menuId = !item.menuId;
        v.setRotation(item.menuId ? 0.0f : 180.0f);
        String value = item.item.value;
        String plain = value.startsWith("-") ? value.substring(1) : value;
        SpinnerView owner = menu.owner;
        owner.select(item.menuId ? plain : "-" + plain);
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
