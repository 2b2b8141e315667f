/*
 * Holds one tutorial tooltip's values in final fields. The constructor sets them once and stores
 * them as given, without checks.
 */
package com.bralevo.ngm.games.common.core.model.tutorial;

import com.bralevo.ngm.uicore.common.IPoint2D;

import java.util.List;

/**
 * One tooltip of a tutorial page: localized title and text keys, its position and width, and the
 * arrows pointing from it.
 */
public class TutorialTooltip {

    protected final String id;
    protected final String title;
    protected final String text;
    protected final IPoint2D position;
    protected final int width;
    protected final List<TooltipArrow> arrows;
    protected final String group;

    /**
     * Arguments go in field order. Position and arrows are kept by reference, not copied, so a
     * caller still holding them can change them.
     */
    public TutorialTooltip(String id, String title, String text, IPoint2D position, int width, List<TooltipArrow> arrows, String group) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.position = position;
        this.width = width;
        this.arrows = arrows;
        this.group = group;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public IPoint2D getPosition() {
        return position;
    }

    public int getWidth() {
        return width;
    }

    public String getGroup() {
        return group;
    }
}
