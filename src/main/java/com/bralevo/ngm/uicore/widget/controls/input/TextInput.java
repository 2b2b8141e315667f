/*
 * Abstract labeled widget whose text is edited through a platform editor that is chosen each time
 * focus changes. `setup` reads the editable, padding, bindText, maxLength and placeholder keys,
 * then measures one "W" in the text format to get the minimum size. A release inside the widget
 * requests focus, and `onFocusChange` then opens or closes the editor. The DIALOG editor asks the
 * native keyboard for text, and its callback stores the result and drops focus. The OVERLAY editor
 * is repositioned on every paint while focused, and its value is copied back when focus is lost.
 * Without focus, the widget paints the placeholder when it has no text and the placeholder is
 * non-empty, and its own text otherwise.
 */
package com.bralevo.ngm.uicore.widget.controls.input;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.common.Transform2D;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.platform.widgets.PlatformInput;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.project.Flag;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

import playn.core.Keyboard;
import playn.core.PlayN;
import playn.core.util.Callback;

public abstract class TextInput extends Labeled {

    /**
     * Used when the INPUT_EDITOR flag is not user-defined and the device is not iOS, and as the
     * parse fallback for the flag.
     */
    public static final InputEditor DEFAULT_EDITOR_TYPE = InputEditor.OVERLAY;

//--------------------------------------------------------------------------------------

    private static Log logger = Logger.getLogger(TextInput.class);

    /**
     * Only consulted for the DIALOG editor in show(); the overlay editor opens regardless.
     */
    private boolean editable = true;

    /**
     * Size of one "W" in the current text format, refreshed by updateBounds(); the minimum width
     * and height are this plus the padding.
     */
    private IPoint2D charBounds = new Point2D();
    
    /**
     * Holds already resolved text from Resources, not the id, and is passed as the prompt of the
     * native keyboard dialog.
     */
    private String bindText = "";
    
    private Placeholder placeholder = new Placeholder();
    
    /**
     * -1 unless the "maxLength" key or setMaxLength sets it; read back through getMaxLength().
     */
    private int maxLength = -1;

//--------------------------------------------------------------------------------------

    protected TextInput() {
        setPropagative(false);
        setTextAlign(Pos.CENTER);
    }
//--------------------------------------------------------------------------------------

    protected InputEditor getEditorType () {
        // A user-defined flag wins over the device check, so setting the flag to OVERLAY on iOS
        // keeps the overlay.
        InputEditor editorType = DEFAULT_EDITOR_TYPE;
        if (Flag.INPUT_EDITOR.isUserDefined()) {
            editorType = InputEditor.parse(Flag.INPUT_EDITOR.getValue(), DEFAULT_EDITOR_TYPE);
        } else {
            if (Device.getInfo().isIOS()) {
                editorType = InputEditor.DIALOG;
            }
        }
        return editorType;
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("editable")) {
            setEditable(cfg.getBoolean("editable", true));
        }

        if (cfg.contains("padding")) {
            //noinspection unchecked
            setTextPadding(new Insets(cfg.get("padding")));
        }
        
        if (cfg.contains("bindText")) {
            setBindText(cfg.getString("bindText", ""));
        }
        
        if (cfg.contains("maxLength")) {
            setMaxLength(cfg.getInt("maxLength"));
        }

        if (cfg.contains("placeholder")) {
        	// The "placeholder" value must be an object node because of this cast; its keys
        	// configure the inner Placeholder label.
        	JMObject<JMNode> placeholder = (JMObject<JMNode>) cfg.get("placeholder");
        	this.placeholder.setup(placeholder);
        }
        
