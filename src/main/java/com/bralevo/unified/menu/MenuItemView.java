/*
 * Base of each side-menu item. The constructor stores the style, properties and optional value
 * provider, then inflates the view through createView and at once calls onViewCreated, so a
 * subclass binds its data before any other call. The menu attaches a Listener with setListener.
 * Subclasses raise notifyClick and notifySwitch, which do nothing until a listener is set.
 * setIndicator works on any item whose layout contains the menuButtonIndicator text view.
 */
package com.bralevo.unified.menu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuProperties;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.menu.MenuItemValueProvider;

/**
 * One item of the side menu: builds its view from the item style and reports clicks and switches
 * to the menu.
 */
public abstract class MenuItemView {

    /**
     * Receives the item's clicks and switch changes.
     */
    interface Listener {

        void onItemClick(MenuItemView itemView);

        void onItemSwitch(MenuItemView itemView, boolean isChecked);
    }

    protected final Context context;
    protected final MenuItemStyle itemStyle;
    protected final MenuProperties properties;
    /**
     * This is null when the four-argument constructor is used, so subclasses must check it before
     * reading a value.
     */
    @Nullable
    protected final MenuItemValueProvider valueProvider;
    private final View itemView;
    private Listener listener;

    public MenuItemView(Context context, ViewGroup parent, MenuItemStyle itemStyle, MenuProperties properties) {
        this(context, parent, itemStyle, properties, null);
    }

    public MenuItemView(Context context, ViewGroup parent, MenuItemStyle itemStyle, MenuProperties properties,
                        @Nullable MenuItemValueProvider valueProvider) {
        this.context = context;
        this.itemStyle = itemStyle;
        this.properties = properties;
        this.valueProvider = valueProvider;
        // These hooks run inside this constructor, before the subclass constructor body and its
        // field initialisers, so subclass fields assigned there are still unset when createView
        // and onViewCreated run.
        itemView = createView(LayoutInflater.from(context), parent);
        onViewCreated(itemView);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onViewCreated(View view);

    public abstract void setSelected(boolean isSelected);

    /**
     * Called when the menu opens (true) or closes (false).
     */
    protected void onVisibilityChanged(boolean isVisible) {
    }

    public View getItemView() {
        return itemView;
    }

    public MenuItemStyle getMenuItemStyle() {
        return itemStyle;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows the count in the item's indicator, when its layout has one; 0 hides it.
     */
    void setIndicator(int count) {
        // The lookup is repeated on every call. In a layout without this id the result is null and
        // the count is dropped.
        TextView indicator = (TextView) itemView.findViewById(R.id.menuButtonIndicator);
        if (indicator != null) {
            indicator.setText(String.valueOf(count));
            // A count of 3 shows "3". A count of 0 or below hides the view with GONE, so it takes
            // no space.
            indicator.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    protected void notifyClick() {
        // Clicks made before setListener has been called are dropped without notice; notifySwitch
        // below behaves the same way.
        if (listener != null) {
            listener.onItemClick(this);
        }
    }

    protected void notifySwitch(boolean isChecked) {
        if (listener != null) {
            listener.onItemSwitch(this, isChecked);
        }
    }
}
