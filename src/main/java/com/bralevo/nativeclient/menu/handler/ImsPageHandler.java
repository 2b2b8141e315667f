/*
 * Menu handler that, on click, closes the menu and then asks for an in-app page to open,
 * identified by a title and a URL id. Checked-state changes are ignored.
 */
package com.bralevo.nativeclient.menu.handler;

import android.content.Context;
import android.view.View;

import com.bralevo.nativeclient.menu.IMenuHandlerCallback;
import com.bralevo.nativeclient.menu.MenuHandler;
import com.bralevo.nativeclient.menu.event.CloseMenuEvent;
import com.bralevo.nativeclient.menu.event.OpenImsPage;
import com.bralevo.nativeclient.utils.AndroidUtils;

public class ImsPageHandler extends MenuHandler {

    private final String title;
    private final String urlId;

    public ImsPageHandler(IMenuHandlerCallback callback, Context context, String title, String urlId) {
        super(callback);
        // The title argument is treated as a resource name and resolved once, here, through the
        // context, with an empty-string default passed to the lookup; urlId is stored as given.
        this.title = AndroidUtils.getResourceValueByName(context, title, String.class, "");
        this.urlId = urlId;
    }

    @Override
    public void onClick(View view) {
        // The close event is posted before the open event, so receivers get them in that order.
        callback.post(new CloseMenuEvent());
        callback.post(new OpenImsPage(title, urlId));
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        //handled by click
    }
}
