/*
 * Adapts a jsoup Element to DOMNode by passing each query on to it. The attribute map and the list
 * of child wrappers are built anew on every call, so changing what is returned does not change the
 * element.
 */
package com.bralevo.ngm.uicore.utils.parsing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Element;

/**
 * {@link DOMNode} over a jsoup element.
 */
public class JsoupDOMNode implements DOMNode {

    private final Element element;

    public JsoupDOMNode(Element element) {
        this.element = element;
    }

    public static List<JsoupDOMNode> wrap(List<Element> elements) {
        List<JsoupDOMNode> nodes = new ArrayList<JsoupDOMNode>(elements.size());
        for (Element e : elements) {
            nodes.add(new JsoupDOMNode(e));
        }
        return nodes;
    }

    @Override
    public String name() {
        // Lower-cased here, as the interface requires, whatever case the parser kept.
        return element.tagName().toLowerCase();
    }

    @Override
    public String attr(String key) {
        // jsoup's attr gives an empty string for a missing attribute, which matches the DOMNode
        // contract.
        return element.attr(key);
    }

    @Override
    public Map<String, String> attributes() {
        // LinkedHashMap keeps the element's attribute order.
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Attribute a : element.attributes()) {
            map.put(a.getKey(), a.getValue());
        }
        return map;
    }

    @Override
    public String text() {
        return element.text();
    }

    @Override
    public List<JsoupDOMNode> children() {
        // Only element children are wrapped; jsoup's children() leaves out text nodes.
        return wrap(element.children());
    }

    @Override
    public String toString() {
        return element.outerHtml();
    }
}
