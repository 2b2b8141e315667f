/*
 * Shows a popup menu of game actions anchored to a game tile and dims the screen around that tile.
 * show builds the items from the game's install state and the user's login state, and inflates one
 * row per item through the item builder. It tags each row with its action and places the popup
 * with a strategy chosen from the style. The popupWindow field is the shared state: show sets it,
 * the dismiss listener clears it, and isShown and dismiss read it.
 */
package com.bralevo.unified.view.dropdown;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bralevo.game.download.GameState;
import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Properties;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.view.DimmedView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * V makes the tile both a View and an IGameItemView, so the constructor can take its context and
 * the click callback can receive it as IGameItemView.
 */
public class DropDown<V extends View & IGameItemView> {
    private static final String STYLE_PLAY_FOR_REAL = "play_for_real_image";
    private static final String STYLE_PLAY_FOR_FUN = "play_for_fun_image";
    private static final String STYLE_GAME_INFO = "game_info_image";
    private static final String STYLE_DOWNLOAD = "download_image";

    private final IMiddleLayer middleLayer;
    private final Context context;
    private final View gameItemView;
    private final DropDownItemBuilder itemBuilder;
    /**
     * Non-null only from show until the popup is dismissed.
     */
    private PopupWindow popupWindow;

    public DropDown(IMiddleLayer middleLayer, DropDownItemBuilder itemBuilder, V gameItemView) {
        this.middleLayer = middleLayer;
        this.itemBuilder = itemBuilder;
        this.gameItemView = gameItemView;
        this.context = gameItemView.getContext();
    }

    /**
     * style must not be null, because its properties are read to pick the show strategy. callback
     * may be null, and then clicking a row only closes the menu.
     */
    public void show(View anchor, final LobbyGameInfo game, final Style style, final IGameItemView.ICallback callback, Action0 dismissCallback) {
        View dropDownView = View.inflate(context, R.layout.dropdown_menu, null);
        ViewGroup contentView = findViewById(dropDownView, R.id.dropDownMenuContent);
        // The dimming overlay is looked up from the topmost view above the tile and may be
        // missing; without it no dimming is done.
        final DimmedView dimmedView = (DimmedView) findRootView(gameItemView).findViewById(R.id.dimmed_view);

        dropDownView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        popupWindow = new PopupWindow(dropDownView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        final View.OnClickListener onMenuItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss(); // the dismiss listener sets popupWindow to null
                if (callback != null) {
                    callback.onMenuClick(game, ((IGameItemView.MenuAction) v.getTag()), (IGameItemView) gameItemView);
                }
            }
        };
        final List<DropDownMenuItem> menuItems = createItemsList(game);
        for (int i = 0; i < menuItems.size(); i++) {
            DropDownMenuItem menuItem = menuItems.get(i);
            View view = itemBuilder.buildItem(context, contentView, menuItem, i, menuItems.size(), style);
            contentView.addView(view);

            // set the IGameItemView.MenuAction to the view and a click listener
            view.setTag(menuItem.action);
            view.setOnClickListener(onMenuItemClickListener);
        }

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing, including a row click, runs this listener. So the caller's
                // callback always fires, the overlay is hidden, and popupWindow is cleared, which
                // makes isShown false.
                dismissCallback.call();
                if (dimmedView != null) {
                    dimmedView.setVisibility(View.GONE);
                }
                popupWindow = null;
            }
        });
        // A missing or empty drop-down type in the style falls back to the default strategy.
        String dropDownType = "default";
        Properties properties = style.getProperties();
        if (properties != null) {
            String styleDropDownType = properties.getDropDownType();
            if (!TextUtils.isEmpty(styleDropDownType)) {
                dropDownType = styleDropDownType;
            }
        }

        DropDownShowStrategy showStrategy = DropDownShowStrategy.getStrategy(dropDownType);
        showStrategy.showPopupAsDropDown(gameItemView, anchor, dropDownView, popupWindow, style);

        if (dimmedView != null) {
            // The overlay is clipped to the tile so the tile stays undimmed. The tile's screen
            // rect is shifted up by the status bar height: a tile at top 300 under a 24px bar is
            // clipped at 276.
            Rect r = new Rect();
            gameItemView.getGlobalVisibleRect(r);
            // Casts the tile's context to Activity, so the tile must live in an Activity context
            // or the cast throws.
            int statusBarHeight = AndroidUtils.getStatusBarHeight((Activity)context);
            r.top -= statusBarHeight;
            r.bottom -= statusBarHeight;
            dimmedView.clipRect(new RectF(r));
            dimmedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when no menu is open; otherwise the dismiss listener does the cleanup.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isShown() {
        return popupWindow != null;
    }

    private <T extends View> T findViewById(View contentView, int id) {
        return (T) contentView.findViewById(id);
    }

    /**
     * Climbs parents recursively while each is a View and returns the last one, the top of the
     * tile's view hierarchy.
     */
    private static View findRootView(View view) {
        if (view.getParent() != null && view.getParent() instanceof View) {
            return findRootView((View) view.getParent());
        } else {
            return view;
        }
    }

    @NonNull
    private List<DropDownMenuItem> createItemsList(LobbyGameInfo game) {
        GameState gameState = middleLayer.getGameLayer().getGameState(game);
        boolean isPlayDemoGame = middleLayer.getGameLayer().isDemoModeSupported(game);
        List<DropDownMenuItem> menuActions = new ArrayList<>();
        if (gameState == GameState.Installed || gameState == GameState.CheckingUpdate || gameState == GameState.WaitingForUpdate) {
            // Login state matters only once the game can be played.
            final boolean isLoggedIn = middleLayer.getUserService().getUserState().isLoggedIn;
            if (!isLoggedIn) {
                menuActions.add(new DropDownMenuItem(I18N.get("LOBBY_BUTTON_PLAYNOW"), R.drawable.dropdown_play_icon_selector, STYLE_PLAY_FOR_REAL, IGameItemView.MenuAction.PlayForReal));
                if (isPlayDemoGame) {
                    menuActions.add(new DropDownMenuItem(I18N.get("LOBBY_BUTTON_PLAYFORFUN"), R.drawable.dropdown_play_for_fun_icon_selector,
                            STYLE_PLAY_FOR_FUN, IGameItemView.MenuAction.PlayForFun));
                }
            } else {
                menuActions.add(new DropDownMenuItem(I18N.get("LOBBY_BUTTON_PLAYNOW"), R.drawable.dropdown_play_icon_selector, STYLE_PLAY_FOR_REAL, IGameItemView.MenuAction.Play));
            }
        } else {
            menuActions.add(new DropDownMenuItem(I18N.get("LOBBY_BUTTON_DOWNLOAD"), R.drawable.dropdown_download_icon_selector, STYLE_DOWNLOAD, IGameItemView.MenuAction.Download));
        }
        menuActions.add(new DropDownMenuItem(I18N.get("LOBBY_BUTTON_GAMEINFO"), R.drawable.dropdown_gameinfo_icon_selector, STYLE_GAME_INFO, IGameItemView.MenuAction.GameInfo));
        return menuActions;
    }

}
