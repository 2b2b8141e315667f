package com.bralevo.unified.footer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.footer.delegate.FooterDelegate;

/**
 * Holds the lobby footer at the end of a list; the footer delegate for the configured style fills
 * it.
 */
public class FooterBarLayout extends LinearLayout {

    private FooterDelegate footerDelegate;

    @Nullable
    private Style footerStyle;

    public FooterBarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FooterBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the footer once; a null style uses the common footer style. Without a footer the
     * layout is hidden.
     */
    public void init(@Nullable Style footerStyle) {
        this.footerStyle = footerStyle;
        if (footerDelegate == null) {
            footerDelegate = FooterDelegate.create(this, footerStyle);
            if (footerDelegate != null) {
                footerDelegate.initializeView();
            }
        }
        setVisibility(footerDelegate != null && footerDelegate.isVisible() ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (footerDelegate != null) {
            footerDelegate.recycleView();
            footerDelegate = null;
            removeAllViews();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (footerDelegate == null) {
            init(footerStyle);
        }
    }
}
