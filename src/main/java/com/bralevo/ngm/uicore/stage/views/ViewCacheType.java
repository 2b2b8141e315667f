package com.bralevo.ngm.uicore.stage.views;

/**
 * Whether a view method looks its widget up on every call (NO_CACHE) or once (CACHE).
 */
public enum ViewCacheType {
    NO_CACHE, CACHE
}
