package com.bralevo.ngm.uicore.widget.rtf.parsers;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.widget.rtf.RTFData;
import com.bralevo.utils.Configurable;

/**
 * Makes rich text data from a text in its markup, or from a config node (a value node is read as
 * markup text).
 */
public abstract class RTFParser implements Configurable<JMObject<JMNode>> {

    @Override
    public void setup(JMObject<JMNode> config) {
    }

    public abstract RTFData parse(String text);

    public RTFData parse(JMNode node) {
        return parse(JMHelper.isValue(node) ? JMHelper.asValue(node).asText("") : String.valueOf(node));
    }
}
