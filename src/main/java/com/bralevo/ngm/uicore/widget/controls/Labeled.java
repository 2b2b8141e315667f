/*
 * Abstract base for controls that show a text label, drawing it with a TextPainter created for the
 * widget. The text and the format live in the backing fields _text and _format; when the optional
 * properties textProperty and textFormatProperty are created, they write through to these fields.
 * Every text or format change goes through updatePainter, which hands the data to the painter,
 * requests layout, notifies the text group and invalidates the render cache. While the widget is
 * visible, a listener on the current format repaints when that format changes. Labeled.Group links
 * several labels so that, when enabled, they all use the smallest preferred font height among
 * them.
 */
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMNull;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.ngm.uicore.common.Bias;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.common.SizeFit;
import com.bralevo.ngm.uicore.common.properties.TextFormatProperty;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.paint.TextPainter;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.ngm.uicore.widget.RenderCache;
import com.bralevo.ngm.uicore.widget.WidgetBundle;
import com.bralevo.ngm.uicore.widget.parents.Region;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.Property;
import com.bralevo.utils.binding.properties.StringProperty;
import com.bralevo.utils.collections.IdentityArrayList;

import java.util.List;

/**
 * A base class for any control that has a text-label.
 * This class defines {@link TextPainter} to handle text drawing
 * and several properties to control it.
 * <br>See:
 * <br>{@link Control}
 */
public abstract class Labeled extends Control {

