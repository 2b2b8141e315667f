/*
 * Draws a circular progress indicator made of a filled inner circle, a thick outer ring and an
 * arc. Inside it shows the percentage, a caption, a play image when paused, or a spinning segment
 * when indeterminate. Sizes, paints and the play image are computed lazily in init on the next
 * onDraw whenever isInitialized is false, and the setters that change geometry or colors clear
 * that flag instead of recomputing at once. Colors are read from resources after inflation and can
 * be overridden by a Style. The Style's play image URL is loaded on an io thread and delivered on
 * the main thread, and the next init swaps it in.
 */
package com.bralevo.unified.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.utils.StyleHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Circle progress view with fully customizable circle and progress colors
 */
public class ProgressView extends View {

    private static final String LOG_TAG = "ProgressView";
    /**
     * Runs on the main thread. It stores the loaded image as pending and clears isInitialized, so
     * the next draw swaps it in for the current play image.
     */
    private final Action1<Bitmap> playBitmapSuccessAction = new Action1<Bitmap>() {
        @Override
        public void call(Bitmap bitmap) {
            pendingBitmap = bitmap;
            isInitialized = false;
            invalidate();
        }
    };
    /**
     * A failed load is only logged, and the previous or default play image stays in use.
     */
    private final Action1<Throwable> playBitmapErrorAction = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            Log.e(LOG_TAG, "Cannot load play bitmap: " + throwable.getMessage());
        }
    };
    private int progress = 0;
    private float radius = 0;
    private float innerCircleRadius = 0;
    /**
     * Placeholder stroke unit until init derives it as 5% of the radius.
     */
    private float border = 6;
    private int maxPadding;
    private int innerCircleColor;
    private int progressColor;
    private int progressInactiveColor;
    private int outerDiscColor;
    private RectF innerCircleRect;
    private RectF outerDiscRect;
    private RectF progressRect;
    private Paint innerCirclePaint;
    private Paint outerDiscPaint;
    private Paint progressPaint;
    private Paint progressInactivePaint;
    private Paint bitmapPaint;
    /**
     * When false, the rects, paints and play image must be rebuilt before drawing; init sets it
     * back to true.
     */
    private boolean isInitialized = false;
    private String text;
    private Rect boundText;
    private float textSizeDigits = 20;
    private float textSizePercent = 20;
    private Paint textPaintDigits;
    private Paint textPaintPercent;
    private int textColor;
    /**
     * Caption size in pixels. Zero or less makes init substitute a dimension resource, and
     * drawText lowers the value in place to make the caption fit.
     */
    private float textSize;
    private boolean disableDigitProgress = false;
    private boolean paused;
    private boolean drawText = false;
    private Bitmap playBitmap;
    private Rect bitmapRectSrc;
    private Rect bitmapRectDest;
    private boolean isIndeterminate;
    private long indeterminateStartTime;
    private Subscription playBitmapSubscription = null;
    /**
     * A loaded image waiting to become playBitmap. It stays set afterwards, so later inits keep
     * reusing it instead of decoding the default drawable.
     */
    private Bitmap pendingBitmap;

    public ProgressView(Context context) {
        super(context);
        initPaints();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        innerCircleRect = new RectF();
        outerDiscRect = new RectF();
        progressRect = new RectF();
        innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaintDigits = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaintPercent = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boundText = new Rect();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only for views inflated from XML. A view built in code keeps color 0, which is
        // fully transparent, until applyStyle or setCircleBackgroundColor supplies colors.
        innerCircleColor = ContextCompat.getColor(getContext(), R.color.circle_background_color);
        outerDiscColor = ContextCompat.getColor(getContext(), R.color.circle_background_color);
        progressColor = ContextCompat.getColor(getContext(), R.color.progress_color);
        progressInactiveColor = ContextCompat.getColor(getContext(), R.color.progress__inactive_color);
        textColor = ContextCompat.getColor(getContext(), R.color.text_color);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels a pending image load so its callback does not act on a detached view.
        checkPlayBitmapSubscription();
    }

    /**
     * init layout variables
     */
    private void init() {

        if (textSize <= 0) {
            textSize = getResources().getDimensionPixelSize(R.dimen.phone_10dp_h);
        }

        float width = getWidth();
        maxPadding = getMaxPadding();

        // Example: width 200 and a largest padding of 10 give radius 90, border 4.5 and
        // innerCircleRadius 90 - 18 = 72.
        radius = width / 2f - maxPadding;
        border = radius * 0.05f;

        innerCircleRadius = radius - border * 4;

        // All rects are squares that use the width for both axes. In the example the inner rect,
        // inset by padding plus 4 borders, runs 28..172, matching the radius of 72. The outer and
        // progress rects are inset by padding plus 1.5 borders (16.75), so the ring, 3 borders
        // wide, spans insets 10 to 23.5, and the thinner progress arc on the same path sits inside
        // it.
        innerCircleRect.set(0 + maxPadding + border * 4, 0 + maxPadding + border * 4, getWidth() - maxPadding - border * 4, getWidth() - maxPadding - border * 4);
        outerDiscRect.set(0 + maxPadding + border * 1.5f, 0 + maxPadding + border * 1.5f, getWidth() - maxPadding - border * 1.5f, getWidth() - maxPadding - border * 1.5f);
        progressRect.set(0 + maxPadding + border * 1.5f, 0 + maxPadding + border * 1.5f, getWidth() - maxPadding - border * 1.5f, getWidth() - maxPadding - border * 1.5f);
        innerCirclePaint.setColor(innerCircleColor);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(border);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressInactivePaint.setColor(progressInactiveColor);
        progressInactivePaint.setStrokeWidth(border);
        progressInactivePaint.setAntiAlias(true);
        progressInactivePaint.setStrokeCap(Paint.Cap.ROUND);
        progressInactivePaint.setStyle(Paint.Style.STROKE);
        outerDiscPaint.setColor(outerDiscColor);
        outerDiscPaint.setStrokeWidth(border * 3);
        outerDiscPaint.setStrokeCap(Paint.Cap.ROUND);
        outerDiscPaint.setStyle(Paint.Style.STROKE);

        // Uses integer division: width 200 gives 50 px digits and a 25 px percent sign.
        textSizeDigits = getWidth() / 4;
        textSizePercent = textSizeDigits / 2f;
        textPaintDigits.setTextAlign(Paint.Align.CENTER);
        textPaintDigits.setColor(textColor);
        textPaintDigits.setTextSize(textSizeDigits);
        textPaintPercent.setTextAlign(Paint.Align.LEFT);
        textPaintPercent.setColor(textColor);
        textPaintPercent.setTextSize(textSizePercent);

        // Frees the previous image unless it is the pending one, so a repeated init never recycles
        // the bitmap it is about to draw.
        if (playBitmap != null && playBitmap != pendingBitmap && !playBitmap.isRecycled()) {
            playBitmap.recycle();
        }

        if (pendingBitmap != null) {
            playBitmap = pendingBitmap;
        } else {
            playBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_download);
        }

        bitmapRectSrc = new Rect(0, 0, playBitmap.getWidth(), playBitmap.getHeight());
        // A centered square a quarter of the width wide. Width 200 gives a side of 50 and a half
        // of 25, so the square runs 75..125 on both axes.
        bitmapRectDest = new Rect(getWidth() / 2 - (int) (getWidth() * 0.25) / 2, getWidth() / 2 - (int) (getWidth() * 0.25) / 2, getWidth() / 2 + (int) (getWidth() * 0.25) / 2, getWidth() / 2 + (int) (getWidth() * 0.25) / 2);

        isInitialized = true;
    }

    /**
     * Each non-empty color string replaces one color and clears isInitialized. Nothing is
     * invalidated here, so the changes show on the next draw. A string that Color.parseColor
     * cannot read makes it throw.
     */
    public void applyStyle(@NonNull Style style) {
        if (style != null) {
            final String outerColor = style.getProgressOuterCircleColor();
            if (!TextUtils.isEmpty(outerColor)) {
                outerDiscColor = Color.parseColor(outerColor);
                isInitialized = false;
            }

            final String innerColor = style.getProgressInnerCircleColor();
            if (!TextUtils.isEmpty(innerColor)) {
                innerCircleColor = Color.parseColor(innerColor);
                isInitialized = false;
            }

            final String activeColor = style.getProgressActiveColor();
            if (!TextUtils.isEmpty(activeColor)) {
                progressColor = Color.parseColor(activeColor);
                isInitialized = false;
            }

            final String inactiveColor = style.getProgressInactiveColor();
            if (!TextUtils.isEmpty(inactiveColor)) {
                progressInactiveColor = Color.parseColor(inactiveColor);
                isInitialized = false;
            }

            final String textColorString = style.getTextColor();
            if (!TextUtils.isEmpty(textColorString)) {
                textColor = Color.parseColor(textColorString);
                isInitialized = false;
            }

            final String playImageUrl = style.getProgressPlayImageUrl();
            if (!TextUtils.isEmpty(playImageUrl)) {
                // Cancels any earlier load first, so only the image for the latest URL reaches
                // playBitmapSuccessAction.
                checkPlayBitmapSubscription();
                playBitmapSubscription = StyleHelper.getBitmap(getContext(), playImageUrl)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(playBitmapSuccessAction, playBitmapErrorAction);
            }
        }
    }

    /**
     * Sets both circle colors. Like applyStyle, it takes effect on the next draw without
     * invalidating.
     */
    public void setCircleBackgroundColor(int color) {
        innerCircleColor = color;
        outerDiscColor = color;
        isInitialized = false;
    }

    /**
     * The single largest side padding is applied on all sides, which keeps the circle centered in
     * a square.
     */
    private int getMaxPadding() {
        int maxVerticalPadding = Math.max(getPaddingBottom(), getPaddingTop());
        int maxHorizontalPadding = Math.max(getPaddingLeft(), getPaddingRight());
        return Math.max(maxVerticalPadding, maxHorizontalPadding);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        isInitialized = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass can change the size, so the geometry is rebuilt on the next draw;
        // setLayoutParams does the same.
        isInitialized = false;
    }

    private static final float INDETERMINATE_SPEED = 1.5f;
    private static final int INDETERMINATE_SEGMENT = 150;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isInitialized) {
            init();
        }

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerCircleRadius, innerCirclePaint);
        canvas.drawArc(outerDiscRect, 0, 360, false, outerDiscPaint);

        if (isIndeterminate) {
            long now = System.currentTimeMillis();
            // The angle grows by 540 degrees per second since setIndeterminate, so 500 ms later
            // the 150-degree segment starts at 270.
            int startAngle = (int) (360 * INDETERMINATE_SPEED * (now - indeterminateStartTime) / 1000);
            canvas.drawArc(progressRect, startAngle, INDETERMINATE_SEGMENT, false, progressPaint);
            // Requesting another frame from inside onDraw keeps the segment moving until
            // indeterminate mode is turned off.
            invalidate();
        } else {
            // The sweep starts at 12 o'clock. Integer arithmetic turns progress 33 into 11880 /
            // 100 = 118 degrees, and paused switches to the inactive paint.
            canvas.drawArc(progressRect, -90, (progress * 360) / 100, false, paused ? progressInactivePaint : progressPaint);

            if (!paused) {
                // A caption set through drawText, or disabled digits, replaces the percentage.
                // With digits disabled and no caption, nothing is drawn inside the circle.
                if (drawText || disableDigitProgress) {
                    if (text != null) {
                        textPaintDigits.setTextSize(textSize);
                        // Adding half the measured caption height to the center places the
                        // baseline so the text sits vertically centered.
                        canvas.drawText(text, getWidth() / 2, ((getHeight() / 2) + (boundText.height() / 2)), textPaintDigits);
                    }
                } else {
                    Rect digitBound = new Rect();
                    Rect percentBound = new Rect();
                    // Measures "99" rather than the actual value, so the percent sign keeps a
                    // fixed x whatever the digit count. The sign is left-aligned from the right
                    // edge of that two-digit box, with its baseline at the vertical center.
                    textPaintDigits.getTextBounds("99", 0, 2, digitBound);
                    textPaintPercent.getTextBounds(" %", 0, 1, percentBound);
                    canvas.drawText(String.valueOf(progress), getWidth() / 2, ((getHeight() / 2) + (digitBound.height() / 2)), textPaintDigits);
                    canvas.drawText(String.valueOf(" %"), (getWidth() / 2) + (digitBound.width() / 2), getHeight() / 2, textPaintPercent);
                }
            } else {
                canvas.drawBitmap(playBitmap, bitmapRectSrc, bitmapRectDest, bitmapPaint);
            }
        }
    }

    /**
     * Null clears the caption and brings back the digits. Before the first init the inner rect is
     * empty, so the fitting step is skipped and the text size is left unchanged.
     */
    public void drawText(String text) {
        this.text = text;
        drawText = text != null;

        if (drawText) {
            float targetTextSize = innerCircleRect.width();

            if (targetTextSize <= 0) {
                return;
            }

            textPaintDigits.setTextSize(textSize);
            textPaintDigits.getTextBounds(this.text, 0, this.text.length(), boundText);

            // shrink the text until it fits inside the inner circle
            while (targetTextSize < boundText.width()) {
                // Lowers the size by one pixel per pass until the measured width fits. The reduced
                // textSize persists for later captions, and boundText keeps the final height that
                // onDraw centers on.
                textSize--;
                textPaintDigits.setTextSize(textSize);
                textPaintDigits.getTextBounds(this.text, 0, this.text.length(), boundText);
            }
        }

        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamps to 0..100, e.g. -5 becomes 0 and 150 becomes 100, then redraws.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }

        this.progress = progress > 100 ? 100 : progress;
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        invalidate();
    }

    /**
     * Does not redraw; the value is used by the next drawText call or by init's default check.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Does not redraw, so the change shows on the next draw.
     */
    public void disableViewDigitProgress(boolean disableDigitProgress) {
        this.disableDigitProgress = disableDigitProgress;
    }

    /**
     * Resets the start time so the segment begins at angle 0. It does not invalidate, so spinning
     * starts on the next draw.
     */
    public void setIndeterminate(boolean isIndeterminate) {
        this.isIndeterminate = isIndeterminate;
        indeterminateStartTime = System.currentTimeMillis();
    }

    /**
     * Unsubscribing stops a load still in flight; a finished or absent subscription is left alone.
     */
    private void checkPlayBitmapSubscription() {
        if (playBitmapSubscription != null && !playBitmapSubscription.isUnsubscribed()) {
            playBitmapSubscription.unsubscribe();
        }
    }
}
