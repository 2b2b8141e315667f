package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Applies a piece of layout configuration ("config") to the widget at once, as if the layout had
 * said so.
 */
public class SetConfig extends TweenAnimation.Instant {

    protected JMObject<JMNode> widgetConfig;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("config")) widgetConfig = cfg.get("config");
    }

    @Override
    public SetConfig copy() {
        SetConfig t = (SetConfig) new SetConfig().setProto(this);
        t.widgetConfig = widgetConfig;
        return t;
    }

    @Override
    protected void onApply(Widget w) {
        if (widgetConfig != null) {
            w.setup(widgetConfig);
            w.requestLayout();
        }
    }
}
