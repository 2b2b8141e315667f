/*
 * Checkable menu entry whose tap toggles its checked state and then reports that state to the
 * handler's onCheckedChanged. It never calls the handler's onClick and sends no analytics.
 */
package com.bralevo.nativeclient.menu.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.bralevo.nativeclient.commons.R;

public class MenuCheckableButton extends AbstractMenuItem {

    CheckedTextView view;

    public MenuCheckableButton(Context context) {
        super(context);
        // The cast requires the layout root to be a CheckedTextView.
        view = (CheckedTextView) View.inflate(context, R.layout.menu_checkable_button, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles through the field rather than the clicked parameter v, though both are
                // the same view.
                view.toggle();
                if (menuHandler != null) {
                    // Passes the checked state as it stands after this click's toggle.
                    menuHandler.onCheckedChanged(view.isChecked());
                }

            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setText(String text) {
        this.view.setText(text);
    }

    @Override
    public void setIcon(int drawableResId) {
        // Unlike the fixed-size variant, the icon keeps the drawable's own size.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
    }
}
