/*
 * Renders the settings rows of a sectioned recycler list from one shared style tree. Each row
 * shows a label and an icon, plus either a toggle switch or a next arrow. Row taps and switch
 * changes are reported through OnItemClickListener. The row's item is looked up from the holder's
 * adapter position when the event happens.
 */
package com.bralevo.unified.settings;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.recycler.ArraySection;
import com.bralevo.unified.recycler.ViewHolderWithData;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

public class SettingsSection extends ArraySection<SettingItem, SettingsSection.SettingsViewHolder> {

    private OnItemClickListener listener;
    private Style style;
    /**
     * Keys of the child styles looked up inside the row style for the switch, the label and the
     * arrow.
     */
    private static final String SWITCH_ID = "switch";
    private static final String LABEL_ID = "item_label";
    private static final String NEXT_ARROW_ID = "next_arrow";

    public SettingsSection(Context context, List<SettingItem> items,
                           OnItemClickListener listener, Style style) {
        super(context, items);
        this.listener = listener;
        this.style = style;
    }

    @Override
    public SettingsViewHolder createViewHolder(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item_view, parent, false);
        // Every holder gets the same listener and style, so static styling is done once per holder
        // instead of on every bind.
        return new SettingsViewHolder(itemView, listener, style);
    }

    /**
     * onSettingClick fires for taps on the whole row; onSettingItemChanged fires for switch
     * toggles and carries the new checked state.
     */
    interface OnItemClickListener {
        void onSettingClick(SettingItem item);

        void onSettingItemChanged(SettingItem item, boolean checked);
    }

    class SettingsViewHolder extends ViewHolderWithData<SettingItem> {

        ImageView icon;
        TextView name;
        SwitchCompat switchBtn;
        ImageView arrow;

        public SettingsViewHolder(View itemView, OnItemClickListener callback, Style style) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.settings_item_icon);
            name = (TextView) itemView.findViewById(R.id.settings_item_text);
            arrow = (ImageView) itemView.findViewById(R.id.arrow_next);
            switchBtn = (SwitchCompat) itemView.findViewById(R.id.switcher);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is looked up at the current adapter position at tap time, so a
                    // holder reused for another row reports that row's item.
                    callback.onSettingClick(SettingsSection.this.getItem(getAdapterPosition()));
                }
            });
            switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The new state is read from the button with isChecked; the callback's boolean
                    // argument carries the same value.
                    callback.onSettingItemChanged(SettingsSection.this.getItem(getAdapterPosition()), compoundButton.isChecked());
                }
            });
            // Background, label, switch and arrow styling do not change per row, so they are
            // applied here and not in bindItem.
            StyleHelper.applyBackground(itemView, style);
            StyleHelper.applyLabelStyle(name, style.getContentStyle(LABEL_ID));
            StyleHelper.applySwitchStyle(switchBtn, style.getContentStyle(SWITCH_ID));
            StyleHelper.applyImageStyle(arrow, style.getContentStyle(NEXT_ARROW_ID));
        }

        @Override
        protected void bindItem(SettingItem settingItem, int position) {
            name.setText(I18N.get(item.getName()));
            // A switch row hides the arrow and shows the switch, and any other row does the
            // reverse, so exactly one of the two is visible.
            arrow.setVisibility(item.isSwitchItem() ? View.GONE : View.VISIBLE);
            switchBtn.setVisibility(!item.isSwitchItem() ? View.GONE : View.VISIBLE);
            switchBtn.setChecked(item.isEnabled());
            // The icon style is found under the item's icon key inside the row style, which lets
            // each item have its own image.
            final Style itemStyle = style.getContentStyle(settingItem.getIcon());
            StyleHelper.applyImageStyle(icon, itemStyle);
        }
    }
}
