package com.bralevo.ngm.games.common.table.roulette.ui.animation;

import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.tween.TweenTranslate;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * A translate tween that runs a callback after every step it applies (e.g. to invalidate the
 * cache of a clipping parent that does not see the moved child).
 */
public class CallbackTweenTranslate extends TweenTranslate {

    protected Runnable callback;

    /** Sets the callback of every animation made later by {@link #createAnimation(Widget)}. */
    public CallbackTweenTranslate withCallback(Runnable callback) {
        this.callback = callback;
        return this;
    }

    public Runnable getCallback() {
        return callback;
    }

    /** An animation of the widget that runs this callback (instead of the tween's own) per step. */
    public Animation createAnimation(Widget widget, Runnable callback) {
        Runnable own = this.callback;
        this.callback = callback;
        try {
            return createAnimation(widget);
        } finally {
            this.callback = own;
        }
    }

    @Override
    public CallbackTweenTranslate copy() {
        CallbackTweenTranslate t = (CallbackTweenTranslate) new CallbackTweenTranslate().setProto(this);
        t.callback = callback;
        return t;
    }

    @Override
    protected void onApply(IPoint2D value) {
        super.onApply(value);
        if (callback != null) {
            callback.run();
        }
    }
}
