/*
 * Binds each LobbyGameInfo to a SearchGameView in a single-line list. Every row gets first and
 * last flags from its index, plus the section's history flag, type and style, and taps go to the
 * callback.
 */
package com.bralevo.unified.inappsearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.recycler.ArraySection;
import com.bralevo.unified.recycler.ViewHolderWithData;

import java.util.List;

/**
 * Full-width rows of found or previously searched games.
 */
public class SearchSection extends ArraySection<LobbyGameInfo, SearchSection.ViewHolder> {

    /**
     * Told which game row was tapped.
     */
    public interface Callback {

        void onItemClicked(LobbyGameInfo gameInfo);
    }

    private final Callback callback;
    private final String type;
    private final Style style;
    /**
     * Not final and read at bind time, so it must be set before the rows are bound; a later change
     * affects only rows bound afterwards.
     */
    private boolean fromHistory;

    public SearchSection(Context context, List<LobbyGameInfo> games, Callback callback, String type, Style style) {
        super(context, games);
        this.callback = callback;
        this.type = type;
        this.style = style;
    }

    /**
     * History rows show the history icon instead of the search icon.
     */
    public void setFromHistory(boolean fromHistory) {
        this.fromHistory = fromHistory;
    }

    @Override
    public boolean singleLine() {
        // One item per line, so each game row spans the full width.
        return true;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(SearchGameView.newInstance(parent.getContext(), parent, false));
    }

    class ViewHolder extends ViewHolderWithData<LobbyGameInfo> {

        private final SearchGameView gameView;

        ViewHolder(SearchGameView itemView) {
            super(itemView);
            gameView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Taps are ignored when there is no callback, before an item is bound, or when
                    // the holder has no adapter position (-1).
                    if (callback != null && item != null && position != -1) {
                        callback.onItemClicked(item);
                    }
                }
            });
        }

        @Override
        protected void bindItem(LobbyGameInfo item, int position) {
            // Example: with three games, position 0 is marked first and position 2 last, while a
            // single game is marked both.
            gameView.update(item, position == 0, position == getItemCount() - 1, fromHistory, type, style);
        }
    }
}
