/*
 * Reads the tour from its intent extra and fills in the title, a localized closing message and an
 * OK button. Tapping the button finishes the activity with RESULT_OK, so the caller can react to
 * the end of the tour.
 */
package com.bralevo.unified.gametour;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.unified.R;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;

/**
 * Shown when a game tour has no next game: it says the tour is over and leads back.
 */
public class GameTourFinishActivity extends AppCompatActivity {

    /**
     * The starting screen must put the tour under this key as a Parcelable; a missing extra leaves
     * the title empty rather than failing.
     */
    public static final String EXTRA_GAME_TOUR = "gameTour";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_tour_finish);
        GameTourModel gameTour = getIntent().getParcelableExtra(EXTRA_GAME_TOUR);
        TextView title = (TextView) findViewById(R.id.game_tour_finish_title);
        // The tour name is used as a localization key through I18N, not shown as it stands.
        title.setText(gameTour != null ? I18N.get(gameTour.getName()) : "");
        TextView message = (TextView) findViewById(R.id.game_tour_finish_message);
        message.setText(I18N.get("LOBBY_GAME_TOUR_FINISHED"));
        Button close = (Button) findViewById(R.id.game_tour_finish_close);
        close.setText(I18N.get("LOBBY_POPUP_OK"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the button sets RESULT_OK; leaving with Back gives the default canceled
                // result.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
