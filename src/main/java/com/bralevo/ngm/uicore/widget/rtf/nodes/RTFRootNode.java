package com.bralevo.ngm.uicore.widget.rtf.nodes;

import com.bralevo.ngm.uicore.styles.properties.DisplayMode;

/**
 * The root of a rich text tree: always a block.
 */
public class RTFRootNode extends RTFBlockNode {

    public RTFRootNode() {
        super(DisplayMode.BLOCK);
    }
}
