package com.bralevo.ngm.games.common.core.model.tutorial;

import java.util.List;

/**
 * A tutorial page: its id and the tooltips shown on it.
 */
public class TutorialPage {

    protected final String id;
    protected final List<TutorialTooltip> tooltips;

    public TutorialPage(String id, List<TutorialTooltip> tooltips) {
        this.id = id;
        this.tooltips = tooltips;
    }

    public String getId() {
        return id;
    }
}