        // Runs last so the measured character reflects the text format as configured by
        // super.setup.
        updateBounds();
    }

    @Override
    protected boolean listenInteractions() {
        return isInteractiveAndVisible();
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        super.onInteractionStart(event);
    }

    @Override
    public void onInteractionEnd(InteractionEvent event) {
        super.onInteractionEnd(event);
        // Only a release that still hits the widget takes focus, so a press dragged off the widget
        // does nothing.
        if (hitTest(event)) {
            if (isFocusable() && !isFocused()) {
                requestFocus();
            }
        }
    }

    @Override
    public void onFocusChange() {
        if (isFocused()) {
            show();
        } else {
            hide();
        }
    }

    private void show() {
        // Focus gained opens the editor: the overlay, or the keyboard dialog when the widget is
        // editable.
        if (getEditorType() == InputEditor.DIALOG) {
            if (isEditable()) {
                showInputAsDialog(this);
            }
        } else {
            getInput().show(this);
        }
    }

    private void hide() {
        // Only the overlay is closed here; the dialog editor returns its value through its own
        // callback instead.
        if (getEditorType() == InputEditor.OVERLAY) {
            getInput().hide();
    		// Read after hide() so the widget's text holds the final overlay value.
    		setTextValue(getInput().getValue());
        }
    }

    @Override
    public boolean isFocusable() {
        // A hidden or disabled widget cannot take focus through onInteractionEnd.
        return isVisible(true) && !isDisabled(true);
    }

    @Override
    public Transform2D topTransform() {
        return super.topTransform();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected void onVisibleChange() {
        super.onVisibleChange();
        // A widget that becomes invisible while focused gives up its focus, so it cannot stay
        // focused while hidden.
        if (!isVisible(true) && isFocused()) {
            _setFocused(false);
        }
    }

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        if (isFocused()) {
            // While focused, the overlay's bounds follow the widget every frame, and the widget's
            // own text is not painted.
            getInput().syncBounds(this);
        } else {
        	if (!hasText() && !placeholder.isEmpty()) {
        		placeholder.paintText(g2d, 0, 0);
        	} else {
        		paintText(g2d);
        	}
        }
    }

    protected void updateBounds() {
        // Example: if "W" measures 10 by 14 and the padding adds 4 horizontally and 6 vertically,
        // the minimum size is 14 by 20.
        charBounds = getTextFormat().getBounds("W");
    }

    protected IPoint2D charBounds() {
        return charBounds;
    }

    protected abstract PlatformInput getInput();

    @Override
    protected float computeMinWidth(float height) {
        return charBounds.x() + getTextPadding().width();
    }

    @Override
    protected float computeMinHeight(float width) {
        return charBounds.y() + getTextPadding().height();
    }
    
    /**
     * Set text id, that will be used to lookup translation.
     * @param id
     */
    public void setBindText(String id) {
    	// The id is looked up right away, so a later change of resources does not update the
    	// stored prompt.
    	bindText = Resources.getText(id);
    }
    
    /**
     * Show native keyboard for user input.
     * @param parent
     */
    private void showInputAsDialog(final TextInput parent) {

        // The dialog opens with bindText as its prompt and the current text as its initial value.
        PlayN.keyboard().getText(Keyboard.TextType.DEFAULT, bindText, parent.getText(), new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null result keeps the existing text. Focus is cleared before the text is set.
                String s = result == null ? parent.getText() : result;
                parent._setFocused(false);
                TextInput.this.setTextValue(s);
            }

            @Override
            public void onFailure(Throwable cause) {
                // A failure is only logged, and the widget keeps its focus.
                logger.error(cause.getMessage());
            }
        });
    }

    public Placeholder getPlaceholder() {
		return placeholder;
	}

    public void setMaxLength(int l) {
    	this.maxLength = l;
    }
    
    public int getMaxLength() {
    	return maxLength;
    }
    
    /**
     * Label whose text and format come from the "placeholder" node, but which is drawn through the
     * owner's text painter inside the owner's padding.
     */
    public class Placeholder extends Label {

    	public void paintText(G2D g2d, int x, int y) {
            // Loads the placeholder text into the owner's painter; with empty text the painter
            // keeps its previous data.
            paint();
            TextInput owner = TextInput.this;
            Insets i = owner.getTextPadding();
            // The drawing area is the owner's size minus its padding, offset by x and y from the
            // top-left padding corner.
            boolean renderUpdated = owner.getTextPainter().paint(g2d, i.left() + x, i.top() + y,
                    owner.width() - i.width(), owner.height() - i.height());
            Group group = owner.getTextGroup();
            // The group is invalidated only when the painter reports a changed render.
            if (renderUpdated && group != null) {
                group.invalidateRender(this);
            }
    	}
    	
    	void paint() {
    		String text = getText();
    		if (text != null && !text.isEmpty()) {
	    		TextInput owner = TextInput.this;
	            owner.getTextPainter().setTextData(text, getTextFormat());
	            owner.onTextDataInvalidated();
    		}
    	}

    	public boolean isEmpty() {
    		return getText().isEmpty();
    	}
    }
}
