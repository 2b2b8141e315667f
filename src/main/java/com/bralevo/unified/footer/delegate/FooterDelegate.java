/*
 * Base for the footer builders: the static create factory picks a concrete delegate from the
 * footer style's type. The instance methods give subclasses view factories sized from dimension
 * resources, localized footer text with a year filled in, and URL opening. Each delegate holds the
 * parent container it fills and its own SNTP wrapper for the network year. Callers get a delegate
 * from create and then call initializeView, which builds the views into that container.
 */
package com.bralevo.unified.footer.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.common.ICommonNavigator;
import com.bralevo.unified.commons.SntpClientWrapper;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.webkit.ExternalPageNavigator;
import com.bralevo.unified.utils.AndroidUtils;

import java.util.Calendar;
import java.util.regex.Pattern;

import rx.functions.Action1;

public abstract class FooterDelegate {
    private static final String SYSTEM_YEAR_PLACEHOLDER = "[system_time_year]";
    private static final String EXTERNAL_SERVICE_YEAR_PLACEHOLDER = "[sntp_year]";
    protected final ViewGroup container;
    private final SntpClientWrapper sntpClientWrapper;

    /**
     * Returns null when the container has no Activity, or when neither the passed style nor the
     * repository's common footer style exists. The application is cast to LobbyApplication to
     * reach the repository. An empty type becomes "footer_default"; that value, like any type
     * other than "footer_separate_config", builds the default delegate, which receives the type to
     * decide row width.
     */
    @Nullable
    public static FooterDelegate create(@NonNull ViewGroup container, Style footerStyle) {
        FooterDelegate delegate = null;
        Activity activity = AndroidUtils.getViewActivity(container);
        if (activity != null) {
            LobbyApplication application = (LobbyApplication) activity.getApplication();
            LobbyRepository lobbyRepository = application.getMiddleLayer().getLobbyRepository();
            if (footerStyle == null) {
                footerStyle = lobbyRepository.getCommonStyles().getFooter();
            }
            if (footerStyle != null) {
                String footerType = footerStyle.getType();
                if (TextUtils.isEmpty(footerType)) {
                    footerType = "footer_default";
                }
                switch (footerType) {
                    case "footer_separate_config":
                        delegate = new SeparateConfigFooterDelegate(container, lobbyRepository, footerStyle);
                        break;
                    default:
                        delegate = new DefaultFooterDelegate(container, lobbyRepository, footerType, footerStyle);
                        break;
                }
            }
        }
        return delegate;
    }

    FooterDelegate(@NonNull ViewGroup container) {
        this.container = container;
        // Each delegate gets its own wrapper, which is used only when the footer text asks for the
        // network year.
        sntpClientWrapper = new SntpClientWrapper();
    }

    protected Context getContext() {
        return container.getContext();
    }

    protected Resources getResources() {
        return container.getResources();
    }

    /**
     * The width follows the image's aspect ratio at the given height because view bounds are
     * adjusted.
     */
    @NonNull
    ImageView createFooterImageView(int imagesMargin) {
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(createImageViewLayoutParams(imagesMargin));
        return imageView;
    }

    /**
     * Logo images wrap their content in both directions and do not adjust view bounds, unlike
     * regular icons.
     */
    @NonNull
    ImageView createFooterImageViewLogo(int imagesMargin) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(createImageViewLayoutParamsLogo(imagesMargin));
        return imageView;
    }

    /**
     * Full-width line whose height comes from the separator dimension, with the same small
     * vertical margin above and below it.
     */
    @NonNull
    View createSeparatorView() {
        View separatorView = new View(getContext());
        int height = getResources().getDimensionPixelSize(R.dimen.view_line_separator_height);
        int vMargin = getResources().getDimensionPixelOffset(R.dimen.phone_2dp_w);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(0, vMargin, 0, vMargin);
        separatorView.setLayoutParams(layoutParams);
        return separatorView;
    }

    /**
     * The minimum height is three margins, so a margin of 8px gives 24px. The margin is applied on
     * the top, end and bottom, but not on the start side.
     */
    @NonNull
    TextView createFooterTextView(int imagesMargin) {
        TextView tv = new TextView(getContext());
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setMinHeight(3 * imagesMargin);
        layoutParams.setMargins(0, imagesMargin, imagesMargin, imagesMargin);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    /**
     * Reads the localized "LOBBY_FOOTER_TEXT" string. The device-calendar placeholder is filled at
     * once; the SNTP placeholder is filled later, when the year arrives, and only if the first
     * placeholder is absent. Both paths render HTML with clickable links, while text with neither
     * placeholder is set as plain text.
     */
    void setFooterText(@NonNull final TextView textView) {
        final String footerText = I18N.get("LOBBY_FOOTER_TEXT");
        if (footerText.contains(SYSTEM_YEAR_PLACEHOLDER)) {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // Pattern.quote is needed because the square brackets would otherwise form a regex
            // character class and match single characters instead of the whole placeholder.
            String f = footerText.replaceAll(Pattern.quote(SYSTEM_YEAR_PLACEHOLDER), String.valueOf(year));
            textView.setText(AndroidUtils.fromHtml(f));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (footerText.contains(EXTERNAL_SERVICE_YEAR_PLACEHOLDER)) {
            sntpClientWrapper.getYearSingle().subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer year) {
                    String f = footerText.replaceAll(Pattern.quote(EXTERNAL_SERVICE_YEAR_PLACEHOLDER), String.valueOf(year));
                    textView.setText(AndroidUtils.fromHtml(f));
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            });
        } else {
            textView.setText(footerText);
        }
    }

    /**
     * The intent is started only when some activity can handle it; otherwise the call does
     * nothing.
     */
    void openUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (browserIntent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(browserIntent);
        }
    }

    void openUrlInWebView(String url) {
        // Null or empty URLs are ignored. The hosting activity's in-app web view is preferred,
        // trying ICommonNavigator first and then ExternalPageNavigator, before falling back to an
        // external app.
        if (!TextUtils.isEmpty(url)) {
            Activity activity = AndroidUtils.getViewActivity(container);
            if (activity instanceof ICommonNavigator) {
                ((ICommonNavigator) activity).openUrlInNativeWebView(url);
            } else if(activity instanceof ExternalPageNavigator) {
                ((ExternalPageNavigator)activity).openUrlInNativeWebView(url);
            } else {
                // Fallback to web
                openUrl(url);
            }
        }
    }

    protected FlexboxLayout.LayoutParams createImageViewLayoutParams(int imagesMargin) {
        // The dimension is truncated to int, so a value below one pixel also gives 0, and 0 makes
        // the icon wrap its content height.
        int height = (int) getResources().getDimension(R.dimen.footer_icons_height);
        if (height == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                height);
        // Only an end margin is set, which spaces neighbouring icons apart in a row.
        lp.setMargins(0, 0, imagesMargin, 0);
        return lp;
    }

    protected FlexboxLayout.LayoutParams createImageViewLayoutParamsLogo(int imagesMargin) {
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, imagesMargin, 0);
        return lp;
    }

    public abstract void initializeView();
    public abstract void recycleView();
    public abstract boolean isVisible();
}
