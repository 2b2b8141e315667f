/*
 * Shows one promotion under a titled header. The static factory uses the Builder to store the
 * promotion id in the fragment arguments, and createPresenter reads it back to build a
 * MoreInfoPresenter with the application's MiddleLayer. onViewCreated puts a hidden PromotionView
 * inside the layout's container, and the presenter later calls showPromotion to fill it and show
 * it. onViewCreated and getMiddle both read middleLayer, so they depend on createPresenter having
 * assigned it first.
 */
package com.bralevo.unified.promotions.details;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.lobby.model.promotions.PagePromotionInfo;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.promotions.PromotionView;

public class MoreInfoFragment extends HeaderFragment<MoreInfoContract.Presenter, MoreInfoContract.Navigator> implements MoreInfoContract.View {

    /**
     * Argument key shared by Builder.setupArgs, which writes the id, and createPresenter, which
     * reads it, so both sides must use this same constant.
     */
    private static final String PROMOTION = "promotion";

    /**
     * Style config name returned by getConfigType and also requested from the common styles in
     * onViewCreated.
     */
    private static final String STYLE_CONFIG_TYPE = "promotions";

    private MiddleLayer middleLayer;

    private PromotionView promotionView;

    /**
     * withBack is applied before build. The id travels in the arguments bundle, so it is still
     * there when Android recreates the fragment.
     */
    public static MoreInfoFragment newInstance(String promotionId) {
        return new Builder(promotionId).withBack().build();
    }

    @Override
    protected MoreInfoContract.Presenter createPresenter(Bundle savedInstanceState) {
        // Assigned here because the activity, and through it the application, is reachable only
        // once the fragment is attached.
        middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        String promotionId = getArguments().getString(PROMOTION);
        return new MoreInfoPresenter(this, navigator, middleLayer, promotionId);
    }

    @Override
    protected MiddleLayer getMiddle() {
        return middleLayer;
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return STYLE_CONFIG_TYPE;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotions_more_info, container, false);
    }

    @Override
    protected String getScreenName() {
        return "more";
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle(STYLE_CONFIG_TYPE);
        headerView.addMode(HeaderView.TITLE_FLAG);
        headerView.setTitle(I18N.get("LOBBY_PROMOTION_MORE_INFO_SCREEN_TITLE"));
        // The container comes from the inflated layout, so this must run after super.onViewCreated
        // and onCreateView.
        FrameLayout promotionContainer = (FrameLayout) findViewById(R.id.promotion_view);
        promotionView = PromotionView.newInstance(getContext(), promotionContainer);
        // Kept GONE so no empty promotion is shown before the presenter delivers data through
        // showPromotion.
        promotionView.setVisibility(View.GONE);
        promotionContainer.addView(promotionView);
    }

    @Override
    public void showPromotion(PagePromotionInfo promotionInfo) {
        promotionView.update(promotionInfo);
        promotionView.setVisibility(View.VISIBLE);
    }

    /**
     * Its only addition to the base builder is the promotion id. The id is written after
     * super.setupArgs, so arguments set by the base builder are kept beside it.
     */
    public static class Builder extends HeaderFragment.Builder<MoreInfoFragment> {

        private final String promotionId;

        public Builder(String promotionId) {
            this.promotionId = promotionId;
        }

        @Override
        protected void setupArgs(Bundle args) {
            super.setupArgs(args);
            args.putString(PROMOTION, promotionId);
        }

        @Override
        protected MoreInfoFragment createFragment() {
            return new MoreInfoFragment();
        }
    }
}
