/*
 * Checks the binding properties through their listeners: each test sets values, records what the
 * registered invalidation and change listeners receive, and compares that record with the expected
 * sequence. The cases cover unchanged values, a subclass adjusting the value in updateValue, a
 * listener removing itself during dispatch, binding through a converter, and pausing notifications
 * on an ObservableBase.
 */
package com.bralevo.utils.binding;

import com.bralevo.utils.binding.listeners.ChangeListener;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.IntegerProperty;
import com.bralevo.utils.binding.properties.ObjectProperty;
import com.bralevo.utils.binding.properties.PropertyConverter;
import com.bralevo.utils.binding.properties.StringProperty;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class PropertyTest {

    @Test
    public void notifiesListenersOnlyOnRealChanges() {
        final List<String> log = new ArrayList<>();
        final IntegerProperty p = new IntegerProperty(1);
        p.addListener(new InvalidationListener<IntegerProperty>() {
            @Override
            public void invalidated(IntegerProperty observable) {
                // Reading the property inside the callback shows that the new value is already
                // stored when invalidation listeners run.
                log.add("inv " + observable.getValue());
            }
        });
        p.addListener(new ChangeListener<Integer>() {
            @Override
            public void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
                log.add(oldValue + "->" + newValue);
            }
        });

        // 1 equals the initial value, so no listener runs; the second 2 is skipped the same way,
        // which leaves two notifications, each logged with the invalidation entry first.
        p.setValue(1);
        p.setValue(2);
        p.setValue(Integer.valueOf(2));
        p.setValue(3);

        assertEquals("[inv 2, 1->2, inv 3, 2->3]", log.toString());
    }

    @Test
    public void valueAdjustedByUpdateValueDecidesTheNotification() {
        final List<Integer> seen = new ArrayList<>();
        final IntegerProperty atLeastOne = new IntegerProperty(1) {
            @Override
            protected void updateValue(int value) {
                // Clamps every incoming value to at least 1 before it is stored.
                super.updateValue(Math.max(1, value));
            }
        };
        atLeastOne.addListener(new InvalidationListener<IntegerProperty>() {
            @Override
            public void invalidated(IntegerProperty observable) {
                seen.add(observable.get());
            }
        });

        // Traced: 0 is stored as 1, which equals the current 1, so nothing fires; 5 fires; -3 is
        // stored as 1, which differs from 5, so it fires with 1. The check therefore compares the
        // value after updateValue.
        atLeastOne.setValue(0);
        atLeastOne.setValue(5);
        atLeastOne.setValue(-3);

        assertEquals("[5, 1]", seen.toString());
    }

    @Test
    public void listenerRemovingItselfDoesNotStopTheOthers() {
        final List<String> log = new ArrayList<>();
        final ObjectProperty<String> p = new ObjectProperty<>();
        final InvalidationListener<ObjectProperty<String>> once = new InvalidationListener<ObjectProperty<String>>() {
            @Override
            public void invalidated(ObjectProperty<String> observable) {
                log.add("once");
                // Removing itself mid-dispatch must not skip the next listener: the first round
                // still reaches "always", and the second round reaches only it.
                observable.removeListener(this);
            }
        };
        p.addListener(once);
        p.addListener(new InvalidationListener<ObjectProperty<String>>() {
            @Override
            public void invalidated(ObjectProperty<String> observable) {
                log.add("always");
            }
        });

        p.setValue("a");
        p.setValue("b");

        assertEquals("[once, always, always]", log.toString());
    }

    @Test
    public void boundPropertyFollowsItsSourceAndRefusesToBeSet() {
        final IntegerProperty index = new IntegerProperty(0);
        final StringProperty label = new StringProperty("none");
        // Binding takes the converted source value at once, so the label reads "#0" before index
        // changes.
        label.bind(new PropertyConverter<Number, String>(index) {
            @Override
            public String convert(Number data) {
                return "#" + data;
            }
        });
        assertEquals("#0", label.getValue());

        index.setValue(4);
        assertEquals("#4", label.getValue());
        try {
            label.setValue("x");
            fail("a bound property was set");
        } catch (IllegalStateException expected) {
            // ok
        }

        // After unbind the label keeps its last value "#4" and stops following index.
        label.unbind();
        index.setValue(5);
        assertEquals("#4", label.getValue());
    }

    @Test
    public void pausedNotificationsFireOnceWhenResumed() {
        final int[] count = new int[1];
        final ObservableBase o = new ObservableBase() {
        };
        o.addListener(new InvalidationListener<Observable>() {
            @Override
            public void invalidated(Observable observable) {
                count[0]++;
            }
        });

        // While disabled, two invalidations are held and reported as one call on re-enabling;
        // enabling again with nothing pending calls nobody.
        o.setNotificationsEnabled(false);
        o.invalidate();
        o.invalidate();
        assertEquals(0, count[0]);
        o.setNotificationsEnabled(true);
        assertEquals(1, count[0]);
        o.setNotificationsEnabled(true);
        assertTrue(count[0] == 1);
    }
}
