/*
 * Shows one game row in the search list: its title, a search or recently-played icon, a play icon
 * and a divider. newInstance inflates it from a layout whose root is this class, and
 * onFinishInflate caches the child views. update then binds one game with its list position,
 * history flag, screen variant and style, and keeps the game for getGameInfo.
 */
package com.bralevo.unified.inappsearch;

import android.content.Context;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.utils.StyleHelper;

public class SearchGameView extends RelativeLayout {

    private ImageView recentlyPlayedIcon;
    private ImageView searchIcon;
    private ImageView playIcon;
    private TextView title;
    private View divider;
    private LobbyGameInfo gameInfo;

    public SearchGameView(Context context) {
        super(context);
    }

    public SearchGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast requires view_game_item_search to have SearchGameView as its root element.
     */
    public static SearchGameView newInstance(Context context, ViewGroup parent, boolean attachToRoot) {
        return (SearchGameView) LayoutInflater.from(context).inflate(R.layout.view_game_item_search, parent, attachToRoot);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView) findViewById(R.id.gameTitle);
        divider = findViewById(R.id.divider);

        searchIcon = (ImageView) findViewById(R.id.searchIcon);
        recentlyPlayedIcon = (ImageView) findViewById(R.id.recentlyPlayedIcon);
        playIcon = (ImageView) findViewById(R.id.playIcon);

    }

    /**
     * first and last mark the row's position in its list and matter only for "type2"; style is
     * dereferenced without a check, so it must not be null.
     */
    public void update(LobbyGameInfo gameInfo, boolean first, boolean last, boolean fromHistory, String type, Style style) {
        this.gameInfo = gameInfo;
        title.setText(gameInfo.getName());

        // For other types, the divider margin, its visibility and the background resource are left
        // as they were.
        if ("type2".equals(type)) {
            MarginLayoutParams params = (MarginLayoutParams) divider.getLayoutParams();
            MarginLayoutParamsCompat.setMarginStart(params, getResources().getDimensionPixelSize(R.dimen.search_list_item_type2_divider_margin_start));
            divider.setVisibility(View.VISIBLE);

            // A single-item list uses the one-item background and hides the divider; any other
            // type2 row shows the divider with a start margin.
            if (first && last) {
                divider.setVisibility(View.GONE);
                setBackgroundResource(R.drawable.search_item_one_background);
            } else if (first) {
                setBackgroundResource(R.drawable.search_item_first_background);
            } else if (last) {
                setBackgroundResource(R.drawable.search_item_last_background);
            } else {
                setBackgroundResource(R.drawable.search_item_common_background);
            }
        }

        // The config style is applied after the type2 background resource, so it runs last.
        StyleHelper.applyBackground(this, style, true);
        StyleHelper.applyLabelStyle(title, style.getContentStyle("game_title"));
        StyleHelper.applyImageStyle(searchIcon, style.getContentStyle("search_icon"));
        StyleHelper.applyImageStyle(recentlyPlayedIcon, style.getContentStyle("recently_search_icon"));
        StyleHelper.applyImageStyle(playIcon, style.getContentStyle("play_icon"));
        StyleHelper.applyViewStyle(divider, style.getContentStyle("view_divider"));

        // Exactly one of the search and recently-played icons is visible; the play icon's
        // visibility is not changed here.
        searchIcon.setVisibility(fromHistory ? View.GONE : View.VISIBLE);
        recentlyPlayedIcon.setVisibility(fromHistory ? View.VISIBLE : View.GONE);

    }

    public LobbyGameInfo getGameInfo() {
        return gameInfo;
    }
}
