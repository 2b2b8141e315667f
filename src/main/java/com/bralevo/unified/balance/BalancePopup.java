/*
 * Shows a user balance popup anchored to a view supplied by an OverlayViewAdapter. show builds a
 * BalancePopupView and picks a tablet or phone strategy for width, vertical position, header
 * overlay and animation. It dims the screen behind the popup and routes the adapter's deposit,
 * menu and hide clicks to the stored listeners before dismissing. Listener setters must be called
 * before show, because show reads the deposit listener once for the popup view, while the
 * adapter's click handlers read the fields at click time.
 */
package com.bralevo.unified.balance;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.R;
import com.bralevo.unified.view.DimmedView;

public class BalancePopup {

    private final MiddleLayer middleLayer;
    private PopupWindow.OnDismissListener onDismissListener;
    private OnClickListener depositClickListener;
    private OnClickListener menuOnClickListener;

    public BalancePopup(MiddleLayer middleLayer) {
        this.middleLayer = middleLayer;
    }

    public void show(OverlayViewAdapter overlayView, boolean hideDepositButton) {
        final BalancePopupView view = BalancePopupView.newInstance(overlayView.getAnchor().getContext());
        final ShowStrategy showStrategy = createShowStrategy(overlayView.getAnchor().getContext());

        // On phones the popup starts at the anchor's top edge and covers it, so the adapter's
        // overlay view is placed in the popup's header container.
        if (showStrategy.needOverlay()) {
            FrameLayout headerContainer = (FrameLayout) view.findViewById(R.id.header_view_container);
            headerContainer.addView(overlayView.getOverlayView());
        }
        overlayView.applyConfig(middleLayer);
        overlayView.hideSeparator();
        if(hideDepositButton) {
            overlayView.hideDepositButton();
        }
        // Focusable and outside-touchable with a transparent background, so a touch outside the
        // popup can dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, showStrategy.widthAttribute(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.init(middleLayer, popupWindow);
        view.setDepositClickListener(depositClickListener);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Uses the adapter's dimmed view when it has one; otherwise it searches the topmost
        // ancestor of the anchor for R.id.dimmed_view. Either source may yield null, and then no
        // dimming happens.
        final DimmedView dimmedView = overlayView.getDimmedView() != null ? (DimmedView) overlayView.getDimmedView() : (DimmedView) findRootView(overlayView.getAnchor()).findViewById(R.id.dimmed_view);
        if (dimmedView != null) {
            dimmedView.clipRect(null); // Make sure that rect is removed
            final Animation animation = AnimationUtils.loadAnimation(dimmedView.getContext(), R.anim.alpha_from_zero_to_one);
            dimmedView.startAnimation(animation);
            dimmedView.setVisibility(View.VISIBLE);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal path; the dim is hidden and the content view notified
                // only when a dimmed view exists, and the external listener runs after that.
                if (dimmedView != null) {
                    dimmedView.setVisibility(View.GONE);
                    view.onPopupDismissed();
                }
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        // Clicks on the overlay are handled at popup level and dismiss the popup
        overlayView.setOnDepositClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (depositClickListener != null) {
                    depositClickListener.onClick(v);
                }
                popupWindow.dismiss();
            }
        });
        overlayView.setOnMenuClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuOnClickListener != null) {
                    menuOnClickListener.onClick(v);
                }
                popupWindow.dismiss();
            }
        });
        overlayView.setOnHidePopupClickedListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        showPopupWindow(popupWindow, view, overlayView.getAnchor(), showStrategy);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setDepositClickListener(OnClickListener depositClickListener) {
        this.depositClickListener = depositClickListener;
    }

    public void setMenuOnClickListener(OnClickListener menuOnClickListener) {
        this.menuOnClickListener = menuOnClickListener;
    }

    /**
     * Positions the popup in screen coordinates so its right edge lines up with the anchor's right
     * edge.
     */
    private void showPopupWindow(PopupWindow popupWindow, final View contentView, View anchor, ShowStrategy showStrategy) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                + anchor.getHeight());

        // Measured without constraints to get the content's natural width, e.g. an anchor spanning
        // x 800 to 1080 and a measured width of 600 give xPos 480.
        contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));
        contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();
        int xPos = anchorRect.right - popupWidth;
        // Tablets place the popup below the anchor (rect.bottom) and phones over it (rect.top).
        int yPos = showStrategy.yPosition(anchorRect);

        popupWindow.setAnimationStyle(showStrategy.animationRes());
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * Walks up the parents while they are Views and returns the last one, the top of the hierarchy
     * that holds the anchor.
     */
    private static View findRootView(View view) {
        if (view.getParent() != null && view.getParent() instanceof View) {
            return findRootView((View) view.getParent());
        } else {
            return view;
        }
    }

    private static ShowStrategy createShowStrategy(Context context) {
        // The strategy is chosen once per show call, by tablet detection.
        return AndroidUtils.isTablet(context) ? new TabletShowStrategy(context) : new PhoneShowStrategy();
    }
    private interface ShowStrategy {
        int widthAttribute();
        int yPosition(Rect rect);
        boolean needOverlay();
        @StyleRes
        int animationRes();
    }

    /**
     * Fixed-width dropdown below the anchor, without the header overlay.
     */
    private static class TabletShowStrategy implements ShowStrategy {
        private final Context context;

        public TabletShowStrategy(Context context) {
            this.context = context;
        }

        @Override
        public int widthAttribute() {
            return (int) context.getResources().getDimension(R.dimen.phone_272dp_w);
        }

        @Override
        public int yPosition(Rect rect) {
            return rect.bottom;
        }

        @Override
        public boolean needOverlay() {
            return false;
        }

        @Override
        @StyleRes
        public int animationRes() {
            return R.style.Animations_PopDownMenu;
        }
    }

    /**
     * Full-width popup that starts at the anchor's top edge, so it needs the overlay inside the
     * popup.
     */
    private static class PhoneShowStrategy implements ShowStrategy {
        @Override
        public int widthAttribute() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        @Override
        public int yPosition(Rect rect) {
            return rect.top;
        }

        @Override
        public boolean needOverlay() {
            return true;
        }

        @Override
        @StyleRes
        public int animationRes() {
            return R.style.Animations_PopAlphaMenu;
        }
    }
}
