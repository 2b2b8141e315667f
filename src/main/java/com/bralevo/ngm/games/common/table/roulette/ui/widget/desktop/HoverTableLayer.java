package com.bralevo.ngm.games.common.table.roulette.ui.widget.desktop;

import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetPlace;
import com.bralevo.ngm.games.common.table.roulette.model.config.table.BetPlaceConfig;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.table.BetPlaceWidget;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.table.MaskImage;
import com.bralevo.ngm.uicore.events.interaction.HoverEvent;
import com.bralevo.ngm.uicore.events.interaction.Pointer;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

import java.util.Map;

/**
 * Desktop hover over the table: the bet place under the mouse (found by the color mask) gets its
 * stroke and the bet info tooltip shows its payout and limits; leaving clears both.
 */
public class HoverTableLayer extends Panel {

    protected Map<Integer, BetPlaceWidget> betPlaceWidgets;
    protected MaskImage maskImage;
    protected BetInfoWidget betInfo;
    protected BetPlaceWidget hovered;
    protected HandlerRegistration hoverRegistration;

    public void init(Map<Integer, BetPlaceWidget> betPlaceWidgets, MaskImage maskImage, BetInfoWidget betInfo) {
        this.betPlaceWidgets = betPlaceWidgets;
        this.maskImage = maskImage;
        this.betInfo = betInfo;
        if (hoverRegistration != null) {
            hoverRegistration.removeHandler();
        }
        hoverRegistration = setOnHover(new Handler<HoverEvent>() {
            @Override
            public void handle(HoverEvent event) {
                if (event.getType() == HoverEvent.Type.ENTER) {
                    hover(event.x(), event.y());
                } else {
                    clear();
                }
            }
        });
    }

    /** While the mouse is over the layer, each of its moves highlights the place under it. */
    @Override
    public void onInteractionTrack(Pointer pointer, double time, float x, float y, boolean started) {
        super.onInteractionTrack(pointer, time, x, y, started);
        if (isHovered()) {
            hover(x, y);
        }
    }

    /** Highlights the bet place at the scene point (nothing when there is none). */
    public void hover(float sceneX, float sceneY) {
        clear();
        if (maskImage == null || betPlaceWidgets == null) {
            return;
        }
        int color = maskImage.getPointColor(sceneX, sceneY);
        BetPlaceConfig place = color != 0 ? RouletteGame.config().getTableConfig().getBetPlaceColorsMap().get(color) : null;
        if (place == null) {
            return;
        }
        hovered = betPlaceWidgets.get(place.getId());
        if (hovered != null) {
            hovered.setStrokeVisible(true);
        }
        if (betInfo != null) {
            BetPlace betPlace = RouletteGame.engine().getBetPlacesMap().get(place.getId());
            betInfo.show(betPlace);
        }
    }

    public void clear() {
        if (hovered != null) {
            hovered.setStrokeVisible(false);
            hovered = null;
        }
        if (betInfo != null) {
            betInfo.hide();
        }
    }
}
