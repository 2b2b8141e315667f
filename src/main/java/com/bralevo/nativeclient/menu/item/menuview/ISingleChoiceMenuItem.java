package com.bralevo.nativeclient.menu.item.menuview;

/**
 * Interface for menu items with single choice checked state. Some menu item
 * views may implement this interface in case if it is able to have checked and
 * unchecked state. Only one item from the set of similar menu items may have
 * checked state at one moment. To deselect an item, you have to select another
 * one.
 */
public interface ISingleChoiceMenuItem {

    /**
     * Supposed to be called to inform view that its checked/unchecked state has
     * been changed. When state of one menu item is changed, view of another
     * item is supposed to receive notification.
     * 
     * @param isChecked
     *            true if view will be moved to "checked" state, false if to
     *            "unchecked"
     */
    void setCheckedState(boolean isChecked);
}
