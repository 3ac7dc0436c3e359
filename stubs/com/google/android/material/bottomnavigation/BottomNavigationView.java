// Stand-in for com.google.android.material.bottomnavigation.BottomNavigationView: a row of menu items, one checked
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    final Menu menu;
    OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "menu", 0);
        if (menuRes != 0) new MenuInflater(context).inflate(menuRes, menu);
        // itemBackground and itemTextColor: state lists that set the checked item apart
        int bg = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "itemBackground", 0);
        int fg = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "itemTextColor", 0);
        // Any number of items is shown here, while Material's view throws IllegalArgumentException
        // past five.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView v = new TextView(context);
            v.setText(item.getTitle());
            v.setGravity(Gravity.CENTER);
            v.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            v.setTag(item);
            if (bg != 0) v.setBackgroundResource(bg);
            if (fg != 0) v.setTextColor(context.getColorStateList(fg));
            v.setOnClickListener(view -> {
                // With no listener set, a click here checks nothing, while Material's view still
                // checks the item.
                if (listener != null && listener.onNavigationItemSelected(item)) {
                    item.setChecked(true);
                    invalidate();
                }
            });
            addView(v, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public Menu getMenu() {
        return menu;
    }

    // Items may be checked on the menu directly, so the views follow it at each draw.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            boolean checked = ((MenuItem) getChildAt(i).getTag()).isChecked();
            if (getChildAt(i).isSelected() != checked) getChildAt(i).setSelected(checked);
        }
        super.dispatchDraw(canvas);
    }
}
