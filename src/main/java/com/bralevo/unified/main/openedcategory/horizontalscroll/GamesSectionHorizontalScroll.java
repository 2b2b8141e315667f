/*
 * Builds one row of a scrolling list that shows a category title, an optional "more" button and a
 * horizontally scrolling strip of game tiles. The section copies the game list when it is built.
 * The setters only store values: `layoutId` is read when a holder is created, and the tile type,
 * listeners and button visibility are read on each bind. The holder's constructor applies the
 * section style once. Each bind then builds a new `GamesAdapter` and swaps it into the inner
 * `RecyclerView`. Clicking "more" reports the category and the section's copied game list.
 */
package com.bralevo.unified.main.openedcategory.horizontalscroll;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.OnMoreClickListener;
import com.bralevo.unified.main.openedcategory.gametile.GameItemViewFactory;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.recycler.NestedRecyclerViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;

import java.util.ArrayList;
import java.util.List;

public class GamesSectionHorizontalScroll extends SingleRowSection<GamesSectionHorizontalScroll.ViewHolder> {

    private final List<LobbyGameInfo> games;
    /**
     * Not read by this class; it is passed unchanged to every `GamesAdapter` built in bind.
     */
    private final float columns;
    private final IMiddleLayer middleLayer;
    private final Category category;
    private final GameItemViewFactory viewFactory;
    private IGameItemView.ICallback gameClickListener;
    private OnMoreClickListener moreClickListener;
    private final Style sectionStyle;
    private final Style gameItemStyle;
    /**
     * Defaults used when the setters are not called: 10x10 tiles, a hidden "more" button and the
     * standard horizontal layout.
     */
    private IGameItemView.Type type = IGameItemView.Type.TILE_10x10;
    private int moreButtonVisibility = View.GONE;
    private int layoutId = R.layout.view_openedcategory_section_horizontal;

    public GamesSectionHorizontalScroll(Context context, IMiddleLayer middleLayer, Category category, List<LobbyGameInfo> games, GameItemViewFactory viewFactory,
                                        float columns, Style sectionStyle, Style gameItemStyle) {
        super(context);
        // A new `ArrayList` is taken, so later additions to or removals from the caller's list do
        // not change what this section shows or reports on "more".
        this.games = new ArrayList<>(games);
        this.columns = columns;
        this.middleLayer = middleLayer;
        this.category = category;
        this.viewFactory = viewFactory;
        this.sectionStyle = sectionStyle;
        this.gameItemStyle = gameItemStyle;
    }

