/*
 * Shows one game tour under the shared header. newInstance stores the tour in the arguments, and
 * createPresenter reads it back to build a GameTourPresenter. onViewCreated binds the name, the
 * description, the start button and a grid of games. The presenter then fills the screen through
 * showTour and showGames, and the start button and the game tiles send taps back to it. The
 * "game_tour" style type serves both as the screen's config type and as the section's style type.
 */
package com.bralevo.unified.gametour;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.common.GameItemCallbackWithPresenter;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;
import com.bralevo.unified.recycler.SectionableSpanSizeLookup;

import java.util.List;

/**
 * The screen of a game tour: what it is, its games, and the button that starts it.
 */
public class GameTourFragment extends HeaderFragment<GameTourContract.Presenter, GameTourContract.Navigator>
        implements GameTourContract.View {

    /**
     * Argument key shared by Builder.setupArgs and createPresenter; if the two keys differed, the
     * presenter would get a null tour.
     */
    private static final String GAME_TOUR = "gameTour";
    private static final String STYLE_CONFIG_TYPE = "game_tour";

    private SectionableRecyclerAdapter adapter;
    private TextView name;
    private TextView description;

    public static GameTourFragment newInstance(GameTourModel gameTour) {
        // The Builder writes the tour into the fragment arguments, which Android keeps across
        // recreation.
        return new Builder(gameTour).withBack().build();
    }

    @Override
    protected GameTourContract.Presenter createPresenter(Bundle savedInstanceState) {
        // Reading from the arguments means a recreated fragment builds its presenter the same way
        // as a new one.
        GameTourModel gameTour = getArguments().getParcelable(GAME_TOUR);
        return new GameTourPresenter(this, navigator, getMiddle(), gameTour);
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return STYLE_CONFIG_TYPE;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_tour, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views are kept in fields because showTour writes into them later, so showTour must
        // come after this method.
        name = (TextView) findViewById(R.id.game_tour_name);
        description = (TextView) findViewById(R.id.game_tour_description);
        Button start = (Button) findViewById(R.id.game_tour_start);
        start.setText(I18N.get(I18N.LOBBY_GAME_TOUR_START_GAME_TOUR));
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onStartTourClicked();
            }
        });
        RecyclerView games = (RecyclerView) findViewById(R.id.game_tour_games);
        // The adapter starts empty; showGames adds its single section later.
        adapter = new SectionableRecyclerAdapter(null);
        // The column count comes from the favourites screen's integer resource, so both grids use
        // the same count for each device configuration.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.my_favorites_screen_list_view_columns));
        // The span lookup asks the adapter's sections for each item's width; since the section's
        // span size is 1, every game takes one column.
        layoutManager.setSpanSizeLookup(new SectionableSpanSizeLookup(adapter, layoutManager));
        games.setLayoutManager(layoutManager);
        games.setAdapter(adapter);
    }

    @Override
    public void showTour(GameTourModel gameTour) {
        name.setText(I18N.get(gameTour.getName()));
        description.setText(I18N.get(gameTour.getDescription()));
    }

    @Override
    public void showGames(List<LobbyGameInfo> games) {
        // Sections are cleared first, so repeated calls, such as one on each resume, replace the
        // games instead of stacking sections.
        adapter.clearSections();
        // The tiles take the shared "game_tile" style, while the section itself gets the tour's
        // style type.
        Style tileStyle = getMiddle().getLobbyRepository().getStyles().getConfigStyle("game_tile");
        GamesSection section = new GamesSection(getContext(), getMiddle(), games,
                new GameItemCallbackWithPresenter(presenter), tileStyle, STYLE_CONFIG_TYPE);
        section.setSpanSize(1);
        adapter.addSection(section);
    }

    private static class Builder extends HeaderFragment.Builder<GameTourFragment> {

        private final GameTourModel gameTour;

        Builder(GameTourModel gameTour) {
            this.gameTour = gameTour;
        }

        @Override
        protected void setupArgs(Bundle args) {
            super.setupArgs(args);
            args.putParcelable(GAME_TOUR, gameTour);
        }

        @Override
        protected GameTourFragment createFragment() {
            return new GameTourFragment();
        }
    }
}
