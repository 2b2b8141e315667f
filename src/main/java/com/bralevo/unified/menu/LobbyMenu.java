/*
 * Drives a drawer side menu. onResume filters the configured items (content filter first, then the
 * optional filter function, off the main thread) and rebuilds their views on the main thread,
 * adding the footer when one is styled. Hidden actions, hidden ids and the selected screen action
 * live apart from the views. Every rebuild and every setter applies them again, so they persist
 * across rebuilds. Item taps and switches go to two optional listeners, and drawer open and close
 * events are passed on to each item view.
 */
package com.bralevo.unified.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bralevo.middle.data.content.ContentFilter;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuProperties;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.menu.Menu;
import com.bralevo.unified.commons.menu.MenuItemActionListener;
import com.bralevo.unified.footer.delegate.FooterDelegate;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Side menu in a drawer. Its items are the configured ones that pass the content filter and the
 * screen's own filter, rebuilt on every resume.
 */
public class LobbyMenu implements Menu {

    /**
     * Bundle key under which the selected action's enum name is saved.
     */
    private static final String KEY_SELECTED_ACTION = "lobby_menu_selected_action";

    private final DrawerLayout drawerLayout;
    private final View menuContainer;
    private final ViewGroup itemsContainer;
    private final MenuProperties properties;
    private final ContentFilter contentFilter;
    @Nullable
    private final Style footerStyle;
    private final MenuItemBuilder itemBuilder;
    private final List<MenuItemStyle> items;
    /**
     * May be null; when present it can replace or cut the item list after the content filter.
     */
    private final Func1<List<MenuItemStyle>, Observable<List<MenuItemStyle>>> filterFunction;

    /**
     * Views of the last rebuild only; the updaters and lookups below act on these.
     */
    private final List<MenuItemView> itemViews = new ArrayList<>();
    /**
     * Kept apart from the views so the choice survives each rebuild.
     */
    private final Set<Action> hiddenActions = new HashSet<>();
    private final Set<String> hiddenIds = new HashSet<>();

    private MenuItemListener listener;
    private MenuItemActionListener actionListener;
    private Action selectedScreenAction;
    /**
     * The pending filtering from the last onResume; onPause cancels it.
     */
    private Subscription subscription;

    private final MenuItemView.Listener itemListener = new MenuItemView.Listener() {
        @Override
        public void onItemClick(MenuItemView itemView) {
            MenuItemStyle style = itemView.getMenuItemStyle();
            // The drawer starts closing before either listener is told.
            if (style.isHideMenuOnClick()) {
                hide();
            }
            if (listener != null) {
                listener.onClick(style);
            }
            // The general listener gets every click; the action listener only gets items that have
            // an action.
            if (actionListener != null && style.getAction() != null) {
                actionListener.onItemClick(style.getAction(), style.getId(), style.getName(), style.getActionData());
            }
        }

        @Override
        public void onItemSwitch(MenuItemView itemView, boolean isChecked) {
            MenuItemStyle style = itemView.getMenuItemStyle();
            if (listener != null) {
                listener.onSwitch(style, isChecked);
            }
            if (actionListener != null && style.getAction() != null) {
                actionListener.onItemSwitch(style.getAction(), style.getId(), style.getName(), style.getActionData(), isChecked);
            }
        }
    };

