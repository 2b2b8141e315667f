/*
 * Drives the phone layout, where the wheel, table and neighbors screens sit side by side in one
 * content panel that slides horizontally. Each Screen records its neighbours in four directions,
 * and these decide which navigation buttons show. showScreen moves the current and previous ids,
 * makes the target visible, then slides or jumps, and finally updates the controls. During a slide
 * the wheel is paused, the buttons are disabled and the table message panel is hidden. When the
 * slide ends, only the current screen stays visible.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.animator;

import com.bralevo.ngm.games.common.table.roulette.ui.stage.view.RouletteView;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.button.navigationbutton.INavigationButton;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.history.IResultsHistoryWidget;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.wheel.IWheelWidget;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.animation.tween.TweenTranslate;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.layouts.AnchorLayout;
import com.bralevo.ngm.uicore.widget.parents.AnchorPanel;
import com.bralevo.ngm.uicore.widget.parents.Pane;

import java.util.HashMap;
import java.util.Map;

public class PhoneAnimator<V extends RouletteView> extends RouletteAnimator<V> {

    /**
     * Divisor that turns a percent offset into a fraction of the stage width.
     */
    public static final int PERCENTS = 100;
    public static final String WHEEL = "wheel";
    public static final String TABLE = "table";
    public static final String NEIGHBORS = "neighbors";

    protected static final String TRANSLATE_TWEEN = "screen.translate";

    protected final Pane buttonsContainer;
    protected final AnchorPanel contentPanel;
    protected final INavigationButton leftNavButton;
    protected final INavigationButton rightNavButton;
    protected final IWheelWidget wheelWidget;
    protected final Map<String, Screen> screensMap;
    protected final IResultsHistoryWidget historyWidget;

    /**
     * Starts on the table screen.
     */
    protected String currentId = TABLE;
    /**
     * Null until the first switch.
     */
    protected String previousId;
    /**
     * Non-null only while a slide is in progress; cleared in onEnd and in stopAllAnimations.
     */
    protected Animation slidingAnimation;

    public PhoneAnimator(V view) {
        super(view);
        buttonsContainer = view.buttonsContainer();
        contentPanel = view.contentPanel();
        leftNavButton = view.leftNavButton();
        rightNavButton = view.rightNavButton();
        wheelWidget = view.wheelWidget();
        screensMap = createScreensMap(view);
        historyWidget = view.historyWidget();
    }

    protected Map<String, Screen> createScreensMap(RouletteView view) {
        Map<String, Screen> map = new HashMap<>();
        // Neighbour arrays are in the order top, right, bottom, left, giving the row wheel, table,
        // neighbors from left to right. For example, the table has wheel on its left and neighbors
        // on its right.
        map.put(WHEEL,      new Screen(WHEEL,       view.wheelScreen(),     new String[]{ null,      TABLE,        null,       null    }));
        map.put(TABLE,      new Screen(TABLE,       view.tableScreen(),     new String[]{ null,      NEIGHBORS,    null,       WHEEL   }));
        map.put(NEIGHBORS,  new Screen(NEIGHBORS,   view.neighborsScreen(), new String[]{ null,      null,         null,       TABLE   }));
        return map;
    }

    //
    // Sliding animation
    //

    public void showScreen(String screenId, final Runnable endAction) {
        showScreen(screenId, endAction, true);
    }

    public void showScreen(String screenId, final Runnable endAction, boolean animated) {
        // A request made while a slide runs is dropped, not queued; only its end action runs, at
        // once.
        if (currentId.equals(screenId) || isAnimating(slidingAnimation)) {
            // animation runs or already on this screen
            if (endAction != null) {
                endAction.run();
            }
        } else {
            previousId = currentId;
            currentId = screenId;
            // The target is shown before moving so it is drawn as it slides into view.
            getContainer(screenId).setVisible(true);
            // make table container visible when switching between side screens
            if (!TABLE.equals(previousId) && !TABLE.equals(currentId)) {
                getContainer(TABLE).setVisible(true);
            }
            if (animated) {
                slideTo(getScreenOffset(currentId), endAction);
            } else {
                showScreenImmediately(endAction);
            }
            // Runs right after the slide starts, not when it ends, so the buttons already reflect
            // the target screen.
            updateControls();
        }
        // Runs in both branches, so the panel matches the current screen even when no switch
        // happens.
        tableMessagePanelSetVisible(isTableVisible());
    }

    protected void showScreenImmediately(final Runnable endAction) {
        // instant change
        for (Screen screen: screensMap.values()) {
            // Hides every screen except the current one, which slideTo otherwise does in onEnd.
            screen.container.setVisible(screen.id.equals(currentId));
        }

        // Converts the percent offset to pixels; for example, a left anchor of 100 gives an offset
        // of -100, and tx = width * (-100 / 100) = -width.
        contentPanel.transform().setTx(Stage.width() * (getScreenOffset(currentId) / PERCENTS));
        wheelWidget.setPaused(false);
        buttonsContainer.setDisabled(false);

        if (endAction != null) {
            endAction.run();
        }
    }

    protected Screen getScreen(String screenId) {
        return screensMap.get(screenId);
    }

    protected Pane getContainer(String screenId) {
        return getScreen(screenId).container;
    }

    protected float getScreenOffset(String screenId) {
        // The negated left anchor, read as a percent to match the tween's Unit.PERCENT; for
        // example, an anchor of 200 gives -200.
        return -AnchorLayout.getLeftAnchor(getContainer(screenId)).getValue();
    }

    protected void slideTo(float percentageOffset, final Runnable endAction) {
        // Any earlier slide is stopped before its reference is replaced.
        stopAnimation(slidingAnimation);
        slidingAnimation = getTween(TRANSLATE_TWEEN, TweenTranslate.class)
                .setToX(new UnitValue(percentageOffset, Unit.PERCENT))
                .createAnimation(contentPanel);
        // Paused for the length of the slide and resumed in onEnd.
        wheelWidget.setPaused(true);
        slidingAnimation.setAnimationHandler(new AnimationHandler() {
            @Override
            public void onEnd() {
                // Cleared before endAction runs so the finished animation is no longer taken for
                // the current slide.
                slidingAnimation = null;
                wheelWidget.setPaused(false);
                for (Screen screen: screensMap.values()) {
                    screen.container.setVisible(screen.id.equals(currentId));
                }
                buttonsContainer.setDisabled(false);
                if (endAction != null) {
                    endAction.run();
                }
                // Re-evaluated at the end because onStart hid the panel.
                tableMessagePanelSetVisible(isTableVisible());
            }

            @Override
            public void onStart() {
                buttonsContainer.setDisabled(true);
                tableMessagePanelSetVisible(false);
            }
        });
        slidingAnimation.start();
    }

    //
    // Controls
    //

    protected void updateControls() {
        // A button shows only if the current screen has a neighbour on that side, and it takes the
        // back style on the side screens. For example, on the wheel screen the left button is
        // hidden and the right one shows as back.
        leftNavButton.setVisible(isLeftButtonVisible());
        leftNavButton.setShowBack(!isTableVisible());
        rightNavButton.setVisible(isRightButtonVisible());
        rightNavButton.setShowBack(!isTableVisible());
        boolean wheelFullScreen = isWheelFullScreen();
        // A full-screen wheel hides and disables the remaining controls.
        setControlsVisible(!wheelFullScreen);
        setControlsDisabled(wheelFullScreen);
    }

    public void setVisibleNavButtons(boolean visible) {
        // Overrides the per-screen visibility until the next updateControls call.
        leftNavButton.setVisible(visible);
        rightNavButton.setVisible(visible);
    }

    //
    // Reset
    //
    @Override
    public void reset() {
    }

    //
    // Resize
    //
    @Override
    public void onStageResize() {
        super.onStageResize();
        // The translation is in pixels derived from the stage width, so it has to be recomputed
        // after a resize.
        contentPanel.transform().setTx(Stage.width() * (getScreenOffset(currentId) / PERCENTS));
    }

    @Override
    public void stopAllAnimations() {
        stopAnimation(slidingAnimation);
        // Cleared so a stale reference cannot stand for a running slide.
        slidingAnimation = null;
    }

    //
    // Accessors
    //

    @Override
    public boolean isWheelFullScreen() {
        return WHEEL.equals(currentId);
    }

    @Override
    public boolean isNeighborsVisible() {
        return NEIGHBORS.equals(currentId);
    }

    @Override
    public boolean isTableVisible() {
        return TABLE.equals(currentId);
    }

    protected boolean isLeftButtonVisible() {
        return getScreen(currentId).hasLeft();
    }

    protected boolean isRightButtonVisible() {
        return getScreen(currentId).hasRight();
    }

    public String getCurrentScreenId() {
        return currentId;
    }

    public Screen getCurrentScreen() {
        return getScreen(currentId);
    }

    public String getPreviousScreenId() {
        return previousId;
    }

    public Screen getPreviousScreen() {
        // Null before the first switch, because a HashMap lookup of a null id with no null key
        // returns null.
        return getScreen(previousId);
    }

    //
    // Screen class
    //

    public static class Screen {
        protected final String id;
        protected final Pane container;

        protected final String top;
        protected final String right;
        protected final String bottom;
        protected final String left;

        /**
         * The array needs at least four entries, in the order top, right, bottom, left; a null
         * entry means there is no neighbour on that side.
         */
        public Screen(String id, Pane container, String[] neighbors) {
            this.id = id;
            this.container = container;
            this.top = neighbors[0];
            this.right = neighbors[1];
            this.bottom = neighbors[2];
            this.left = neighbors[3];
        }

        public String getId() {
            return id;
        }

        public Pane getContainer() {
            return container;
        }

        public String top() {
            return top;
        }

        public String right() {
            return right;
        }

        public String bottom() {
            return bottom;
        }

        public String left() {
            return left;
        }

        public boolean hasTop() {
            return top != null;
        }

        public boolean hasRight() {
            return right != null;
        }

        public boolean hasBottom() {
            return bottom != null;
        }

        public boolean hasLeft() {
            return left != null;
        }
    }
}
