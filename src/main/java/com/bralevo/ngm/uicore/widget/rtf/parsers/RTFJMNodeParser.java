package com.bralevo.ngm.uicore.widget.rtf.parsers;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.widget.rtf.RTFData;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFTextNode;

/**
 * Reads rich text from config nodes: an object is the root node's config ({"style": ...,
 * "children": [...]}), an array its children, a text one text node; a text given as such is
 * parsed as JSON first and taken as plain text when it is no JSON.
 */
public class RTFJMNodeParser extends RTFParser {

    @Override
    public RTFData parse(JMNode node) {
        RTFData data = new RTFData();
        if (JMHelper.isObject(node)) {
            data.setup(JMM.<JMNode>toObject(node));
        } else if (JMHelper.isArray(node)) {
            JMObject<JMNode> cfg = new JMBasicObject<JMNode>();
            cfg.put("children", node);
            data.setup(cfg);
        } else if (JMHelper.isValue(node)) {
            data.getRoot().addChild(new RTFTextNode(JMHelper.asValue(node).asText("")));
        }
        return data;
    }

    @Override
    public RTFData parse(String text) {
        String t = text == null ? "" : text.trim();
        if (t.startsWith("{") || t.startsWith("[")) {
            try {
                return parse(JMM.parseNode(t));
            } catch (RuntimeException e) {
                // not JSON: plain text below
            }
        }
        RTFData data = new RTFData();
        data.getRoot().addChild(new RTFTextNode(text));
        return data;
    }
}
