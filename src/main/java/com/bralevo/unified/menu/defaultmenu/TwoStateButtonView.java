/*
 * Extends the plain button with a checked flag that flips on every tap and chooses the icon. When
 * checked, the icon is the selected image if one is configured, otherwise the normal button image.
 * The flag starts from the value provider, or false without one. Each tap first reports a click
 * through ButtonView, then flips the state and reports the new value via notifySwitch.
 */
package com.bralevo.unified.menu.defaultmenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuProperties;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.menu.MenuItemValueProvider;
import com.bralevo.unified.utils.StyleHelper;

public class TwoStateButtonView extends ButtonView {

    /**
     * Current toggle state; starts from the provider in onViewCreated and flips in changeState.
     */
    private boolean isChecked;
    private ImageView iconImageView;

    public TwoStateButtonView(@NonNull Context context, @NonNull ViewGroup parent,
                              @NonNull MenuItemStyle menuItemStyle, @NonNull MenuProperties menuProperties, @Nullable MenuItemValueProvider valueProvider) {
        super(context, parent, menuItemStyle, menuProperties, valueProvider);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // Read after super.onViewCreated, so the icon ButtonView set is replaced by the state icon
        // below.
        isChecked = valueProvider != null && valueProvider.getBooleanValueByAction(itemStyle.getAction());
        // Looks up the same icon view that ButtonView keeps in its private field, since that field
        // is not visible here.
        iconImageView = (ImageView) view.findViewById(R.id.menuButtonIcon);
        setStateIcon();
    }

    @Override
    public void onClick(View v) {
        // notifyClick runs before the flip, so click handlers see the old state, and notifySwitch
        // then receives the new one.
        super.onClick(v);
        changeState();
        notifySwitch(isChecked);
    }

    private void changeState() {
        isChecked = !isChecked;
        setStateIcon();
    }

    private void setStateIcon() {
        String notCheckedImage = itemStyle.getButtonImage();
        String checkedImage = itemStyle.getButtonImageSelected();
        // For example, checked with no selected image falls back to the normal image, so the icon
        // does not change.
        String imageUrl = isChecked && checkedImage != null ? checkedImage : notCheckedImage;
        StyleHelper.setBgImage(iconImageView, imageUrl);
    }
}
