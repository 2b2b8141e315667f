package com.bralevo.ngm.games.common.table.roulette.ui.controller;

import com.bralevo.ngm.games.common.table.roulette.ui.utils.Registrations;
import com.bralevo.utils.concurrent.HandlerRegistration;

/**
 * Base of the table controllers: the handlers a controller adds through addRegistration are
 * removed when it is destroyed. The lifecycle calls do nothing unless overridden.
 */
public class BaseController implements IController {

    protected final Registrations registrations = new Registrations();

    protected void addRegistration(HandlerRegistration registration) {
        registrations.add(registration);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void update() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void destroy() {
        registrations.clear();
    }
}
