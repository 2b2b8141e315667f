/*
 * Answers with the text of the labeled widget named by "widgetId". A widget that is not Labeled
 * throws an IllegalArgumentException, which AutotestApi turns into an error answer.
 */
package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;

/**
 * Answers {"text": ...} of the labeled widget named by "widgetId".
 */
public class GetLabeledTextHandler extends WidgetHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        Widget w = require(request, WIDGET_ID);
        if (!(w instanceof Labeled)) {
            throw new IllegalArgumentException("Widget has no text: " + w);
        }
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        String text = ((Labeled) w).getText();
        // A null text is answered as an empty string, so "text" is always a string.
        result.put("text", text == null ? "" : text);
        return result;
    }
}