    /**
     * Read only in `createViewHolder`, so a change affects only holders created after it.
     */
    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setMoreClickListener(OnMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setGameClickListener(IGameItemView.ICallback gameClickListener) {
        this.gameClickListener = gameClickListener;
    }

    /**
     * Takes a `View` visibility constant such as `View.VISIBLE` or `View.GONE`, which is applied
     * to the button on every bind.
     */
    public void setMoreButtonVisibility(int moreButtonVisibility) {
        this.moreButtonVisibility = moreButtonVisibility;
    }

    public void setType(IGameItemView.Type type) {
        this.type = type;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // The position is ignored because the section has a single row.
        holder.bind(category, games, gameClickListener, moreClickListener, moreButtonVisibility);
    }

    /**
     * Keeps the category and more-listener from its latest bind, so that `onClick` reports the row
     * currently shown.
     */
    class ViewHolder extends NestedRecyclerViewHolder implements View.OnClickListener {
        final AppCompatButton moreButton;
        final View background;
        final TextView title;
        final RecyclerView recyclerView;
        private Category category;
        private OnMoreClickListener moreClickListener;

        public ViewHolder(View view) {
            super(view);
            StyleHelper.applyBackground(view, sectionStyle);
            moreButton = view.findViewById(R.id.more);
            background = view.findViewById(R.id.categoryBackground);
            moreButton.setText(I18N.get("LOBBY_CATEGORY_BUTTON_MORE"));
            moreButton.setOnClickListener(this);
            title = view.findViewById(R.id.categoryTitle);
            recyclerView = view.findViewById(R.id.gamesRecyclerView);
            // The inner list does not take part in nested scrolling with its scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false);
            // A value of 0 asks the layout manager to prefetch no items when this nested list
            // comes into view.
            layoutManager.setInitialPrefetchItemCount(0);
            recyclerView.setLayoutManager(layoutManager);
            Style style = sectionStyle.getContentStyle("category_title");
            // Two height overrides can apply. The ice-layout check runs second, so when both
            // match, the ice height wins.
            if (sectionStyle.getProperties().isHeightWithoutTitle()){
                recyclerView.getLayoutParams().height = recyclerView.getResources().getDimensionPixelSize(R.dimen.opened_category_horizontal_scroll_without_title_height);
            }

            if(middleLayer.getLayouts().getCurrentLayout().getName().equals(view.getContext().getString(R.string.ice_layout))){
                recyclerView.getLayoutParams().height = recyclerView.getResources().getDimensionPixelSize(R.dimen.opened_category_horizontal_scroll_height_ice);
            }
            StyleHelper.applyLabelStyle(title, style);
            // Not every layout passed to `setLayoutId` need contain `categoryBackground`, hence
            // the null check. The landscape image is used only in landscape and only when it is
            // set; otherwise the portrait image is used if it is set, and if neither applies no
            // image is set.
            if (background != null){
                if (AndroidUtils.isLandscape(view.getContext()) && sectionStyle.getProperties().getBackgroundImageLandscape()!=null){
                    StyleHelper.setBgImage(background, sectionStyle.getProperties().getBackgroundImageLandscape());
                } else if (sectionStyle.getProperties().getBackgroundImagePortrait()!=null){
                    StyleHelper.setBgImage(background, sectionStyle.getProperties().getBackgroundImagePortrait());
                }
            }
        }

        @Override
        public void bind(int position) {}

        /**
         * The fourth parameter, despite its name, is the more-click listener, and it is stored for
         * `onClick`. The third parameter is the game-tile callback handed to the adapter.
         */
        public void bind(Category category, List<LobbyGameInfo> games, IGameItemView.ICallback listener, OnMoreClickListener gameClickListener, int moreButtonVisibility) {
            this.category = category;
            title.setText(category.getName());
            moreButton.setVisibility(moreButtonVisibility);

            Style buttonStyle = sectionStyle.getContentStyle("more");
            StyleHelper.applyButtonStyle(moreButton, buttonStyle);
            // When the "more" style has a border colour, the button's background drawable and tint
            // are cleared first. Only then is the transparent-with-border look applied, so that it
            // is not drawn over by the default background.
            if (buttonStyle != null && buttonStyle.getButtonBorderColor() != null) {
                moreButton.setBackgroundDrawable(null);
                moreButton.setSupportBackgroundTintList(null);
                StyleHelper.setButtonTransparentWithBorder(moreButton, buttonStyle);
            }

            this.moreClickListener = gameClickListener;
            Style gameItemStyle = GamesSectionHorizontalScroll.this.gameItemStyle;
            // In the ice layout, a `Style` is built from the section's item style through the
            // `Style` constructor and given a fixed icon height. Other layouts pass the field as
            // it is.
            if(middleLayer.getLayouts().getCurrentLayout().getName().equals(context.getString(R.string.ice_layout))){
                gameItemStyle = new Style(GamesSectionHorizontalScroll.this.gameItemStyle);
                gameItemStyle.getProperties().setIconHeight(context.getResources().getDimensionPixelOffset(R.dimen.phone_128dp_h));
            }
            // The last argument is the category id joined to this holder's simple class name. For
            // example, a category id of 7 gives "7ViewHolder".
            GamesAdapter adapter = new GamesAdapter(games, listener, middleLayer, viewFactory, columns, gameItemStyle, category.getId() + getClass().getSimpleName());
            adapter.setType(GamesSectionHorizontalScroll.this.type);
            // With `false`, the existing item views are not removed and recycled at once when the
            // new adapter replaces the old one.
            recyclerView.swapAdapter(adapter, false);
        }

        @Override
        protected RecyclerView getNestedRecyclerView() {
            // Gives the `NestedRecyclerViewHolder` base the inner horizontal list.
            return recyclerView;
        }

        @Override
        public void onClick(View view) {
            // Does nothing until a bind has supplied a non-null more-listener.
            if (moreClickListener != null) {
                moreClickListener.onMoreClicked(category, GamesSectionHorizontalScroll.this.games);
            }
        }
    }
}
