package com.bralevo.ngm.uicore.stage.views;

import com.bralevo.ngm.uicore.widget.ParentWidget;

/**
 * Makes views: instances of view interfaces bound to the widgets under a parent.
 */
public interface ViewBinder {

    <V extends View> V bind(Class<V> viewClass, ParentWidget parent);

    /**
     * The scene config id the view interface names in its {@link JMM} annotation, or null.
     */
    <T extends View> String getSceneId(Class<? extends T> viewClass);
}
