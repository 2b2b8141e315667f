/*
 * Draws paylines and frame outlines over a grid of slot cells. The constructor records each cell's
 * bounds in cBuf, and initLines builds a Line for every configured payline, plus a leading
 * "display" line, and listens to each line's visibility, frames and colour. Any change rebuilds
 * multiLines and passes it to the Winlines region. Visible paylines become polylines through their
 * cells, cut away where they cross frames, and each frame adds its own outline. Batch methods set
 * isBatchOperation so that listener calls skip redrawing until a single update at the end.
 */
package com.bralevo.ngm.games.common4.slot.ui.controller;

import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Line;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.MultiLine;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Payline;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Rectangle;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Util;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Winlines;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.graphic.shapes.Path;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Pane;
import com.bralevo.utils.MathUtils;
import com.bralevo.utils.binding.Observable;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.AbstractProperty;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LinesController implements ILinesController {

    /**
     * One Pane per column; each child of a Pane is a cell, so cBuf[i][j] is column i, row j.
     */
    protected List<Pane> slotMatrix;
    protected Winlines linesRegion;

    /**
     * Cell bounds in linesRegion coordinates, indexed [column][row]. The array shape is fixed at
     * construction, so the number of children in each column must not change afterwards.
     */
    protected Rectangle[][] cBuf;

    /**
     * Index 0 is the display line, and paylines follow at indexes 1..n, so getLine(k) returns
     * payline k.
     */
    protected List<Line> lines = new ArrayList<Line>();
    /**
     * The same list is cleared and refilled on every update and handed to setLines each time.
     */
    protected List<MultiLine> multiLines = new ArrayList<MultiLine>();

    protected boolean isBatchOperation = false;

    /**
     * Scratch point reused for every cell in updateCoordinates.
     */
    protected final Point2D xyBuf = new Point2D();

    protected SlotGameConfiguration.Animations.SymbolFrame cfg
            = SlotGame.config().getAnimationsConfig().getSymbolFrame();

    protected InvalidationListener<BooleanProperty> lineVisibilityListener = new InvalidationListener<BooleanProperty>() {
        @Override
        public void invalidated(BooleanProperty observable) {
            update();
        }
    };

    /**
     * A change to frames or colour only needs a redraw when the line is visible; the cast assumes
     * the property's bean is its Line.
     */
    protected InvalidationListener<? extends Observable> repaintListener = new InvalidationListener<AbstractProperty<?>>() {
        @Override
        public void invalidated(AbstractProperty<?> observable) {
            Line line = (Line) observable.getBean();
            if (line.isVisible()) {
                update();
            }
        }
    };

    /**
     * Stores the slot matrix only; the cell buffer and lines are not initialized here.
     */
    protected LinesController(List<Pane> slotMatrix) {
        this.slotMatrix = slotMatrix;
    }

    /**
     * Slot matrix should be prepared before LC creation
     */
    public LinesController(Winlines linesRegion, List<Pane> slotMatrix) {
        this(slotMatrix);
        if (linesRegion == null) {
            throw new IllegalArgumentException("linesRegion shouldn't be null");
        }
        this.linesRegion = linesRegion;

        // Rectangles start empty; they get real bounds only when layout() runs after the cells are
        // placed.
        cBuf = new Rectangle[slotMatrix.size()][];

        for (int i = 0; i < cBuf.length; i++) {
            cBuf[i] = new Rectangle[slotMatrix.get(i).getChildren().size()];
            for (int j = 0; j < cBuf[i].length; j++) {
                cBuf[i][j] = new Rectangle();
            }
        }
        initLines();
    }

    @Override
    public void layout() {
        // Coordinates must be refreshed first, because update reads cBuf to place paths and
        // frames.
        updateCoordinates(linesRegion);
        update();
    }

    public void updateLines() {
        // Clearing first, while the listeners are still attached, redraws without the old lines;
        // removing the listeners then stops the discarded Line objects from triggering updates.
        clear();
        for (Line line : lines) {
            line.visibleProperty().removeListener(lineVisibilityListener);
            line.framesProperty().removeListener(repaintListener);
            line.colorProperty().removeListener(repaintListener);
        }
        lines.clear();
        initLines();
        layout();
    }

    protected void initLines() {
        List<Payline> paylines = SlotGame.config().getPaylines();
        if (paylines.isEmpty()) {
            return;
        }

        // add display line
        Payline props;
        // The display line has no slots and borrows its colour, thickness and gradient from the
        // sixteenth payline if there is one, otherwise from the first.
        if (paylines.size() > 15) {
            props = paylines.get(15);
        } else {
            props = paylines.get(0);
        }
        lines.add(new Line(new Payline("display",
                Collections.<Slot>emptyList(), 1, props.getColor(), props.getThickness(), props.hasGradient())));

        // Paylines are numbered from 1, matching their position in lines.
        int i = 0;
        for (Payline payline : SlotGame.config().getPaylines()) {
            lines.add(new Line(payline, ++i));
        }
        for (Line line : lines) {
            line.visibleProperty().addListener(lineVisibilityListener);
            line.framesProperty().addListener(repaintListener);
            line.colorProperty().addListener(repaintListener);
        }
    }

    @Override
    public Line getLine(int number) {
        // Returns null for any index outside the list, including negative ones.
        return number >= 0 && number < lines.size() ? lines.get(number) : null;
    }

    @Override
    public void hideLines() {
        isBatchOperation = true;
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).setVisible(false);
        }
        isBatchOperation = false;
        update();
    }

    @Override
    public void showLines(int from, int to) {
        // Both bounds are inclusive list indexes, so to must be below lines.size().
        if (from > to || from < 0 || to >= lines.size()) {
            throw new IllegalArgumentException("Incorrect lines indexes");
        }
        isBatchOperation = true;
        for (int i = from; i <= to; i++) {
            lines.get(i).setVisible(true);
        }
        isBatchOperation = false;
        update();
    }

    @Override
    public void showLines(Integer... numbers) {
        showLines(Arrays.asList(numbers));
    }

    @Override
    public void showLines(List<Integer> numbers) {
        // Numbers with no matching line are skipped without error.
        isBatchOperation = true;
        for (Integer number : numbers) {
            Line line = getLine(number);
            if (line != null) {
                line.setVisible(true);
            }
        }
        isBatchOperation = false;
        update();
    }

    @Override
    public void clearFrames() {
        isBatchOperation = true;
        for (int i = 0; i < lines.size(); i++) {
            // Null frames means no frames; getPath and updateMultiLines both test for it.
            lines.get(i).setFrames(null);
        }
        isBatchOperation = false;
        update();
    }

    @Override
    public void clear() {
        // Each call ends with its own update, so clear redraws twice.
        hideLines();
        clearFrames();
    }

    protected void processCellBounds() {
        // An empty grid has no cell [0][0] to measure, so bounds are left unchanged.
        if (cBuf.length < 1 || cBuf[0].length < 1) {
            return;
        }

        float right, left, top, bottom;

        if (cfg.isJoin()) {
            // Join mode widens each cell by half the gap to its neighbour, measured between cells
            // [0][0], [1][0] and [0][1]. For cells 100 wide at x=0 and x=110 this gives
            // (100-110)/2 = -5 per side, so the width grows by 10. With a single column or row the
            // offset on that axis stays 0.
            right = cBuf.length > 1 ? (cBuf[0][0].getRight() - cBuf[1][0].getX()) / 2 : 0;
            left = right;
            bottom = cBuf[0].length > 1 ? (cBuf[0][0].getBottom() - cBuf[0][1].getY()) / 2 : 0;
            top = bottom;
        } else {
            right = left = bottom = top = 0;
        }
        // Insets are converted to pixels against cell [0][0] and added to the join offsets. For
        // example, a 10px top inset with a join offset of -5 gives top = 5, so each cell moves
        // down 5 and loses 5 plus the bottom offset from its height.
        if (cfg.getInsets() != null) {
            top += cfg.getInsets().top().pixels(cBuf[0][0].getHeight());
            bottom += cfg.getInsets().bottom().pixels(cBuf[0][0].getHeight());
            left += cfg.getInsets().left().pixels(cBuf[0][0].getWidth());
            right += cfg.getInsets().right().pixels(cBuf[0][0].getWidth());
        }
        // When every offset is zero the cells already have their final bounds.
        if (top != 0 || bottom != 0 || left != 0 || right != 0) {
            for (int i = 0; i < cBuf.length; i++) {
                for (int j = 0; j < cBuf[i].length; j++) {
                    Rectangle r = cBuf[i][j];
                    r.setBounds(r.getX() + left, r.getY() + top,
                            r.getWidth() - left - right, r.getHeight() - top - bottom);
                }
            }
        }
    }

    @Override
    public Widget getLinesRegion() {
        return linesRegion;
    }

    protected void updateCoordinates(Widget parent) {
        for (int i = 0; i < slotMatrix.size(); i++) {
            Pane col = slotMatrix.get(i);
            List<? extends Widget> children = col.getChildren();
            for (int j = 0; j < children.size(); j++) {
                Widget cell = children.get(j);

                cell.localToWidget(parent, 0, 0, xyBuf);

                // Positions and sizes are rounded to whole pixels before they are stored.
                float x = MathUtils.round(xyBuf.x());
                float y = MathUtils.round(xyBuf.y());
                float w = MathUtils.round(cell.width());
                float h = MathUtils.round(cell.height());

                cBuf[i][j].setBounds(x, y, w, h);
            }
        }
        // setBounds above resets each cell, so join and inset adjustments must be applied again on
        // every layout.
        processCellBounds();
    }

    protected Rectangle getLocalCoordinates(Rectangle r) {
        Rectangle rectangle;
        // The rectangle's x and y are cell indexes and its width and height are cell counts. A
        // single cell without insets returns the shared cBuf rectangle itself, so callers must not
        // change it.
        if (r.getWidth() == 1 && r.getHeight() == 1 && r.getInsets() == null) {
            rectangle = cBuf[(int) r.getX()][(int) r.getY()];
        } else {
            Rectangle tlRect = cBuf[(int) r.getX()][(int) r.getY()];
            // For r = (1, 0, 2, 3) the corners are cBuf[1][0] and cBuf[2][2], covering columns 1–2
            // and rows 0–2.
            Rectangle brRect = cBuf[(int) (r.getX() + r.getWidth() - 1)][(int) (r.getY() + r.getHeight() - 1)];
            float left = tlRect.getLeft();
            float top = tlRect.getTop();
            float right = brRect.getRight();
            float bottom = brRect.getBottom();

            // Frame insets move each edge inward, using cell [0][0] as the pixel reference.
            if (r.getInsets() != null) {
                top += r.getInsets().top().pixels(cBuf[0][0].getHeight());
                bottom -= r.getInsets().bottom().pixels(cBuf[0][0].getHeight());
                left += r.getInsets().left().pixels(cBuf[0][0].getWidth());
                right -= r.getInsets().right().pixels(cBuf[0][0].getWidth());
            }

            rectangle = new Rectangle(left, top, right - left, bottom - top);
        }
        return rectangle;
    }

    protected void updateMultiLines() {
        // Shapes are added line by line: a visible line's path segments come first, then its frame
        // outlines.
        multiLines.clear();
        int linesCount = lines.size();
        for (int i = 0; i < linesCount; ++i) {
            Line line = lines.get(i);
            if (line.isVisible()) {
                processLine(multiLines, line);
                Collection<Rectangle> frames = line.getFrames();

                if (frames != null) {
                    for (Rectangle r : frames) {
                        multiLines.add(rectToMultiLine(getLocalCoordinates(r), line));
                    }
                }
            }
        }
    }

    protected void processLine(List<MultiLine> result, final Line line) {
        // Lines numbered 0 or below get no path, though updateMultiLines still draws their frames.
        if (line.getLineNumber() <= 0) {
            return;
        }
        List<Path> paths = getPath(line);

        for (int j = 0, size = paths.size(); j < size; ++j) {
            result.add(new MultiLine(paths.get(j)
                    , (line.getColor() != null) ? line.getColor() : line.getPayline().getColor()
                    , line.getPayline().getThickness(), line.getPayline().hasGradient()));
        }
    }

    protected List<Path> getPath(Line line) {
        // Each slot becomes a point at the payline's fractional offset within its cell. For
        // example, an offset x of 0.5 in a cell at x=110 with width 100 gives 160.
        float[][] points = new float[line.getPayline().getSlots().size()][2];
        List<Slot> slots = line.getPayline().getSlots();
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            Rectangle cRect = cBuf[slot.getX()][slot.getY()];
            points[i][0] = cRect.getX() + cRect.getWidth() * line.getPayline().getOffset().x();
            points[i][1] = cRect.getY() + cRect.getHeight() * line.getPayline().getOffset().y();
        }
        List<Path> paths = new ArrayList<Path>();
        // n slots give n-1 segments, and each segment is cut against a fresh iterator over all of
        // the line's frames.
        for (int i = 0; i < points.length - 1; ++i) {
            createPath(paths, points[i][0], points[i][1], points[i + 1][0]
                    , points[i + 1][1], line.getFrames() == null ? null : line.getFrames().iterator());
        }
        return paths;
    }

    /**
     * Splits the segment around the remaining frame rectangles and adds the parts outside them as paths.
     */
    protected void createPath(List<Path> paths, float x1, float y1, float x2, float y2, Iterator<Rectangle> iterator) {
        // Each call takes the next frame and recurses on the pieces of the segment outside it, so
        // a piece is emitted only after it has been tested against the remaining frames.
        if (iterator != null && iterator.hasNext()) {
            Rectangle r = getLocalCoordinates(iterator.next());
            float[] points = new float[4];
            int intersect = Util.intersectRectangle(x1, y1, x2, y2, r.getX(), r.getY(), r.getWidth(),
                    r.getHeight(), points);
            switch (intersect) {
                // With no crossing, a segment wholly inside the frame is dropped; otherwise it is
                // passed on unchanged to the next frame.
                case 0:
                    if (Util.isSegmentInsideRect(x1, y1, x2, y2, r.getX(), r.getY(), r.getWidth(), r.getHeight())) {
                        break;
                    }
                    createPath(paths, x1, y1, x2, y2, iterator);
                    break;
                case 1:
                    // With one crossing, the end outside the frame is kept, running from the
                    // crossing point in points[0..1].
                    if (Util.isPointInsideRect(x1, y1, r.getX(), r.getY(), r.getWidth(), r.getHeight())) {
                        createPath(paths, points[0], points[1], x2, y2, iterator);
                    } else {
                        createPath(paths, x1, y1, points[0], points[1], iterator);
                    }
                    break;
                case 2:
                    // With two crossings, the middle part inside the frame is dropped and both
                    // outer pieces are kept.
                    createPath(paths, x1, y1, points[0], points[1], iterator);
                    createPath(paths, points[2], points[3], x2, y2, iterator);
                    break;
                default:
                    Logger.error("[LinesController] incorrect intersection point count");
                    break;
            }
        } else {
            // With no frames left, the piece is emitted as one straight path.
            Path path = new Path();
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            paths.add(path);
        }
    }

    protected MultiLine rectToMultiLine(Rectangle r, Line line) {
        Payline l = line.getPayline();
        Integer color = line.getColor();

        // A frame's outline uses the line's colour override when set, otherwise the payline
        // colour, with the payline's thickness and gradient.
        return new MultiLine(r.getPath(), (color != null) ? color : l.getColor(), l.getThickness(), l.hasGradient());
    }

    protected void update() {
        // Inside a batch the final explicit update performs the redraw, so the listener-triggered
        // calls are ignored.
        if (isBatchOperation) {
            return;
        }
        updateMultiLines();
        linesRegion.setLines(multiLines);
    }
}
