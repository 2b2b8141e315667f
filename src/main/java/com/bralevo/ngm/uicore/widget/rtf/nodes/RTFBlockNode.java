/*
 * A container node whose display mode is BLOCK unless its parsed style, the config's "display"
 * value or the constructor sets another one, such as INLINE for spans.
 */
package com.bralevo.ngm.uicore.widget.rtf.nodes;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.styles.properties.DisplayMode;
import com.bralevo.ngm.uicore.styles.properties.StyleProperty;
import com.bralevo.ngm.uicore.widget.rtf.layout.Box;

/**
 * A container node; it is a block unless its style or its "display" parameter says otherwise
 * ("inline" for spans).
 */
public class RTFBlockNode extends RTFNode {

    public RTFBlockNode() {
    }

    public RTFBlockNode(DisplayMode display) {
        getStyle().set(StyleProperty.DISPLAY, display);
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // The "style" parameter has already been parsed by super.setup, so a display set there
        // wins over the "display" parameter.
        if (!getStyle().contains(StyleProperty.DISPLAY)) {
            getStyle().set(StyleProperty.DISPLAY, DisplayMode.parse(cfg.getString("display"), DisplayMode.BLOCK));
        }
    }

    @Override
    protected Box createBox() {
        // Nodes built with the no-arg constructor and never set up still get BLOCK here before
        // their box is made.
        if (!getStyle().contains(StyleProperty.DISPLAY)) {
            getStyle().set(StyleProperty.DISPLAY, DisplayMode.BLOCK);
        }
        return new Box(this);
    }
}
