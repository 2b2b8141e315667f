package com.bralevo.ngm.uicore.widget;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.utils.Configurable;

/**
 * A named group of items that act together (labels sharing a font size, toggles of which one is
 * selected). Widgets join a bundle by id through the project resources.
 */
public interface WidgetBundle<T> extends Configurable<JMObject<JMNode>> {

    void addItem(T item);

    void removeItem(T item);

    void removeAll();

    int size();
}