    /**
     * Created lazily by textFormatProperty; while null, setTextFormat writes _format directly.
     */
    private Property<TextFormat> format;
    /**
     * The text group this control belongs to.
     */
    protected Group group;
    private StringProperty text;
    private Pos align = Pos.TOP_LEFT;
    private Insets padding = Insets.EMPTY;
    /**
     * Painter for this label; its size is always the widget size minus the text padding, set in
     * onResize and setTextPadding.
     */
    private final TextPainter tp = Widgets.createTextPainter(this);

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);

        // setText resolves the value through Resources.getText before storing it.
        if (cfg.contains(CFG.TEXT)) setText(cfg.getString(CFG.TEXT, ""));
        if (cfg.contains(CFG.FORMAT)) setTextFormat(JMM.textFormat(cfg.get(CFG.FORMAT)));
        if (cfg.contains(CFG.TEXT_GROUP)) {
            // If no bundle is registered under the id, a new Group is created and registered, so
            // later controls naming the same id join the same group.
            String groupId = cfg.getString(CFG.TEXT_GROUP);
            Group group = Resources.widgetBundle(groupId);
            if (group == null) {
                group = new Group();
                Resources.registerWidgetBundle(groupId, group);
            }
            setTextGroup(group);
        }
        // A plain value sets only the shrink flag, and an array gives shrink, grow and
        // unproportional in that order; the missing entries default to false.
        if (cfg.contains(CFG.TEXT_FIT)) setupTextFit(cfg.get(CFG.TEXT_FIT, JMNull.NULL));
        if (cfg.contains(CFG.TEXT_FIT_BASE)) {
            IPoint2D tfb = JMM.point2D(cfg.get(CFG.TEXT_FIT_BASE));
            getTextPainter().setFitBase(tfb.x(), tfb.y());
        }
        if (cfg.contains(CFG.TEXT_FIT_BIAS)) {
            // An unparseable bias falls back to FILLIN, and an unparseable alignment falls back to
            // TOP_LEFT.
            getTextPainter().setFitBias(Bias.parse(cfg.getString(CFG.TEXT_FIT_BIAS), Bias.FILLIN));
        }
        if (cfg.contains(CFG.NOWRAP)) setNowrap(cfg.getBoolean(CFG.NOWRAP, false));
        if (cfg.contains(CFG.WRAP_WIDTH)) setWrapWidth(cfg.getFloat(CFG.WRAP_WIDTH, -1f));
        if (cfg.contains(CFG.ALIGNMENT)) {
            setTextAlign(Pos.parse(cfg.getString(CFG.ALIGNMENT, ""), Pos.TOP_LEFT));
        }
        if (cfg.contains(CFG.TEXT_PAD)) setTextPadding(new Insets(cfg.get(CFG.TEXT_PAD)));
    }

    protected void setupTextFit(JMNode fit) {
        // Node types other than VALUE and ARRAY are ignored, leaving the painter's fit settings
        // unchanged.
        switch (fit.nodeType()) {
            case VALUE:
                setTextFit(((JMValue) fit).asBoolean(), false, false);
                break;
            case ARRAY:
                final boolean[] fa = JMM.array(fit, new boolean[]{false, false, false});
                setTextFit(fa[0], fa[1], fa[2]);
                break;
        }
    }

    @Override
    public JMObject<JMNode> getConfig() {
        final JMObject<JMNode> cfg = super.getConfig();
        final String txt = getText();
        // Only non-empty text is written back; format, group, fit and wrap settings are not added
        // to the returned config.
        if (txt != null && txt.length() > 0) {
            cfg.put(CFG.TEXT, txt);
        }
        return cfg;
    }

    interface CFG extends Region.CFG {
        String ALIGNMENT = "alignment";
        String FORMAT = "format";
        String NOWRAP = "nowrap";
        String TEXT = "text";
        String TEXT_FIT = "text-fit";
        String TEXT_FIT_BASE = "text-fit-base";
        String TEXT_FIT_BIAS = "text-fit-bias";
        String TEXT_GROUP = "text-group";
        String TEXT_PAD = "text-pad";
        String WRAP_WIDTH = "wrap-width";
    }

    /** Text format for the text in this labeled control. */
    public Property<TextFormat> textFormatProperty() {
        // updateValue maps null to TextFormat.DEFAULT, so _format is never null; invalidate passes
        // the previous _format, which is still the old format, so its listener can be removed
        // before the new one is applied.
        if (format == null) format = new TextFormatProperty(_format) {
            @Override
            protected void updateValue(TextFormat newValue) {
                super.updateValue(newValue == null ? TextFormat.DEFAULT : newValue);
            }

            @Override
            protected void invalidate() {
                invalidateTextFormat(_format, getValue());
                super.invalidate();
            }
        };
        return format;
    }

    /** The computed TextFormat to be used by TextPainter.
     * When null value is set, TextFormat.DEFAULT will be applied. */
    private TextFormat _format = TextFormat.DEFAULT;

    public TextFormat getTextFormat() {
        return _format;
    }

    public void setTextFormat(TextFormat value) {
        if (format == null) {
            // The direct path compares by identity and maps null to TextFormat.DEFAULT, which
            // keeps the same rule as the property path.
            if (_format != value) {
                invalidateTextFormat(_format, value == null ? TextFormat.DEFAULT : value);
            }
        } else {
            format.setValue(value);
        }
    }

    void invalidateTextFormat(TextFormat oldFormat, TextFormat newFormat) {
        // The listener is taken off the old format first, so changes to a format no longer in use
        // do not repaint this label; validateRegistrations then adds it to the new format only if
        // the widget is visible.
        oldFormat.removeListener(formatListener);
        _format = newFormat;
        validateRegistrations();
        updatePainter();
    }

    @Override
    protected void validateRegistrations() {
        super.validateRegistrations();
        // Hidden widgets drop the format listener and dispose the painter cache; the listener is
        // added again when visibility is rechecked as visible.
        if (isVisible(true)) {
            _format.addListener(formatListener);
        }
        else {
            _format.removeListener(formatListener);
            tp.disposeCache();
        }
    }

    /**
     * A change inside the current format object, rather than a swap to another format, refreshes
     * the painter data and invalidates top-down, which also tells the painter its layout changed.
     */
    private final InvalidationListener formatListener = new InvalidationListener() {
        @Override
        public void invalidated(com.bralevo.utils.binding.Observable observable) {
            updatePainter();
            invalidateCache(RenderCache.InvalidateMode.TOP_DOWN);
        }
    };

    public StringProperty textProperty() {
        if (this.text == null) {
            // The property is seeded from _text, and invalidate copies the new value back into
            // _text before notifying listeners, so getText already returns the new text when they
            // run.
            this.text = new StringProperty(_text) {
                @Override
                protected void invalidate() {
                    _text = getValue();
                    super.invalidate();
                    updatePainter();
                }
            };
        }
        return this.text;
    }

    public void setTextValue(String value) {
        if (this.text == null) {
            // Equal strings are skipped; a null value is stored as null when the current text is
            // non-null, and hasText treats null as empty.
            if (_text == null || !_text.equals(value)) {
                _text = value;
                updatePainter();
            }
        } else {
            this.text.setValue(value);
        }
    }

    public void setText(String text) {
        // Unlike setTextValue, the argument goes through Resources.getText first.
        setTextValue(Resources.getText(text));
    }

    private String _text = "";

    public String getText() {
        return _text;
    }

    public boolean hasText() {
        String txt = getText();
        return txt != null && !txt.isEmpty();
    }

    /** The alignment of text */
    public Pos getTextAlign() {
        return align;
    }

    public void setTextAlign(Pos align) {
        // The alignment is kept here and also pushed to the painter, so getTextAlign reports the
        // value the painter uses.
        this.align = align;
        getTextPainter().setAlignment(align);
    }

    /** The padding of text: becomes subtracted from width and height */
    public Insets getTextPadding() {
        return padding;
    }

    public void setTextPadding(Insets padding) {
        this.padding = padding;
        // The painter is resized at once from the current widget size; for example a width of 100
        // with left and right padding of 5 each leaves a text width of 90.
        getTextPainter().setSize(width() - padding.width(), height() - padding.height());
    }

    public void setWrapWidth(float width) {
        getTextPainter().setWrapWidth(width);
    }

    public void setNowrap(boolean nowrap) {
        // Nowrap sets the wrap width to Float.MAX_VALUE, and false restores -1, the same default
        // the wrap-width config entry uses.
        setWrapWidth(nowrap ? Float.MAX_VALUE : -1f);
    }

    public boolean shouldWrap() {
        return getTextPainter().shouldWrap();
    }

    public float getWrapWidth() {
        return getTextPainter().getWrapWidth();
    }

    public void setSizeFit(SizeFit fit) {
        this.sizeFit.set(fit);
    }

    public SizeFit getSizeFit() {
        return sizeFit;
    }

    public void setTextFit(boolean shrink, boolean grow, boolean unproportional) {
        // fit flags: 4 = shrink, 2 = grow, 1 = unproportional
        getTextPainter().setFit((shrink ? 4 : 0) | (grow ? 2 : 0) | (unproportional ? 1 : 0));
    }

    public void setTextFitBias(Bias bias) {
        getTextPainter().setFitBias(bias);
    }

    public void setTextFitBase(float w, float h) {
        getTextPainter().setFitBase(w, h);
    }

    public boolean isTextFitEnabled() {
        return getTextPainter().isFitEnabled();
    }

    public boolean isTextFitShrink() {
        return getTextPainter().isFitShrink();
    }

    public boolean isTextFitGrow() {
        return getTextPainter().isFitGrow();
    }

    public boolean isTextFitProportional() {
        return getTextPainter().isFitProportional();
    }

    public void setTextFit(boolean fit) {
        setTextFit(fit, false, false);
    }

    public Bias getTextFitBias() {
        return getTextPainter().getFitBias();
    }

    public IPoint2D getTextFitBase() {
        return getTextPainter().getFitBase();
    }

    @Override
    protected void onResize() {
        Insets i = getTextPadding();
        // The painter tracks the padded size, and the group is told that this item changed.
        getTextPainter().setSize(width() - i.width(), height() - i.height());
        Labeled.Group grp = getTextGroup();
        if (grp != null) {
            grp.invalidateItem(this);
        }
    }

    private final SizeFit sizeFit = new SizeFit() {
        @Override
        protected void invalidate() {
            super.invalidate();
        }
    };

    protected TextPainter getTextPainter() {
        return tp;
    }

    protected TextPainter.Measurements getMeasurements() {
        return getTextPainter().getMeasurements();
    }

    protected final void updatePainter() {
        // The painter always gets the current _text and _format; the steps that follow request
        // layout, notify the group and invalidate the render cache.
        getTextPainter().setTextData(getText(), getTextFormat());

        onTextDataInvalidated();
        invalidateCache();
    }

    @Override
    public void invalidateCache(RenderCache.InvalidateMode mode) {
        super.invalidateCache(mode);
        // Only a TOP_DOWN invalidation also marks the painter's layout as changed; other modes
        // just reach the base cache.
        if (mode == RenderCache.InvalidateMode.TOP_DOWN) {
            TextPainter painter = getTextPainter();
            if (painter != null) painter.layoutChanged();
        }
    }

    protected void onTextDataInvalidated() {
        requestLayout();
        Labeled.Group grp = getTextGroup();
        if (grp != null) {
            grp.invalidateItem(this);
        }
    }

    protected void paintText(G2D g2d, int x, int y) {
        if (hasText()) {
            Insets i = getTextPadding();
            // Text is painted inside the padded box, offset by x and y; when the painter reports
            // that its render changed, the group is asked to rebalance font heights.
            final boolean renderUpdated = getTextPainter().paint(g2d, i.left() + x, i.top() + y, width() - i.width(), height() - i.height());
            if (renderUpdated) {
                Group grp = getTextGroup();
                if (grp != null) {
                    grp.invalidateRender(this);
                }
            }
        }
    }

    protected void paintText(G2D g2d) {
        paintText(g2d, 0, 0);
    }

    @Override
    public void destroy() {
        getTextPainter().destroy();
        super.destroy();
    }

    @Override
    public Bias getContentBias() {
        // A wrapping label reports a LANDSCAPE bias, and a non-wrapping one reports no bias.
        return shouldWrap() ? Bias.LANDSCAPE : null;
    }

    @Override
    protected String toStringParams() {
        return super.toStringParams() + ", text='" + getText() + "'";
    }

    public Group getGroup() {
        return getTextGroup();
    }

    public Group getTextGroup() {
        return group;
    }

    public void setGroup(Group grp) {
        setTextGroup(grp);
    }

    public void setTextGroup(Group grp) {
        // The old group drops this label before the new group adds it, and the add is skipped if
        // the new group already holds it; the field is assigned last.
        if (group != grp) {
            if (group != null) group.removeItem(this);
            if (grp != null && !grp.contains(this)) grp.addItem(this);
            group = grp;
        }
    }

    /**
     * May be used to group Labeled controls, attempting to
     * change their font sizes unified.
     */
    public static class Group implements WidgetBundle<Labeled> {

        /**
         * The member with the smallest preferred font height; it keeps a required font height of
         * 0, while every other member is given its preferred height.
         */
        private Labeled minSized;
        private List<Labeled> items = new IdentityArrayList<>();
        private boolean sameFontHeight;

        public boolean isSameFontHeight() {
            return sameFontHeight;
        }

        public void setSameFontHeight(boolean sameFontHeight) {
            this.sameFontHeight = sameFontHeight;
        }

        public void invalidateRender(Labeled item) {
            if (sameFontHeight) {
                // Cases: no minimum yet makes this item the minimum; a change to the minimum
                // itself triggers a full rescan; a larger item is capped at the minimum's height;
                // a smaller item becomes the new minimum. Example: with a minimum at 12, an item
                // preferring 16 gets 12, while one preferring 10 becomes the minimum and the
                // others get 10.
                float pref = item.getTextPainter().getPrefFontHeight();
                float max = item.getTextPainter().getRequiredFontHeight();
                if (minSized == null) {
                    setMin(item);
                } else if (item == minSized) {
                    findMin();
                } else {
                    float size = minSized.getTextPainter().getPrefFontHeight();
                    if (pref > size) {
                        if (item == minSized) {
                            findMin();
                        } else if (max != size) {
                            item.getTextPainter().setRequiredFontHeight(size);
                        }
                    } else if (pref < size) {
                        setMin(item);
                    }
                }

                applyToAll();
            }
        }

        private void findMin() {
            // With no items the minimum is cleared, and applyToAll's loop then never runs, so it
            // never reads a null minimum.
            if (items.isEmpty()) {
                minSized = null;
                return;
            }
            minSized = items.get(0);
            // Every member's required height is reset to 0 before the comparison; the first item
            // is the starting candidate, and the strict < keeps the earlier item on ties.
            for (int i = 0; i < items.size(); i++) {
                Labeled item = items.get(i);
                item.getTextPainter().setRequiredFontHeight(0);
                if (item.getTextPainter().getPrefFontHeight() < minSized.getTextPainter().getPrefFontHeight()) {
                    setMin(item);
                }
            }
        }

        private void applyToAll() {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != minSized) {
                    items.get(i).getTextPainter().setRequiredFontHeight(minSized.getTextPainter().getPrefFontHeight());
                }
            }
        }

        private void setMin(Labeled item) {
            minSized = item;
            item.getTextPainter().setRequiredFontHeight(0);
        }

        public void invalidateItem(Labeled label) {
        }

        @Override
        public void addItem(Labeled label) {
            // Adding and removing rebalance the group whether or not sameFontHeight is set.
            items.add(label);
            invalidateItem(label);
            findMin();
            applyToAll();
        }

        public void add(Labeled... labels) {
            for (Labeled label : labels) {
                addItem(label);
            }
        }

        @Override
        public void removeItem(Labeled label) {
            items.remove(label);
            // The minimum is cleared so that findMin rescans the remaining items, even when the
            // removed label was not the minimum.
            minSized = null;
            findMin();
            applyToAll();
        }

        public void invalidateAll() {
            for (Labeled item : items) {
                invalidateItem(item);
            }
        }

        public boolean contains(Labeled item) {
            return items.contains(item);
        }

        @Override
        public void setup(JMObject<JMNode> cfg) {
            // Only the same-font-height flag is read from the group config.
            sameFontHeight = cfg.getBoolean("same-font-height");
        }

        @Override
        public void removeAll() {
            items.clear();
        }

        @Override
        public int size() {
            return items.size();
        }
    }
}
