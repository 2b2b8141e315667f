package com.bralevo.ngm.uicore.utils.parsing;

import java.util.List;
import java.util.Map;

/**
 * An element of a parsed markup document, independent of the parser behind it.
 */
public interface DOMNode {

    /** Tag name in lower case. */
    String name();

    /** Value of an attribute, or an empty string when it is absent. */
    String attr(String key);

    Map<String, String> attributes();

    /** Text of this element and its descendants, whitespace normalized. */
    String text();

    /** Child elements in document order. */
    List<? extends DOMNode> children();
}
