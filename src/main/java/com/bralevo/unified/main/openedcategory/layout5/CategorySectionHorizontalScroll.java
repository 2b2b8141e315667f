/*
 * Builds one row that shows a category title and a horizontally scrolling strip of game tiles. The
 * holder's constructor sets the title text and the section styling once, from fields. Each bind
 * creates a new `GamesAdapter` over the stored games and swaps it in.
 */
package com.bralevo.unified.main.openedcategory.layout5;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.GameItemViewFactory;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.main.openedcategory.horizontalscroll.GamesAdapter;
import com.bralevo.unified.recycler.BaseViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

public class CategorySectionHorizontalScroll extends SingleRowSection<CategorySectionHorizontalScroll.ViewHolder> {

    private List<LobbyGameInfo> games;
    private IGameItemView.ICallback listener;
    private Category category;
    private Style sectionStyle;
    private Style gameItemStyle;
    private MiddleLayer middleLayer;
    private GameItemViewFactory viewFactory;

    public CategorySectionHorizontalScroll(Context context, Category category, List<LobbyGameInfo> games, MiddleLayer middleLayer, GameItemViewFactory viewFactory,
                                           IGameItemView.ICallback listener, Style sectionStyle, Style gameItemStyle) {
        super(context);
        this.category = category;
        // Stored by reference, not copied; each bind reads this field.
        this.games = games;
        this.listener = listener;
        this.sectionStyle = sectionStyle;
        this.gameItemStyle = gameItemStyle;
        this.middleLayer = middleLayer;
        this.viewFactory = viewFactory;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates with the parent's context instead of the section's own context.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_categories_section_type5, parent, false));
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // The position is ignored because the section has a single row.
        holder.bind(games);
    }

    class ViewHolder extends BaseViewHolder {

        private final RecyclerView recyclerView;
        private final TextView title;

        public ViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.list);
            // The horizontal inner list does not take part in nested scrolling with the outer
            // list.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
            title = view.findViewById(R.id.section_name);
            StyleHelper.applyBackground(view, sectionStyle);

            StyleHelper.applyLabelStyle(title, sectionStyle.getContentStyle("section_title"));
            // Set only here, so a holder keeps the title of the category it was created with.
            title.setText(category.getName());
        }

        @Override
        public void bind(int position) {}

        public void bind(List<LobbyGameInfo> games) {
            // A column value of 0 is passed and no tile type is set, so the adapter keeps its own
            // default. The key is the category id followed by "ViewHolder".
            GamesAdapter adapter = new GamesAdapter(games, listener, middleLayer, viewFactory, 0, gameItemStyle, category.getId() + getClass().getSimpleName());
            recyclerView.swapAdapter(adapter, false);
        }
    }
}
