/*
 * Plots the time between successive entries of Animator._timings as a line graph on a 500x500
 * offscreen Graph, with a label below showing min / avg / max. onShow resets the plot and sets
 * Animator._timeline, and onHide clears that flag. Each update reads every pending timing and
 * draws one segment per interval, one pixel column apart, then clears the list. When the plot
 * passes the right edge it restarts at column 0, erasing old columns just ahead of the new line.
 */
package com.bralevo.ngm.uicore.stage;

import com.bralevo.ngm.uicore.animation.Animator;
import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.ngm.uicore.widget.layouts.StackLayout;
import com.bralevo.ngm.uicore.widget.parents.Region;

import java.util.List;

import playn.core.util.Clock;

public class TimelineScene extends Scene<View> {

    Graph g;
    Label info;
    float ox, oy;
    /**
     * X column of the next sample; it also counts samples since the last reset and is the divisor
     * for avg.
     */
    int pos = 0;

    @Override
    public void init() {
        super.init();
        StackLayout layout = new StackLayout(Pos.BOTTOM_CENTER);
        root().setLayout(layout);
        g = new Graph(500, 500);
        g.getGraphics().getState().setStrokeColor(0xFF990000);
        g.getGraphics().getState().setStrokeWidth(1.0f);
        g.setPrefSize(500, 500);
        g.setMaxSize(500, 500);
        TextFormat tf = new TextFormat().setSize(10);
        info = new Label();
        info.setBackground(new Background("#9fff"));
        root().addChildren(new Widget[]{g, info});
    }

    @Override
    public void onShow() {
        super.onShow();
        resetData();
        prev = 0;
        Animator._timeline = true;
    }

    @Override
    public void onHide() {
        super.onHide();
        Animator._timeline = false;
    }

    /**
     * Timestamp of the previous sample; 0 means no baseline yet, so the next timing only seeds it.
     */
    float prev = 0;
    float sum = 0;
    float min = 0;
    float avg = 0;
    float max = 0;

    @Override
    public void update(Clock clock) {
        List<Float> tms = Animator._timings;
        G2D ctx = g.getGraphics();
        float w = ctx.width();
        float h = ctx.height();
        for (float cur : tms) {
            // The first timing after onShow becomes the baseline and update returns at once, so
            // the list is not cleared and super.update is skipped for that frame.
            if (prev == 0) {
                prev = cur;
                return;
            }
            float v = cur - prev;
            if (min == 0)
                min = v;
            prev = cur;
            sum += v;
            // Average truncated to a whole number, e.g. sum 48 over pos 3 gives 16.
            avg = (int) (sum / pos);
            if (v > max)
                max = v;
            if (v < min)
                min = v;
            // Clears a 2-pixel strip at the new column so the trace from the previous sweep is
            // erased just ahead of the line.
            ctx.clearRect(pos, 0, 2, h);
            // Longer intervals plot higher, e.g. v 16 with h 500 lands at y 484.
            ctx.drawLine(ox, oy, pos, h - v);
            ox = pos;
            oy = h - v;
            pos++;
            updateInfo();
            if (pos > w) {
                // resetData leaves min alone, so it is seeded here with the last interval.
                min = v;
                resetData();
            }
        }
        tms.clear();
        super.update(clock);
    }

    void updateInfo() {
        info.setText(min + " / " + avg + " / " + max);
    }

    void resetData() {
        pos = 0;
        max = 0;
        avg = 0;
        sum = 0;
        ox = 0;
        // The line starts from the bottom-left corner, the zero-interval baseline.
        oy = g.getGraphics().height();
    }

    /**
     * Region that paints its offscreen G2D cache scaled to its own size; callers draw into the
     * cache through getGraphics, and the image persists between frames.
     */
    static class Graph extends Region {

        G2D cache;

        Graph(int width, int height) {
            cache = G2D.createCache(width, height);
        }

        public G2D getGraphics() {
            return cache;
        }

        @Override
        public void paint(G2D g2d) {
            super.paint(g2d);
            if (cache != null) {
                g2d.drawImage(cache.getImage(), 0, 0, width(), height());
            }
        }
    }
}
