/*
 * Tracks its member toggles and a selected-toggle property, and on each accepted selection turns
 * the chosen member on and every other member off. Selection flows two ways: a toggle that becomes
 * selected calls selectToggle, and setting selectedToggle runs selectOne, which sets each member's
 * selected state and so calls back into the group. The deaf flag makes selectToggle ignore those
 * re-entrant calls while selectOne runs.
 */
package com.bralevo.ngm.uicore.common;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.widget.WidgetBundle;
import com.bralevo.utils.binding.JMCollections;
import com.bralevo.utils.binding.collections.ObservableList;
import com.bralevo.utils.binding.properties.ObjectProperty;

public class ToggleGroup implements WidgetBundle<Toggle> {

	ObservableList<Toggle> toggles = JMCollections.observableArrayList();

	public final ObservableList<Toggle> getToggles() {
		return toggles;
	}

	/**
	 * True only while selectOne runs, so callbacks from toggles into selectToggle are dropped
	 * instead of recursing.
	 */
	boolean deaf;
	private final ObjectProperty<Toggle> selectedToggle = new ObjectProperty<Toggle>() {
		@Override
		public void setValue(Toggle newSelectedToggle) {
			if (isBound()) {
				throw new IllegalStateException("A bound value cannot be set.");
			}
			// invalidateSelected may hand back the old value, so a refused toggle leaves the
			// selection as it was.
			super.setValue(invalidateSelected(getValue(), newSelectedToggle));
		}
	};

	public final void selectToggle(Toggle value) {
		if (!deaf) {
			selectedToggleProperty().setValue(value);
		}
	}

	public final Toggle getSelectedToggle() {
		return selectedToggleProperty().getValue();
	}

	public final ObjectProperty<Toggle> selectedToggleProperty() {
		return selectedToggle;
	}

	protected boolean canSelect(Toggle toggle) {
		// Null, meaning clear, is always allowed; any other toggle must belong to this group and
		// have an unbound selected property, because selectOne has to set it.
		return toggle == null || (toggle.getToggleGroup() == this && !toggle.selectedProperty().isBound());
	}

	protected Toggle invalidateSelected(Toggle from, Toggle to) {
		Toggle newValue = to;
		if (canSelect(to)) {
			deaf = true;
			selectOne(to);
			deaf = false;
		} else {
			newValue = from;
		}
		return newValue;
	}

	protected final void selectOne(Toggle selected) {
		ObservableList<Toggle> toggles = getToggles();
		for (int i = 0, size = toggles.size(); i < size; i++) {
			Toggle toggle = toggles.get(i);
			toggle.setSelected(toggle == selected);
		}
	}

	public final void clearSelected(Toggle toggle) {
		// Clears only when the deselected toggle is the current selection, so deselecting any
		// other member leaves the selection alone.
		if (getSelectedToggle() == toggle && !toggle.isSelected()) {
			selectToggle(null);
		}
	}

	@Override
	public void setup(JMObject<JMNode> cfg) {
	}

	@Override
	public void addItem(Toggle item) {
		toggles.add(item);
		// A toggle that joins while already selected becomes the group's selection, which switches
		// the other members off.
		if (item.isSelected()) {
			selectToggle(item);
		}
	}

	@Override
	public void removeItem(Toggle item) {
		toggles.remove(item);
		if (getSelectedToggle() == item) {
			selectToggle(null);
		}
	}

	@Override
	public void removeAll() {
		// Only empties the list: the selected toggle and each member's group property stay as they
		// are.
		toggles.clear();
	}

	@Override
	public int size() {
		return toggles.size();
	}
}
