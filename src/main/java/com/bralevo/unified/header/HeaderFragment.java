/*
 * Base fragment that builds a screen's header and sub-header from lobby configuration and from
 * flags in its arguments, and turns their button clicks into presenter calls. The nested Builder
 * writes the flags into a Bundle, onCreate reads them back, and onViewCreated applies config,
 * click listeners and hiding rules to whichever of the two views the layout contains. When the
 * extended balance feature is on, it also wires a shared balance popup. onActivityCreated looks
 * for a Callback on the host activity or parent fragment, which onResume and onPause then use to
 * highlight menu items.
 */
package com.bralevo.unified.header;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;

import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyContent;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.NavigationSection;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.balance.BalancePopup;
import com.bralevo.unified.balance.OverlayViewAdapter;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.main.OnSearchListener;
import com.bralevo.unified.ui.BaseFragment;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;
import java.util.Set;

/**
 * Subclasses may override getConfigType, getAction, getExitAction and the protected click hooks,
 * which by default forward to the presenter.
 */
public abstract class HeaderFragment<P extends HeaderContract.Presenter, N extends HeaderContract.Navigator>
        extends BaseFragment<P, N> {

    /**
     * These argument keys are shared by Builder.build and onCreate, so a key renamed on only one
     * side leaves that flag at its false default.
     */
    private final static String WITH_BACK = "withBack";
    private final static String WITH_MENU = "withMenu";

    private final static String NO_HEADER = "noHeader";
    private final static String NO_SUB_HEADER = "noSubHeader";
    private final static String NO_DEPOSIT_BUTTON = "noDepositButton";
    private final static String NO_SEARCH = "noSearch";
    private final static String NO_TITLE = "noTitle";

    private boolean withBack;
    private boolean withMenu;

    /**
     * This flag is protected so subclasses can read it, and when set it hides both the header and
     * the sub-header.
     */
    protected boolean noHeader;
    private boolean noSubHeader;
    private boolean noDepositButton;
    private boolean noSearch;
    private boolean noTitle;
    /**
     * Set from the feature config in onViewCreated, this decides whether balance popup listeners
     * are installed or the sub-header's popup buttons are hidden.
     */
    private boolean isExtendedBalanceEnabled = false;

    protected SubHeaderView subHeaderView;

    protected HeaderView headerView;
    private BalancePopup balancePopup;

    private Callback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without arguments keeps every flag false, so both views show all their
        // parts. Builder.build always sets arguments.
        if (getArguments() != null) {
            withBack = getArguments().getBoolean(WITH_BACK, false);
            withMenu = getArguments().getBoolean(WITH_MENU, false);

            noHeader = getArguments().getBoolean(NO_HEADER, false);
            noSubHeader = getArguments().getBoolean(NO_SUB_HEADER, false);
            noDepositButton = getArguments().getBoolean(NO_DEPOSIT_BUTTON, false);
            noSearch = getArguments().getBoolean(NO_SEARCH, false);
            noTitle = getArguments().getBoolean(NO_TITLE, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout may hold either view, both or neither, so each block below checks for null
        // first.
        headerView = (HeaderView) view.findViewById(R.id.header_view);
        subHeaderView = (SubHeaderView) view.findViewById(R.id.sub_header_view);
        // The popup is created whatever the layout holds, because its deposit and menu listeners
        // are set at the end of this method regardless.
        balancePopup = new BalancePopup(getMiddle());

        LobbyContent lobbyContent = getMiddle().getLobbyRepository().getContent();
        LobbyStyles layoutConfig = getMiddle().getLobbyRepository().getStyles();
        LobbyCommonStyles commonStyles = getMiddle().getLobbyRepository().getCommonStyles();
        isExtendedBalanceEnabled = getMiddle().getLobbyRepository().getFeatureConfig().isExtendedBalanceEnabled();
        final String configType = getConfigType();
        // A subclass that returns a config type can supply its own navigation and header sections
        // through this style. When configStyle is null, the lobby content defaults are used
        // instead.
        final Style configStyle = configType != null ? commonStyles.getConfigStyle(configType) : null;

        // Couples the two views: the sub-header's logged-out search buttons follow whether the
        // header's mode set holds the title mode. This runs only when both views exist in the
        // layout.
        if (headerView != null && subHeaderView != null) {
            headerView.addListener(new HeaderView.Listener() {
                @Override
                public void onModeSetChanged(@NonNull Set<Integer> modeSet) {
                    subHeaderView.setSearchUserLoggedOutButtonsEnables(modeSet.contains(HeaderView.TITLE_FLAG));
                }
            });
        }

        if (headerView != null) {
            List<NavigationSection> navigationSectionList = configStyle != null ? configStyle.getNavigationSectionList() : null;
            // This uses the style's navigation list when present, otherwise it falls back to the
            // lobby's default navigation.
            headerView.applyConfig(getMiddle(), navigationSectionList == null ? lobbyContent.getNavigation() : navigationSectionList, layoutConfig, commonStyles);
            headerView.initHeader(getMiddle());
            // Builder writes at most one of the two flags, so normally only one of the back and
            // menu modes is added.
            if (withBack) {
                headerView.addMode(HeaderView.BACK_FLAG);
            }
            if (withMenu) {
                headerView.addMode(HeaderView.MENU_FLAG);
            }
            headerView.setBackButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackButtonClicked();
                }
            });
            headerView.setMenuButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMenuButtonClicked();
                }
            });
            headerView.setLoginButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLoginButtonClicked();
                }
            });
            headerView.setRegisterButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onJoinNowButtonClicked();
                }
            });
            headerView.setDepositButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDepositClicked();
                }
            });
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHeaderClicked();
                }
            });
            // The search button goes straight to the navigator and bypasses the presenter and the
            // overridable hooks.
            headerView.setSearchButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigator.showSearch();
                }
            });

            if (isExtendedBalanceEnabled) {
                // Each tap builds a fresh HeaderView that copies the current modes and is paired
                // with the real header and the dimmed view as the popup's overlay. The
                // noDepositButton flag is passed on to the popup.
                headerView.setShowBalancePopupListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HeaderView overlayView = new HeaderView(getContext());
                        headerView.copyModes(overlayView);
                        OverlayViewAdapter.NavigationAdapter overlayViewAdapter = new OverlayViewAdapter.NavigationAdapter(
                                headerView, overlayView, findViewById(R.id.balance_popup_dimmed_view)
                        );
                        balancePopup.show(overlayViewAdapter, noDepositButton);
                    }
                });
            }

            // Only the header is hidden here. The sub-header block below hides itself on noHeader
            // as well.
            if (noHeader) {
                headerView.setVisibility(View.GONE);
            }

            if (noDepositButton) {
                headerView.hideDepositButton();
            }

            if (noSearch) {
                headerView.hideSearchButton();
            }

            if (noTitle) {
                headerView.hideTitle();
            }
        }

        if (subHeaderView != null) {
            // This is the same fallback as for navigation: the style's header sections if present,
            // otherwise the lobby's default header.
            List<Section> subHeaderContent = configStyle != null ? configStyle.getHeaderSectionList() : null;
            if (subHeaderContent == null) {
                subHeaderContent = lobbyContent.getHeader();
            }
            subHeaderView.applyConfig(subHeaderContent, layoutConfig);
            subHeaderView.initHeader(getMiddle());
            subHeaderView.setLoginButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLoginButtonClicked();
                }
            });
            subHeaderView.setJoinNowButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onJoinNowButtonClicked();
                }
            });

            subHeaderView.setDepositButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDepositClicked();
                }
            });
            subHeaderView.setSearchListener(new OnSearchListener() {
                @Override
                public void onSearch(String searchText) {
                    onSearchQueryEntered(searchText);
                }
            });

            if (isExtendedBalanceEnabled) {
                subHeaderView.setShowBalancePopupListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup buttons are hidden before the balance check and are shown
                        // again only by the dismiss listener set below.
                        subHeaderView.makeInvisibleBalancePopupButtons();
                        // The popup opens only when the user state has more than one balance. For
                        // example, two balances open it, while one does not.
                        if (getMiddle().getUserService().getUserState().balances.size() > 1) {
                            OverlayViewAdapter.SubHeaderAdapter overlayViewAdapter = new OverlayViewAdapter.SubHeaderAdapter(
                                    subHeaderView, new SubHeaderView(getContext()), findViewById(R.id.balance_popup_dimmed_view)
                            );
                            balancePopup.show(overlayViewAdapter, noDepositButton);
                            // The dismiss listener is set again on each opening, and it restores
                            // the buttons hidden at the start of the click.
                            balancePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    subHeaderView.showBalancePopupButtons();
                                }
                            });
                        }
                    }
                });
            } else {
                // With the feature off, the sub-header never shows the buttons that would open the
                // popup.
                subHeaderView.hideBalancePopupButtons();
            }

            // If noHeader is set, the whole header area collapses, including the sub-header, even
            // when noSubHeader is false.
            if (noHeader || noSubHeader) {
                subHeaderView.setVisibility(View.GONE);
            }

            if (noDepositButton) {
                subHeaderView.hideDepositButton();
            }

            if (noSearch) {
                subHeaderView.hideSearchButton();
            }
        }

        // Popup clicks go through the same hooks as the header buttons, so a subclass override
        // also covers deposit and menu taps made from the popup.
        balancePopup.setDepositClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDepositClicked();
            }
        });
        balancePopup.setMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuButtonClicked();
            }
        });

        // getView() returns the root view created for this fragment, so the background applies to
        // the whole screen.
        applyScreenBackground(getView());
    }

    /**
     * This returns the key of a screen-specific common style, or null to use the lobby defaults.
     * It is read both in onViewCreated and in applyScreenBackground.
     */
    protected @Nullable
    String getConfigType() {
        return null;
    }

    /**
     * The method applies, in order, the shared "top_bar" style to the root view, the ice-layout
     * circle decorations, and the screen style's background to R.id.screen_background if that view
     * exists.
     */
    protected void applyScreenBackground(View rootView) {
        String configType = getConfigType();
        Style configStyle = configType != null ? getMiddle().getLobbyRepository().getCommonStyles().getConfigStyle(configType) : null;
        if (getMiddle().getLobbyRepository().getStyles().getConfigStyle("top_bar") != null)
            StyleHelper.applyViewStyle(rootView, getMiddle().getLobbyRepository().getStyles().getConfigStyle("top_bar"));
        // In the ice layout, findViewById returns null when a circle view is missing, and the
        // resulting exception is swallowed so the screen still loads.
        if (getMiddle().getLayouts().getCurrentLayout().getName().equals(getContext().getResources().getString(R.string.ice_layout))) {
            try {
                rootView.findViewById(R.id.circle_left).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.circle_right).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // the layout may not contain the circle views
            }
        }
        View backgroundView = rootView.findViewById(R.id.screen_background);
        if (configStyle != null && backgroundView != null) {
            StyleHelper.applyBackground(backgroundView, configStyle);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // The host activity takes precedence over the parent fragment. If neither implements
        // Callback, the field stays null and menu highlighting is skipped.
        if (activity instanceof Callback) {
            callback = (Callback) activity;
        } else {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof Callback) {
                callback = (Callback) parentFragment;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only screens without a back button highlight their menu item. The default action is
        // Action.None.
        if (!withBack && callback != null) {
            callback.highlightMenuItem(getAction());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Action exitAction = getExitAction();
        // isRemoving holds only while the fragment is being removed, not when another screen
        // covers it, so the exit action is highlighted only on leaving.
        if (exitAction != null && isRemoving() && !withBack && callback != null) {
            callback.highlightMenuItem(exitAction);
        }
    }

    protected Action getAction() {
        return Action.None;
    }

    /**
     * When this returns null, onPause highlights nothing.
     */
    protected Action getExitAction() {
        return null;
    }

    /**
     * These hooks are protected so subclasses can intercept a click before or instead of the
     * presenter call.
     */
    protected void onBackButtonClicked() {
        presenter.backButtonClicked();
    }

    protected void onMenuButtonClicked() {
        presenter.onMenuButtonClicked();
    }

    protected void onLoginButtonClicked() {
        presenter.loginButtonClicked();
    }

    protected void onJoinNowButtonClicked() {
        presenter.joinNowButtonClicked();
    }

    protected void onDepositClicked() {
        presenter.depositButtonClicked();
    }

    protected void onHeaderClicked() {
        presenter.headerClicked();
    }

    protected void onSearchQueryEntered(String text) {
        presenter.onSearchQueryEntered(text);
    }

    /**
     * The Builder gathers the header flags and writes them into a Bundle that onCreate reads back.
     * Subclasses supply the fragment instance and any extra arguments.
     */
    public abstract static class Builder<T extends HeaderFragment> {

        private boolean withBack;
        private boolean withMenu;

        private boolean noHeader;
        private boolean noSubHeader;
        private boolean noDepositButton;
        private boolean noSearch;
        private boolean noTitle;

        private String title;
        private int logo;

        /**
         * withBack, withMenu and withNothing are mutually exclusive, and the last call wins.
         */
        public <B extends Builder<T>> B withBack() {
            withBack = true;
            withMenu = false;
            // The unchecked cast lets a chained call on a subclass builder keep the subclass type,
            // with B inferred from where the result is used.
            return (B) this;
        }

        public <B extends Builder<T>> B withMenu() {
            withBack = false;
            withMenu = true;
            return (B) this;
        }

        public <B extends Builder<T>> B withNothing() {
            withBack = false;
            withMenu = false;
            return (B) this;
        }

        public <B extends Builder<T>> B noHeader() {
            noHeader = true;
            return (B) this;
        }

        public <B extends Builder<T>> B noSubHeader() {
            noSubHeader = true;
            return (B) this;
        }

        public <B extends Builder<T>> B noDepositButton() {
            noDepositButton = true;
            return (B) this;
        }

        /**
         * This overload lets the caller set the flag from a value, which also allows clearing it.
         */
        public <B extends Builder<T>> B noDepositButton(boolean noDepositButton) {
            this.noDepositButton = noDepositButton;
            return (B) this;
        }

        public <B extends Builder<T>> B noSearch() {
            noSearch = true;
            return (B) this;
        }

        public <B extends Builder<T>> B noTitle() {
            noTitle = true;
            return (B) this;
        }

        public T build() {
            T fragment = createFragment();

            Bundle args = new Bundle();
            // Only a true back or menu flag is written. Absent keys read as false in onCreate.
            if (withBack) {
                args.putBoolean(WITH_BACK, true);
            } else if (withMenu) {
                args.putBoolean(WITH_MENU, true);
            }

            args.putBoolean(NO_HEADER, noHeader);
            args.putBoolean(NO_SUB_HEADER, noSubHeader);
            args.putBoolean(NO_DEPOSIT_BUTTON, noDepositButton);
            args.putBoolean(NO_SEARCH, noSearch);
            args.putBoolean(NO_TITLE, noTitle);

            // The hook runs after the base keys are written, so a subclass can add keys or
            // overwrite them in the same Bundle.
            setupArgs(args);

            fragment.setArguments(args);
            return fragment;
        }

        protected abstract T createFragment();

        protected void setupArgs(Bundle args) {
        }
    }

    /**
     * The host activity or parent fragment implements this interface to mark the menu item for the
     * visible screen.
     */
    public interface Callback {
        void highlightMenuItem(@NonNull Action action);
    }
}
