package com.bralevo.unified.commons.model.filter;

/**
 * An item that carries a content filter; a null filter shows it to everyone.
 */
public interface FilteredItem {

    Filter getFilter();

}
