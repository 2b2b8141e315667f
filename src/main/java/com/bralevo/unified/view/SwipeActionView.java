/*
 * Shows a circular image loaded through Fresco that the user can drag sideways. Past the
 * configured swipe width it reports an action, then it can close again. Finger drags on the image
 * and every animation frame from open, close and bounce all feed changeCurrentSwipeWidth, which
 * updates the signed offset, requests layout and derives the state and listener callbacks.
 * onMeasure and onLayout widen the view by the offset's magnitude and fill the uncovered strip
 * with a label and an optional background. At most one animator is kept in the animator field, and
 * it is cancelled before a new one starts, on touch down and on detach.
 */
package com.bralevo.unified.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.bralevo.unified.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SwipeActionView extends ViewGroup {
    /**
     * Mode fixes the sign of currentSwipeWidth during drags: MODE_LEFT clamps it to zero or above,
     * MODE_RIGHT to zero or below.
     */
    public static final int MODE_LEFT = 1;
    public static final int MODE_RIGHT = 2;
    @IntDef({MODE_LEFT, MODE_RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}

    /**
     * States are derived in changeCurrentSwipeWidth: CLOSED at offset 0, OPENED once the offset's
     * magnitude exceeds swipeWidth, SWIPING in between.
     */
    public static final int STATE_CLOSED = 1;
    public static final int STATE_SWIPING = 2;
    public static final int STATE_OPENED = 3;
    @IntDef({STATE_CLOSED, STATE_SWIPING, STATE_OPENED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    private static final int DEFAULT_CLOSE_DURATION_MS = 300;
    private static final int DEFAULT_BOUNCE_DURATION_MS = 500;
    /**
     * Fraction of swipeWidth that bounce() reaches; with swipeWidth 90 the default gives a peak of
     * (int) 29.7 = 29 px.
     */
    private static final float DEFAULT_BOUNCE = 0.33f;

    private int state;

    private int mode;
    /**
     * Full travel in pixels; opening requires going past it, which is why drags may reach
     * swipeWidth + 1.
     */
    private int swipeWidth;
    private int swipeTextOffset;
    /**
     * -1 means no cap of its own, so the label is bounded by swipeWidth alone.
     */
    private int swipeTextMaxWidth;
    private long closeDuration;
    private long bounceDuration;
    private float bounce;
    /**
     * When true, the view animates back to closed right after the action fires.
     */
    private boolean autoClose;

    /**
     * True while a bounce runs so the bounce cannot fire the action; it also hides the label and
     * background in measure and layout.
     */
    private boolean isActionDisabled;
    private boolean isSwipeDisabled;

    /**
     * Signed pixel offset of the image from its resting place; its magnitude is added to the
     * measured width.
     */
    private int currentSwipeWidth;
    /**
     * Raw screen X of the last touch event, used to turn each move into a delta.
     */
    private float previousX;

    private ImageView backgroundImageView;
    private SimpleDraweeView draweeView;
    private TextView textView;
    private ImageView foregroundImageView;
    /**
     * The running animation or null; the end listeners null it again.
     */
    private Animator animator;

    /**
     * Copy-on-write lists let a listener add or remove listeners during a notify loop without
     * breaking the iteration.
     */
    private final List<SwipeListener> swipeListenerList = new CopyOnWriteArrayList<>();
    private final List<StateListener> stateListenerList = new CopyOnWriteArrayList<>();
    private final List<ActionListener> actionListenerList = new CopyOnWriteArrayList<>();
    private final List<ImageListener> imageListenerList = new CopyOnWriteArrayList<>();

    public SwipeActionView(@NonNull Context context) {
        super(context);

        initialize(context, null);
    }

    public SwipeActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initialize(context, attrs);
    }

    public SwipeActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(context, attrs);
    }

    /**
     * Only the image and overlay get the parent's specs; the view's width is the image width plus
     * the offset's magnitude, so a 120 px image at offset -40 measures 160 px, while the height
     * follows the image alone.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        draweeView.measure(widthMeasureSpec, heightMeasureSpec);

        if (foregroundImageView != null) {
            foregroundImageView.measure(widthMeasureSpec, heightMeasureSpec);
        }

        final int width = draweeView.getMeasuredWidth() + Math.abs(currentSwipeWidth);
        final int height = draweeView.getMeasuredHeight();

        // The label and background are measured only while the view is displaced and no bounce is
        // running; otherwise onLayout collapses them.
        if (currentSwipeWidth != 0 && !isActionDisabled) {
            if (backgroundImageView != null) {
                backgroundImageView.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                );
            }
            // The label width is capped at the smaller of swipeWidth and swipeTextMaxWidth, e.g.
            // 90 and 60 give 60, and a max of -1 gives 90.
            textView.measure(
                    MeasureSpec.makeMeasureSpec(swipeTextMaxWidth < 0 ? swipeWidth : Math.min(swipeWidth, swipeTextMaxWidth), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST)
            );
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A positive offset pushes the image right and leaves the strip on the left; a negative
        // one keeps the image at x 0, since the view itself grew, leaving the strip on the right.
        final boolean isLeftOffset = currentSwipeWidth >= 0;

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        final int draweeWidth = draweeView.getMeasuredWidth();
        final int draweeHeight = draweeView.getMeasuredHeight();

        final int draweeLeft = isLeftOffset ? currentSwipeWidth : 0;
        final int draweeRight = draweeLeft + draweeWidth;
        draweeView.layout(draweeLeft, 0, draweeRight, draweeHeight);

        if (foregroundImageView != null) {
            foregroundImageView.layout(draweeLeft, 0, draweeRight, draweeHeight);
        }

        if (currentSwipeWidth != 0 && !isActionDisabled) {
            if (backgroundImageView != null) {
                backgroundImageView.layout(0, 0, draweeWidth + Math.abs(currentSwipeWidth), height);
            }

            final int textWidth = textView.getMeasuredWidth();
            final int textHeight = textView.getMeasuredHeight();

            // Centres the label vertically in the view's height.
            final int textVerticalPadding = (height - textHeight) / 2;
            // Here width - draweeWidth equals the offset, so width 160, image 120, offset 40, text
            // offset 10 and text width 25 give left 5: the label ends swipeTextOffset before the
            // image. For negative offsets it starts swipeTextOffset past the image's right edge.
            final int textLeft = isLeftOffset ? width - draweeWidth - swipeTextOffset - textWidth : draweeWidth + swipeTextOffset;
            final int textRight = textLeft + textWidth;

            textView.layout(textLeft, textVerticalPadding, textRight, textVerticalPadding + textHeight);
        }
        else {
            // Zero-size bounds hide the extras when closed or bouncing without touching their
            // visibility.
            if (backgroundImageView != null) {
                backgroundImageView.layout(0, 0, 0, 0);
            }

            textView.layout(0, 0, 0, 0);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only state and the swipe-disabled flag are saved; the offset is rebuilt from state on
        // restore.
        return new SavedState(super.onSaveInstanceState(), state, isSwipeDisabled);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable instanceState) {
        // Assumes the parcelable came from onSaveInstanceState above.
        SavedState savedState = (SavedState) instanceState;
        super.onRestoreInstanceState(savedState.getSuperState());

        // An OPENED view comes back fully open with the sign taken from mode; a mid-gesture
        // SWIPING offset is not saved, so it restores as closed. Fields are set directly, so no
        // listener hears these changes.
        switch (savedState.state) {
            case STATE_OPENED:
                state = STATE_OPENED;
                currentSwipeWidth = (mode == MODE_LEFT) ? swipeWidth : -swipeWidth;
                break;
            case STATE_SWIPING:
            case STATE_CLOSED:
                state = STATE_CLOSED;
                currentSwipeWidth = 0;
                break;
        }

        isSwipeDisabled = savedState.isSwipeDisabled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops a running animation from driving the offset once the view has left the window.
        if (animator != null) {
            animator.cancel();
        }
    }

    public void setImageUri(@Nullable Uri uri) {
        // Reuses the current controller and forwards Fresco's result to the ImageListeners.
        AbstractDraweeController callerContext = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setUri(uri)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    // Per-controller flag so onImageLoaded reaches listeners at most once per
                    // setImageUri call; failures are forwarded every time.
                    private boolean onImageLoadedNotificationWasSent;

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        if (!onImageLoadedNotificationWasSent) {
                            onImageLoadedNotificationWasSent = true;

                            notifyImageLoaded();
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        notifyImageLoadFailed(throwable);
                    }
                })
                .build();

        draweeView.setController(callerContext);
    }

    public void setImageUri(@Nullable String uriString) {
        // A null string maps to a null Uri instead of being parsed.
        setImageUri(uriString != null ? Uri.parse(uriString) : null);
    }

    public void setSwipeText(@Nullable CharSequence swipeText) {
        textView.setText(swipeText);
    }

    public void setSwipeText(@StringRes int swipeTextResourceId) {
        textView.setText(swipeTextResourceId);
    }

    /**
     * Returns swiping mode.
     * @return swiping mode
     * @see {@link #MODE_LEFT}
     * @see {@link #MODE_RIGHT}
     */
    @Mode
    public int getMode() {
        return mode;
    }

    /**
     * Returns current state.
     * @return current state
     * @see {@link #STATE_CLOSED}
     * @see {@link #STATE_SWIPING}
     * @see {@link #STATE_OPENED}
     */
    @State
    public int getState() {
        return state;
    }

    public boolean isSwipeDisabled() {
        return isSwipeDisabled;
    }

    public void setSwipeDisabled(boolean swipeDisabled) {
        isSwipeDisabled = swipeDisabled;
    }

    /**
     * Method opens {@link SwipeActionView} by swiping.
     */
    public void open() {
        // Animates from wherever the offset is now to the full swipe width, signed by mode, over
        // closeDuration.
        animateSwipe(closeDuration, swipeAnimatorListener,
                currentSwipeWidth, (mode == MODE_RIGHT) ? -swipeWidth : swipeWidth);
    }

    /**
     * Method closes {@link SwipeActionView} with swipe animation.
     */
    public void close() {
        animateSwipe(closeDuration, swipeAnimatorListener, currentSwipeWidth, 0);
    }

    /**
     * Method closes {@link SwipeActionView} without animation.
     */
    public void closeImmediate() {
        // Goes through changeCurrentSwipeWidth so listeners still hear the swipe fraction and the
        // CLOSED state.
        if (state != STATE_CLOSED) {
            changeCurrentSwipeWidth(0);
        }
    }

    /**
     * This method creates a bounce animation in the swipe direction.
     * The view swipes out by a fraction of the swipe width and returns to the closed position;
     * no action is fired while the animation runs.
     */
    public void bounce() {
        // Keyframes are current, 0, peak, 0; with MODE_RIGHT, swipeWidth 90 and bounce 0.33 that
        // is current, 0, -29, 0. The listener disables the action even if a large fraction pushes
        // the peak past swipeWidth.
        animateSwipe(bounceDuration, bounceAnimatorListener, currentSwipeWidth, 0,
                (int) ((mode == MODE_RIGHT) ? -(swipeWidth * bounce) : (swipeWidth * bounce)), 0);
    }

    public void addSwipeListener(@NonNull SwipeListener listener) {
        // The contains check keeps each listener at most once; removing one that was never added
        // does nothing.
        if (!swipeListenerList.contains(listener)) {
            swipeListenerList.add(listener);
        }
    }

    public void removeSwipeListener(@NonNull SwipeListener listener) {
        swipeListenerList.remove(listener);
    }

    public void addStateListener(@NonNull StateListener listener) {
        if (!stateListenerList.contains(listener)) {
            stateListenerList.add(listener);
        }
    }

    public void removeStateListener(@NonNull StateListener listener) {
        stateListenerList.remove(listener);
    }

    public void addActionListener(@NonNull ActionListener listener) {
        if (!actionListenerList.contains(listener)) {
            actionListenerList.add(listener);
        }
    }

    public void removeActionListener(@NonNull ActionListener listener) {
        actionListenerList.remove(listener);
    }

    public void addImageListener(@NonNull ImageListener listener) {
        if (!imageListenerList.contains(listener)) {
            imageListenerList.add(listener);
        }
    }

    public void removeImageListener(@NonNull ImageListener listener) {
        imageListenerList.remove(listener);
    }

    private void initialize(@NonNull Context context, @Nullable AttributeSet attrs) {
        // All attributes are read before recycle(), since the TypedArray must not be used
        // afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwipeActionView);

        final int textAppearance = typedArray.getResourceId(R.styleable.SwipeActionView_sav_textAppearance, -1);

        mode = typedArray.getInteger(R.styleable.SwipeActionView_sav_mode, MODE_RIGHT);
        swipeWidth = typedArray.getDimensionPixelSize(R.styleable.SwipeActionView_sav_swipeWidth,
                getResources().getDimensionPixelSize(R.dimen.swipe_action_view_default_swipe_width));
        Drawable swipeBackground = typedArray.getDrawable(R.styleable.SwipeActionView_sav_swipeBackground);
        final int swipeBackgroundHorizontalPadding = typedArray.getDimensionPixelSize(R.styleable.SwipeActionView_sav_swipeBackgroundHorizontalPadding, 0);
        swipeTextOffset = typedArray.getDimensionPixelSize(R.styleable.SwipeActionView_sav_swipeTextOffset, 0);
        swipeTextMaxWidth = typedArray.getDimensionPixelSize(R.styleable.SwipeActionView_sav_swipeTextMaxWidth, -1);
        final int imagePadding = typedArray.getDimensionPixelSize(R.styleable.SwipeActionView_sav_imagePadding, 0);
        Drawable imageOverlay = typedArray.getDrawable(R.styleable.SwipeActionView_sav_imageOverlay);
        autoClose = typedArray.getBoolean(R.styleable.SwipeActionView_sav_autoClose, false);
        closeDuration = typedArray.getInteger(R.styleable.SwipeActionView_sav_closeDuration, DEFAULT_CLOSE_DURATION_MS);
        // Base and pbase of 1 make getFraction return the attribute as a plain ratio, so "50%"
        // yields 0.5.
        bounce = typedArray.getFraction(R.styleable.SwipeActionView_sav_bounce, 1, 1, DEFAULT_BOUNCE);
        bounceDuration = typedArray.getInteger(R.styleable.SwipeActionView_sav_bounceDuration, DEFAULT_BOUNCE_DURATION_MS);

        typedArray.recycle();

        // Children are added in drawing order: background first, then image, label, and the
        // overlay on top.
        if (swipeBackground != null) {
            backgroundImageView = new ImageView(context);
            backgroundImageView.setPadding(swipeBackgroundHorizontalPadding, 0, swipeBackgroundHorizontalPadding, 0);
            backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundImageView.setImageDrawable(swipeBackground);

            addView(backgroundImageView);
        }

        draweeView = new SimpleDraweeView(context);
        // The padding shrinks the circular, centre-cropped image inside its bounds.
        draweeView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);

        final GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        hierarchy.setRoundingParams(RoundingParams.asCircle());
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        addView(draweeView);

        // Only the image receives touches, so a swipe must start on it.
        draweeView.setOnTouchListener(draweeTouchListener);

        textView = new TextView(context);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // -1 is the fallback when no text appearance was given, leaving the TextView's own style.
        if (textAppearance != -1) {
            textView.setTextAppearance(context, textAppearance);
        }

        addView(textView);

        if (imageOverlay != null) {
            foregroundImageView = new ImageView(context);
            foregroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            foregroundImageView.setImageDrawable(imageOverlay);

            addView(foregroundImageView);
        }

        state = STATE_CLOSED;
        isActionDisabled = false;
        isSwipeDisabled = false;
        currentSwipeWidth = 0;
        previousX = 0;
        animator = null;
    }

    /**
     * ACTION_DOWN claims the gesture only when swiping is enabled; returning false there means the
     * image is not sent the rest of that gesture.
     */
    private final View.OnTouchListener draweeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isSwipeDisabled) {
                        // Cancelling here lets the finger take over from wherever an animation
                        // left the offset.
                        if (animator != null) {
                            animator.cancel();
                        }

                        // Raw screen X is used because the image moves under the finger;
                        // coordinates relative to it would shift with each layout.
                        previousX = event.getRawX();

                        result = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentX = event.getRawX();
                    float deltaX = currentX - previousX;
                    previousX = currentX;

                    // The rounded delta is added to the current offset, e.g. offset 85 plus a 12
                    // px move gives 97.
                    int newSwipeWidth = Math.round(deltaX) + currentSwipeWidth;

                    switch (mode) {
                        case MODE_LEFT:
                            // One extra pixel lets the offset exceed swipeWidth and reach OPENED:
                            // with swipeWidth 90, 97 is clamped to 91.
                            newSwipeWidth = Math.max(0, Math.min(swipeWidth + 1, newSwipeWidth));
                            break;
                        case MODE_RIGHT:
                            newSwipeWidth = Math.max(-swipeWidth - 1, Math.min(0, newSwipeWidth));
                            break;
                    }

                    changeCurrentSwipeWidth(newSwipeWidth);

                    result = true;

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Releasing mid-swipe animates back to closed; an OPENED view stays open
                    // unless autoClose already closed it.
                    if (state == STATE_SWIPING) {
                        close();
                    }

                    result = true;

                    break;
            }

            return result;
        }
    };

    private void changeCurrentSwipeWidth(int newSwipeWidth) {
        // Equal values are ignored, so listeners only hear real changes and each state is reported
        // once per entry.
        if (newSwipeWidth != currentSwipeWidth) {
            currentSwipeWidth = newSwipeWidth;

            requestLayout();

            // Fraction of full travel: -45 with swipeWidth 90 gives 0.5, and the extra pixel can
            // push it just over 1.
            notifySwipe((float)Math.abs(currentSwipeWidth) / (float)swipeWidth);

            if (currentSwipeWidth == 0) {
                if (state != STATE_CLOSED) {
                    state = STATE_CLOSED;

                    notifyStateChanged(state);
                }
            }
            else {
                if (Math.abs(currentSwipeWidth) > swipeWidth) {
                    if (state != STATE_OPENED) {
                        state = STATE_OPENED;

                        notifyStateChanged(state);

                        // StateListeners hear OPENED first; the action then fires unless a bounce
                        // is running or swiping is disabled.
                        if (!isActionDisabled && !isSwipeDisabled) {
                            notifyAction();

                            if (autoClose) {
                                close();
                            }
                        }
                    }
                }
                else {
                    if (state != STATE_SWIPING) {
                        state = STATE_SWIPING;

                        notifyStateChanged(state);
                    }
                }
            }
        }
    }

    private void animateSwipe(long duration, Animator.AnimatorListener listener, int... values) {
        // Android's cancel() also runs the old animator's end listener, which nulls the field, so
        // the new animator is assigned afterwards.
        if (animator != null) {
            animator.cancel();
        }

        // ofInt treats values as keyframes, so a caller can give two or more stops.
        final ValueAnimator animator = ValueAnimator.ofInt(values);
        animator.addUpdateListener(animatorUpdateListener);
        animator.addListener(listener);
        animator.setDuration(duration);

        this.animator = animator;
        this.animator.start();
    }

    /**
     * Shared by every animation so animated frames produce exactly the same state and listener
     * calls as drags.
     */
    private final ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int newValue = (Integer)animation.getAnimatedValue();

            changeCurrentSwipeWidth(newValue);
        }
    };

    private final Animator.AnimatorListener swipeAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public void onAnimationEnd(Animator animation) {
            // On end or cancel, since cancel also ends the animator, the field is cleared so later
            // cancels skip it.
            animator = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    };

    private final Animator.AnimatorListener bounceAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Blocks the action and the label for the whole bounce, including any frame past
            // swipeWidth.
            isActionDisabled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Also runs when the bounce is cancelled, so the flag cannot stay set.
            isActionDisabled = false;
            animator = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    };

    private void notifySwipe(float swipeWidthFraction) {
        for (SwipeListener listener : swipeListenerList) {
            listener.onSwipe(swipeWidthFraction);
        }
    }

    private void notifyStateChanged(@State int state) {
        for (StateListener listener : stateListenerList) {
            listener.onStateChanged(state);
        }
    }

    private void notifyAction() {
        for (ActionListener listener : actionListenerList) {
            listener.onAction();
        }
    }

    private void notifyImageLoaded() {
        for (ImageListener listener : imageListenerList) {
            listener.onImageLoaded();
        }
    }

    private void notifyImageLoadFailed(@Nullable Throwable e) {
        for (ImageListener listener : imageListenerList) {
            listener.onImageLoadFailed(e);
        }
    }

    /**
     * Saves the state and swipe-disabled flag with the view hierarchy's own saved state.
     */
    static class SavedState extends BaseSavedState {
        final int state;
        final boolean isSwipeDisabled;

        SavedState(@Nullable Parcelable superState, @State int state, boolean isSwipeDisabled) {
            super(superState);

            this.state = state;
            this.isSwipeDisabled = isSwipeDisabled;
        }

        SavedState(@NonNull Parcel source) {
            super(source);

            state = source.readInt();
            // Fields are read back in the order writeToParcel writes them: state as an int, then
            // the flag as a byte.
            isSwipeDisabled = source.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(state);
            out.writeByte((byte)(isSwipeDisabled ? 1 : 0));
        }

        /**
         * Required by Parcelable so the framework can rebuild SavedState from a parcel.
         */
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
    }

    public interface SwipeListener {
        /**
         * This event fires when the swipe width changes.
         * @param swipeWidthFraction fraction of current swipe width from maximum swipe width
         */
        void onSwipe(float swipeWidthFraction);
    }

    public interface StateListener {
        /**
         * This event fires when swipe state is change.
         * @param newState new state
         * @see {@link #STATE_CLOSED}
         * @see {@link #STATE_SWIPING}
         * @see {@link #STATE_OPENED}
         */
        void onStateChanged(@State int newState);
    }

    /**
     * Called only on entry into OPENED while no bounce runs and swiping is enabled, after
     * StateListeners have heard OPENED.
     */
    public interface ActionListener {
        /**
         * This event fires when swipe state becomes {@link #STATE_OPENED}
         */
        void onAction();
    }

    /**
     * onImageLoaded comes at most once per setImageUri call; onImageLoadFailed gets Fresco's
     * throwable for each failure.
     */
    public interface ImageListener {
        void onImageLoaded();
        void onImageLoadFailed(@Nullable Throwable e);
    }
}
