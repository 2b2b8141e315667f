/*
 * Maps a menu item's Action to the MenuHandler that will react to its clicks or checked changes,
 * pulling extra data from the item model or from string resources where a handler needs it. IMS
 * pages take their title and URL id from the model item, and external links take a URL resolved
 * from a resource name. Toggles, self-exclusion and all other actions get handlers built from the
 * callback and the action alone.
 */
package com.bralevo.nativeclient.menu.handler;

import android.content.Context;

import com.bralevo.nativeclient.menu.IMenuHandlerCallback;
import com.bralevo.nativeclient.menu.MenuHandler;
import com.bralevo.nativeclient.menu.model.Action;
import com.bralevo.nativeclient.menu.model.PojoMenuItem;
import com.bralevo.nativeclient.utils.AndroidUtils;

public class MenuHandlersFactory {

    /**
     * Returns null for Action.NONE; the menu item classes test menuHandler for null before calling
     * it, so such items do nothing when tapped.
     */
    public static MenuHandler createHandler(Context ctx, PojoMenuItem pojoItem, Action action, String valueStringId, IMenuHandlerCallback callback) {
        MenuHandler result;
        switch (action) {
            case IMS_PAGE:
                result = new ImsPageHandler(callback, ctx, pojoItem.getVisual().getName(), pojoItem.getActionValue());
                break;
            case EXTERNAL:
                // valueStringId is resolved as a string resource name; if that lookup gives null
                // or an empty string, the RedirectHandler constructor throws
                // IllegalArgumentException out of this method.
                result = new RedirectHandler(callback, AndroidUtils.getResourceValueByName(ctx, valueStringId, String.class, ""));
                break;
            case FAVOURITES_TOGGLE:
            case CASHIER_TOGGLE:
            case HOME_TOGGLE:
            case ACCOUNT_TOGGLE:
            case PROMOTIONS_TOGGLE:
            case ACCOUNT_INTERNAL_CLICK:
            case MORE_FROM_CLICK:
            case SOUND:
            case SERVER_TIME:
                // All toggle-style actions share one handler class, which switches on the stored
                // action to decide what a click or check change does.
                result = new ToggleButtonHandler(callback, action);
                break;
            case SELF_EXCLUDE:
                // Building this handler posts a reset event right away, as a side effect of
                // creation.
                result = new SelfExcludeHandler(callback);
                break;
            case NONE:
                result = null;
                break;
            default:
                // Any action not listed above gets a handler that closes the menu and dispatches
                // the action through MenuButtonsListener.
                result = new SimpleHandler(callback, action);
                break;
        }

        return result;
    }
}
