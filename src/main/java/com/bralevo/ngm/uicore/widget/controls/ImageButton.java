package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.resources.TextFormat;

import java.util.EnumMap;
import java.util.Map;

/**
 * A button drawn with a slice per state: "slice" names the ENABLED slice and the slices of the
 * other states are found by state ids derived from it (see {@link Resources#stateId}); a state
 * without its own slice shows the ENABLED one. "format" works the same way for text formats.
 */
public class ImageButton extends Button {

    public interface CFG extends Button.CFG {
        String SLICE = "slice";
    }

    private final Map<State, Slice> slices = new EnumMap<State, Slice>(State.class);
    private final Map<State, TextFormat> formats = new EnumMap<State, TextFormat>(State.class);

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains(CFG.SLICE)) {
            String id = cfg.getString(CFG.SLICE);
            if (Resources.hasSlice(id)) {
                setSlice(State.ENABLED, Resources.slice(id));
            }
            for (State s : State.values()) {
                String sid = Resources.stateId(id, s.name().toLowerCase());
                if (s != State.ENABLED && Resources.hasSlice(sid)) {
                    setSlice(s, Resources.slice(sid));
                }
            }
        }
        if (cfg.contains("format")) {
            String id = cfg.getString("format");
            for (State s : State.values()) {
                String fid = s == State.ENABLED ? id : Resources.stateId(id, s.name().toLowerCase());
                if (Resources.hasTextFormat(fid)) {
                    formats.put(s, Resources.textFormat(fid));
                }
            }
        }
    }

    public void setSlice(State state, Slice slice) {
        slices.put(state, slice);
        invalidateState();
    }

    /**
     * The slice of the shown state, the ENABLED slice when the state has none.
     */
    protected Slice getSlice() {
        State state = isDisabled() ? State.DISABLED : getStateDependsOnHover(getState());
        Slice s = slices.get(state);
        return s != null ? s : slices.get(State.ENABLED);
    }

    protected Map<State, TextFormat> getStateFormatMap() {
        return formats;
    }

    /**
     * The text format of the shown state, the widget's format when the state has none.
     */
    public TextFormat getStateFormat() {
        State state = isDisabled() ? State.DISABLED : getStateDependsOnHover(getState());
        TextFormat f = formats.get(state);
        if (f == null) {
            f = formats.get(State.ENABLED);
        }
        return f != null ? f : getTextFormat();
    }

    @Override
    protected void invalidateState() {
        super.invalidateState();
        if (!formats.isEmpty()) {
            getTextPainter().setTextData(getText(), getStateFormat());
        }
    }

    @Override
    public void paint(G2D g2d) {
        Slice s = getSlice();
        if (s != null) {
            g2d.drawSlice(s, width(), height());
        }
        super.paint(g2d);
    }

    @Override
    protected float computePrefWidth(float height) {
        Slice s = slices.get(State.ENABLED);
        return s != null ? s.width() : super.computePrefWidth(height);
    }

    @Override
    protected float computePrefHeight(float width) {
        Slice s = slices.get(State.ENABLED);
        return s != null ? s.height() : super.computePrefHeight(width);
    }
}
