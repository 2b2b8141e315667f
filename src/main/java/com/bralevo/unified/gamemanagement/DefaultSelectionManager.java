/*
 * Tracks selected items in an insertion-ordered list, matching items by equals. Callers prune it
 * against the current items with updateWithAllItems and read it live through getSelection.
 */
package com.bralevo.unified.gamemanagement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultSelectionManager<T> implements SelectionManager<T> {

    /**
     * Duplicates are allowed. select never checks, and deselect removes only the first match, so
     * an item selected twice stays selected after one deselect.
     */
    private final List<T> selected = new ArrayList<>();

    @Override
    public void select(T item) {
        selected.add(item);
    }

    @Override
    public void deselect(T item) {
        selected.remove(item);
    }

    @Override
    public boolean isSelected(T item) {
        return selected.contains(item);
    }

    @Override
    public void updateWithAllItems(List<T> allItems) {
        // Removing through the iterator avoids a ConcurrentModificationException while dropping
        // selected items that are no longer present.
        for (Iterator<T> iterator = selected.iterator(); iterator.hasNext();){
            if (!allItems.contains(iterator.next())){
                iterator.remove();
            }
        }
    }

    @Override
    public List<T> getSelection() {
        // Returns the backing list itself, so changes made by a caller alter the selection.
        return selected;
    }

    @Override
    public boolean hasSelection() {
        return !selected.isEmpty();
    }

    @Override
    public boolean allAreSelected(List<T> list) {
        // An empty list counts as all selected.
        for (T item : list){
            if (!selected.contains(item)){
                return false;
            }
        }
        return true;
    }

    @Override
    public void selectAll(List<T> list) {
        selected.clear();
        selected.addAll(list);
    }

    @Override
    public void clearSelection() {
        selected.clear();
    }

}
