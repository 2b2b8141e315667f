package com.bralevo.ngm.games.common4.slot.ui;

import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.utils.binding.properties.FloatProperty;

/**
 * The panel counting up the win of a spin.
 */
public interface IWinPanel {

    FloatProperty getWinIncreaseProperty();

    void addTickupHandler(AnimationHandler handler);

    /** Counts the win up with its sound; the handler runs once the next spin may start. */
    void show(Sound winSound, Runnable canSpinHandler);

    void show(Sound winSound, int duration, Runnable canSpinHandler);

    /** Shows the win; a fast show skips the panel's entry animation. */
    void show(Sound winSound, int duration, Runnable canSpinHandler, boolean fast);

    /** Ends the count-up at once, at the full win. */
    void skip();

    void hideAfterPause();

    void setLastSpinResult(ISpinResult spinResult);

    void setTotalWin(long totalWin);

    void setStartWin(long startWin);

    int getTickupDuration(Sound winSound);

    /** Runs the handler when the win presentation lets the next spin start. */
    void startDeferredSpin(Runnable spinHandler);
}
