package com.bralevo.ngm.games.common4.core.ui.widgets;

import com.bralevo.ngm.uicore.events.interaction.DragEvent;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.binding.properties.IntegerProperty;
import com.bralevo.utils.concurrent.Handler;

/**
 * A slider moving in steps over whole values from min to max; dragging along it picks the step
 * under the finger, the index telling which step it stands on.
 */
public class SliderBar extends Panel {

    protected final IntegerProperty indexProperty = new IntegerProperty(0);
    protected int minValue;
    protected int step = 1;
    protected int steps;

    public SliderBar() {
        addEventHandler(DragEvent.class, new Handler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                if (width() > 0 && steps > 0) {
                    float share = sceneToLocal(event.point()).x() / width();
                    setIndex(Math.round(share * steps));
                }
            }
        });
    }

    /** The values go from min to max by step. */
    public void initValues(int min, int max, int step) {
        this.minValue = min;
        this.step = step > 0 ? step : 1;
        this.steps = Math.max(0, (max - min) / this.step);
        setIndex(getIndex());
    }

    public IntegerProperty indexProperty() {
        return indexProperty;
    }

    public int getIndex() {
        return indexProperty.getValue();
    }

    public void setIndex(int index) {
        indexProperty.setValue(Math.max(0, Math.min(index, steps)));
    }

    /** The value of the step the slider stands on. */
    public Integer getValue() {
        return minValue + getIndex() * step;
    }
}
