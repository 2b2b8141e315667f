/*
 * Holds the settings of a particle modifier: a type, from, to and step values, and an active flag,
 * read from and written to a config object. Each value lives in a plain field. Calling a property
 * accessor creates a bindable property on first use, and its invalidate hook copies each new value
 * back into the field. After that, setters go through the property, and getters keep reading the
 * field. Subclasses supply update, which changes one particle.
 */
package com.bralevo.ngm.uicore.widget.custom.spriteparticles.influncers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMText;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.SpriteParticle;
import com.bralevo.utils.Configurable;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.binding.properties.FloatProperty;

public abstract class Influencer implements Configurable<JMObject<JMNode>> {

    /**
     * Type of {@link Influencer}.
     */
    private String type;
    /**
     * {@link Influencer} start value.
     */
    private float _from;
    /**
     * {@link Influencer} end value.
     */
    private float _to = 1;
    /**
     * {@link Influencer} step value.
     */
    private float _step = 0.01f;
    /**
     * Flag of whether {@link Influencer} is active.
     */
    private boolean _active = true;


    /**
     * Only keys that are present get applied. Absent keys keep their current values, so a second
     * setup call merges into the settings rather than resetting them.
     */
    @Override
    public void setup(JMObject<JMNode> conf) {
        if (conf.contains("type")) {
            setType(conf.getString("type"));
        }
        if (conf.contains("from")) {
            setFrom(conf.getFloat("from"));
        }
        if (conf.contains("to")) {
            setTo(conf.getFloat("to"));
        }
        if (conf.contains("step")) {
            setStep(conf.getFloat("step"));
        }
        if (conf.contains("active")) {
            setActive(conf.getBoolean("active"));
        }
    }

    /**
     * Type, from, to and step are always written. Active is written only when false; on a fresh
     * instance, setup then leaves the missing key at the default of true.
     */
    public JMObject<JMNode> getConfig() {
        JMObject<JMNode> conf = new JMBasicObject<JMNode>();

        conf.put("type", new JMText(getType()));
        conf.put("from", JMM.jmNumber(getFrom()));
        conf.put("to", JMM.jmNumber(getTo()));
        conf.put("step", JMM.jmNumber(getStep()));

        if (!isActive()) {
            conf.put("active", false);
        }

        return conf;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }



    /* @from */

    private FloatProperty from;

    public FloatProperty fromProperty() {
        if (from == null) {
            // The property starts from the current field value, so values set before the first
            // accessor call carry over.
            from = new FloatProperty(_from) {
                @Override
                protected void invalidate() {
                    // Copying into the field before delegating keeps getFrom in step with values
                    // set through the property or its bindings.
                    _from = getValue();
                    super.invalidate();
                }
            };
        }
        return from;
    }

    public float getFrom() {
        return _from;
    }

    public void setFrom(float value) {
        // The field is the only store until the property exists. After that, writing only the
        // field would leave the property stale, so the value goes through setValue.
        if (from == null) {
            _from = value;
        } else {
            from.setValue(value);
        }
    }


    /* @to */

    private FloatProperty to;

    public FloatProperty toProperty() {
        if (to == null) {
            // Uses the same lazy property and write-back as from.
            to = new FloatProperty(_to) {
                @Override
                protected void invalidate() {
                    _to = getValue();
                    super.invalidate();
                }
            };
        }
        return to;
    }

    public float getTo() {
        return _to;
    }

    public void setTo(float value) {
        if (to == null) {
            _to = value;
        } else {
            to.setValue(value);
        }
    }


    /* @step */

    private FloatProperty step;

    public FloatProperty stepProperty() {
        if (step == null) {
            // Uses the same lazy property and write-back as from.
            step = new FloatProperty(_step) {
                @Override
                protected void invalidate() {
                    _step = getValue();
                    super.invalidate();
                }
            };
        }
        return step;
    }

    public float getStep() {
        return _step;
    }

    public void setStep(float value) {
        if (step == null) {
            _step = value;
        } else {
            step.setValue(value);
        }
    }


    /* @active */

    private BooleanProperty active;

    public BooleanProperty activeProperty() {
        if (active == null) {
            // Uses the same lazy property and write-back as from.
            active = new BooleanProperty(_active) {
                @Override
                protected void invalidate() {
                    _active = getValue();
                    super.invalidate();
                }
            };
        }
        return active;
    }

    public boolean isActive() {
        return _active;
    }

    public void setActive(boolean value) {
        if (active == null) {
            _active = value;
        } else {
            active.setValue(value);
        }
    }

    /**
     * In the shown subclasses, the first argument is elapsed time, while getStep is the configured
     * amount per update.
     */
    public abstract void update(float step, SpriteParticle particle);
}
