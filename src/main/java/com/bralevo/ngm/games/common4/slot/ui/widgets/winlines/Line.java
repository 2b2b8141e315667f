/*
 * Holds the display state of one payline as three observable properties: visibility, a collection
 * of frame rectangles and a color. It also keeps the payline and line number it was built with,
 * and these never change. Each property reports this Line as its bean and a fixed name, so a
 * listener shared between lines can tell which line and which property changed. The getters and
 * setters only delegate to the properties.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets.winlines;

import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.binding.properties.ObjectProperty;

import java.util.Collection;

/**
 * A payline as shown on the reels: whether it is visible, the frames drawn around its winning
 * symbols (the line is cut where it enters them) and an optional color overriding the payline's.
 * Number 0 is the display line, which draws only frames.
 */
public class Line {

    protected final Payline payline;
    protected final int lineNumber;

    /**
     * Starts false, so a new line stays hidden until setVisible(true) is called.
     */
    protected final BooleanProperty visible = new BooleanProperty(false) {
        @Override
        public Object getBean() {
            return Line.this;
        }

        @Override
        public String getName() {
            return "visible";
        }
    };

    protected final ObjectProperty<Collection<Rectangle>> frames = new ObjectProperty<Collection<Rectangle>>() {
        @Override
        public Object getBean() {
            return Line.this;
        }

        @Override
        public String getName() {
            return "frames";
        }
    };

    protected final ObjectProperty<Integer> color = new ObjectProperty<Integer>() {
        @Override
        public Object getBean() {
            return Line.this;
        }

        @Override
        public String getName() {
            return "color";
        }
    };

    /**
     * Uses number 0, the display line.
     */
    public Line(Payline payline) {
        this(payline, 0);
    }

    /**
     * Both fields are final, so showing the payline under another number needs a new Line.
     */
    public Line(Payline payline, int lineNumber) {
        this.payline = payline;
        this.lineNumber = lineNumber;
    }

    public Payline getPayline() {
        return payline;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * Returns the property itself so callers can bind to it or listen; setVisible writes through
     * this same property.
     */
    public BooleanProperty visibleProperty() {
        return visible;
    }

    public boolean isVisible() {
        return visible.get();
    }

    public void setVisible(boolean value) {
        visible.set(value);
    }

    public ObjectProperty<Collection<Rectangle>> framesProperty() {
        return frames;
    }

    public Collection<Rectangle> getFrames() {
        return frames.getValue();
    }

    public void setFrames(Collection<Rectangle> value) {
        frames.setValue(value);
    }

    public ObjectProperty<Integer> colorProperty() {
        return color;
    }

    public Integer getColor() {
        return color.getValue();
    }

    public void setColor(Integer value) {
        color.setValue(value);
    }
}
