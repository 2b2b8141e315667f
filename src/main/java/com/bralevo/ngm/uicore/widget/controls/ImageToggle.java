/*
 * Turns an image button into a two-state toggle whose look depends on both the selected flag and
 * the interaction state. Selection and group membership are delegated to a Toggle.Helper, and any
 * selection change invalidates the widget's state so it is drawn again. Selected-state slices and
 * text formats are kept in per-State maps that setup fills from "slice.selected" and
 * "format.selected" plus state-suffixed variants. getSlice and getStateFormat consult these maps
 * only while selected, falling back to the ENABLED entry and then to the button's normal lookup. A
 * release inside the widget while it is pressed flips the selection.
 */
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Toggle;
import com.bralevo.ngm.uicore.common.ToggleGroup;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.binding.properties.ObjectProperty;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * A button that can be toggled.
 * The button may be rendered using specific slices for selected
 * state. If selected slices are not provided, the normal slice
 * will be used if any.
 */
public class ImageToggle extends ImageButton implements Toggle {

    /**
     * The helper owns the selected flag and the group link; every Toggle method below forwards to
     * it, and its owner is this widget.
     */
    private Helper toggle = new Helper() {
        @Override
        public Toggle getOwner() {
            return ImageToggle.this;
        }

        @Override
        protected void invalidateSelect() {
            super.invalidateSelect();
            // The helper's own invalidation runs first, and then the widget state is invalidated
            // so the selected slice and format are picked up on the next paint.
            invalidateToggleSelect();
        }
    };

    private final Map<State, Slice> onOverlaySlices = new HashMap<>();
    /**
     * Selected-state slices keyed by widget state; setSelectedSlice and setOnSlice both write
     * here, and getSlice reads it with ENABLED as the fallback.
     */
    private final Map<State, Slice> onSlices = new HashMap<>();
    private final Map<State, TextFormat> onTextFormats = new EnumMap<>(State.class);

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);

        // The group id is looked up as a widget bundle in Resources and is not created if absent,
        // unlike Labeled text groups.
        if (cfg.contains("toggle-group")) {
            final String groupId = cfg.getString("toggle-group");
            final ToggleGroup group = Resources.widgetBundle(groupId);
            setToggleGroup(group);
        }

        if (cfg.contains("slice.selected")) {
            final String sliceId = cfg.getString("slice.selected", "");
            if (Resources.hasSlice(sliceId)) {
                final Slice slice = Resources.slice(sliceId);
                // The base selected slice is stored under ENABLED, and then each state-specific
                // variant that exists is stored over it, ENABLED included.
                setSelectedSlice(slice);
                setupSelectedSlices(sliceId, State.PRESSED, State.DISABLED, State.HOVERED, State.ENABLED);
            }
        }

        if (cfg.contains("format.selected")) {
            final String formatId = cfg.getString("format.selected", "");
            if (Resources.hasTextFormat(formatId)) {
                setupSelectedFormats(formatId, State.PRESSED, State.DISABLED, State.HOVERED, State.ENABLED);
            }
        }
    }

    protected void setupSelectedSlices(String sliceId, State... states) {
        for (State state : states) {
            // ENABLED is resolved through stateId here as well, so an "enabled" variant, if
            // registered, replaces the base slice set just before.
            String sid = Resources.stateId(sliceId, state.name().toLowerCase());
            if (Resources.hasSlice(sid)) {
                setSelectedSlice(state, Resources.slice(sid));
            }
        }
    }

    protected void setupSelectedFormats(String formatId, State... states) {
        for (State state : states) {
            // The ENABLED format uses the base id itself; the other states use ids derived by
            // Resources.stateId from the lower-cased state name.
            String s = state == State.ENABLED ? formatId : Resources.stateId(formatId, state.name().toLowerCase());
            if (Resources.hasTextFormat(s)) {
                setSelectedFormat(state, Resources.textFormat(s));
            }
        }
    }

    @Override
    public boolean isSelected() {
        return toggle.isSelected();
    }

    @Override
    public void setSelected(boolean selected) {
        toggle.setSelected(selected);
    }

    @Override
    public ToggleGroup getToggleGroup() {
        return toggle.getToggleGroup();
    }

    @Override
    public void setToggleGroup(ToggleGroup toggleGroup) {
        toggle.setToggleGroup(toggleGroup);
    }

    @Override
    public ObjectProperty<ToggleGroup> toggleGroupProperty() {
        return toggle.toggleGroupProperty();
    }

    @Override
    public BooleanProperty selectedProperty() {
        return toggle.selectedProperty();
    }

    public void toggle() {
        toggle.toggle();
    }

    protected void invalidateToggleSelect() {
        invalidateState();
    }

    protected void setSelectedSlice(State state, Slice s) {
        onSlices.put(state, s);
    }

    protected void setSelectedSlice(Slice s) {
        setSelectedSlice(State.ENABLED, s);
    }

    public void setSelectedFormat(State state, TextFormat s) {
        onTextFormats.put(state, s);
    }

    public void setOnOverlaySlice(State state, Slice slice) {
        onOverlaySlices.put(state, slice);
    }

    public void setOnSlice(State state, Slice slice) {
        onSlices.put(state, slice);
    }

    public Slice getOnSlice(State state) {
        return onSlices.get(state);
    }

    @Override
    public void onInteractionEnd(InteractionEvent event) {
        // The selection flips only when the release lands inside the widget and the state is still
        // PRESSED; the state is read before the base class handles the end of the interaction.
        if (hitTest(event) && getState() == State.PRESSED) {
            toggle();
        }
        super.onInteractionEnd(event);
    }

    @Override
    protected Slice getSlice() {
        if (isSelected()) {
            // Example: if the widget is selected and hovered but has no selected hover slice, the
            // ENABLED selected slice is used; when neither exists, the normal button slice is
            // returned.
            final State state = isDisabled() ? State.DISABLED : getStateDependsOnHover(getState());
            Slice slice = onSlices.get(state);
            if (slice != null) {
                return slice;
            } else {
                slice = onSlices.get(State.ENABLED);
                if (slice != null) {
                    return slice;
                }
            }
        }
        return super.getSlice();
    }

    @Override
    public TextFormat getStateFormat() {
        // The selected formats replace the normal state-format map while selected, and both
        // lookups share the same fallback order: the state's entry, then ENABLED, then the base
        // format.
        final Map<State, TextFormat> map = isSelected() ? onTextFormats : getStateFormatMap();
        final State state = isDisabled() ? State.DISABLED : getStateDependsOnHover(getState());
        TextFormat stateFormat = map.get(state);
        if (stateFormat == null) {
            stateFormat = map.get(State.ENABLED);
            if (stateFormat == null) {
                stateFormat = super.getStateFormat();
            }
        }
        return stateFormat;
    }

    @Override
    public void destroy() {
        // The widget leaves its toggle group before the base destroy runs.
        setToggleGroup(null);
        super.destroy();
    }
}
