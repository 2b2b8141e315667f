/*
 * Shows one symbol's image and can loop a win animation over it. setup reads the tween name, the
 * pulse time and the symbol; setSymbol looks the symbol up in the slot configuration and shows its
 * slice. playWin starts a repeating animation held in winAnimation, and stopWin stops it and puts
 * the opacity back to full, so at most one win animation runs at a time.
 */
package com.bralevo.ngm.games.common4.slot.ui.animation.widget;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.model.common.Symbol;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.controls.ImageRegion;
import com.bralevo.utils.concurrent.Handler;

/**
 * The image of one slot symbol ("symbol": its id) that can play a win animation: the tween
 * resource named by "win-tween", or without one a pulse of its opacity ("pulse": ms per pulse).
 */
public class SymbolImageAnimation extends ImageRegion {

    /**
     * Stays -1 until a symbol is set.
     */
    protected int symbolId = -1;
    protected String winTween;
    protected int pulse = 800;
    protected Animation winAnimation;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        winTween = cfg.getString("win-tween", winTween);
        pulse = cfg.getInt("pulse", pulse);
        // setSymbol runs only when "symbol" is present, since it reads the slot configuration.
        if (cfg.contains("symbol")) {
            setSymbol(cfg.getInt("symbol", symbolId));
        }
    }

    public int getSymbol() {
        return symbolId;
    }

    public void setSymbol(int symbolId) {
        this.symbolId = symbolId;
        // Needs SlotGame.config() to be set up; when the lookup gives null the slice is cleared,
        // while the id is still kept.
        Symbol symbol = SlotGame.config().getSymbols().get(symbolId);
        setSlice(symbol != null ? symbol.getSlice() : null, false);
    }

    public void playWin() {
        // A second call while one is running does nothing, so the animation is neither restarted
        // nor doubled.
        if (winAnimation != null) {
            return;
        }
        // When there is no tween name, or the resource lookup gives null, the opacity pulse is
        // used.
        TweenAnimation tween = winTween != null ? Resources.getAnimation(winTween) : null;
        Animation once;
        if (tween != null) {
            once = tween.createAnimation(this);
        } else {
            // The pulse lasts at least 1 ms; at a quarter of it the progress is 0.25 and the
            // opacity 0.5 + 0.25 = 0.75.
            once = new Animation.Delay(Math.max(pulse, 1), new Handler<Float>() {
                @Override
                public void handle(Float progress) {
                    // 1 -> 0.5 -> 1 over one pulse
                    setOpacity(0.5f + Math.abs(0.5f - progress));
                }
            });
        }
        // Repeat plays the single pass over and over until stopWin stops it.
        winAnimation = new Animation.Repeat(once);
        winAnimation.start();
    }

    public void stopWin() {
        if (winAnimation != null) {
            winAnimation.stop();
            winAnimation = null;
        }
        // The opacity is reset even when nothing was playing, which also undoes a pulse stopped
        // part way through.
        setOpacity(1f);
    }
}
