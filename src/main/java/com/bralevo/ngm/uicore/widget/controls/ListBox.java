/*
 * Holds string items and one selected index, and paints each row at a fixed item height with a
 * highlight on the selected row. A click picks the row under the pointer by dividing its y by the
 * item height. Changing the selection through setSelectedIndex invalidates the cache and fires an
 * ActionEvent. setItems clears the selection without firing an event.
 */
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.HPos;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.resources.TextFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of text items ("items") of which one can be selected by a click; the selection fires an
 * {@link ActionEvent}.
 */
public class ListBox extends Control {

    private final List<String> items = new ArrayList<String>();
    /**
     * -1 means no selection; any other value is an index into items, kept in range by
     * setSelectedIndex and reset by setItems.
     */
    private int selected = -1;
    private float itemHeight = 24;
    private TextFormat format = TextFormat.DEFAULT;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("items")) {
            setItems(JMM.stringArray(cfg.get("items")));
        }
        itemHeight = cfg.getFloat("item-height", itemHeight);
        if (cfg.contains("format")) {
            format = JMM.textFormat(cfg.get("format"));
        }
        // This runs after the items are set, because setItems resets the selection to -1. A
        // configured index that is out of range leaves it at -1 and fires nothing.
        setSelectedIndex(cfg.getInt("selected", selected));
    }

    @Override
    protected boolean listenInteractions() {
        return true;
    }

    public void setItems(String... items) {
        this.items.clear();
        Collections.addAll(this.items, items);
        // Assigning the field directly skips the ActionEvent that setSelectedIndex would fire.
        selected = -1;
        requestLayout();
        invalidateCache();
    }

    public String getSelectedItem() {
        return selected < 0 ? null : items.get(selected);
    }

    public void setSelectedIndex(int index) {
        // Any out-of-range index becomes -1 and clears the selection; this includes clicks below
        // the last row. An index equal to the current one fires nothing.
        int i = index < 0 || index >= items.size() ? -1 : index;
        if (i != selected) {
            selected = i;
            invalidateCache();
            fireEvent(new ActionEvent(this));
        }
    }

    @Override
    protected void onClick(ClickEvent event) {
        super.onClick(event);
        // With 24-pixel rows, a click at y = 50 gives (int) 2.08 = 2, the third row.
        setSelectedIndex((int) (event.y() / itemHeight));
    }

    @Override
    protected float computePrefHeight(float width) {
        return items.size() * itemHeight + getInsets().height();
    }

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        for (int i = 0; i < items.size(); i++) {
            if (i == selected) {
                // The highlight spans the full widget width and one item height.
                g2d.fillRect(0, i * itemHeight, width(), itemHeight, 0x553399FF);
            }
            format.getLayout(items.get(i)).drawText(g2d, 4, i * itemHeight, HPos.LEFT, 1, 1);
        }
    }
}
