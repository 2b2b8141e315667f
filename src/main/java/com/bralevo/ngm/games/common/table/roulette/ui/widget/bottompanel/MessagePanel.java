package com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel;

import com.bralevo.ngm.games.common.table.roulette.ui.animation.EndActionHandler;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * The status line of the roulette: its "text" label shows one message at a time (localized by the
 * message key; "{0}" in the text takes the argument, e.g. the spins left).
 */
public class MessagePanel extends Panel {

    public enum Message {
        PLACE_YOUR_BETS("place_your_bets"),
        AUTO_SPINS_UNTIL_FEATURE("auto_spins_until_feature"),
        COMPLETING_LAST_SPIN("completing_last_spin"),
        AUTO_SPINS_LEFT("auto_spins_left"),
        GOOD_LUCK("good_luck");

        private final String key;

        Message(String key) {
            this.key = key;
        }

        public String key() {
            return key;
        }
    }

    protected Message message;
    protected String argument;
    protected String text;

    private Runnable pendingHide;

    /** Puts the message in the text label without showing the panel; show does that. */
    public void toggle(Message message) {
        toggle(message, null);
    }

    public void toggle(Message message, String argument) {
        this.message = message;
        this.argument = argument;
        String localized = Resources.getText(message.key());
        if (localized == null) {
            localized = message.key();
        }
        text = argument != null ? localized.replace("{0}", argument) : localized;
        Labeled label = lookup("text");
        if (label != null) {
            label.setText(text);
        }
    }

    public Message getMessage() {
        return message;
    }

    public String getText() {
        return text;
    }

    public void show(Runnable endAction) {
        pendingHide = null;
        setVisible(true);
        runAnimation("message.show", endAction);
    }

    public void hide(final Runnable endAction) {
        pendingHide = new Runnable() {
            @Override
            public void run() {
                if (pendingHide == this) {
                    pendingHide = null;
                    setVisible(false);
                }
                if (endAction != null) {
                    endAction.run();
                }
            }
        };
        runAnimation("message.hide", pendingHide);
    }

    /** Plays the named animation resource when there is one, then runs the action. */
    protected void runAnimation(String name, final Runnable endAction) {
        TweenAnimation tween = Resources.getAnimation(name);
        if (tween == null) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        Animation animation = tween.createAnimation(this);
        animation.setAnimationHandler(new EndActionHandler(endAction));
        animation.start();
    }
}
