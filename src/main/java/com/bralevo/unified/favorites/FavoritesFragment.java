/*
 * Shows the user's favourite games as a grid below a header, or an explanation view when there are
 * none. The presenter built in createPresenter drives the screen through showGames and
 * showNoGamesView. Those methods use the views and the GamesSection set up in onViewCreated, so
 * they rely on it having run first. The list's adapter holds a games section followed by a footer
 * section. The FooterCoordinatorLayout is pointed at whichever of the list or the empty view is
 * showing, with the app bar as its dependency. Page and tile styles come from the "favorites"
 * style config.
 */
package com.bralevo.unified.favorites;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.common.GameItemCallbackWithPresenter;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.footer.FooterCoordinatorLayout;
import com.bralevo.unified.footer.FooterItemDecoration;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.main.footer.FooterSection;
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.recycler.InvisibleItemLayouter;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;
import com.bralevo.unified.recycler.SectionableSpanSizeLookup;
import com.bralevo.unified.recycler.UnifiedItemAnimator;
import com.bralevo.unified.utils.AnimationUtils;
import com.bralevo.unified.utils.AnimatorListener;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

public class FavoritesFragment extends HeaderFragment<FavoritesContract.Presenter, FavoritesContract.Navigator>
        implements FavoritesContract.View {

    /**
     * Used both as the style config key and as the type handed to GamesSection.
     */
    private static final String STYLE_CONFIG_TYPE = "favorites";

    private NestedScrollView noGamesView;
    private ImageView explanationImage;
    private RecyclerView gamesList;
    private SectionableRecyclerAdapter adapter;
    private GamesSection gamesSection;
    private AppBarLayout appBarLayout;
    private FooterCoordinatorLayout footerCoordinatorLayout;
    /**
     * Null until createPresenter runs, yet onViewCreated dereferences it without a check.
     */
    private MiddleLayer middleLayer;

    public static FavoritesFragment newInstance() {
        return new Builder().withMenu().build();
    }

    @Override
    protected FavoritesContract.Presenter createPresenter(Bundle savedInstanceState) {
        // Assumes the hosting application is a LobbyApplication; any other application class fails
        // this cast.
        middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();

        return new FavoritesPresenter(this, navigator, middleLayer);
    }

    @Override
    protected MiddleLayer getMiddle() {
        return middleLayer;
    }

    @Override
    @Nullable
    protected String getConfigType() {
        return STYLE_CONFIG_TYPE;
    }

    @Override
    protected Action getAction() {
        return Action.OpenFavorites;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The page style is used without a null check, so the "favorites" config must exist.
        Style pageConfig = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle(STYLE_CONFIG_TYPE);

        headerView.addMode(HeaderView.TITLE_FLAG);
        headerView.setTitle(I18N.get("LOBBY_MENU_FAVORITES"));

        TextView textView = (TextView) findViewById(R.id.explanation_text);
        textView.setText(I18N.get("LOBBY_FAVORITES_NO_GAMES_EXPLANATION"));
        StyleHelper.applyLabelStyle(textView, pageConfig.getContentStyle("empty_page_explanation_text"));

        noGamesView = (NestedScrollView) findViewById(R.id.explanation_container);

        explanationImage = (ImageView) findViewById(R.id.explanation_image);

        // On tablets the "no_games_holder_tab" style replaces the phone style only when it is
        // defined. If neither style exists, the image keeps whatever the layout gave it.
        Style noGamesHolder = pageConfig.getContentStyle("no_games_holder");

        if (AndroidUtils.isTablet(getContext())) {
            Style tabletNoGamesHolder = pageConfig.getContentStyle("no_games_holder_tab");
            if (tabletNoGamesHolder != null) {
                noGamesHolder = tabletNoGamesHolder;
            }
        }

        if (noGamesHolder != null) {
            explanationImage.setImageBitmap(null);
            StyleHelper.applyImageStyle(explanationImage, noGamesHolder);
        }

        // One layouter is shared by the adapter and the item animator, and it is enabled only when
        // the fragment is shown for the first time.
        InvisibleItemLayouter itemLayouter = new InvisibleItemLayouter();
        itemLayouter.setEnabled(isFirstShown());
        adapter = new SectionableRecyclerAdapter(itemLayouter, null);

        gamesList = (RecyclerView) findViewById(R.id.games_list);
        // The column count comes from a resource, and the span lookup is given the adapter and the
        // layout manager.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                getResources().getInteger(R.integer.my_favorites_screen_list_view_columns));
        layoutManager.setSpanSizeLookup(new SectionableSpanSizeLookup(adapter, layoutManager));
        gamesList.setLayoutManager(layoutManager);
        gamesList.setItemAnimator(new UnifiedItemAnimator(itemLayouter));

        String tileId = pageConfig.getProperties().getGameTileStyle();
        Style style = middleLayer.getLobbyRepository().getStyles().getConfigStyle(tileId);

        gamesList.setAdapter(adapter);
        // Tile taps are routed through GameItemCallbackWithPresenter to this fragment's presenter.
        gamesSection = new GamesSection(getContext(), getMiddle(), new GameItemCallbackWithPresenter(presenter), style, STYLE_CONFIG_TYPE);
        gamesSection.setType(IGameItemView.Type.TILE_30x10);
        // The footer section must be added last, because FooterItemDecoration treats the last
        // adapter position as the footer.
        adapter.addSection(gamesSection);
        adapter.addSection(new FooterSection(getContext()));

        appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        gamesList.addItemDecoration(new FooterItemDecoration(appBarLayout));

        // Both calls reset the coordinator's drag and footer state.
        footerCoordinatorLayout = (FooterCoordinatorLayout) findViewById(R.id.footer_coordinator_layout);
        footerCoordinatorLayout.setDependantChildView(gamesList);
        footerCoordinatorLayout.setDependency(appBarLayout);
    }

    @Override
    protected String getScreenName() {
        return "favourites";
    }

    @Override
    public void showGames(List<LobbyGameInfo> dataList) {
        noGamesView.setVisibility(View.GONE);
        gamesList.setVisibility(View.VISIBLE);
        // The section's count is read before setData, to tell whether the grid was empty before
        // this update.
        boolean noGamesWasShownOnScreen = (gamesSection.getItemCount() == 0);
        gamesSection.setData(dataList);

        // On first showing, a move from an empty grid to games posts a full-range change
        // notification. Posting it defers the notification until after the current pass, so every
        // item, footer included, is rebound after the new data is set.
        if (isFirstShown()) {
            if (noGamesWasShownOnScreen) {
                gamesList.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                });
            }
        }

        // Re-pointing the coordinator at the list also resets its footer state for the new
        // content.
        footerCoordinatorLayout.setDependantChildView(gamesList);
    }

    @Override
    public void showNoGamesView() {
        gamesList.setVisibility(View.GONE);
        // The coordinator switches to its NestedScrollView handling, which looks up a child with
        // the footer id inside this view.
        footerCoordinatorLayout.setDependantChildView(noGamesView);
        if (isFirstShown()) {
            // On first showing the view slides up from the bottom, and it is made visible only
            // when the animation starts, so it doesn't flash at its final position first.
            AnimationUtils.animateViewFromBottom(noGamesView, 0, new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    noGamesView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            noGamesView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void scrollContentUp() {
        // The app bar is expanded and whichever of the two scroll views is on screen is brought
        // back to its top.
        appBarLayout.setExpanded(true, true);
        gamesList.smoothScrollToPosition(0);
        noGamesView.smoothScrollTo(0, 0);
    }

    public static class Builder extends HeaderFragment.Builder<FavoritesFragment> {

        @Override
        protected FavoritesFragment createFragment() {
            return new FavoritesFragment();
        }
    }
}
