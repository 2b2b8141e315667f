/*
 * Lays the pages in a horizontal strip shifted by offset. A drag records startX, each move shifts
 * the strip by the distance dragged, and the end of the drag picks a target page for slideTo,
 * which animates offset and then commits through setPage. While dragging or sliding,
 * layoutChildren keeps the live offset; otherwise it recomputes the offset from page.
 */
package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.Interpolator;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.List;

/**
 * Pages side by side, one page the size of the panel: a horizontal swipe of more than a third of
 * the width turns to the next or previous page, a shorter one springs back. Turning a page fires
 * an {@link ActionEvent}.
 */
public class SwipePanel extends Pane {

    /**
     * The page is clamped by setPage and slideTo.
     */
    private int page;
    private float offset;
    private float startX;
    private boolean dragging;
    private boolean sliding;

    @Override
    protected boolean listenInteractions() {
        return true;
    }

    public int getPagesCount() {
        return getManagedChildren().size();
    }

    /**
     * Shows the page at once.
     */
    public void setPage(int page) {
        // With no pages, min gives -1 and max lifts it to 0.
        int p = Math.max(0, Math.min(getPagesCount() - 1, page));
        boolean changed = p != this.page;
        this.page = p;
        // Pages sit at multiples of the width, so page 2 in a panel 300 wide needs an offset of
        // -600.
        offset = -p * width();
        requestLayout();
        if (changed) {
            fireEvent(new ActionEvent(this));
        }
    }

    @Override
    protected void layoutChildren() {
        List<Widget> pages = getManagedChildren();
        if (!dragging && !sliding) {
            offset = -page * width();
        }
        for (int i = 0; i < pages.size(); i++) {
            Widget w = pages.get(i);
            w.resize(width(), height());
            w.relocate(offset + i * width(), 0);
        }
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        super.onInteractionStart(event);
        dragging = true;
        startX = event.x();
    }

    @Override
    public void onInteractionMove(InteractionEvent event) {
        super.onInteractionMove(event);
        if (dragging) {
            // The strip follows the pointer from the current page's rest position.
            offset = -page * width() + (event.x() - startX);
            requestLayout();
        }
    }

    @Override
    public void onInteractionEnd(InteractionEvent event) {
        super.onInteractionEnd(event);
        if (!dragging) {
            return;
        }
        dragging = false;
        float dx = event.x() - startX;
        int target = page;
        // A third of the width is the threshold: at width 300, a drag of -120 turns to the next
        // page and a drag of -80 springs back.
        if (dx < -width() / 3) {
            target = page + 1;
        } else if (dx > width() / 3) {
            target = page - 1;
        }
        slideTo(target);
    }

    @Override
    public void onInteractionCancel() {
        super.onInteractionCancel();
        if (dragging) {
            dragging = false;
            slideTo(page);
        }
    }

    private void slideTo(final int target) {
        // The target is clamped, so a swipe past the first or last page slides back to that page.
        final int p = Math.max(0, Math.min(getPagesCount() - 1, target));
        Animation a = new Animation.One(new Animation.Value() {
            @Override
            public void set(float value) {
                offset = value;
                requestLayout();
            }

            @Override
            public void finish(Animation anim, float time) {
                sliding = false;
                // sliding is cleared first so that setPage's layout snaps offset to the page. The
                // ActionEvent fires only if the page changed.
                setPage(p);
            }
        }).from(offset).to(-p * width()).in(250).using(Interpolator.EASE_OUT);
        sliding = true;
        Stage.animator().add(a);
    }
}
