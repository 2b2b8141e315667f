/*
 * Builds a row with an icon, a localized label and a switch. The starting checked state is read
 * from the value provider using the item's action, and it stays unchecked when there is no
 * provider. A tap anywhere on the row toggles the switch. Each real change of the switch, whether
 * from the row or from the switch itself, is reported through notifySwitch with the new value. The
 * row has no selected look.
 */
package com.bralevo.unified.menu.defaultmenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.bralevo.unified.commons.menu.MenuItemValueProvider;
import com.bralevo.unified.menu.MenuItemView;
import com.bralevo.unified.utils.StyleHelper;

/**
 * View for creating buttons with switchers.
 */
public class SwitchButtonView extends MenuItemView {

    public SwitchButtonView(@NonNull Context context, @NonNull ViewGroup parent,
                            @NonNull MenuItemStyle itemStyle, @NonNull MenuProperties menuProperties, @Nullable MenuItemValueProvider valueProvider) {
        super(context, parent, itemStyle, menuProperties, valueProvider);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.menu_switch_button, parent, false);
    }

    @Override
    protected void onViewCreated(View view) {
        final ImageView iconImageView = (ImageView) view.findViewById(R.id.icon_imageview);
        TextView nameTextView = (TextView) view.findViewById(R.id.name_textview);
        // Final so the two anonymous listeners below can capture it.
        final SwitchCompat switcher = (SwitchCompat) view.findViewById(R.id.switcher);

        StyleHelper.applyMenuItemProperties(view, itemStyle, properties);
        // The icon gets both the normal and the pressed image, unlike the single image the
        // two-state button picks.
        StyleHelper.setBgImage(iconImageView, itemStyle.getButtonImage(), itemStyle.getButtonImagePressed());
        StyleHelper.applyLabelStyle(nameTextView, properties.toLabelStyle());
        StyleHelper.applySwitchStyle(switcher, properties.toSwitchStyle());

        nameTextView.setText(I18N.get(itemStyle.getName()));
        // Set before the change listener is attached, so restoring the stored value does not call
        // notifySwitch; moving this below the listener would report the start value as a change.
        switcher.setChecked(valueProvider != null && valueProvider.getBooleanValueByAction(itemStyle.getAction()));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles instead of notifying directly; the change listener below does the
                // notifying, so each row tap produces exactly one notifySwitch.
                switcher.setChecked(!switcher.isChecked());
            }
        });

        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Receives the new state, so switching on calls notifySwitch(true); CompoundButton
                // fires this only when the value actually changes.
                notifySwitch(isChecked);
            }
        });
    }

    @Override
    public void setSelected(boolean isSelected) {
    }
}
