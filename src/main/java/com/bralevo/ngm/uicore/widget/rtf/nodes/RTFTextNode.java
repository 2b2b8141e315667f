/*
 * A text run node whose text is never null: the constructor and setText turn null into "". setup
 * reads the text after the common node setup.
 */
package com.bralevo.ngm.uicore.widget.rtf.nodes;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.rtf.layout.Box;
import com.bralevo.ngm.uicore.widget.rtf.layout.TextBox;

/**
 * A run of text ("text", or the text resource named by "text-id").
 */
public class RTFTextNode extends RTFNode {

    private String text = "";

    public RTFTextNode() {
    }

    public RTFTextNode(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("text-id")) {
            // "text-id" takes precedence, and when present any "text" value is ignored.
            text = Resources.getText(cfg.getString("text-id"));
        } else {
            // Without a "text" field the current text is kept, which is "" for a fresh node.
            text = cfg.getString("text", text);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    protected boolean isText() {
        return true;
    }

    @Override
    protected Box createBox() {
        return new TextBox(this);
    }

    @Override
    public String toString() {
        // Quoted so a run stands out in the tree dump of RTFNode.toString, e.g. 'Hi '.
        return "'" + text + "'";
    }
}
