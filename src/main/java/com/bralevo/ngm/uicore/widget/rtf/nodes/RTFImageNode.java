/*
 * An inline image node that resolves its slice from the "src" config value and reports a size for
 * ImageBox to scale. An explicit width or height wins over the slice's own size.
 */
package com.bralevo.ngm.uicore.widget.rtf.nodes;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.widget.rtf.layout.Box;
import com.bralevo.ngm.uicore.widget.rtf.layout.ImageBox;

/**
 * An inline image: the slice named by "src", at its size or at "width"/"height".
 */
public class RTFImageNode extends RTFNode {

    private Slice slice;
    /**
     * A negative value means unset; -1 makes getWidth and getHeight fall back to the slice.
     */
    private float width = -1, height = -1;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("src")) {
            slice = Resources.slice(cfg.getString("src"));
        }
        // A missing "width" or "height" keeps the current value, so an unset size stays at -1.
        width = cfg.getFloat("width", width);
        height = cfg.getFloat("height", height);
    }

    public Slice getSlice() {
        return slice;
    }

    public void setSlice(Slice slice) {
        this.slice = slice;
    }

    public float getWidth() {
        // e.g. width -1 with a 32-pixel-wide slice gives 32, and with no slice gives 0, which
        // makes ImageBox skip painting.
        return width >= 0 ? width : slice == null ? 0 : slice.width();
    }

    public float getHeight() {
        return height >= 0 ? height : slice == null ? 0 : slice.height();
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    protected boolean isText() {
        // Counted as text so its merged style gets the text-only inherited properties too, as for
        // a text run.
        return true;
    }

    @Override
    protected Box createBox() {
        return new ImageBox(this);
    }
}
