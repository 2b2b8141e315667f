/*
 * Holds a rich-text document as a node tree under a root node and turns it into a box layout, and
 * keeps two static name-to-class registries: one for parsers and one for node types. A parser is
 * found by name, by a config object whose "type" names the class, or falls back to the default
 * name "jmm". createLayout calls mergeStyle(null) on the root before asking it for a render box.
 * getLeafs walks the tree depth-first and collects the leaf nodes in document order.
 */
package com.bralevo.ngm.uicore.widget.rtf;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.widget.rtf.layout.Box;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFBlockNode;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFImageNode;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFNode;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFRootNode;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFTextNode;
import com.bralevo.ngm.uicore.widget.rtf.parsers.RTFHtmlParser;
import com.bralevo.ngm.uicore.widget.rtf.parsers.RTFJMNodeParser;
import com.bralevo.ngm.uicore.widget.rtf.parsers.RTFParser;
import com.bralevo.ngm.uicore.widget.rtf.parsers.RTFSharpParser;
import com.bralevo.utils.Configurable;
import com.bralevo.utils.reflection.TypeFactory;

import java.util.ArrayList;
import java.util.List;

public class RTFData implements Configurable<JMObject<JMNode>> {

    private static String defaultParserType = "jmm";

    public static String getDefaultParserType() {
        return defaultParserType;
    }

    public static void setDefaultParserType(String defaultParserType) {
        RTFData.defaultParserType = defaultParserType;
    }

    public static RTFParser getDefaultParser() {
        return getParser(getDefaultParserType());
    }

    /**
     * Looks the parser up with getInstance. The object branch of getParser(JMNode) instead calls
     * create and then setup, so per-config settings go to that one parser.
     */
    public static RTFParser getParser(String type) {
        return fParsers.getInstance(type);
    }

    /**
     * A plain value is read as the parser name. An object must carry "type" and is passed whole to
     * the new parser's setup. Any other node gives the default parser.
     */
    public static RTFParser getParser(JMNode cfg) {
        RTFParser parser;
        if (JMHelper.isValue(cfg)) {
            parser = getParser(JMHelper.asValue(cfg).asText());
        } else if (JMHelper.isObject(cfg)){
            JMObject<JMNode> ocfg = (JMObject<JMNode>)cfg;
            parser = fParsers.create(ocfg.getString("type"));
            parser.setup(ocfg);
        } else {
            parser = getDefaultParser();
        }
        return parser;
    }

    public static RTFNode createNode(String type) {
        return fNodes.create(type);
    }


    private RTFNode root = new RTFRootNode();

    @Override
    public void setup(JMObject<JMNode> cfg) {
        getRoot().setup(cfg);
    }

    public RTFNode getRoot() {
        return root;
    }


    /**
     * Static initializers run in textual order, so each factory field must stay above the static
     * block that registers into it, or registration would meet a null factory.
     */
    private static final TypeFactory<RTFNode> fNodes = new TypeFactory<RTFNode>("[RTFNodeFactory] ");
    static {
        // Allowing override lets a later registerNode or registerParser call with an existing
        // name, such as "html", replace the built-in class.
        fNodes.allowOverride(true);
        registerNode("block", RTFBlockNode.class);
        registerNode("text", RTFTextNode.class);
        registerNode("image", RTFImageNode.class);
    }

    private static final TypeFactory<RTFParser> fParsers = new TypeFactory<RTFParser>("[RTFParserFactory] ");
    static {
        fParsers.allowOverride(true);
        registerParser("jmm", RTFJMNodeParser.class);
        registerParser("sharp", RTFSharpParser.class);
        registerParser("html", RTFHtmlParser.class);
    }

    public static void registerParser(String type, Class<? extends RTFParser> clazz) {
        fParsers.register(type, clazz);
    }
    public static void registerNode(String type, Class<? extends RTFNode> clazz) {
        fNodes.register(type, clazz);
    }


    /**
     * Create Box layout.
     * @return rtf layout
     */
    public Box createLayout() {
        // Styles are merged again on every call, before the render box is built.
        getRoot().mergeStyle(null);
        return root.createRenderBox();
    }

    public List<RTFNode> getLeafs() {
        List<RTFNode> list = new ArrayList<RTFNode>();
        createLeafs(root, list);
        return list;
    }

    /**
     * Only non-leaf children are descended into. The root itself is never added, and a non-leaf
     * node with no children adds nothing.
     */
    private void createLeafs(RTFNode parent, List<RTFNode> list) {
        if (parent.hasChildren()) {
            for (RTFNode child : parent.getChildren()) {
                if (child.isLeaf()) {
                    list.add(child);
                } else {
                    createLeafs(child, list);
                }
            }
        }
    }

}
