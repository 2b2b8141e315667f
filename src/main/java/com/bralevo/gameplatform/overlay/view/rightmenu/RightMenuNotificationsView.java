/*
 * Slides a notification banner for one menu item in from the right, keeps it for five seconds,
 * then slides it back out and hides it. show stores the item, fills the icon and text, measures
 * the width and passes it to animateOpen. When the opening animation ends, a Handler schedules
 * animateClose. A click while an item is set forwards that item to the shared
 * RightMenuView.Callback.
 */
package com.bralevo.gameplatform.overlay.view.rightmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.gameplatform.R;

public class RightMenuNotificationsView extends LinearLayout {

    public static RightMenuNotificationsView newInstance(Context context) {
        // The cast requires the layout root to be this class. onFinishInflate then binds the image
        // and text views and installs the click listener.
        return (RightMenuNotificationsView) inflate(context, R.layout.view_right_menu_notifications, null);
    }

    private RightMenuView.Callback callback;
    private ImageView imageView;
    private TextView textView;
    private RightMenuItem item;

    public RightMenuNotificationsView(Context context) {
        super(context);
    }

    public RightMenuNotificationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightMenuNotificationsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.right_menu_notification_label);
        textView = (TextView) findViewById(R.id.right_menu_notification_text);
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (RightMenuNotificationsView.this.callback != null && RightMenuNotificationsView.this.item != null) {
                    RightMenuNotificationsView.this.callback.onNotificationClick(RightMenuNotificationsView.this.item);
                }
            }
        });
    }

    public void setCallback(RightMenuView.Callback callback) {
        this.callback = callback;
    }

    /**
     * The item stays stored after the banner hides, so a click reports the item from the most
     * recent show.
     */
    public void show(RightMenuItem item, String text) {
        this.item = item;

        imageView.setBackgroundResource(item.icon);
        textView.setText(text);

        // Measure view size to hide it with animation
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // With unspecified specs the width is the content's natural width, which is how far off to
        // the side the banner starts and ends.
        int width = getMeasuredWidth();

        // Show
        animateOpen(width);
    }

    private void animateOpen(final int width) {
        // Starting translated by its own width puts the banner just past its place on the right,
        // and it then animates back to its laid-out position.
        setTranslationX(width);

        setVisibility(VISIBLE);
        animate().translationX(0f).setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // The Handler binds to the calling thread's looper, so show must run on a thread
                // that has one, normally the main thread. The close begins 5000 ms after the open
                // animation ends.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        RightMenuNotificationsView.this.animateClose(width);
                    }
                }, 5000);
            }
        }).start();
    }

    private void animateClose(int width) {
        // animate() returns the view's single ViewPropertyAnimator, so this listener replaces the
        // opening one. The view becomes GONE only once the slide-out ends.
        animate().translationX(width).setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                RightMenuNotificationsView.this.setVisibility(GONE);
            }
        }).start();
    }
}
