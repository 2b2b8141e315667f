/*
 * Parses markup with Jsoup and returns the body's top-level elements as wrapped DOM nodes.
 */
package com.bralevo.ngm.uicore.utils.parsing;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class JavaDOMParser implements DOMParser {

    @Override
    public List<? extends DOMNode> parse(Mode mode, String source) {
        Document doc = Jsoup.parse(source);
        // Jsoup builds a full document, so fragments end up inside body.
        return JsoupDOMNode.wrap(doc.body().children());
    }

}
