/*
 * Routes taps on links in a TextView. When the finger lifts, it finds the URLSpan under the touch
 * and sends a parsable htcmd url to the command manager and any other url to the listener.
 * Everything else is left to LinkMovementMethod. Instances are made only through Builder, which
 * fills the two optional hooks.
 */
package com.bralevo.unified.dialogs;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bralevo.unified.commons.webkit.Htcmd;
import com.bralevo.unified.commons.webkit.HtcmdCommandManager;

/**
 * Link handling of a text view: htcmd links go to the command manager, other links to the url
 * listener; with neither, links open as usual.
 */
public class CustomMovementMethod extends LinkMovementMethod {

    private HtcmdCommandManager commandManager;
    private UrlClickListener urlClickListener;

    private CustomMovementMethod() {
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Touch coordinates are moved into layout space by removing padding and adding scroll;
            // a tap at x 120 with 20 padding and 0 scroll maps to x 100.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            // A zero-width range returns the spans covering that offset, and only the first one is
            // used.
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length != 0) {
                String url = links[0].getURL();
                Htcmd htcmd = Htcmd.parse(url);
                // An htcmd url with no command manager falls through to the url listener;
                // returning true stops the default link opening.
                if (htcmd != null && commandManager != null) {
                    commandManager.handleCommand(htcmd);
                    return true;
                }
                if (urlClickListener != null) {
                    urlClickListener.onUrlClicked(url);
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    public static class Builder {

        private final CustomMovementMethod movementMethod = new CustomMovementMethod();

        public Builder withCommandManager(HtcmdCommandManager commandManager) {
            movementMethod.commandManager = commandManager;
            return this;
        }

        public Builder withUrlClickListener(UrlClickListener urlClickListener) {
            movementMethod.urlClickListener = urlClickListener;
            return this;
        }

        public CustomMovementMethod build() {
            return movementMethod;
        }
    }
}
