package com.bralevo.unified.commons.menu;

/**
 * Data a menu or footer action carries, e.g. the url it opens.
 */
public interface ActionData {

    String getUrl();

}
