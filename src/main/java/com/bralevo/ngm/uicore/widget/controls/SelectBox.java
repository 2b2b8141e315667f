/*
 * Cycles a button's text through its "items". Each click advances the selected index, wrapping to
 * the first item, and sets the text to that item before the button's own click handling runs.
 */
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.project.JMM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A button showing the selected item of its "items"; each click selects the next item.
 */
public class SelectBox extends Button {

    private final List<String> items = new ArrayList<String>();
    private int selected = -1;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("items")) {
            items.clear();
            Collections.addAll(items, JMM.stringArray(cfg.get("items")));
        }
        // Defaults to the first item, or to -1 with empty text when there are no items. An
        // out-of-range "selected" also gives -1.
        setSelectedIndex(cfg.getInt("selected", items.isEmpty() ? -1 : 0));
    }

    public void setSelectedIndex(int index) {
        selected = index < 0 || index >= items.size() ? -1 : index;
        setText(selected < 0 ? "" : items.get(selected));
    }

    @Override
    protected void onClick(ClickEvent event) {
        if (!items.isEmpty()) {
            // From -1 the next index is 0; from the last of 3 items (index 2) it wraps to 0.
            setSelectedIndex((selected + 1) % items.size());
        }
        super.onClick(event);
    }
}
