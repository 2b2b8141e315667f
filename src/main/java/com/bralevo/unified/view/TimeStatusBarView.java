/*
 * Inflates a layout holding a TimeTextView. It styles that layout from lobby configuration and
 * passes a time offset to the text view. Every constructor inflates and looks up the view, and
 * onFinishInflate repeats the lookup after XML inflation.
 */
package com.bralevo.unified.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.utils.StyleHelper;

public class TimeStatusBarView extends FrameLayout {
    private static final String STYLE_TIME = "label_time";

    private TimeTextView timeTextView;

    public TimeStatusBarView(Context context) {
        super(context);
        initialize(context);
    }

    public TimeStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public TimeStatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(@NonNull Context context) {
        // attachToRoot true adds the inflated content as children of this FrameLayout, so
        // findViewById below can find the text view.
        LayoutInflater.from(context).inflate(R.layout.view_time_status_bar, this, true);
        timeTextView = (TimeTextView) findViewById(R.id.time_textview);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The lookup is repeated here once the view has been inflated from XML.
        timeTextView = (TimeTextView) findViewById(R.id.time_textview);
    }

    public void applyLobbyConfig(@NonNull LobbyCommonStyles lobbyCommonConfig, Style headerStyle) {
        // The background comes from the header style the caller passes in. The label style is
        // taken from the "shared" config style's "label_time" entry.
        StyleHelper.applyBackground(this, headerStyle);

        final Style configStyle = lobbyCommonConfig.getConfigStyle("shared");
        StyleHelper.applyLabelStyle(timeTextView, configStyle.getContentStyle(STYLE_TIME));
    }

    public void setTimeOffset(long timeOffset) {
        // Forwards to the text view found during initialization.
        timeTextView.setTimeOffset(timeOffset);
    }
}
