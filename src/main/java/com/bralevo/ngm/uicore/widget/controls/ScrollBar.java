package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.JMM;

/**
 * A vertical scroll indicator: a thumb of the visible share of the content, placed by the scroll
 * position (both 0..1). Its owner listens to its drag, click and scroll events.
 */
public class ScrollBar extends Control {

    private float visibleShare = 1f;
    private float position;
    private int color = 0x99FFFFFF;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("color")) {
            color = JMM.webColor(cfg.getValue("color"), color);
        }
    }

    @Override
    protected boolean listenInteractions() {
        return true;
    }

    public void setVisibleShare(float share) {
        visibleShare = Math.max(0f, Math.min(1f, share));
        invalidateCache();
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = Math.max(0f, Math.min(1f, position));
        invalidateCache();
    }

    /**
     * Thumb height in pixels.
     */
    public float thumbHeight() {
        return height() * visibleShare;
    }

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        float th = thumbHeight();
        if (th < height()) {
            g2d.fillRect(0, (height() - th) * position, width(), th, color);
        }
    }
}
