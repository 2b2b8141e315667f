package com.bralevo.unified.gamemanagement;

import java.util.List;

/**
 * Which items of a list the user has selected.
 */
public interface SelectionManager<T> {

    void select(T item);

    void deselect(T item);

    boolean isSelected(T item);

    /**
     * Drops selected items that are no longer in the list.
     */
    void updateWithAllItems(List<T> allItems);

    List<T> getSelection();

    boolean hasSelection();

    boolean allAreSelected(List<T> list);

    void selectAll(List<T> list);

    void clearSelection();
}
