/*
 * Installs an AnchorLayout as the panel's layout. Its static helpers pass each child's anchors
 * unchanged to AnchorLayout's static methods, so callers can set or read anchors through the panel
 * class.
 */
package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.layouts.AnchorLayout;

/**
 * Panel placing its children by anchors to its edges with {@link AnchorLayout}.
 */
public class AnchorPanel extends Panel {

    public AnchorPanel() {
        super(new AnchorLayout());
    }

    /**
     * The string is handed over unparsed, and AnchorLayout decides its syntax.
     */
    public static void setAnchors(Widget child, String anchors) {
        AnchorLayout.setAnchors(child, anchors);
    }

    /**
     * The arguments go in the order top, right, bottom, left and are forwarded in that same order.
     */
    public static void setAnchors(Widget child, float top, float right, float bottom, float left) {
        AnchorLayout.setAnchors(child, top, right, bottom, left);
    }

    /**
     * The getters return whatever AnchorLayout reports for the child, as a UnitValue.
     */
    public static UnitValue getTopAnchor(Widget child) {
        return AnchorLayout.getTopAnchor(child);
    }

    public static UnitValue getRightAnchor(Widget child) {
        return AnchorLayout.getRightAnchor(child);
    }

    public static UnitValue getBottomAnchor(Widget child) {
        return AnchorLayout.getBottomAnchor(child);
    }

    public static UnitValue getLeftAnchor(Widget child) {
        return AnchorLayout.getLeftAnchor(child);
    }

    public static void setTopAnchor(Widget child, UnitValue value) {
        AnchorLayout.setTopAnchor(child, value);
    }

    public static void setRightAnchor(Widget child, UnitValue value) {
        AnchorLayout.setRightAnchor(child, value);
    }

    public static void setBottomAnchor(Widget child, UnitValue value) {
        AnchorLayout.setBottomAnchor(child, value);
    }

    public static void setLeftAnchor(Widget child, UnitValue value) {
        AnchorLayout.setLeftAnchor(child, value);
    }
}
