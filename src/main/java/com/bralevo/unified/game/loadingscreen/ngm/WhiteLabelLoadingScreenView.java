/*
 * Builds a full-screen game loading view from an XML layout and lets an optional Style restyle it.
 * newInstance inflates the layout, which runs onFinishInflate to look up the child views and set
 * margins for the current orientation, then stores the watermark flag and applies the style.
 * Styled parts are looked up by key for the background, logo, progress ring and footer brand, and
 * any key that is absent keeps the layout's default. The background style kept by applyStyle is
 * applied again on every configuration change, along with new orientation margins, and
 * setScaleFactor resizes the progress ring.
 */
package com.bralevo.unified.game.loadingscreen.ngm;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.game.IGameLoadingScreenView;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.ProgressView;

public class WhiteLabelLoadingScreenView extends RelativeLayout implements IGameLoadingScreenView {

    private static final String TAG = WhiteLabelLoadingScreenView.class.getSimpleName();
    private View      centeredView;
    private ProgressView progressView;
    private ImageView banner;
    private View      footerBrand;

    private static final String STYLE_BACKGROUND = "background";
    private static final String STYLE_PROGRESS = "progress";
    private static final String STYLE_LOGO = "logo";
    private static final String STYLE_FOOTER_BRAND = "footer_brand";

    private Style backgroundStyle;
    /**
     * Read only when the view is attached, so a value set by newInstance before attaching decides
     * whether the footer brand is hidden.
     */
    private boolean isShowWatermark = true;
    /**
     * Holds the last value given to setScaleFactor; the ring size there is computed from the
     * argument directly.
     */
    private float scaleFactor = 1.0f;

    public WhiteLabelLoadingScreenView(Context context) {
        super(context);
    }

    public WhiteLabelLoadingScreenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WhiteLabelLoadingScreenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout's root element must be this class or the cast throws ClassCastException.
     * Inflating with attachToRoot false leaves adding the view to the caller, and a null style
     * keeps the layout's own background and images.
     */
    public static WhiteLabelLoadingScreenView newInstance(Context context, ViewGroup container, @Nullable Style style, @Nullable boolean isShowWatermark) {
        final WhiteLabelLoadingScreenView view = (WhiteLabelLoadingScreenView) LayoutInflater
                .from(context)
                .inflate(R.layout.loading_screen_layout_white_label, container, false);

        // Both steps come after inflation, so the child fields set in onFinishInflate already
        // exist when applyStyle uses them.
        view.isShowWatermark = isShowWatermark;
        if (style != null) {
            view.applyStyle(style);
        }
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        progressView = (ProgressView) findViewById(R.id.gameLoadingProgressView);
        centeredView = findViewById(R.id.centered_view);
        // Each lookup assumes the id exists in the inflated layout; progressView and centeredView
        // are used at once, so if either is missing this throws NullPointerException.
        progressView.setCircleBackgroundColor(getResources().getColor(android.R.color.black));

        banner = (ImageView)findViewById(R.id.bannerImageView);
        footerBrand = findViewById(R.id.iv_footer_brand);

        // Sets the starting margins for the current orientation, so the first layout already
        // matches it.
        applyOrientation(getResources().getConfiguration());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view whose flag is false hides its footer brand again each
        // time it is re-attached.
        if (!isShowWatermark) {
            hideWatermark();
        }
    }

    @Override
    public void setGame(final String gameIdentifier) {

    }

    @Override
    public void setProgress(int progress) {
        progressView.setProgress(progress);
    }

    @Override
    public void setIndeterminate(boolean indeterminate) {
        // The argument is passed on, so passing false switches the progress to determinate.
        progressView.setIndeterminate(indeterminate);
    }

    @Override
    public void show() {
        Log.d(TAG, "show");
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        Log.d(TAG, "hide");
        setVisibility(GONE);
    }

    @Override
    public void hide(boolean withAnimation) {
        if (withAnimation) {
            // Fades from fully opaque to transparent over 300 ms, speeding up as it goes.
            final Animation animation = new AlphaAnimation(1.0f, 0.0f);

            animation.setInterpolator(new AccelerateInterpolator());
            animation.setStartOffset(0);
            animation.setDuration(300);

            setAnimation(animation);
            animation.start();
        }
        // Visibility becomes GONE in both branches, right after the animation is started.
        setVisibility(GONE);
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setProgressVisibility(boolean visible) {
        progressView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setGameName(CharSequence gameName) {

    }

    @Override
    public void setLicenseText(String text) {

    }

    @Override
    public void setGameLicenseIcon(int resId) {

    }

    @Override
    public void onConfigurationChangedPublic(final Configuration newConfig) {
        // With no background style from applyStyle, the default loading drawable is used.
        // Otherwise the order is: the landscape image if the context is landscape and one is set,
        // then the portrait image if set, then the style's plain background. For example,
        // landscape with only a portrait image set ends on the portrait image.
        if (backgroundStyle == null) {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.game_loading_screen_background));
        } else {
            if (AndroidUtils.isLandscape(getContext()) && backgroundStyle.getProperties().getBackgroundImageLandscape() != null) {
                StyleHelper.setBgImage(this, backgroundStyle.getProperties().getBackgroundImageLandscape());
            } else {
                if (backgroundStyle.getProperties().getBackgroundImagePortrait() != null) {
                    StyleHelper.setBgImage(this, backgroundStyle.getProperties().getBackgroundImagePortrait());
                } else {
                    // just re-apply bakcground style
                    StyleHelper.applyBackground(this, backgroundStyle);
                }
            }
        }
        // Margins follow newConfig, while the image choice above reads the orientation from the
        // context.
        applyOrientation(newConfig);
    }

