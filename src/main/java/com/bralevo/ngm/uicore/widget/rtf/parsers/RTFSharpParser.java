/*
 * Parses the "#" markup in a single left-to-right pass. It keeps a pending text run and a current
 * node that starts as the root. Spans nest by moving the current node down into a new inline span
 * and back up to its parent. The text must be non-null.
 */
package com.bralevo.ngm.uicore.widget.rtf.parsers;

import com.bralevo.ngm.uicore.styles.properties.DisplayMode;
import com.bralevo.ngm.uicore.widget.rtf.RTFData;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFBlockNode;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFNode;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFTextNode;

/**
 * A compact markup: "#{css}" starts a styled span, "#{}" ends the innermost one, "##" is a
 * literal '#'. For example "Win #{color:#ff0; font-weight:bold}100#{} coins".
 */
public class RTFSharpParser extends RTFParser {

    @Override
    public RTFData parse(String text) {
        RTFData data = new RTFData();
        RTFNode current = data.getRoot();
        StringBuilder run = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // A '#' that is the last character falls through and is kept as a literal '#'.
            if (c == '#' && i + 1 < text.length()) {
                char n = text.charAt(i + 1);
                if (n == '#') {
                    run.append('#');
                    i += 2;
                    continue;
                }
                if (n == '{') {
                    // The css ends at the first '}', so "#{color:#ff0}" works because the '#'
                    // inside is skipped with the whole css; with no '}' at all, end is -1 and "#{"
                    // is kept as literal text.
                    int end = text.indexOf('}', i + 2);
                    if (end > 0) {
                        // The pending text belongs to the node that is current before the span
                        // opens or closes.
                        flush(current, run);
                        String css = text.substring(i + 2, end).trim();
                        if (css.isEmpty()) {
                            // An extra "#{}" at the root is ignored. Spans that are never closed
                            // just hold the rest of the text.
                            if (current.getParent() != null) {
                                current = current.getParent();
                            }
                        } else {
                            RTFBlockNode span = new RTFBlockNode(DisplayMode.INLINE);
                            span.getStyle().parse(css);
                            current.addChild(span);
                            current = span;
                        }
                        i = end + 1;
                        continue;
                    }
                }
            }
            run.append(c);
            i++;
        }
        // Trace for "a##b#{color:red}c#{}d": the root gets "a#b", then a span holding "c", then
        // "d".
        flush(current, run);
        return data;
    }

    private static void flush(RTFNode node, StringBuilder run) {
        if (run.length() > 0) {
            node.addChild(new RTFTextNode(run.toString()));
            run.setLength(0);
        }
    }
}
