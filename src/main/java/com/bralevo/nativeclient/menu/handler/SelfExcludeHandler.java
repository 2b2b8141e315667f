/*
 * Handler for the self-exclusion item. Creating it posts a reset event, and a click posts a
 * request to show the self-exclusion flow, with a callback that hides the clicked view on success.
 */
package com.bralevo.nativeclient.menu.handler;

import android.view.View;

import com.bralevo.nativeclient.menu.IMenuHandlerCallback;
import com.bralevo.nativeclient.menu.MenuHandler;
import com.bralevo.nativeclient.menu.event.ResetSelfExcludeEvent;
import com.bralevo.nativeclient.menu.event.ShowSelfExcludeEvent;

public class SelfExcludeHandler extends MenuHandler {

    SelfExcludeHandler(IMenuHandlerCallback callback) {
        super(callback);
        // Posted from the constructor, so each new handler instance triggers one reset before any
        // click.
        callback.post(new ResetSelfExcludeEvent());
    }

    @Override
    public void onClick(final View view) {
        callback.post(new ShowSelfExcludeEvent(new ShowSelfExcludeEvent.Callback() {
            @Override
            public void onSuccess() {
                // Hides the view that was clicked, captured as final for this callback, using GONE
                // so it no longer takes layout space.
                view.setVisibility(View.GONE);
            }
        }));
    }

    @Override
    public void onCheckedChanged(boolean checked) {

    }
}
