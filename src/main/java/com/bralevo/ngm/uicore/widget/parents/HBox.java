/*
 * Wraps an HBoxLayout and exposes its spacing and alignment as panel properties. Each accessor
 * goes through boxLayout(). Once the layout is replaced, the setters do nothing and the getters
 * report a spacing of 0 and TOP_LEFT.
 */
package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.layouts.Layout;
import com.bralevo.ngm.uicore.widget.layouts.HBoxLayout;

/**
 * Panel placing its children in one row with {@link HBoxLayout}.
 */
public class HBox extends Panel {

    public HBox() {
        super(new HBoxLayout());
    }

    public HBox(float spacing, Widget... children) {
        // Must run first because it installs the HBoxLayout; without it, setSpacing would find no
        // box layout and drop the value.
        this();
        setSpacing(spacing);
        addChildren(children);
    }

    /**
     * The box layout, or null when the config replaced it with another kind.
     */
    protected HBoxLayout boxLayout() {
        Layout l = getLayout();
        return l instanceof HBoxLayout ? (HBoxLayout) l : null;
    }

    public void setSpacing(float spacing) {
        HBoxLayout l = boxLayout();
        if (l != null) {
            l.setSpacing(spacing);
            // Requested here so the changed spacing shows on the next layout pass.
            requestLayout();
        }
    }

    public float getSpacing() {
        HBoxLayout l = boxLayout();
        return l == null ? 0 : l.getSpacing();
    }

    public void setAlignment(Pos alignment) {
        HBoxLayout l = boxLayout();
        if (l != null) {
            l.setAlignment(alignment);
            requestLayout();
        }
    }

    public Pos getAlignment() {
        HBoxLayout l = boxLayout();
        return l == null ? Pos.TOP_LEFT : l.getAlignment();
    }

    /**
     * Margins belong to each child and are forwarded to HBoxLayout.
     */
    public static void setMargin(Widget child, Insets margin) {
        HBoxLayout.setMargin(child, margin);
    }

    public static Insets getMargin(Widget child) {
        return HBoxLayout.getMargin(child);
    }
}
