/*
 * Hosts the promotions screen under the shared header and implements the view contract that the
 * presenter drives. It builds a PromotionsPresenter over the application's middle layer, and it
 * sets up a recycler view holding a promotion section plus a footer, with a separate empty-state
 * view. Row clicks go from PromotionView through the callback field to the presenter. The footer
 * coordinator is pointed at whichever of the list and the empty view is shown, and on the first
 * showing the content is animated in.
 */
package com.bralevo.unified.promotions;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.lobby.model.promotions.PagePromotionInfo;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.footer.FooterCoordinatorLayout;
import com.bralevo.unified.footer.FooterItemDecoration;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.main.footer.FooterSection;
import com.bralevo.unified.recycler.InvisibleItemLayouter;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;
import com.bralevo.unified.recycler.UnifiedItemAnimator;
import com.bralevo.unified.utils.AnimationUtils;
import com.bralevo.unified.utils.AnimatorListener;

import java.util.List;

public class PromotionsFragment extends HeaderFragment<PromotionsContract.Presenter, PromotionsContract.Navigator>
        implements PromotionsContract.View {

    /**
     * Serves both as the style config type and as the screen name.
     */
    private static final String STYLE_CONFIG_TYPE = "promotions";

    @Override
    protected PromotionsContract.Presenter createPresenter(Bundle savedInstanceState) {
        // middleLayer is assigned only here, so getMiddle and onViewCreated need the presenter to
        // have been created first.
        middleLayer = ((LobbyApplication)getActivity().getApplication()).getMiddleLayer();
        return new PromotionsPresenter(this, navigator, middleLayer);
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
        return Action.OpenPromotions;
    }

    @Override
    protected String getScreenName() {
        return STYLE_CONFIG_TYPE;
    }

    /**
     * Builds the fragment with the menu option enabled.
     */
    public static PromotionsFragment newInstance() {
        return new PromotionsFragment.Builder().withMenu().build();
    }

    public static class Builder extends HeaderFragment.Builder<PromotionsFragment> {

        @Override
        protected PromotionsFragment createFragment() {
            return new PromotionsFragment();
        }
    }

    private AppBarLayout appBarLayout;
    private RecyclerView promotionsList;
    private NestedScrollView noPromotionsView;
    private FooterCoordinatorLayout footerCoordinatorLayout;
    private SectionableRecyclerAdapter adapter;
    private MiddleLayer middleLayer;

    /**
     * Forwards clicks from promotion rows to the presenter; it is handed to each PromotionSection
     * built in showPromotions.
     */
    private PromotionsCallback callback = new PromotionsCallback() {
        @Override
        public void onBannerClicked(PagePromotionInfo promotionInfo) {
            presenter.onBannerClicked(promotionInfo);
        }

        @Override
        public void onMoreInfoClicked(String moreInfoUrl) {
            presenter.onMoreInfoClicked(moreInfoUrl);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotions, container, false);
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle(STYLE_CONFIG_TYPE);

        appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        headerView.addMode(HeaderView.TITLE_FLAG);
        headerView.setTitle(I18N.get("LOBBY_PROMOTIONS_SCREEN_TITLE"));

        // The invisible-item layouter is enabled only on the first showing, and the adapter and
        // the item animator share the same instance.
        InvisibleItemLayouter itemLayouter = new InvisibleItemLayouter();
        itemLayouter.setEnabled(isFirstShown());
        adapter = new SectionableRecyclerAdapter(itemLayouter, null);

        promotionsList = (RecyclerView) findViewById(R.id.promotions_list);
        promotionsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        promotionsList.setItemAnimator(new UnifiedItemAnimator(itemLayouter));
        promotionsList.setAdapter(adapter);

        noPromotionsView = (NestedScrollView) findViewById(R.id.no_promotions_view);
        TextView textView = (TextView) findViewById(R.id.no_promotions_text);
        textView.setText(I18N.get("LOBBY_PROMOTIONS_SCREEN_NO_PROMOTIONS_TEXT"));

        // The footer follows the app bar and tracks the list at first; the show methods repoint it
        // at whichever view is visible.
        footerCoordinatorLayout = (FooterCoordinatorLayout) findViewById(R.id.footer_coordinator_layout);
        footerCoordinatorLayout.setDependantChildView(promotionsList);
        footerCoordinatorLayout.setDependency(appBarLayout);
    }

    @Override
    public void showPromotions(List<PagePromotionInfo> promotions) {
        // Each call rebuilds the adapter from scratch, adding the promotion section and then a
        // footer section, so the footer is always last.
        adapter.clearSections();

        PromotionSection promotionSection = new PromotionSection(getContext(), promotions, callback);
        adapter.addSection(promotionSection);
        adapter.addSection(new FooterSection(getContext()));

        // Added once, with the first list; a repeated emission keeps it.
        if (promotionsList.getItemDecorationCount() == 0) {
            promotionsList.addItemDecoration(new FooterItemDecoration(appBarLayout));
        }
        // Repointed at the list because showNoPromotionsView may have switched it to the empty
        // view.
        footerCoordinatorLayout.setDependantChildView(promotionsList);

        promotionsList.setVisibility(View.VISIBLE);
        noPromotionsView.setVisibility(View.GONE);

        // On the first showing, a change notification covering every item is posted to the list's
        // queue, so it runs after the current pass has set up the new sections.
        if (isFirstShown()) {
            promotionsList.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            });
        }
    }

    @Override
    public void showNoPromotionsView() {
        promotionsList.setVisibility(View.GONE);
        footerCoordinatorLayout.setDependantChildView(noPromotionsView);

        // On the first showing, the empty view becomes visible only when its slide-up animation
        // starts; later showings skip the animation.
        if (isFirstShown()) {
            AnimationUtils.animateViewFromBottom(noPromotionsView, 0, new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    noPromotionsView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            noPromotionsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void scrollContentUp() {
        // Expands the app bar and scrolls both the list and the empty view to the top, so it works
        // whichever one is shown.
        appBarLayout.setExpanded(true, true);
        promotionsList.smoothScrollToPosition(0);
        noPromotionsView.smoothScrollTo(0, 0);
    }
}
