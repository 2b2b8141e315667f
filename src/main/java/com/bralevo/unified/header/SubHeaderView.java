/*
 * Builds a vertical strip of sub-header rows. It inflates four row holders keyed by string id,
 * then applyConfig attaches and styles only those whose id appears in the configured sections, in
 * section order. initHeader pushes the current user state and the "HideBalanceInLobby" setting
 * into the holders and subscribes to both, so later changes are applied the same way; both
 * subscriptions end in onDetachedFromWindow. The public setters and hide/show methods fan out to
 * every holder of the matching type, whether its row is attached or not. Search events from the
 * holders go to the single listener set by setSearchListener.
 */
package com.bralevo.unified.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.settings.Settings;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.header.subheader.HeaderViewHolder;
import com.bralevo.unified.header.subheader.LoginHeaderViewHolder;
import com.bralevo.unified.header.subheader.SearchHeaderViewHolder;
import com.bralevo.unified.header.subheader.SearchUserHeaderViewHolder;
import com.bralevo.unified.header.subheader.UserStateView;
import com.bralevo.unified.main.OnSearchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class SubHeaderView extends LinearLayout {
    /**
     * Replaced wholesale by applyConfig. setUserState walks this list, so until applyConfig runs
     * it is empty and user-state updates reach no holder.
     */
    private List<Section> sections = new ArrayList<>();
    /**
     * Keys are the section ids that configuration refers to. The map is filled once during
     * construction, so every holder exists even when its row is never shown.
     */
    private Map<String, HeaderViewHolder> views = new HashMap<>();
    private Subscription userStateSubscription;
    private Subscription settingsChangeSubscription;
    private OnSearchListener searchListener;

    public SubHeaderView(Context context) {
        super(context);
        inflate();
    }

    public SubHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    public SubHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate();
    }

    /**
     * Called from each constructor. The fixed layout is inflated straight into this view. The four
     * rows are inflated with attachToRoot false, so they get this view's layout params but are
     * only added later by applyConfig.
     */
    private void inflate() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        setOrientation(VERTICAL);
        inflater.inflate(R.layout.subheader_view_layout, this);
        views.put("login_header_view", inflateLayout1(inflater));
        views.put("search_header_view", inflateLayout6(inflater));

        views.put("login_header_view_type_2", inflateLoginLayoutType2(inflater));
        views.put("search_user_header_view", inflateSearchUserLayout(inflater));
    }

    private HeaderViewHolder inflateLayout1(LayoutInflater inflater) {
        View loginView = inflater.inflate(R.layout.sub_header_layout_1, this, false);
        return new LoginHeaderViewHolder(loginView);
    }

    private HeaderViewHolder inflateLoginLayoutType2(LayoutInflater inflater) {
        View loginViewType2 = inflater.inflate(R.layout.sub_header_layout_login_2, this, false);
        return new LoginHeaderViewHolder(loginViewType2);
    }

    private HeaderViewHolder inflateLayout6(LayoutInflater inflater) {
        View headerLayout6 = inflater.inflate(R.layout.sub_header_layot_6, this, false);
        // The search listener is read when the event fires, not captured here, because inflation
        // runs in the constructor before setSearchListener can be called.
        return new SearchHeaderViewHolder(headerLayout6, new OnSearchListener() {
            @Override
            public void onSearch(String query) {
                if(searchListener != null){
                    searchListener.onSearch(query);
                }
            }
        });
    }

    @NonNull
    private HeaderViewHolder inflateSearchUserLayout(@NonNull LayoutInflater inflater) {
        View headerSearchUserView = inflater.inflate(R.layout.sub_header_layout_search_user, this, false);
        // A tap on the search icon reports a null query, unlike the text field, which reports its
        // text.
        return new SearchUserHeaderViewHolder(headerSearchUserView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(searchListener != null){
                    searchListener.onSearch(null);
                }
            }
        });
    }

    public void setSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Reaches only holders implementing UserStateView: both login holders and the search-user
     * holder, but not the search-field holder.
     */
    public void setLoginButtonListener(OnClickListener loginButtonListener) {
        for (HeaderViewHolder holder : views.values()) {
            if (holder instanceof UserStateView) {
                ((UserStateView) holder).setLoginButtonListener(loginButtonListener);
            }
        }
    }

    public void setJoinNowButtonListener(OnClickListener joinNowButtonListener) {
        for (HeaderViewHolder holder : views.values()) {
            if (holder instanceof UserStateView) {
                ((UserStateView) holder).setJoinNowButtonListener(joinNowButtonListener);
            }
        }
    }

    public void setDepositButtonListener(OnClickListener depositButtonListener) {
        for (HeaderViewHolder holder : views.values()) {
            if (holder instanceof UserStateView) {
                ((UserStateView) holder).setDepositButtonListener(depositButtonListener);
            }
        }
    }

    public void setShowBalancePopupListener(OnClickListener showBalancePopupListener) {
        for (HeaderViewHolder holder : views.values()) {
            if (holder instanceof UserStateView) {
                ((UserStateView) holder).setShowBalancePopupListener(showBalancePopupListener);
            }
        }
    }

    public void hideBalancePopupButtons() {
        for (HeaderViewHolder holder : views.values()) {
            if (holder instanceof UserStateView) {
                ((UserStateView) holder).hideBalancePopupButtons();
            }
        }
    }


    public void makeInvisibleBalancePopupButtons(){
        for (HeaderViewHolder holder : views.values()) {
            if (holder instanceof UserStateView) {
                ((UserStateView) holder).makeInvisibleBalancePopupButtons();
            }
        }
    }


    public void hideDepositButton() {
        for (HeaderViewHolder holder : views.values()) {
            if (holder instanceof UserStateView) {
                ((UserStateView) holder).hideDepositButton();
            }
        }
    }

    /**
     * Unlike the other fan-out methods, this one needs no type check, since hideSeparator is
     * declared on the base holder.
     */
    public void hideSeparator() {
        for (HeaderViewHolder holder : views.values()) {
            holder.hideSeparator();
        }
    }

    public void setSearchUserLoggedOutButtonsEnables(boolean isEnabled){
        for(HeaderViewHolder holder : views.values()){
            if(holder instanceof SearchUserHeaderViewHolder){
                ((SearchUserHeaderViewHolder) holder).setLoggedOutEnabled(isEnabled);
            }
        }
    }

    public void hideSearchButton(){
        for(HeaderViewHolder holder : views.values()){
            if(holder instanceof SearchUserHeaderViewHolder){
                ((SearchUserHeaderViewHolder) holder).searchImageView.setVisibility(GONE);
            }
        }
    }

    /**
     * Takes the current values once, then subscribes so that each later user-state emission and
     * each change to the setting applies them again. Because setUserState only touches holders
     * named in sections, call applyConfig first, or the first state is lost until the next
     * emission. Each holder's setInitialState runs last, after balance visibility has been set.
     */
    public void initHeader(MiddleLayer middleLayer) {
        setUserState(middleLayer.getUserService().getUserState());

        userStateSubscription = middleLayer.getUserService().getUserStateObservable()
                .subscribe(new Action1<UserState>() {
                    @Override
                    public void call(UserState userState) {
                        setUserState(userState);
                    }
                });

        final Settings settings = middleLayer.getSettings();
        boolean hideBalanceInLobby = settings.getCustomBool("HideBalanceInLobby", false);
        // The setting value is passed straight through: true hides the balance text and shows the
        // coin icon in holders that support it.
        setShowBalance(hideBalanceInLobby);

        settingsChangeSubscription = settings.observeChanges("HideBalanceInLobby")
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String key) {
                        // The observed key is read again on every change notification.
                        boolean hideBalanceInLobby = settings.getCustomBool(key, true);
                        setShowBalance(hideBalanceInLobby);
                    }
                });

        for (HeaderViewHolder viewHolder : views.values()) {
            viewHolder.setInitialState();
        }
    }

    /**
     * For each section id that has a holder, the row is attached again at the end and styled with
     * the style stored under the same id; ids without a holder are skipped. Rows are appended in
     * list order, so sections [search_header_view, login_header_view] put the search row on top.
     * The parent is passed so holders can expand or collapse an enclosing AppBarLayout.
     */
    public void applyConfig(List<Section> content, LobbyStyles layoutConfig) {
        sections = content;

        for (Section section : sections) {
            HeaderViewHolder holder = views.get(section.getId());
            if (holder != null) {
                addHeaderView(holder.headerView);
                holder.applyStyle(getParent(), layoutConfig.getConfigStyle(section.getId()));
            }
        }
    }

    /**
     * True only when the search-user row is attached to a window, the row itself is VISIBLE and
     * its search icon is VISIBLE. A row that was inflated but never added by applyConfig counts as
     * not shown.
     */
    public boolean isSearchButtonShown(){
        boolean isSearchButtonShown = false;
        for(HeaderViewHolder holder : views.values()){
            if(holder instanceof SearchUserHeaderViewHolder){
                SearchUserHeaderViewHolder viewHolder = (SearchUserHeaderViewHolder) holder;
                if(ViewCompat.isAttachedToWindow(holder.headerView) && holder.headerView.getVisibility() == VISIBLE && viewHolder.searchImageView.getVisibility() == VISIBLE){
                    isSearchButtonShown = true;
                } else{
                    isSearchButtonShown = false;
                }
            }
        }
        return isSearchButtonShown;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (userStateSubscription != null) {
            userStateSubscription.unsubscribe();
        }
        if (settingsChangeSubscription != null) {
            settingsChangeSubscription.unsubscribe();
        }
    }

    private void setUserState(UserState userState) {
        for (Section section : sections) {
            HeaderViewHolder holder = views.get(section.getId());
            if (holder != null) {
                holder.setUserState(getParent(), userState);
            }
        }
    }

    private void setShowBalance(boolean hideBalanceInLobby) {
        for (HeaderViewHolder holder : views.values()) {
            if (holder instanceof UserStateView) {
                ((UserStateView) holder).setShowBalance(hideBalanceInLobby);
            }
        }
    }

    /**
     * A view can have only one parent, so it is removed from any current parent first. When that
     * parent is this view, re-adding moves the row to the end.
     */
    private void addHeaderView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }

    /**
     * Maps a visibility rule to a yes or no for the given state, and a null rule means visible.
     * For example, loggedInWithDeposit with isLoggedIn true and withDeposit false gives false.
     */
    private boolean isVisible(UserState userState, com.bralevo.unified.commons.model.filter.Visibility allowedState) {
        boolean visible = true;
        if (allowedState != null) {
            switch (allowedState) {
                case loggedOut:
                    visible = !userState.isLoggedIn;
                    break;
                case loggedIn:
                    visible = userState.isLoggedIn;
                    break;
                case loggedInWithDeposit:
                    visible = userState.isLoggedIn && userState.withDeposit;
                    break;
            }
        }
        return visible;
    }

    public void showBalancePopupButtons() {
            for (HeaderViewHolder viewHolder : views.values()) {
                if (viewHolder instanceof UserStateView) {
                    ((UserStateView) viewHolder).showBalancePopupButtons();
                }
            }
    }
}
