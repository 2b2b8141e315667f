/*
 * An in-layout banner that announces a finished game download and launches that game when tapped.
 * After inflation, init must be called to store the navigator, apply styles and read the feature
 * flag; until then onGameDownloaded does nothing because enabled stays false. A shown toast fades
 * in over 300 ms. hideRunnable is then posted to run after 3000 ms; it fades the toast out over
 * 900 ms and sets it GONE. Tapping the body or the close button cancels that pending hide and
 * hides the toast at once. Visibility and the game are saved and restored through instance state.
 */
package com.bralevo.unified.recentlydownloaded;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralevo.game.GameLayer;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.utils.FrescoWrapper;
import com.bralevo.unified.utils.StyleHelper;

import java.util.Map;

public class RecentlyDownloadedToast extends FrameLayout {
    /**
     * Durations in milliseconds: the fade-out length, the fade-in length, and how long the toast
     * stays fully shown before the fade-out starts.
     */
    private static final int HIDE_DURATION = 900;
    private static final int SHOW_DURATION = 300;
    private static final int VISIBLE_DURATION = 3000;

    private Navigator navigator;
    /**
     * Created with the constructing thread's looper and used only to delay hideRunnable. The click
     * handlers and onDetachedFromWindow remove any pending post.
     */
    private Handler handler = new Handler();
    /**
     * Read in init and false by default, so no toast can appear before init runs.
     */
    private boolean enabled;

    private LobbyGameInfo gameInfo;
    private TextView message;
    private TextView clickToPlayLabel;
    private SimpleDraweeView icon;
    private Button close;

    /**
     * Sets GONE only when the fade ends, so isVisible keeps returning true during the 900 ms fade
     * and onGameDownloaded ignores downloads until then.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            animate()
                    .alpha(0f)
                    .setDuration(HIDE_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(GONE);
                        }
                    })
                    .start();
        }
    };

    public RecentlyDownloadedToast(@NonNull Context context) {
        super(context);
    }

    public RecentlyDownloadedToast(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentlyDownloadedToast(@NonNull Context context,
                                   @Nullable AttributeSet attrs,
                                   @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the content as children of this FrameLayout. The findViewById calls below only
        // find their views after this call.
        inflate(getContext(), R.layout.view_recently_downloaded_toast, this);

        icon = (SimpleDraweeView) findViewById(R.id.icon);
        message = (TextView) findViewById(R.id.game_downloaded_message);
        clickToPlayLabel = (TextView) findViewById(R.id.click_to_play);
        close = (Button) findViewById(R.id.close);

        setVisibility(GONE);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the scheduled fade so it does not later run on a toast that is already
                // hidden.
                handler.removeCallbacks(hideRunnable);
                setVisibility(GONE);
                if (navigator != null) {
                    // gameInfo is the game from the last accepted onGameDownloaded call or from
                    // restored state. No game is launched if init never set a navigator.
                    navigator.runGame(gameInfo, null, GameLayer.Helper.analyticsParams("Recently Downloaded Toast"));
                }
            }
        });

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(hideRunnable);
                setVisibility(GONE);
            }
        });
    }

    public void init(Navigator navigator, MiddleLayer middleLayer) {
        this.navigator = navigator;

        // All four elements are styled from the single recently_downloaded_toast config: the root
        // gets its background, and each of the others its own named content style.
        Style screenStyle = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle("recently_downloaded_toast");
        StyleHelper.applyBackground(findViewById(R.id.root), screenStyle);
        StyleHelper.applyLabelStyle(message, screenStyle.getContentStyle("message"));
        StyleHelper.applyLabelStyle(clickToPlayLabel, screenStyle.getContentStyle("click_to_play"));
        StyleHelper.applyButtonStyle(close, screenStyle.getContentStyle("close"));

        clickToPlayLabel.setText(I18N.get("LOBBY_RECENTLY_DOWNLOADED_TOAST_CLICK_TO_PLAY"));
        // onGameDownloaded checks this flag on every call.
        enabled = middleLayer.getRepository().getFeatureConfig().isRecentlyDownloadedToastEnabled();
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void onGameDownloaded(LobbyGameInfo gameInfo) {
        // Downloads are ignored while the toast is disabled or on screen, including during its
        // fade-out, so a shown toast is never replaced by a later download.
        if (enabled && !isVisible()) {
            this.gameInfo = gameInfo;
            // Fills the localized template by replacing its {0} placeholder with the game name.
            message.setText(I18N.get("LOBBY_RECENTLY_DOWNLOADED_TOAST_MESSAGE")
                    .replace("{0}", gameInfo.getName()));
            FrescoWrapper.setImageURI(icon, gameInfo.getIcons().getIcon10x10());
            // Made visible before the animation starts so the alpha change is drawn. After an
            // earlier hide the alpha is 0, so the toast fades in from transparent.
            setVisibility(VISIBLE);
            animate()
                    .alpha(1f)
                    .setDuration(SHOW_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The hide countdown starts only once the toast is fully shown, so it
                            // takes 300 + 3000 + 900 ms from show to gone.
                            handler.postDelayed(hideRunnable, VISIBLE_DURATION);
                        }
                    })
                    .start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending hide so the handler does not hold on to the detached view until the
        // delay runs out.
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Stores visibility and the current game so onRestoreInstanceState can redraw the same
        // toast.
        return new SavedState(super.onSaveInstanceState(), isVisible(), gameInfo);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState currentState = (SavedState) state;
        super.onRestoreInstanceState(currentState.getSuperState());
        // A restored visible toast skips the fade-in but still gets the full 3000 ms before it
        // hides.
        setVisibility(currentState.visible ? VISIBLE : GONE);
        if (isVisible()) {
            handler.postDelayed(hideRunnable, VISIBLE_DURATION);
        }
        // Rebuilds the message and icon the same way onGameDownloaded does. The game is null if no
        // toast was ever shown.
        if (currentState.gameInfo != null) {
            gameInfo = currentState.gameInfo;
            message.setText(I18N.get("LOBBY_RECENTLY_DOWNLOADED_TOAST_MESSAGE")
                    .replace("{0}", gameInfo.getName()));
            FrescoWrapper.setImageURI(icon, gameInfo.getIcons().getIcon10x10());
        }
    }

    /**
     * Parcel order is the superclass state, then visibility as an int (1 or 0), then the game. The
     * reading constructor must follow the same order.
     */
    private static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        final boolean visible;
        final LobbyGameInfo gameInfo;

        SavedState(@NonNull Parcel source) {
            super(source);
            int readVisible = source.readInt();
            visible = readVisible != 0;
            // Read with LobbyGameInfo's class loader so the parcelable class can be resolved. A
            // null game written by writeToParcel comes back as null.
            gameInfo = source.readParcelable(LobbyGameInfo.class.getClassLoader());
        }

        SavedState(@Nullable Parcelable superState, boolean visible, LobbyGameInfo gameInfo) {
            super(superState);
            this.visible = visible;
            this.gameInfo = gameInfo;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(visible ? 1 : 0);
            out.writeParcelable(gameInfo, 0);
        }
    }

    /**
     * Receives the tapped game. The toast passes null params and analytics that name this toast as
     * the source.
     */
    public interface Navigator {
        void runGame(GameInfo info, Bundle params, Map<String, String> analyticsParams);
    }
}
