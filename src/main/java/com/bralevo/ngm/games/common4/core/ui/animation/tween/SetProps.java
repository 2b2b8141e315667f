/*
 * Sets up to four widget properties in one instant tween step. setup reads each property only when
 * its key is present in the config, and copy carries all four to a new instance. onApply then
 * writes only the properties that were set.
 */
package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;

/**
 * Sets properties of the widget at once: "visible", "disabled", "opacity" and, for labels, the
 * localized "text" of a key.
 */
public class SetProps extends TweenAnimation.Instant {

    /**
     * A null field means the property was not configured, and onApply leaves the widget's own
     * value as it is.
     */
    protected Boolean visible;
    protected Boolean disabled;
    protected Float opacity;
    protected String text;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("visible")) visible = cfg.getBoolean("visible");
        if (cfg.contains("disabled")) disabled = cfg.getBoolean("disabled");
        if (cfg.contains("opacity")) opacity = cfg.getFloat("opacity");
        if (cfg.contains("text")) text = cfg.getString("text");
    }

    @Override
    public SetProps copy() {
        // setProto carries the base settings to the fresh instance; the four fields of this class
        // are then copied by hand, so any field added here must be copied here too.
        SetProps t = (SetProps) new SetProps().setProto(this);
        t.visible = visible;
        t.disabled = disabled;
        t.opacity = opacity;
        t.text = text;
        return t;
    }

    @Override
    protected void onApply(Widget w) {
        if (visible != null) w.setVisible(visible);
        if (disabled != null) w.setDisabled(disabled);
        if (opacity != null) w.setOpacity(opacity);
        // Text reaches only Labeled widgets. The value is used as a resource key, and when
        // Resources.getText returns null the key itself is shown.
        if (text != null && w instanceof Labeled) {
            String localized = Resources.getText(text);
            ((Labeled) w).setText(localized != null ? localized : text);
        }
    }
}
