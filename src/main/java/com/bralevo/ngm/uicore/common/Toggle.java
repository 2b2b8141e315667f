/*
 * Selectable item that may belong to a ToggleGroup; Helper gives a property-backed implementation
 * that keeps group membership and group selection in step. Assigning a group through the
 * toggleGroup property removes the owner from the old group and adds it to the new one before
 * listeners are notified. Each invalidation of the selected property pushes the state to the
 * group, which then selects this owner or clears it. Subclasses supply getOwner, the Toggle that
 * the group sees.
 */
package com.bralevo.ngm.uicore.common;

import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.binding.properties.ObjectProperty;

public interface Toggle {

	boolean isSelected();

	BooleanProperty selectedProperty();

	void setSelected(boolean selected);

	ToggleGroup getToggleGroup();

	void setToggleGroup(ToggleGroup toggleGroup);

	ObjectProperty<ToggleGroup> toggleGroupProperty();

	abstract class Helper implements Toggle {

	    private ObjectProperty<ToggleGroup> toggleGroup = new ObjectProperty<ToggleGroup>() {

			@Override
			public String getName() {
				return "group";
			}

			@Override
			public Object getBean() {
				return getOwner();
			}

			// Membership moves before super.fireChange, so listeners of the group property already
			// see the owner in the new group's list.
			@Override
			protected void fireChange(ToggleGroup vOld, ToggleGroup vNew) {
				if (vOld != null) {
					vOld.removeItem(getOwner());
				}
				if (vNew != null) {
					vNew.addItem(getOwner());
				}
				super.fireChange(vOld, vNew);
			}
		};

        private BooleanProperty selected = new BooleanProperty(false) {

			@Override
			public String getName() {
				return "group";
			}

			@Override
			public Object getBean() {
				return getOwner();
			}

			// Every invalidation of selected, whether it turns true or false, reaches the group
			// through invalidateSelect; this is how the group learns of a selection made directly
			// on the toggle.
			@Override
			protected void invalidate() {
				super.invalidate();
				invalidateSelect();
			}
		};

		@Override
		public boolean isSelected() {
			return selectedProperty().getValue();
		}

		@Override
		public void setSelected(boolean on) {
			selectedProperty().setValue(on);
		}

		@Override
		public ToggleGroup getToggleGroup() {
			return toggleGroupProperty().getValue();
		}

		@Override
		public void setToggleGroup(ToggleGroup toggleGroup) {
			toggleGroupProperty().setValue(toggleGroup);
		}

		@Override
		public ObjectProperty<ToggleGroup> toggleGroupProperty() {
			return toggleGroup;
		}

		@Override
		public BooleanProperty selectedProperty() {
			return selected;
		}

		public void toggle() {
			setSelected(!isSelected());
		}

		/**
		 * Selecting asks the group to make this owner its selection; deselecting lets the group
		 * clear its selection only if that selection was this owner.
		 */
		protected void invalidateGroupSelect() {
			ToggleGroup tg = getToggleGroup();
			if (tg != null) {
				if (isSelected()) {
					tg.selectToggle(getOwner());
				} else {
					tg.clearSelected(getOwner());
				}
			}
		}

		protected void invalidateSelect() {
		    invalidateGroupSelect();
		}

		public Object getBean() {
		    return null;
		}

		public abstract Toggle getOwner();
	}
}
