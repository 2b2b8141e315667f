/*
 * Overlays a native Android EditText on a game text input so that typing goes through the soft
 * keyboard. show reads the input's text, length limit, editability and screen bounds on the
 * calling thread, then posts editor setup, placement and the keyboard request to the UI thread.
 * hide posts the keyboard dismissal and the editor's removal. A TextWatcher copies every edit into
 * the volatile value field, which getValue reads from any thread. syncBounds re-places the editor
 * only when its bounds change, and subclasses pick single- or multi-line behaviour through
 * isMultiline.
 */
package com.bralevo.ngm.uicore.platform.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bralevo.ngm.uicore.common.Transform2D;
import com.bralevo.ngm.uicore.widget.controls.input.TextInput;
import com.bralevo.utils.MathUtils;

import playn.android.GameViewController;
import playn.core.PlayN;

/**
 * Text editor over the game view: while a text input has focus an Android EditText lies on top of
 * it (same place and size), takes the typing with the soft keyboard, and its text is read back
 * when the input loses focus. The typed value is kept in step on every change, so
 * {@link #getValue()} can be called from the game thread.
 */
public abstract class AndroidTextInput implements PlatformInput {

    private final GameViewController viewController;
    /**
     * Created lazily on the UI thread by editor() and reused across show and hide; hide only
     * detaches it from its parent.
     */
    private EditText editor;
    /**
     * Volatile because the UI-thread TextWatcher writes it while the game thread reads it through
     * getValue.
     */
    private volatile String value = "";
    /**
     * Lets hide post nothing on a second call. It is set and cleared on the calling thread, not on
     * the UI thread.
     */
    private boolean shown;
    /**
     * Last bounds given to place, in screen pixels; syncBounds compares new bounds against them to
     * skip unchanged placements.
     */
    private int x, y, w, h;

    protected AndroidTextInput(GameViewController viewController) {
        this.viewController = viewController;
    }

    /** Whether the editor takes several lines. */
    protected abstract boolean isMultiline();

    @Override
    public void show(TextInput input) {
        // Every input value is read here, before posting, so the UI-thread runnable works only
        // with these captured copies; a null text becomes empty.
        final String text = input.getText() == null ? "" : input.getText();
        final int maxLength = input.getMaxLength();
        final boolean editable = input.isEditable();
        final int[] bounds = bounds(input);
        // Set now so that getValue returns the starting text even before the UI thread runs;
        // setText below fires the watcher, which writes the same text again.
        value = text;
        shown = true;
        viewController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EditText e = editor();
                e.setText(text);
                // A max length of zero or less installs no filter, and the empty array clears any
                // limit left from the previous input.
                e.setFilters(maxLength > 0 ? new InputFilter[] {new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
                e.setEnabled(editable);
                // Layout params are set before addView, so the editor is attached with its margins
                // and size already in place.
                place(bounds);
                ViewGroup parent = gameParent();
                if (e.getParent() == null && parent != null) {
                    parent.addView(e);
                }
                // Puts the caret after the last character. Focus must be taken before
                // showSoftInput, which acts on the focused view.
                e.setSelection(e.getText().length());
                e.requestFocus();
                keyboard().showSoftInput(e, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public void hide() {
        if (!shown) {
            return;
        }
        shown = false;
        viewController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (editor != null) {
                    keyboard().hideSoftInputFromWindow(editor.getWindowToken(), 0);
                    ViewGroup parent = (ViewGroup) editor.getParent();
                    if (parent != null) {
                        parent.removeView(editor);
                    }
                }
            }
        });
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void syncBounds(TextInput input) {
        final int[] bounds = bounds(input);
        // Skipping when nothing moved avoids a UI-thread post and a relayout on every call.
        if (bounds[0] != x || bounds[1] != y || bounds[2] != w || bounds[3] != h) {
            viewController.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    place(bounds);
                }
            });
        }
    }

    /** Screen pixels of the input: x, y, width, height. */
    private static int[] bounds(TextInput input) {
        // Stage coordinates are scaled to screen pixels by the graphics scale factor, and the size
        // is also scaled by the input's horizontal scale, which is used for both axes. Example: tx
        // 10, ty 20, width 100, height 30, scaleX 1.5 and factor 2 give 20, 40, 300, 90.
        float sf = PlayN.graphics().scaleFactor();
        Transform2D t = input.topTransform();
        float scale = t.scaleX();
        return new int[] {
                MathUtils.round(t.tx() * sf), MathUtils.round(t.ty() * sf),
                MathUtils.round(input.width() * scale * sf), MathUtils.round(input.height() * scale * sf)};
    }

    private void place(int[] b) {
        x = b[0];
        y = b[1];
        w = b[2];
        h = b[3];
        EditText e = editor();
        // The margins from the top-left corner position the editor inside the FrameLayout that
        // holds the game view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        e.setLayoutParams(params);
        if (!isMultiline()) {
            // Single-line text is sized to 60% of the box height in pixels, at least 1; a height
            // of 90 gives 54 px text.
            e.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(1, h * 0.6f));
        }
    }

    private ViewGroup gameParent() {
        return (ViewGroup) viewController.gameView().getParent();
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) viewController.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private EditText editor() {
        if (editor == null) {
            editor = new EditText(viewController.getContext());
            // Transparent and unpadded, so the typed text lies where the game input draws its box.
            editor.setBackgroundColor(Color.TRANSPARENT);
            editor.setPadding(0, 0, 0, 0);
            if (isMultiline()) {
                editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editor.setGravity(Gravity.TOP | Gravity.LEFT);
            } else {
                editor.setSingleLine(true);
                editor.setInputType(InputType.TYPE_CLASS_TEXT);
                editor.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
            editor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on the UI thread for every change, including the setText in show.
                    value = s.toString();
                }
            });
        }
        return editor;
    }
}
