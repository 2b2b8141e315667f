package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * A stack of state contents of which one is shown: each child is a state, named by its id.
 * "state" chooses the state shown first (the first child by default).
 */
public class MultistatePanel extends StackPanel {

    private String state;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        String s = cfg.getString("state");
        if (s == null && !getChildren().isEmpty()) {
            s = getChildren().get(0).getId();
        }
        setState(s);
    }

    public String getState() {
        return state;
    }

    /**
     * Shows the content of the state and hides the others.
     */
    public void setState(String state) {
        this.state = state;
        for (Widget w : getChildren()) {
            w.setVisible(state != null && state.equals(w.getId()));
        }
        requestLayout();
    }

    /**
     * The content of a state, or null.
     */
    public Widget getStateContent(String state) {
        for (Widget w : getChildren()) {
            if (state != null && state.equals(w.getId())) {
                return w;
            }
        }
        return null;
    }

    /**
     * The content of the shown state.
     */
    public Widget getCurrent() {
        return getStateContent(state);
    }
}
