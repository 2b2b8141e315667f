/*
 * Renders submenu rows in the recycler as settings rows, each with an icon, a localized name, and
 * either a switch or an arrow depending on the item's action. Every holder reports taps and switch
 * changes to the listener given at construction, finding its item by its current adapter position.
 * Styling shared by all rows comes from one MenuProperties and is applied once per holder, while
 * per-item styling is applied on each bind.
 */
package com.bralevo.unified.submenu;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuProperties;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.recycler.ArraySection;
import com.bralevo.unified.recycler.ViewHolderWithData;
import com.bralevo.unified.utils.StyleHelper;

public final class SubmenuSection extends ArraySection<SubmenuItem, SubmenuSection.ViewHolder> {
	private final OnItemClickListener submenuItemListener;
	private final MenuProperties menuProperties;

	public SubmenuSection(Context context, MenuProperties menuProperties, OnItemClickListener listener) {
		super(context);
		this.submenuItemListener = listener;
		this.menuProperties = menuProperties;
	}

	@Override
	public ViewHolder createViewHolder(ViewGroup parent) {
		// Inflated without attaching, since the RecyclerView attaches the row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item_view, parent, false);
		return new ViewHolder(view, submenuItemListener);
	}


	class ViewHolder extends ViewHolderWithData<SubmenuItem> {

		ImageView icon;
		TextView name;
		ImageView arrow;

		SwitchCompat switchBtn;

		public ViewHolder(View itemView, OnItemClickListener callback) {
			super(itemView);
			icon = (ImageView)itemView.findViewById(R.id.settings_item_icon);
			name = (TextView)itemView.findViewById(R.id.settings_item_text);
			arrow = (ImageView)itemView.findViewById(R.id.arrow_next);
			switchBtn = (SwitchCompat)itemView.findViewById(R.id.switcher);

			itemView.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					// Looks the item up by the adapter position at click time, not at bind time,
					// so a holder reused for another row reports the right item.
					callback.onItemClick(getItem(getAdapterPosition()));
				}
			});

			switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					callback.onItemChanged(getItem(getAdapterPosition()), buttonView.isChecked());
				}
			});

			// Applied once per holder because menuProperties is the same for every row.
			StyleHelper.applySwitchStyle(switchBtn, menuProperties.toSwitchStyle());
			StyleHelper.applyImageStyle(arrow, menuProperties.getArrowStyle());
			StyleHelper.applyLabelStyle(name, menuProperties.toLabelStyle());

		}

		@Override
		protected void bindItem(final SubmenuItem item, int position) {
			MenuItemStyle menuItemStyle = item.getMenuItemStyle();
			name.setText(I18N.get(menuItemStyle.getName()));

			StyleHelper.applyMenuItemProperties(itemView, menuItemStyle, menuProperties);
			StyleHelper.applyButtonStyle(icon, menuItemStyle);
			// Both branches set the switch, the clickability and the arrow, so a recycled holder
			// does not keep the previous row's look. On switch rows the row itself is made
			// non-clickable and the switch carries the change.
			if (menuItemStyle.getAction() == Action.Switch) {
				switchBtn.setChecked(item.isEnabled());
				switchBtn.setVisibility(android.view.View.VISIBLE);
				itemView.setClickable(false);
				arrow.setVisibility(android.view.View.GONE);
			} else {
				switchBtn.setVisibility(android.view.View.GONE);
				itemView.setClickable(true);
				arrow.setVisibility(android.view.View.VISIBLE);
			}
		}
	}

	/**
	 * Implemented by SubmenuFragment, which forwards both calls to its presenter.
	 */
	interface OnItemClickListener {
		void onItemClick(SubmenuItem item);

		void onItemChanged(SubmenuItem item, boolean isChecked);
	}
}