    private void applyStyle(@NonNull Style style) {
        // Kept in a field so onConfigurationChangedPublic can choose the matching image again
        // after a rotation.
        backgroundStyle = style.getContentStyle(STYLE_BACKGROUND);
        if (backgroundStyle != null) {
            // Clears the layout's default background before the style's image or background is
            // set.
            setBackground(null);
            if (AndroidUtils.isLandscape(getContext()) && backgroundStyle.getProperties().getBackgroundImageLandscape() != null) {
                StyleHelper.setBgImage(this, backgroundStyle.getProperties().getBackgroundImageLandscape());
            } else {
                if (backgroundStyle.getProperties().getBackgroundImagePortrait() != null) {
                    StyleHelper.setBgImage(this, backgroundStyle.getProperties().getBackgroundImagePortrait());
                } else {
                    // just re-apply bakcground style
                    StyleHelper.applyBackground(this, backgroundStyle);
                }
            }
        }

        final Style logoStyle = style.getContentStyle(STYLE_LOGO);
        if (logoStyle != null) {
            StyleHelper.applyImageStyle(banner, logoStyle);
        }

        final Style progressStyle = style.getContentStyle(STYLE_PROGRESS);
        if (progressStyle != null) {
            progressView.applyStyle(progressStyle);
        }

        // footerBrand is checked for null here, and the cast requires that view to be an
        // ImageView.
        if (footerBrand != null) {
            final Style footerBrandStyle = style.getContentStyle(STYLE_FOOTER_BRAND);
            if (footerBrandStyle != null) {
                StyleHelper.applyImageStyle((ImageView) footerBrand, footerBrandStyle);
            }
        }
    }

    @Override
    public void setScaleFactor(final float scaleFactor) {
        this.scaleFactor = scaleFactor;

        // Keeps the ring square: both sides equal the base dimension times the factor, truncated
        // by the int cast. For example, a 99 px base with factor 1.5 gives 148.5, stored as 148
        // for width and height.
        final ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
        layoutParams.width = (int)(getResources().getDimensionPixelOffset(R.dimen.loading_screen_white_label_progress_size) * scaleFactor);
        layoutParams.height = layoutParams.width;
        // Setting the params back makes the ring lay out again at the new size.
        progressView.setLayoutParams(layoutParams);
    }

    private void applyOrientation(final Configuration newConfig) {

        // Landscape gives both the ring and the centered view the phone_48dp_h top margin, and any
        // other orientation gives phone_105dp_h. The casts require MarginLayoutParams, otherwise
        // they throw ClassCastException.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) progressView.getLayoutParams();
            lp.setMargins(0, com.bralevo.nativeclient.utils.AndroidUtils.getResourceDimensionById(getContext(), R.dimen.phone_48dp_h), 0, 0);
            // The margins are changed on the existing params object, so requestLayout is what
            // makes the new margin take effect.
            progressView.requestLayout();

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) centeredView.getLayoutParams();
            layoutParams.setMargins(0, com.bralevo.nativeclient.utils.AndroidUtils.getResourceDimensionById(getContext(), R.dimen.phone_48dp_h), 0, 0);
            centeredView.requestLayout();
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) progressView.getLayoutParams();
            lp.setMargins(0, com.bralevo.nativeclient.utils.AndroidUtils.getResourceDimensionById(getContext(), R.dimen.phone_105dp_h), 0, 0);
            progressView.requestLayout();

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) centeredView.getLayoutParams();
            layoutParams.setMargins(0, com.bralevo.nativeclient.utils.AndroidUtils.getResourceDimensionById(getContext(), R.dimen.phone_105dp_h), 0, 0);
            centeredView.requestLayout();
        }
    }

    /**
     * Does nothing when the layout has no footer brand view.
     */
    private void hideWatermark() {
        if (footerBrand != null) {
            footerBrand.setVisibility(GONE);
        }
    }
}
