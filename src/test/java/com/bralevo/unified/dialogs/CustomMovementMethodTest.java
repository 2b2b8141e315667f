/*
 * The test builds a CustomMovementMethod with an HtcmdCommandManager and a url listener, each
 * recording what reaches it. tapLink lays out a TextView whose whole text is one link span and
 * sends a single ACTION_UP at (1,1), which lands inside the link. Each test then checks that
 * onTouchEvent returns true and that only one of the two lists got the link.
 */
package com.bralevo.unified.dialogs;

import android.app.Application;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bralevo.unified.commons.webkit.Htcmd;
import com.bralevo.unified.commons.webkit.HtcmdCommandHandler;
import com.bralevo.unified.commons.webkit.HtcmdCommandManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Links in an alert message: an htcmd link runs its command, any other link goes to the url
 * listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomMovementMethodTest {

    private final List<String> commands = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    private CustomMovementMethod movementMethod;

    @Before
    public void setUp() {
        HtcmdCommandManager commandManager = new HtcmdCommandManager();
        // The handler name has to match the name after the scheme in the htcmd link.
        commandManager.registerCommandHandler("command", new HtcmdCommandHandler() {
            @Override
            public void onCommand(Htcmd command) {
                // Records only the openGame parameter, so the test link yields "poker".
                commands.add(command.get("openGame"));
            }
        });
        movementMethod = new CustomMovementMethod.Builder()
                .withCommandManager(commandManager)
                .withUrlClickListener(new UrlClickListener() {
                    @Override
                    public void onUrlClicked(String url) {
                        urls.add(url);
                    }
                })
                .build();
    }

    @Test
    public void htcmdLinkRunsItsCommand() {
        assertTrue(tapLink("htcmd:command?openGame=poker"));
        assertEquals("[poker]", commands.toString());
        assertTrue(urls.isEmpty());
    }

    @Test
    public void otherLinkGoesToTheUrlListener() {
        assertTrue(tapLink("https://127.0.0.1/terms"));
        assertEquals("[https://127.0.0.1/terms]", urls.toString());
        assertTrue(commands.isEmpty());
    }

    private boolean tapLink(String url) {
        // Robolectric supplies the application context, so a real TextView can be built off
        // device.
        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        SpannableString text = new SpannableString("link");
        text.setSpan(new URLSpan(url), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text, TextView.BufferType.SPANNABLE);
        // Measuring and laying out at 500x100 gives the TextView a Layout. Without one, the touch
        // position could not be mapped to a character offset.
        textView.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        textView.layout(0, 0, 500, 100);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, with no preceding down. The point (1,1) lies over the first
        // character of "link".
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0);
        return movementMethod.onTouchEvent(textView, (Spannable) textView.getText(), up);
    }
}
