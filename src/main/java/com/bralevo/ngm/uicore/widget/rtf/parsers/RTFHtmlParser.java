/*
 * Turns an HTML fragment into a rich text tree by walking the jsoup body recursively. Each HTML
 * node becomes a text, image or block node under the node made for its parent element. Block or
 * inline display is chosen from the tag name, and styling comes from a per-tag CSS string followed
 * by the element's own "style" attribute.
 */
package com.bralevo.ngm.uicore.widget.rtf.parsers;

import com.bralevo.ngm.uicore.styles.properties.DisplayMode;
import com.bralevo.ngm.uicore.widget.rtf.RTFData;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFBlockNode;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFImageNode;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFNode;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFTextNode;
import com.bralevo.ngm.uicore.project.Resources;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

/**
 * Reads HTML: p, div, h1..h6 and li are blocks, other elements inline; b/strong, i/em, u, s,
 * sub, sup, font color and br have their usual meaning, and a "style" attribute is read as the
 * node's style. img takes a slice id in "src".
 */
public class RTFHtmlParser extends RTFParser {

    @Override
    public RTFData parse(String text) {
        RTFData data = new RTFData();
        // A null text is parsed as an empty fragment, which yields a root with no children.
        Element body = Jsoup.parseBodyFragment(text == null ? "" : text).body();
        for (Node n : body.childNodes()) {
            convert(n, data.getRoot());
        }
        return data;
    }

    private void convert(Node n, RTFNode parent) {
        if (n instanceof TextNode) {
            // The whole text keeps its whitespace as written, so "Hi " stays "Hi " with its space.
            String t = ((TextNode) n).getWholeText();
            if (!t.isEmpty()) {
                parent.addChild(new RTFTextNode(t));
            }
            return;
        }
        // Non-element nodes other than text, such as HTML comments, add nothing.
        if (!(n instanceof Element)) {
            return;
        }
        Element e = (Element) n;
        String tag = e.tagName().toLowerCase();
        if ("br".equals(tag)) {
            // A line break becomes a "\n" text run.
            parent.addChild(new RTFTextNode("\n"));
            return;
        }
        if ("img".equals(tag)) {
            RTFImageNode img = new RTFImageNode();
            // The slice is set only when the id exists, otherwise the image has no slice, reports
            // size 0 and paints nothing.
            if (Resources.hasSlice(e.attr("src"))) {
                img.setSlice(Resources.slice(e.attr("src")));
            }
            img.setParam("tag", tag);
            parent.addChild(img);
            return;
        }
        // Unlisted tags such as b or span become inline containers; e.g. "<p>Hi <b>you</b></p>"
        // gives a block p holding the text "Hi " and an inline b holding "you".
        boolean block = tag.matches("p|div|li|h[1-6]|ul|ol");
        RTFBlockNode node = new RTFBlockNode(block ? DisplayMode.BLOCK : DisplayMode.INLINE);
        node.setParam("tag", tag);
        String css = tagStyle(tag, e);
        if (!css.isEmpty()) {
            node.getStyle().parse(css);
        }
        if (e.hasAttr("style")) {
            // Parsed into the same style after the tag's own CSS.
            node.getStyle().parse(e.attr("style"));
        }
        parent.addChild(node);
        for (Node c : e.childNodes()) {
            convert(c, node);
        }
    }

    /**
     * Gives the CSS implied by a tag, or "" when it implies none, e.g. "font" without "color" or
     * "div".
     */
    private static String tagStyle(String tag, Element e) {
        if ("b".equals(tag) || "strong".equals(tag)) return "font-weight: bold";
        if ("i".equals(tag) || "em".equals(tag)) return "font-style: italic";
        if ("u".equals(tag)) return "text-decoration: underline";
        if ("s".equals(tag) || "strike".equals(tag)) return "text-decoration: line-through";
        if ("sub".equals(tag)) return "vertical-align: sub";
        if ("sup".equals(tag)) return "vertical-align: super";
        if ("font".equals(tag) && e.hasAttr("color")) return "color: " + e.attr("color");
        if (tag.matches("h[1-6]")) return "font-weight: bold";
        return "";
    }
}