    /**
     * hasTopSpace keeps the first item below the status bar.
     */
    public LobbyMenu(@NonNull DrawerLayout drawerLayout, @IdRes int menuContainerId, @IdRes int itemsContainerId,
                     MenuProperties properties, ContentFilter contentFilter, @Nullable Style footerStyle,
                     MenuItemBuilder itemBuilder, boolean hasTopSpace, List<MenuItemStyle> items,
                     Func1<List<MenuItemStyle>, Observable<List<MenuItemStyle>>> filterFunction) {
        this.drawerLayout = drawerLayout;
        this.menuContainer = drawerLayout.findViewById(menuContainerId);
        this.itemsContainer = (ViewGroup) drawerLayout.findViewById(itemsContainerId);
        this.properties = properties;
        this.contentFilter = contentFilter;
        this.footerStyle = footerStyle;
        this.itemBuilder = itemBuilder;
        // A null list becomes an empty one, so the filters always receive a list.
        this.items = items != null ? items : new ArrayList<MenuItemStyle>();
        this.filterFunction = filterFunction;

        if (properties != null) {
            StyleHelper.applyBackground(menuContainer, properties);
        }
        // Adds the status bar height to the padding already there; this happens once, in the
        // constructor.
        if (hasTopSpace) {
            itemsContainer.setPadding(itemsContainer.getPaddingLeft(),
                    itemsContainer.getPaddingTop() + AndroidUtils.getStatusBarHeight(drawerLayout.getResources()),
                    itemsContainer.getPaddingRight(), itemsContainer.getPaddingBottom());
        }
        // Each item view gets notified when the drawer finishes opening or closing.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                notifyVisibility(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                notifyVisibility(false);
            }
        });
    }

    public void setListener(MenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void setItemActionListener(@Nullable MenuItemActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onResume() {
        // Without a content filter the configured items pass through unchanged.
        Observable<List<MenuItemStyle>> filtered = contentFilter != null ? contentFilter.filter(items) : Observable.just(items);
        if (filterFunction != null) {
            // The filter function may block (the lobby's waits for a URL delivered on the main
            // thread), so it runs on a background thread.
            filtered = filtered.observeOn(Schedulers.io()).flatMap(filterFunction);
        }
        // Delivered on the main thread because buildItems touches views.
        subscription = filtered
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MenuItemStyle>>() {
                    @Override
                    public void call(List<MenuItemStyle> menuItemStyles) {
                        buildItems(menuItemStyles);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On any error the menu is rebuilt empty, so items from the last resume
                        // are removed too.
                        buildItems(new ArrayList<MenuItemStyle>());
                    }
                });
    }

    @Override
    public void onPause() {
        // Cancelling stops a late result from rebuilding views after the screen paused.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    private void buildItems(List<MenuItemStyle> styles) {
        Context context = drawerLayout.getContext();
        // The old views are dropped first so a rebuild never duplicates items.
        itemsContainer.removeAllViews();
        itemViews.clear();
        for (MenuItemStyle style : styles) {
            MenuItemView itemView = itemBuilder.build(context, itemsContainer, style, properties);
            // The builder may return null to skip a style; such items get no view and no listener.
            if (itemView == null) {
                continue;
            }
            itemView.setListener(itemListener);
            itemViews.add(itemView);
            itemsContainer.addView(itemView.getItemView());
        }
        // The footer goes into the same container after the items, so the next removeAllViews
        // clears it too.
        if (footerStyle != null) {
            FooterDelegate footerDelegate = FooterDelegate.create(itemsContainer, footerStyle);
            if (footerDelegate != null) {
                footerDelegate.initializeView();
            }
        }
        // Visibility and selection are applied to the new views last, after they exist.
        updateVisibility();
        updateSelection();
    }

    @Override
    public void show() {
        drawerLayout.openDrawer(menuContainer);
    }

    @Override
    public void hide() {
        drawerLayout.closeDrawer(menuContainer);
    }

    @Override
    public boolean isShown() {
        return drawerLayout.isDrawerOpen(menuContainer);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // When disabled, the drawer is locked closed, so the user can't open it by swiping.
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void showItemByAction(@NonNull Action action) {
        // Only hidden-by-action state changes; an item whose id is hidden stays hidden.
        hiddenActions.remove(action);
        updateVisibility();
    }

    @Override
    public void hideItemByAction(@NonNull Action action) {
        hiddenActions.add(action);
        updateVisibility();
    }

    @Override
    public void setButtonVisibility(@NonNull String itemId, boolean visible) {
        if (visible) {
            hiddenIds.remove(itemId);
        } else {
            hiddenIds.add(itemId);
        }
        updateVisibility();
    }

    @Override
    public void updateIndicatorForButton(@NonNull String itemId, int count) {
        for (MenuItemView itemView : itemViews) {
            // Every built item with this id gets the count, not just the first.
            if (itemId.equals(itemView.getMenuItemStyle().getId())) {
                itemView.setIndicator(count);
            }
        }
    }

    @Override
    public void showNotification(@NonNull String itemId, @NonNull String message) {
        // The toast appears only when a built item has this id, and at most once.
        for (MenuItemView itemView : itemViews) {
            if (itemId.equals(itemView.getMenuItemStyle().getId())) {
                Toast.makeText(drawerLayout.getContext(), message, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    public void setSelectedScreenAction(Action action) {
        selectedScreenAction = action;
        updateSelection();
    }

    public Action getSelectedScreenAction() {
        return selectedScreenAction;
    }

    public void saveState(Bundle outState) {
        if (selectedScreenAction != null) {
            // With nothing selected nothing is saved, and restoring then yields null.
            outState.putString(KEY_SELECTED_ACTION, selectedScreenAction.name());
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        String action = savedInstanceState.getString(KEY_SELECTED_ACTION);
        // The bundle must not be null, and the saved name must match an Action constant, or
        // valueOf throws.
        setSelectedScreenAction(action != null ? Action.valueOf(action) : null);
    }

    private void updateVisibility() {
        for (MenuItemView itemView : itemViews) {
            MenuItemStyle style = itemView.getMenuItemStyle();
            // An item is hidden when either its action or its id is in a hidden set. For example,
            // an item whose action is shown again but whose id is still hidden stays GONE.
            boolean hidden = (style.getAction() != null && hiddenActions.contains(style.getAction()))
                    || (style.getId() != null && hiddenIds.contains(style.getId()));
            itemView.getItemView().setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    private void updateSelection() {
        for (MenuItemView itemView : itemViews) {
            Action action = itemView.getMenuItemStyle().getAction();
            // An item with no action is never selected, even while no screen action is set.
            itemView.setSelected(action != null && action == selectedScreenAction);
        }
    }

    private void notifyVisibility(boolean visible) {
        for (MenuItemView itemView : itemViews) {
            itemView.onVisibilityChanged(visible);
        }
    }
}
