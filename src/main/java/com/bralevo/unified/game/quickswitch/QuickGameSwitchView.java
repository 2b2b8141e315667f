/*
 * Puts previous-game and next-game switches, a tip box and a swipe gesture over a game, all driven
 * by a presenter. Callers use the QuickGameSwitch methods, which only forward to the presenter.
 * The presenter answers through the QuickGameSwitchContract.View methods, which set visibility and
 * content here. Taps on a switch or on the tip, and accepted flings, go back to the presenter as
 * actions. The presenter is given the hosting Activity on attach and is told of detach before the
 * view leaves the window.
 */
package com.bralevo.unified.game.quickswitch;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.commons.game.QuickGameSwitch;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Previous and next game buttons at the sides of the game, with a one-time tip. A horizontal swipe
 * over the game switches too, while swiping is enabled.
 */
public class QuickGameSwitchView extends FrameLayout implements QuickGameSwitch, QuickGameSwitchContract.View {

    /**
     * The shortest horizontal fling, in dp, that counts as a switch. The constructor converts it
     * to pixels with the screen density.
     */
    private static final int SWIPE_MIN_DISTANCE_DP = 80;

    private final QuickGameSwitchContract.Presenter presenter;
    private final LinearLayout previousSwitch;
    private final LinearLayout nextSwitch;
    private final SimpleDraweeView previousIcon;
    private final SimpleDraweeView nextIcon;
    private final TextView previousText;
    private final TextView nextText;
    private final LinearLayout tip;
    private final TextView tipTitle;
    private final TextView tipMessage;
    private final GestureDetector gestureDetector;
    /**
     * Set only through enableSwipe and disableSwipe. It starts false, so flings are ignored until
     * the presenter enables them.
     */
    private boolean swipeEnabled;

    public static QuickGameSwitchView newInstance(Context context, ViewGroup root) {
        QuickGameSwitchView view = new QuickGameSwitchView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public QuickGameSwitchView(Context context) {
        super(context);
        // The application object must be a LobbyApplication, because its middle layer is passed to
        // the presenter.
        presenter = new QuickGameSwitchPresenter(this, ((LobbyApplication) context.getApplicationContext()).getMiddleLayer());

        previousIcon = new SimpleDraweeView(context);
        previousText = createText();
        // Both switches start GONE in createSwitch and appear only through the presenter's calls.
        previousSwitch = createSwitch(previousIcon, previousText, Gravity.START | Gravity.CENTER_VERTICAL);
        previousSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPreviousGameSwitchAction();
            }
        });

        nextIcon = new SimpleDraweeView(context);
        nextText = createText();
        nextSwitch = createSwitch(nextIcon, nextText, Gravity.END | Gravity.CENTER_VERTICAL);
        nextSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onNextGameSwitchAction();
            }
        });

        tip = new LinearLayout(context);
        tip.setOrientation(LinearLayout.VERTICAL);
        tip.setBackgroundColor(Color.parseColor("#E6263238"));
        tip.setPadding(24, 24, 24, 24);
        tipTitle = createText();
        tipMessage = createText();
        tip.addView(tipTitle);
        tip.addView(tipMessage);
        // The tip stays hidden until showTip. Tapping anywhere on it asks the presenter to close
        // it.
        tip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCloseTip();
            }
        });
        tip.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.gravity = Gravity.CENTER;
        addView(tip, tipParams);

        // For example, at density 2 a fling needs 160 px of horizontal travel.
        final float minDistance = SWIPE_MIN_DISTANCE_DP * getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Rejects short flings and flings more vertical than horizontal. dx -200 with dy
                // 50 passes; dx 150 with dy 200 does not.
                if (Math.abs(dx) < minDistance || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // A rightward fling means the previous game; a leftward fling means the next game.
                if (dx > 0) {
                    presenter.onPreviousGameSwitchAction();
                } else {
                    presenter.onNextGameSwitchAction();
                }
                return true;
            }
        });
    }

    private TextView createText() {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        return text;
    }

    private LinearLayout createSwitch(SimpleDraweeView icon, TextView text, int gravity) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Each icon is a 48 dp square centred above its label. The switch sits at the start or end
        // edge, vertically centred.
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));
        layout.addView(text);
        layout.setVisibility(GONE);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        addView(layout, params);
        return layout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.onAttachedToWindow(findActivity());
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    @Nullable
    private Activity findActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity is found, and returns null if the chain
        // ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While swipe is on, events bound for the children are also fed to the detector. The
        // gesture is taken from the children only when the detector reports it handled, which this
        // listener does for an accepted fling.
        return swipeEnabled && gestureDetector.onTouchEvent(ev);
    }

    // QuickGameSwitch

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showSwitches() {
        presenter.onShowSwitches();
    }

    @Override
    public void hideSwitches() {
        presenter.onHideSwitches();
    }

    @Override
    public void setDispatcher(@Nullable Dispatcher dispatcher) {
        presenter.setDispatcher(dispatcher);
    }

    @Override
    public void setCallback(@Nullable Callback callback) {
        presenter.setCallback(callback);
    }

    // QuickGameSwitchContract.View

    @Override
    public void showTip(@Nullable String title, @Nullable String message) {
        tipTitle.setText(title);
        tipMessage.setText(message);
        tip.setVisibility(VISIBLE);
    }

    @Override
    public void hideTip(@Nullable String header) {
        tip.setVisibility(GONE);
    }

    @Override
    public void showSwitchViews() {
        // A switch is shown only if its icon has a controller, which setImageURI gives it. A side
        // the presenter never filled therefore stays hidden.
        previousSwitch.setVisibility(previousIcon.hasController() ? VISIBLE : GONE);
        nextSwitch.setVisibility(nextIcon.hasController() ? VISIBLE : GONE);
    }

    @Override
    public void hideSwitchViews() {
        previousSwitch.setVisibility(GONE);
        nextSwitch.setVisibility(GONE);
    }

    @Override
    public void enableSwipe() {
        swipeEnabled = true;
    }

    @Override
    public void disableSwipe() {
        swipeEnabled = false;
    }

    @Override
    public void showPreviousGameSwitch(@NonNull Uri iconUri, @Nullable String text) {
        previousIcon.setImageURI(iconUri);
        previousText.setText(text);
        previousSwitch.setVisibility(VISIBLE);
    }

    @Override
    public void showNextGameSwitch(@NonNull Uri iconUri, @Nullable String text) {
        nextIcon.setImageURI(iconUri);
        nextText.setText(text);
        nextSwitch.setVisibility(VISIBLE);
        // The presenter is told once the next switch has its content. Showing the previous switch
        // sends no such notice.
        presenter.onNextGameSwitchInitialized();
    }
}
