/*
 * Autotest handler that places a bet on one roulette bet place through the table widget and
 * reports the engine's BetActionResult. handleRequest defaults the widget selector before the base
 * lookup runs, and process acts on the widget found.
 */
package com.bralevo.ngm.games.common.table.roulette.autotest;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.table.TableWidget;
import com.bralevo.ngm.uicore.autotest.handlers.LookupAndActHandler;
import com.bralevo.ngm.uicore.widget.Widget;

public class ClickBetPlaceHandler extends LookupAndActHandler<Widget> {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        // A caller-supplied selector is kept; only a missing one is set to the table widget.
        if (!request.contains("widgetSelector")) {
            request.put("widgetSelector", "table_widget");
        }
        return super.handleRequest(request);
    }

    @Override
    protected void process(Widget widget, JMObject<JMNode> request, JMObject<JMNode> result) {
        // The cast throws ClassCastException if the selector matched a widget that is not a
        // TableWidget.
        TableWidget tableWidget = (TableWidget) widget;
        // A request without betPlaceId bets on place 0.
        int betPlaceId = request.getInt("betPlaceId", 0);

        BetActionResult actionResult = tableWidget.autoTestAddBet(betPlaceId);
        result.put("clicked", true);
        result.put("result", actionResult.toString());
    }
}
