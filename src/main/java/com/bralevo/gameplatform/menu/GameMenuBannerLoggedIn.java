/*
 * Shows the lobby's current user name in the menu banner, writing it into the inherited view each
 * time getView is called and ignoring any text passed to setText.
 */
package com.bralevo.gameplatform.menu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.R;
import com.bralevo.nativeclient.menu.item.MenuBanner;

public class GameMenuBannerLoggedIn extends MenuBanner {

    public GameMenuBannerLoggedIn(Context context) {
        super(context);
    }

    @Override
    public void setText(String text) {
        // banner text is always username - user can't change it
    }

    @Override
    public View getView() {
        ((TextView) view.findViewById(R.id.menu_banner_user_name))
                        .setText(NCGamePlatform.get().getLobby().getUserName());
        return view;
    }
}
