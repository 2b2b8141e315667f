/*
 * Positions a drop-down popup on screen next to a tapped item and shows it. It uses the item's and
 * anchor's screen rectangles, the popup's unconstrained measured size and the display size.
 * getStrategy picks one of two placement rules by name. DefaultStrategy hides all arrows and
 * places the popup below or above the item. ArrowToAnchorStrategy styles the arrow images, keeps
 * exactly one arrow visible and places the popup so that arrow points at the item. Both end the
 * same way: setAnimationStyle picks an animation from the chosen directions, then showAtLocation
 * shows the popup in absolute screen coordinates.
 */
package com.bralevo.unified.view.dropdown;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.utils.StyleHelper;

public abstract class DropDownShowStrategy {

    /**
     * Keys for the arrow images' sub-styles, looked up in the Style passed to
     * ArrowToAnchorStrategy.
     */
    private static final String STYLE_ARROW_LEFT = "arrow_left_image";
    private static final String STYLE_ARROW_RIGHT = "arrow_right_image";
    private static final String STYLE_ARROW_TOP = "arrow_top_image";
    private static final String STYLE_ARROW_BOTTOM = "arrow_bottom_image";

    /**
     * Returns a new instance on each call. "arrow_to_anchor" selects the arrow strategy and any
     * other name falls back to DefaultStrategy; a null name throws, because a String switch
     * dereferences it.
     */
    public static DropDownShowStrategy getStrategy(String name) {
        DropDownShowStrategy strategy;
        switch (name) {
            case "arrow_to_anchor":
                strategy = new ArrowToAnchorStrategy();
                break;
            default:
                strategy = new DefaultStrategy();
                break;
        }
        return strategy;
    }

    /**
     * Implementations measure popupView, decide position and direction, set the popup's animation
     * and show it anchored to anchorView's window.
     */
    public abstract void showPopupAsDropDown(View gameItemView, View anchorView, View popupView, PopupWindow popupWindow, Style arrowStyle);

