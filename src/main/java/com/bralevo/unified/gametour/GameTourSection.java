/*
 * A single-row recycler section that shows one tour's localized name and passes taps to a
 * listener. Tapping the row hands over the tour, and tapping the info view asks for the general
 * tour explanation. The listeners and the background style are attached once, when the holder is
 * created, and bind only refreshes the name. A null tour, listener or style is handled without
 * failing.
 */
package com.bralevo.unified.gametour;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.recycler.BaseViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

/**
 * Main screen row of a game tour: tapping it opens the tour, the info button explains tours.
 */
public class GameTourSection extends SingleRowSection<GameTourSection.ViewHolder> {

    /**
     * Told when the tour or its info button is tapped.
     */
    public interface OnItemClickListener {

        /**
         * Receives the same tour this section was built with.
         */
        void onClick(GameTourModel gameTour);

        void showGameTourInfo();
    }

    private final GameTourModel gameTour;
    private final OnItemClickListener listener;
    private final Style style;

    public GameTourSection(Context context, GameTourModel gameTour, OnItemClickListener listener, Style style) {
        super(context);
        this.gameTour = gameTour;
        this.listener = listener;
        this.style = style;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_game_tour_section, parent, false));
    }

    class ViewHolder extends BaseViewHolder {

        private final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.game_tour_name);
            // The whole row is the tap target; with no tour or no listener the tap is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && gameTour != null) {
                        listener.onClick(gameTour);
                    }
                }
            });
            // The info view needs no tour, so it works even when the tour is null, and its own
            // listener takes the tap, so the row's listener does not fire for it.
            itemView.findViewById(R.id.game_tour_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.showGameTourInfo();
                    }
                }
            });
            // A null style keeps the layout's own background.
            if (style != null) {
                StyleHelper.applyBackground(itemView, style);
            }
        }

        @Override
        public void bind(int position) {
            // A null tour shows an empty name instead of failing.
            name.setText(gameTour != null ? I18N.get(gameTour.getName()) : "");
        }
    }
}
