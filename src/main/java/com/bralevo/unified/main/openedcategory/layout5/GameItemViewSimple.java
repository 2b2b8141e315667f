/*
 * A game tile variant that shows only the icon, with square corners, hiding the title and the dots
 * menu. `onFinishInflate` runs while `newInstance` inflates the layout, so the hiding is done
 * before `newInstance` sets the type, middle layer and menu style and then applies the given
 * style.
 */
package com.bralevo.unified.main.openedcategory.layout5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.facebook.drawee.generic.RoundingParams;
import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.view.GameItemView;

public class GameItemViewSimple extends GameItemView {

    public GameItemViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameItemViewSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static GameItemViewSimple newInstance(Context ctx, ViewGroup parent, IGameItemView.Type type, Style style, IMiddleLayer middleLayer) {
        // The cast requires the root of this layout to be a `GameItemViewSimple`; any other root
        // throws `ClassCastException`.
        GameItemViewSimple view = (GameItemViewSimple) LayoutInflater.from(ctx).inflate(R.layout.view_game_item_categroy_section_horizontal_scroll, parent, false);
        view.type = type;
        view.middleLayer = middleLayer;
        view.dotsMenuStyle = middleLayer.getLobbyRepository().getStyles().getConfigStyle("3_dots_menu");

        view.applyStyle(style);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title.setVisibility(GONE);
        dotsMenu.setVisibility(GONE);
        // Set to zero together with hiding the title.
        titleHeight = 0;

        // A corner radius of 0 gives the icon square corners.
        icon.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(0));
    }
}
