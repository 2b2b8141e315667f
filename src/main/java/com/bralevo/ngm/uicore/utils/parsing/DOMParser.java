package com.bralevo.ngm.uicore.utils.parsing;

import java.util.List;

/**
 * Parses markup into its top elements.
 */
public interface DOMParser {

    List<? extends DOMNode> parse(Mode mode, String source);
}
