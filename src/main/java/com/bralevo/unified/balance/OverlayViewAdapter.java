/*
 * Gives one interface over two header views. Each implementation forwards deposit, menu, separator
 * and configuration calls to the view it wraps. It also routes hide-popup clicks through that
 * view's logged-in controls and returns the anchor and dimmed views passed to its constructor.
 * NavigationAdapter configures a HeaderView from the lobby navigation content and common styles,
 * while SubHeaderAdapter configures a SubHeaderView from the header content alone.
 */
package com.bralevo.unified.balance;

import android.view.View;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyContent;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.unified.R;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.header.SubHeaderView;

public interface OverlayViewAdapter {
    void setOnHidePopupClickedListener(View.OnClickListener onClickListener);

    View getAnchor();

    View getDimmedView();

    /**
     * Wraps a HeaderView; the anchor and dimmed views are stored unchanged and are not derived
     * from the header.
     */
    class NavigationAdapter implements OverlayViewAdapter {
        private final HeaderView headerView;
        private final View anchor;
        private final View dimmedView;

        public NavigationAdapter(View anchor, HeaderView headerView, View dimmedView) {
            this.headerView = headerView;
            this.anchor = anchor;
            this.dimmedView = dimmedView;
        }

        @Override
        public View getOverlayView() {
            return headerView;
        }

        @Override
        public void setOnDepositClickListener(View.OnClickListener onClickListener) {
            headerView.setDepositButtonListener(onClickListener);
        }

        @Override
        public void hideDepositButton() {
            headerView.hideDepositButton();
        }

        @Override
        public void setOnMenuClickListener(View.OnClickListener onClickListener) {
            headerView.setMenuButtonListener(onClickListener);
        }

        @Override
        public void hideSeparator() {
            // The header layout must contain a view with the separator id, or this call throws.
            headerView.findViewById(R.id.separator).setVisibility(View.GONE);
        }

        @Override
        public void applyConfig(MiddleLayer middleLayer) {
            // Reads content, styles and common styles from the lobby repository and passes the
            // navigation section to the header before initHeader runs.
            LobbyContent lobbyContent = middleLayer.getLobbyRepository().getContent();
            LobbyStyles layoutConfig = middleLayer.getLobbyRepository().getStyles();
            LobbyCommonStyles commonStyles = middleLayer.getLobbyRepository().getCommonStyles();
            headerView.applyConfig(middleLayer, lobbyContent.getNavigation(), layoutConfig, commonStyles);
            headerView.initHeader(middleLayer);
        }

        @Override
        public void setOnHidePopupClickedListener(View.OnClickListener onClickListener) {
            // The whole logged-in controls area takes the listener; if the header lacks that view,
            // the listener is dropped without error.
            View view = headerView.findViewById(R.id.logged_in_controls);
            if (view != null) {
                view.setOnClickListener(onClickListener);
            }
        }

        @Override
        public View getAnchor() {
            return anchor;
        }

        @Override
        public View getDimmedView() {
            return dimmedView;
        }
    }

    /**
     * Same role as NavigationAdapter for a SubHeaderView, except that menu clicks are not wired.
     */
    class SubHeaderAdapter implements OverlayViewAdapter {
        private final SubHeaderView subHeaderView;
        private final View anchor;
        private final View dimmedView;

        public SubHeaderAdapter(View anchor, SubHeaderView subHeaderView, View dimmedView) {
            this.subHeaderView = subHeaderView;
            this.anchor = anchor;
            this.dimmedView = dimmedView;
        }

        @Override
        public View getOverlayView() {
            return subHeaderView;
        }

        @Override
        public void setOnDepositClickListener(View.OnClickListener onClickListener) {
            subHeaderView.setDepositButtonListener(onClickListener);
        }

        @Override
        public void hideDepositButton() {
            subHeaderView.hideDepositButton();
        }

        /**
         * Empty, so the sub-header never receives a menu listener through this adapter.
         */
        @Override
        public void setOnMenuClickListener(View.OnClickListener onClickListener) {

        }

        @Override
        public void hideSeparator() {
            subHeaderView.findViewById(R.id.separator).setVisibility(View.GONE);
        }

        @Override
        public void applyConfig(MiddleLayer middleLayer) {
            // Unlike the navigation variant, only the header section of the content and the layout
            // styles are passed; common styles are not read.
            LobbyContent lobbyContent = middleLayer.getLobbyRepository().getContent();
            LobbyStyles layoutConfig = middleLayer.getLobbyRepository().getStyles();
            subHeaderView.applyConfig(lobbyContent.getHeader(), layoutConfig);
            subHeaderView.initHeader(middleLayer);
        }

        @Override
        public View getAnchor() {
            return anchor;
        }

        @Override
        public View getDimmedView() {
            return dimmedView;
        }

        @Override
        public void setOnHidePopupClickedListener(View.OnClickListener onClickListener) {
            // Same lookup as the navigation variant: the listener goes on the logged-in controls
            // only when that view exists.
            View view = subHeaderView.findViewById(R.id.logged_in_controls);
            if (view != null) {
                view.setOnClickListener(onClickListener);
            }
        }
    }


    /**
     * The wrapped header view itself, returned typed as a plain View.
     */
    View getOverlayView();

    void setOnDepositClickListener(View.OnClickListener onClickListener);

    void hideDepositButton();

    void setOnMenuClickListener(View.OnClickListener onClickListener);

    void hideSeparator();

    void applyConfig(MiddleLayer middleLayer);
}
