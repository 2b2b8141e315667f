/*
 * Adds a selected flag and optional group membership to a button by delegating every Toggle method
 * to an inner Helper, which holds the selection and the group. Each click toggles before the
 * button's own click handling runs. Every selection change refreshes the button's visual state
 * through the helper's invalidateSelect hook.
 */
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Toggle;
import com.bralevo.ngm.uicore.common.ToggleGroup;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.binding.properties.ObjectProperty;

/**
 * A button that switches between selected and not selected on each click; in a toggle group
 * only one member is selected.
 */
public class ToggleButton extends Button implements Toggle {

    /**
     * The helper owns the selection and group state; getOwner returns this button as the Toggle it
     * serves.
     */
    private final Helper toggle = new Helper() {
        @Override
        public Toggle getOwner() {
            return ToggleButton.this;
        }

        @Override
        protected void invalidateSelect() {
            super.invalidateSelect();
            // The button's state is refreshed after each selection change the helper reports, so
            // the shown state follows the selection.
            invalidateState();
        }
    };

    public ToggleButton() {
    }

    public ToggleButton(String text) {
        super(text);
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("toggle-group")) {
            // The group is fetched from resources by the configured id and joined before
            // "selected" is applied.
            ToggleGroup group = Resources.widgetBundle(cfg.getString("toggle-group"));
            setToggleGroup(group);
        }
        if (cfg.contains("selected")) {
            // A missing "selected" entry leaves the current selection untouched instead of forcing
            // false.
            setSelected(cfg.getBoolean("selected", false));
        }
    }

    @Override
    protected void onClick(ClickEvent event) {
        // The toggle happens before super.onClick, so the click handling there runs with the new
        // selection.
        toggle();
        super.onClick(event);
    }

    public void toggle() {
        toggle.toggle();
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

    @Override
    public void destroy() {
        // The button leaves any group before the rest of its destruction runs.
        setToggleGroup(null);
        super.destroy();
    }
}