    /**
     * Maps the two opening directions to one of four animation styles, for example right-to-left
     * and downward gives the PopDown Right animation.
     */
    private static void setAnimationStyle(PopupWindow popupWindow, boolean fromLeftToRight, boolean fromTopToDown) {
        if (fromLeftToRight) {
            if (fromTopToDown) {
                popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
            } else {
                popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Left);
            }
        } else {
            if (fromTopToDown) {
                popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
            } else {
                popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Right);
            }
        }
    }

    /**
     * Compares views by reference, so only the exact chosen instance stays visible; if it is not
     * in the array, every view becomes GONE.
     */
    private static void makeGoneAllExceptOne(View[] views, View choosenOne) {
        for (View view : views) {
            if (view == choosenOne) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Walks up the parents while they are ViewGroups, so parent ends as the topmost ViewGroup
     * ancestor, or null if the view has no ViewGroup parent.
     */
    private static View findFooter(View anchor) {
        ViewGroup parent = null;
        while (anchor.getParent() != null && anchor.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) anchor.getParent();
            anchor = (View) anchor.getParent();
        }
        return findFooterRecursively(parent);
    }

    // Footer lookup is not implemented; no footer is ever found.
    private static View findFooterRecursively(ViewGroup viewGroup) {
        return null;
    }

    public static class DefaultStrategy extends DropDownShowStrategy {
        /**
         * Ignores arrowStyle, and its placement does not depend on arrow sizes.
         */
        public void showPopupAsDropDown(final View gameItemView, View anchorView, View popupView, PopupWindow popupWindow, Style arrowStyle) {
            View leftArrow = popupView.findViewById(R.id.arrowLeft);
            View rightArrow = popupView.findViewById(R.id.arrowRight);
            View topArrow = popupView.findViewById(R.id.arrowTop);
            View topArrowRightAligned = popupView.findViewById(R.id.arrowTopRightAligned);
            View bottomArrow = popupView.findViewById(R.id.arrowBottom);
            // All five arrows are hidden so none of them shows in this arrowless layout.
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            topArrow.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.GONE);
            topArrowRightAligned.setVisibility(View.GONE);

            int MARGIN_TOP = gameItemView.getResources().getDimensionPixelSize(R.dimen.phone_8dp_h); // 8dp
            int xPos;
            int yPos;

            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // Screen rectangles for the anchor and the item are built from their on-screen
            // top-left corners plus their current sizes.
            Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());

            gameItemView.getLocationOnScreen(location);
            Rect itemRect = new Rect(location[0], location[1], location[0] + gameItemView.getWidth(), location[1] + gameItemView.getHeight());
            boolean fromLeftToRight;
            boolean fromTopToDown;

            // With UNSPECIFIED specs the popup reports its natural size, which the placement
            // checks below use.
            popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int popupWindowHeight = popupView.getMeasuredHeight();
            int popupWindowWidth = popupView.getMeasuredWidth();
            int screenHeight = gameItemView.getResources().getDisplayMetrics().heightPixels;

            // The popup's right edge is aligned with the item's right edge when that leaves its
            // left edge on screen. Example: item right 300 and popup width 200 give xPos 100,
            // opening leftward. With item right 150 it falls back to the anchor's left edge and
            // opens rightward.
            if (itemRect.right - popupWindowWidth > 0) {
                xPos = itemRect.right - popupWindowWidth;
                fromLeftToRight = false;
            } else {
                xPos = anchorRect.left;
                fromLeftToRight = true;
            }

            // Opens downward only if the popup plus twice the bottom padding ends above the
            // display bottom. Example: bottom 1000, height 500 and padding 10 give 1520, which is
            // under 1920.
            if (itemRect.bottom + popupWindowHeight + gameItemView.getPaddingBottom() * 2 < screenHeight) {
                // open to bottom
                yPos = itemRect.bottom + gameItemView.getPaddingBottom() * 2 + MARGIN_TOP;
                fromTopToDown = true;

            } else {
                // open to top
                yPos = anchorRect.top - popupWindowHeight - gameItemView.getPaddingTop() + MARGIN_TOP;
                fromTopToDown = false;
            }

            setAnimationStyle(popupWindow, fromLeftToRight, fromTopToDown);
            // NO_GRAVITY makes xPos and yPos absolute screen offsets; anchorView only supplies the
            // window token.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, yPos);
        }
    }

    public static class ArrowToAnchorStrategy extends DropDownShowStrategy {

        public void showPopupAsDropDown(final View gameItemView, View anchorView, View popupView, PopupWindow popupWindow, Style arrowStyle) {
            Resources res = gameItemView.getResources();
            // Pixel offsets from resources: how far the popup overlaps into the item, and
            // horizontal shifts and a minimum margin for the arrow cases.
            final int ARROW_INNER_THRESHOLD = res.getDimensionPixelOffset(R.dimen.drop_down_arrow_inner_threshold);
            final int HORIZONTAL_SHIFT = res.getDimensionPixelOffset(R.dimen.drop_down_menu_horizontal_shift);
            final int BOTTOM_ARROW_HORIZONTAL_SHIFT = res.getDimensionPixelOffset(R.dimen.drop_down_menu_horizontal_shift_bottom_arrow);
            final int BOTTOM_ARROW_MARGIN_MIN = res.getDimensionPixelOffset(R.dimen.drop_down_arrow_margin_bottom_arrow_min);

            ImageView leftArrow = popupView.findViewById(R.id.arrowLeft);
            ImageView rightArrow = popupView.findViewById(R.id.arrowRight);
            ImageView topArrow = popupView.findViewById(R.id.arrowTop);
            ImageView  bottomArrow = popupView.findViewById(R.id.arrowBottom);
            ImageView topArrowRightAligned = popupView.findViewById(R.id.arrowTopRightAligned);


            // Each arrow sub-style is optional; a missing one leaves that image as laid out.
            // Styles are applied before measuring, so any size change they cause is counted.
            Style arrowLeftStyle = arrowStyle.getContentStyle(STYLE_ARROW_LEFT);
            if (arrowLeftStyle != null){
                StyleHelper.applyImageStyle(leftArrow, arrowLeftStyle);
            }
            Style arrowRightStyle = arrowStyle.getContentStyle(STYLE_ARROW_RIGHT);
            if (arrowRightStyle != null){
                StyleHelper.applyImageStyle(rightArrow, arrowRightStyle);
            }
            Style arrowTopStyle = arrowStyle.getContentStyle(STYLE_ARROW_TOP);
            if (arrowTopStyle != null){
                StyleHelper.applyImageStyle(topArrow, arrowTopStyle);
                StyleHelper.applyImageStyle(topArrowRightAligned, arrowTopStyle);
            }
            Style arrowBottomStyle = arrowStyle.getContentStyle(STYLE_ARROW_BOTTOM);
            if (arrowBottomStyle != null){
                StyleHelper.applyImageStyle(bottomArrow, arrowBottomStyle);
            }

            View[] arrowsArray = {leftArrow, rightArrow, topArrow, bottomArrow, topArrowRightAligned};
            // The screen height used for fitting becomes the footer's top when a footer is found,
            // and otherwise stays the display height.
            View bottomBar = findFooter(gameItemView);

            int xPos;
            int yPos;

            boolean fromLeftToRight;
            boolean fromTopToDown;

            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());

            gameItemView.getLocationOnScreen(location);
            Rect gameItemRect = new Rect(location[0], location[1], location[0] + gameItemView.getWidth(), location[1] + gameItemView.getHeight());

            // The measured size still includes the arrow images, and the arrow sizes read below
            // only exist after this measure call.
            popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int popupWindowHeightWithTwoArrows = popupView.getMeasuredHeight();
            int popupWindowWidthWithTwoArrows = popupView.getMeasuredWidth();

            int screenHeight = res.getDisplayMetrics().heightPixels;
            if (bottomBar != null) {
                bottomBar.getLocationOnScreen(location);
                screenHeight = location[1];
            }
            int screenWidth = res.getDisplayMetrics().widthPixels;

            // The arrow width comes from the left arrow and the arrow height from the top arrow;
            // both arrows on an axis are assumed to have these sizes.
            int arrowWidth = leftArrow.getMeasuredWidth();
            int arrowHeight = topArrow.getMeasuredHeight();

            // Subtracting one arrow gives the size with a single arrow, and subtracting two gives
            // the content alone. Example: measured height 400 and arrow height 20 give 380 and
            // 360.
            int popupWindowHeightWithArrow = popupWindowHeightWithTwoArrows - arrowHeight;
            int popupWindowWidthWithArrow = popupWindowWidthWithTwoArrows - arrowWidth;
            int popupWindowWidth = popupWindowWidthWithArrow - arrowWidth;
            int popupWindowHeight = popupWindowHeightWithArrow - arrowHeight;

            // The popup starts ARROW_INNER_THRESHOLD above the item's bottom, overlapping it, and
            // opens downward only if its one-arrow height then ends above the screen bottom.
            fromTopToDown = gameItemRect.bottom - ARROW_INNER_THRESHOLD + popupWindowHeightWithArrow < screenHeight;

            if (fromTopToDown) {
                yPos = gameItemRect.bottom - ARROW_INNER_THRESHOLD;
                // Below the item, the popup starts HORIZONTAL_SHIFT left of the item's right edge
                // with a left-aligned top arrow if the content width fits. Otherwise its content's
                // right edge meets the item's right edge and the right-aligned top arrow is shown.
                fromLeftToRight = gameItemRect.right - HORIZONTAL_SHIFT + popupWindowWidth <= screenWidth;

                if (fromLeftToRight) {
                    xPos = gameItemRect.right - HORIZONTAL_SHIFT;
                    makeGoneAllExceptOne(arrowsArray, topArrow);
                } else {
                    xPos = gameItemRect.right - popupWindowWidth;
                    makeGoneAllExceptOne(arrowsArray, topArrowRightAligned);
                }
            } else {
                // Above the item, the popup prefers to sit to the item's right with a
                // left-pointing arrow, overlapping by the threshold, if its one-arrow width fits
                // the screen.
                fromLeftToRight = gameItemRect.right - ARROW_INNER_THRESHOLD + popupWindowWidthWithArrow < screenWidth;
                if (fromLeftToRight) {
                    xPos = gameItemRect.right - ARROW_INNER_THRESHOLD;
                    // Here the popup's bottom, less one arrow height, lines up with the item's
                    // bottom.
                    yPos = gameItemRect.bottom - popupWindowHeight;
                    makeGoneAllExceptOne(arrowsArray, leftArrow);
                } else {
                    // Last case: the popup sits above the anchor with a bottom arrow and is
                    // shifted right by BOTTOM_ARROW_HORIZONTAL_SHIFT.
                    xPos = gameItemRect.right - popupWindowWidth + BOTTOM_ARROW_HORIZONTAL_SHIFT;
                    yPos = anchorRect.top - popupWindowHeightWithArrow;
                    // offset is how far the shifted right edge runs past the screen. The arrow's
                    // end margin shrinks by that amount so the arrow moves toward the item, but
                    // never below BOTTOM_ARROW_MARGIN_MIN. Example: screen 1080, item right 1060
                    // and shift 40 give offset 20, so a margin of 50 becomes 30.
                    int offset = gameItemRect.right + BOTTOM_ARROW_HORIZONTAL_SHIFT - screenWidth;
                    if (offset > 0) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomArrow.getLayoutParams();
                        // The reduced margin is written into the arrow's own layout params, so a
                        // later call reads the reduced value as its starting point.
                        int newMargin = Math.max(BOTTOM_ARROW_MARGIN_MIN, layoutParams.rightMargin - offset);
                        MarginLayoutParamsCompat.setMarginEnd(layoutParams, newMargin);
                    }
                    makeGoneAllExceptOne(arrowsArray, bottomArrow);
                }
            }

            setAnimationStyle(popupWindow, fromLeftToRight, fromTopToDown);
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, yPos);
        }
    }
}
