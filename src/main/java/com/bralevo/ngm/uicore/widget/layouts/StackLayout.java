/*
 * Places every managed child in the whole content area, one over another, aligned by a single Pos.
 * setup changes the alignment only when the config has an "alignment" key, and getConfig always
 * writes its title back, so a saved config restores the same alignment. Preferred sizes are the
 * largest preferred child size plus insets.
 */
package com.bralevo.ngm.uicore.widget.layouts;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.List;

/**
 * Stacks all children over each other in the content area, each stretched up to its maximum size
 * and placed by the alignment.
 */
public class StackLayout extends Layout {

    /**
     * CENTER unless a constructor, setAlignment or an "alignment" key in setup replaces it.
     */
    private Pos alignment = Pos.CENTER;

    public StackLayout() {
    }

    public StackLayout(Pos alignment) {
        this.alignment = alignment;
    }

    @Override
    public void setup(JMObject<JMNode> cfg, ParentWidget owner) {
        super.setup(cfg, owner);
        if (cfg.contains("alignment")) {
            // A value Pos.parse cannot read falls back to CENTER, not to the alignment set before.
            setAlignment(Pos.parse(cfg.getString("alignment"), Pos.CENTER));
        }
    }

    @Override
    public JMObject<JMNode> getConfig() {
        JMObject<JMNode> cfg = super.getConfig();
        // Written as the title string, the same form setup parses, so the round trip keeps values
        // such as bottom-right.
        cfg.put("alignment", alignment.getTitle());
        return cfg;
    }

    public Pos getAlignment() {
        return alignment;
    }

    public void setAlignment(Pos alignment) {
        this.alignment = alignment;
    }

    @Override
    public void layoutChildren(ParentWidget me) {
        Insets in = getInsets(me);
        // Every child gets the same area; with width 100, height 50 and no insets each is offered
        // 100 × 50 at the content origin.
        float w = me.width() - in.width(), h = me.height() - in.height();
        List<Widget> managed = getManagedChildren(me);
        for (Widget child : managed) {
            // The horizontal and vertical parts of the one Pos are passed separately.
            layoutInArea(child, in.left(), in.top(), w, h, h, null, true, true, alignment.getHpos(), alignment.getVpos());
        }
    }

    @Override
    public float computePrefWidth(ParentWidget me, float height) {
        float max = 0;
        for (Widget child : getManagedChildren(me)) {
            max = Math.max(max, child.prefWidth(-1));
        }
        // The height argument is unused; only the widest child counts, since children overlap
        // rather than sit side by side.
        return max + getInsets(me).width();
    }

    @Override
    public float computePrefHeight(ParentWidget me, float width) {
        float max = 0;
        for (Widget child : getManagedChildren(me)) {
            max = Math.max(max, child.prefHeight(-1));
        }
        return max + getInsets(me).height();
    }
}
