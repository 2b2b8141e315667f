/*
 * Groups dynamic controllers so they can be driven as one IController: each lifecycle call
 * (onShow, update, onHide, reset, destroy) is passed on to every member in the collection's own
 * iteration order. The collection passed to the constructor is stored and returned as is, so
 * outside changes to it are seen here.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller;

import com.bralevo.ngm.games.common.table.roulette.ui.controller.IController;

import java.util.Collection;

public class Controllers implements IController {

    protected final Collection<IDynamicController> collection;

    public Controllers(Collection<IDynamicController> collection) {
        this.collection = collection;
    }

    /**
     * Returns the same argument with its own type, so a caller can register a controller and keep
     * a typed reference in one expression.
     */
    public <C extends IDynamicController> C add(final C controller) {
        collection.add(controller);
        return controller;
    }

    public Collection<IDynamicController> getAll() {
        return this.collection;
    }

    @Override
    public void onShow() {
        for (IController controller : collection) {
            controller.onShow();
        }
    }

    @Override
    public void update() {
        for (IController controller : collection) {
            controller.update();
        }
    }

    @Override
    public void onHide() {
        for (IController controller : collection) {
            controller.onHide();
        }
    }

    @Override
    public void reset() {
        for (IController controller : collection) {
            controller.reset();
        }
    }

    @Override
    public void destroy() {
        for (IController controller : collection) {
            controller.destroy();
        }
    }
}
