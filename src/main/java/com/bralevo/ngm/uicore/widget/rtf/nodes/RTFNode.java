package com.bralevo.ngm.uicore.widget.rtf.nodes;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.styles.Style;
import com.bralevo.ngm.uicore.widget.rtf.RTFData;
import com.bralevo.ngm.uicore.widget.rtf.layout.Box;
import com.bralevo.utils.Configurable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of a rich text tree: its parameters ("tag", ...), its own style and children. The
 * config form is {"type": "block"|"text"|"image", "style": "css", "children": [...], other
 * parameters}; a plain text child is a text node.
 */
public abstract class RTFNode implements Configurable<JMObject<JMNode>> {

    private final Map<String, String> params = new HashMap<String, String>();
    private final Style style = new Style();
    private Style merged;
    private List<RTFNode> children;
    private RTFNode parent;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        for (String key : cfg.fields()) {
            if (JMHelper.isValue(cfg.get(key))) {
                params.put(key, cfg.getString(key));
            }
        }
        if (cfg.contains("style")) {
            style.parse(cfg.getString("style"));
        }
        JMArray<JMNode> list = JMM.toArray(cfg.get("children"));
        if (list != null) {
            for (JMNode n : list) {
                RTFNode child;
                if (JMHelper.isObject(n)) {
                    JMObject<JMNode> c = JMM.toObject(n);
                    child = RTFData.createNode(c.getString("type", "block"));
                    child.setup(c);
                } else {
                    child = new RTFTextNode(JMHelper.asValue(n).asText(""));
                }
                addChild(child);
            }
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public Style getStyle() {
        return style;
    }

    public RTFNode getParent() {
        return parent;
    }

    public void addChild(RTFNode child) {
        if (children == null) {
            children = new ArrayList<RTFNode>();
        }
        child.parent = this;
        children.add(child);
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    public List<RTFNode> getChildren() {
        return children == null ? Collections.<RTFNode>emptyList() : children;
    }

    /**
     * Nodes without children of their own kind (text, images).
     */
    public boolean isLeaf() {
        return false;
    }

    /**
     * Text content takes the text-only inherited properties too.
     */
    protected boolean isText() {
        return false;
    }

    /**
     * Merges this node's style with the parent's merged style, then the children's with this.
     */
    public void mergeStyle(Style parentMerged) {
        merged = style.merge(parentMerged, isText());
        for (RTFNode c : getChildren()) {
            c.mergeStyle(merged);
        }
    }

    public Style getMergedStyle() {
        return merged != null ? merged : style;
    }

    /**
     * The layout box of this node with the boxes of its children.
     */
    public Box createRenderBox() {
        Box box = createBox();
        for (RTFNode c : getChildren()) {
            box.addChildren(c.createRenderBox());
        }
        return box;
    }

    protected abstract Box createBox();

    @Override
    public String toString() {
        return getClass().getSimpleName() + params + (hasChildren() ? children : "");
    }
}
