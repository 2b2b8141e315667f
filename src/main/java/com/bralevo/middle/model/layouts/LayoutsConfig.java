package com.bralevo.middle.model.layouts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The layouts the app can show, in config order and by id.
 */
public class LayoutsConfig {
    private List<LayoutInfo> layouts = new ArrayList<>();
    private final Map<String, LayoutInfo> layoutsMap = new HashMap<>();

    public List<LayoutInfo> getLayouts() {
        return layouts;
    }

    public void setLayouts(List<LayoutInfo> layouts) {
        this.layouts = layouts;
    }

    public Map<String, LayoutInfo> getLayoutsMap() {
        return layoutsMap;
    }
}
