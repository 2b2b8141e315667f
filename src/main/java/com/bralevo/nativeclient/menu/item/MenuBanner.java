/*
 * Banner entry: an inflated image layout whose whole root view is clickable and forwards taps to
 * the handler. It shows only an image and ignores text.
 */
package com.bralevo.nativeclient.menu.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bralevo.nativeclient.commons.R;

public class MenuBanner extends AbstractMenuItem {

    protected View view;

    public MenuBanner(Context context) {
        super(context);
        view = View.inflate(context, R.layout.menu_banner, null);
        // Makes the root clickable so that taps anywhere on the banner reach the listener below.
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuHandler != null) {
                    menuHandler.onClick(v);
                }
            }
        });
    }

    @Override
    public void setText(String text) {
//     banner should not be with text
    }

    /**
     * The icon id goes to the ImageView with id menu_banner_logo inside the layout, not to the
     * root view.
     */
    @Override
    public void setIcon(int drawableId) {
        ((ImageView)view.findViewById(R.id.menu_banner_logo)).setImageResource(drawableId);
    }

    @Override
    public View getView() {
        return view;
    }
}
