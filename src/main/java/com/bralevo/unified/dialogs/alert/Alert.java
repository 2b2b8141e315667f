/*
 * Builds a configurable alert dialog whose whole setup travels in a fragment arguments Bundle. The
 * nested Builder writes keys into that Bundle and creates a support or framework dialog fragment.
 * Alert's lifecycle-named methods, given that fragment, read the same keys in onCreateView to set
 * up the title, message, optional web content, checkbox and up to three buttons, styled from the
 * lobby's common style configuration. Clicks and checkbox toggles go into PublishSubjects, which
 * onActivityCreated connects to listeners on the parent fragment or activity. onResume and onPause
 * register the in-message command handler and resume or pause the web view.
 */
package com.bralevo.unified.dialogs.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralevo.game.GameLayer;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertCheckBoxListener;
import com.bralevo.unified.commons.dialogs.AlertUrlListener;
import com.bralevo.unified.commons.game.GameLauncher;
import com.bralevo.unified.commons.webkit.Htcmd;
import com.bralevo.unified.commons.webkit.HtcmdCommandHandler;
import com.bralevo.unified.commons.webkit.HtcmdCommandManager;
import com.bralevo.unified.dialogs.CustomMovementMethod;
import com.bralevo.unified.dialogs.UrlClickListener;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Serves as the one click listener for all three buttons; onClick tells them apart by view id.
 */
public class Alert implements View.OnClickListener {
    /**
     * Default ids reported for each button when the Builder sets no custom id; a custom id
     * replaces the default in the value emitted on a click.
     */
    public static final int BUTTON_TYPE_POSITIVE = 0;
    public static final int BUTTON_TYPE_NEUTRAL = 1;
    public static final int BUTTON_TYPE_NEGATIVE = 2;

    /**
     * Values for the type key, which also match the number of buttons shown: 1 keeps only
     * positive, 2 adds negative, 3 adds neutral.
     */
    public static final int TYPE_SINGLE_BUTTON = 1;
    public static final int TYPE_TWO_BUTTONS = 2;
    public static final int TYPE_THREE_BUTTONS = 3;

    // In order to enable html content rendering
    private static final String CONTENT_MIME_TYPE = "text/html";
    private static final String CONTENT_ENCODING = "UTF-8";

    /**
     * Plain newlines in the message are swapped for this break tag before HTML parsing, because
     * the HTML parser treats a bare newline as ordinary whitespace.
     */
    private static final String PLAIN_NEW_LINE = "\n";
    private static final String HTML_NEW_LINE = "<br/>";

    /**
     * Keys looked up in the selected Style through getContentStyle. STYLE_CONFIG_TYPE is the style
     * id used when the Builder sets none, and the button and checkbox keys are defaults the
     * Builder can override per alert.
     */
    private static final String STYLE_ALERT_ROOT = "alert_content";
    private static final String STYLE_ALERT_TITLE = "alert_title";
    private static final String STYLE_ALERT_WEB_TITLE = "alert_web_title";
    private static final String STYLE_ALERT_MESSAGE = "alert_message";
    private static final String STYLE_CONFIG_TYPE = "alert";
    private static final String STYLE_ALERT_CHECKBOX = "checkbox";
    private static final String STYLE_POSITIVE_BUTTON = "alert_positive_button";
    private static final String STYLE_NEUTRAL_BUTTON = "alert_neutral_button";
    private static final String STYLE_NEGATIVE_BUTTON = "alert_negative_button";

    /**
     * Bundle keys shared by the Builder, which writes them, and onCreateView, which reads them;
     * renaming a key on one side only makes the reader silently fall back to its defaults.
     */
    private static final String KEY_REQUEST_ID = "request_id";
    private static final String KEY_STYLE = "style";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TITLE_RESOURCE_ID = "title_resource_id";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_MESSAGE_RESOURCE_ID = "message_resource_id";
    private static final String KEY_MESSAGE_GRAVITY = "message_gravity";
    private static final String KEY_CONTENT_URL = "content_url";
    private static final String KEY_CONTENT_DATA = "content_data";
    private static final String KEY_TYPE = "type";
    private static final String KEY_POSITIVE_BUTTON_TITLE = "positive_button_title";
    private static final String KEY_POSITIVE_BUTTON_TITLE_RESOURCE_ID = "positive_button_title_resource_id";
    private static final String KEY_POSITIVE_BUTTON_ID = "positive_button_id";
    private static final String KEY_POSITIVE_BUTTON_STYLE = "positive_button_style";
    private static final String KEY_NEUTRAL_BUTTON_TITLE = "neutral_button_title";
    private static final String KEY_NEUTRAL_BUTTON_TITLE_RESOURCE_ID = "neutral_button_title_resource_id";
    private static final String KEY_NEUTRAL_BUTTON_ID = "neutral_button_id";
    private static final String KEY_NEUTRAL_BUTTON_STYLE = "neutral_button_style";
    private static final String KEY_NEGATIVE_BUTTON_TITLE = "negative_button_title";
    private static final String KEY_NEGATIVE_BUTTON_TITLE_RESOURCE_ID = "negative_button_title_resource_id";
    private static final String KEY_NEGATIVE_BUTTON_ID = "negative_button_id";
    private static final String KEY_NEGATIVE_BUTTON_STYLE = "negative_button_style";
    private static final String KEY_CHECKBOX_TITLE = "checkbox_title";
    private static final String KEY_CHECKBOX_TITLE_RESOURCE_ID = "checkbox_title_resource_id";
    private static final String KEY_CHECKBOX_STYLE = "checkbox_title_style";
    private static final String KEY_CHECKBOX_VALUE = "checkbox_value";
    private static final String KEY_EXTRAS = "extras";
    private static final String KEY_DISMISS_ON_BUTTON_CLICK = "dismiss_on_button_click";
    private static final String KEY_LISTEN_URL_CLICKS = "listen_url_clicks";

    /**
     * Sentinels: request id 0 is the default, resource id 0 means no string resource was given,
     * and button id -1 means the BUTTON_TYPE default is used, so a caller passing -1 as a custom
     * id gets the default instead.
     */
    private static final int NONE_REQUEST_ID = 0;
    private static final int NONE_RESOURCE_ID = 0;
    private static final int NONE_BUTTON_ID = -1;

    private final AbstractAlertDialogFragment fragment;

    /**
     * View references assigned in onCreateView; onSaveInstanceState, onConfigurationChanged,
     * onResume and onPause dereference them, so they depend on onCreateView having run.
     */
    private FrameLayout contentLayout;
    private WebView contentWebView;
    private ScrollView messageScrollView;
    private TextView messageTextView;
    /**
     * Created in the constructor, so observeButtonClicks and observeCheckBoxState can be
     * subscribed to before any view exists; as PublishSubjects they drop events emitted while
     * nothing is subscribed.
     */
    private final PublishSubject<Integer> buttonPublishSubject;
    private final PublishSubject<Boolean> checkBoxPublishSubject;
    private final PublishSubject<String> urlClickSubject;

    /**
     * Resolved in onActivityCreated from the parent fragment or, failing that, the activity; each
     * stays null when neither implements the interface.
     */
    private AlertButtonListener buttonListener;
    private AlertCheckBoxListener checkBoxListener;
    private AlertUrlListener urlListener;
    private int requestId;
    /**
     * Boxed ids emitted on clicks; the neutral and negative ones stay null while those buttons are
     * hidden.
     */
    private Integer positiveButtonId;
    private Integer neutralButtonId;
    private Integer negativeButtonId;
    /**
     * Read from the arguments with default true; when set, a button click dismisses the dialog
     * before the click is published.
     */
    private boolean dismissOnButtonClick;

    /**
     * Passed to the message's movement method so command links in the text reach registered
     * handlers; onOpenGameHandler is registered only between onResume and onPause.
     */
    private HtcmdCommandManager commandManager = new HtcmdCommandManager();

    /**
     * First non-zero width the web view got in layout; 0 means nothing captured yet. The pre-draw
     * listener pins the web view to this width.
     */
    private int dialogWidth;

    /**
     * Starts a Builder with URL-click forwarding turned on; without this call the key would be
     * absent, and onCreateView reads an absent key as false.
     */
    public static Builder builder() {
        return new Builder()
                .listenUrlClicks(true);
    }

    /**
     * The subjects are created here rather than in onCreateView, so they exist before any view is
     * built.
     */
    public Alert(@NonNull AbstractAlertDialogFragment fragment) {
        this.fragment = fragment;
        this.buttonPublishSubject = PublishSubject.create();
        this.checkBoxPublishSubject = PublishSubject.create();
        this.urlClickSubject = PublishSubject.create();
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, but the subjects still emit afterwards, so listeners are still
        // called while the dialog is closing.
        if (dismissOnButtonClick) {
            fragment.dismissFragmentAllowingStateLoss();
        }
        // Each case emits the id resolved in onCreateView; only buttons that were given this
        // listener there can reach this switch.
        switch (view.getId()) {
            case R.id.positive_button:
                buttonPublishSubject.onNext(positiveButtonId);
                break;
            case R.id.negative_button:
                buttonPublishSubject.onNext(negativeButtonId);
                break;
            case R.id.neutral_button:
                buttonPublishSubject.onNext(neutralButtonId);
                break;
        }
    }

    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(fragment.getFragmentActivity(), R.style.Theme_AlertDialog);
    }

    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the dialog from the arguments in this order: web content, title, message,
        // vertical spacing, checkbox, buttons. The fragment is marked non-cancelable, so in the
        // shown code the dialog closes through button clicks, the openGame command or explicit
        // dismissal.
        View view = inflater.inflate(R.layout.fragment_alert_dialog, container, false);
        fragment.setFragmentCancelable(false);

        LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);

        TextView titleTextView = (TextView) view.findViewById(R.id.title_textview);

        messageScrollView = (ScrollView) view.findViewById(R.id.message_scrollview);

        messageTextView = (TextView) view.findViewById(R.id.message_textview);

        contentLayout = (FrameLayout) view.findViewById(R.id.content_layout);
        contentWebView = (WebView) view.findViewById(R.id.content_webview);

        // Records the web view width from the first layout that gives it a non-zero width; later
        // layout changes do not overwrite it.
        contentWebView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (dialogWidth == 0) {
                    dialogWidth = contentWebView.getWidth();
                }
            }
        });
        // Once a width is captured, any pre-draw pass where the web view has a different width
        // sets its layout params to the captured width and cancels that draw by returning false,
        // so layout runs again first. Example: 600 px captured, now 800 px, so params.width
        // becomes 600; the next pass sees 600 and lets the draw proceed.
        contentWebView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(dialogWidth != 0) {
                    if(contentWebView.getWidth() != dialogWidth) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentWebView.getLayoutParams();
                        params.width = dialogWidth;
                        contentWebView.setLayoutParams(params);
                        return false;
                    }
                }
                return true;
            }
        });

        Button positiveButton = (Button) view.findViewById(R.id.positive_button);
        Button neutralButton = (Button) view.findViewById(R.id.neutral_button);
        Button negativeButton = (Button) view.findViewById(R.id.negative_button);

        AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox);

        // Style configuration comes from the application's middle layer, so the cast needs the
        // activity's application to be a LobbyApplication.
        LobbyApplication application = (LobbyApplication) fragment.getFragmentActivity().getApplication();
        MiddleLayer middleLayer = application.getMiddleLayer();
        LobbyCommonStyles commonConfig = middleLayer.getLobbyRepository().getCommonStyles();

        Context context = fragment.getFragmentActivity();
        Bundle args = fragment.getFragmentArguments();

        // The request id is passed back to every listener so that one handler can tell several
        // alerts apart.
        requestId = args.getInt(KEY_REQUEST_ID, NONE_REQUEST_ID);
        dismissOnButtonClick = args.getBoolean(KEY_DISMISS_ON_BUTTON_CLICK, true);

        // With no style key, or a null value under it, the default alert style id is used; every
        // later getContentStyle lookup goes through this Style.
        String styleId = args.getString(KEY_STYLE, STYLE_CONFIG_TYPE);
        Style alertStyle = commonConfig.getConfigStyle(styleId);

        StyleHelper.applyViewStyle(rootLayout, alertStyle.getContentStyle(STYLE_ALERT_ROOT));

        // Content
        boolean hasWebContent = false;
        String contentUrl = args.getString(KEY_CONTENT_URL);
        String contentData = args.getString(KEY_CONTENT_DATA);
        // Either source turns web content on. The Builder keeps the two exclusive, but if both
        // were present the URL would be loaded.
        if (contentUrl != null || contentData != null) {
            hasWebContent = true;
            // A transparent background lets the root layout's styled background show behind the
            // page.
            contentWebView.setBackgroundColor(Color.TRANSPARENT);
            // A fresh dialog loads the content; a recreated one restores the state saved in
            // onSaveInstanceState instead of loading it again.
            if (savedInstanceState == null) {
                if (contentUrl != null) {
                    contentWebView.loadUrl(contentUrl);
                } else {
                    contentWebView.loadData(contentData, CONTENT_MIME_TYPE, CONTENT_ENCODING);
                }
            } else {
                contentWebView.restoreState(savedInstanceState);
            }
        } else {
            // Hides the whole container, which also makes onSaveInstanceState skip saving the web
            // view.
            contentLayout.setVisibility(View.GONE);
        }

        // Title
        String title = args.getString(KEY_TITLE);
        // A literal title takes precedence over a resource id. Resource id 0 means none, which
        // leaves the title null and the title view hidden.
        if (title == null) {
            int titleResourceId = args.getInt(KEY_TITLE_RESOURCE_ID, NONE_RESOURCE_ID);
            if (titleResourceId != NONE_RESOURCE_ID) {
                title = context.getString(titleResourceId);
            }
        }

        Resources resources = context.getResources();

        // Reads a float resource that scales the title, message and button fonts; resolveRefs true
        // follows resource references to the final value.
        TypedValue v = new TypedValue();
        resources.getValue(R.dimen.alert_text_size_coefficient, v, true);
        float fontSizeCoefficient = v.getFloat();

        boolean hasTitle = title != null;
        if (hasTitle) {
            // A title shown above web content uses a separate style key from a plain title.
            Style titleStyle = alertStyle.getContentStyle(hasWebContent ? STYLE_ALERT_WEB_TITLE : STYLE_ALERT_TITLE);
            StyleHelper.applyLabelStyle(titleTextView, titleStyle, fontSizeCoefficient);
            // Titles are HTML-parsed like messages, so markup in them is rendered rather than
            // shown as text.
            titleTextView.setText(AndroidUtils.fromHtml(title));
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        // Message
        String message = args.getString(KEY_MESSAGE);
        // Same fallback as the title: a literal string first, then a non-zero resource id,
        // otherwise no message.
        if (message == null) {
            int messageResourceId = args.getInt(KEY_MESSAGE_RESOURCE_ID, NONE_RESOURCE_ID);
            if (messageResourceId != NONE_RESOURCE_ID) {
                message = context.getString(messageResourceId);
            }
        }
        // Defaults to false when absent, and builder() sets it to true. The movement method always
        // gets the command manager, so command links work even when URL clicks are not forwarded.
        boolean listenUrlClicks = args.getBoolean(KEY_LISTEN_URL_CLICKS);
        CustomMovementMethod.Builder movementMethodBuilder = new CustomMovementMethod.Builder()
                .withCommandManager(commandManager);
        if (listenUrlClicks) {
            movementMethodBuilder.withUrlClickListener(urlClickListener);
        }
        messageTextView.setMovementMethod(movementMethodBuilder.build());
        boolean hasMessage = message != null;
        if (hasMessage) {
            StyleHelper.applyLabelStyle(messageTextView, alertStyle.getContentStyle(STYLE_ALERT_MESSAGE), fontSizeCoefficient);
            // Example: a message of "a", a newline, then "b" becomes a<br/>b, which renders as two
            // lines instead of one.
            messageTextView.setText(AndroidUtils.fromHtml(message.replace(PLAIN_NEW_LINE, HTML_NEW_LINE)));

            // Schedules the height adjustment after layout, when measured sizes are available.
            checkMessageScrollViewHeightOnLayout(view);

            // The message is centered unless messageGravity was set.
            int gravity = args.getInt(KEY_MESSAGE_GRAVITY, Gravity.CENTER);
            messageTextView.setGravity(gravity);
        } else {
            messageScrollView.setVisibility(View.GONE);
        }

        // This view will have top margin
        View topView = null;
        // This view will have bottom margin
        View bottomView = null;
        // The first visible block gets the top margin, and the last block that is not web content
        // gets the bottom margin. Title only: both margins on the title. Title plus message: top
        // on the title, bottom on the message. Title plus web content: no bottom margin. Message
        // only: both on the message. Web content only: neither.
        if (hasTitle) {
            topView = titleTextView;
            if (!hasMessage && !hasWebContent) {
                bottomView = titleTextView;
            } else if (!hasWebContent) {
                bottomView = messageScrollView;
            }
        } else if (hasMessage) {
            topView = messageScrollView;
            if (!hasWebContent) {
                bottomView = messageScrollView;
            }
        }

        // The margins are written into the existing params object; inflate was called with
        // attachToRoot false, so these params are in place before the view is attached.
        if (topView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
            params.topMargin = resources.getDimensionPixelSize(R.dimen.alert_vertical_spacing);
        }
        if (bottomView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.alert_vertical_spacing);
        }

        // Checkbox
        String checkBoxTitle = args.getString(KEY_CHECKBOX_TITLE);
        // Same fallback for the checkbox title; with no title the checkbox is hidden.
        if (checkBoxTitle == null) {
            int checkBoxTitleResourceId = args.getInt(KEY_CHECKBOX_TITLE_RESOURCE_ID, NONE_RESOURCE_ID);
            if (checkBoxTitleResourceId != NONE_RESOURCE_ID) {
                checkBoxTitle = context.getString(checkBoxTitleResourceId);
            }
        }
        if (checkBoxTitle == null) {
            checkBox.setVisibility(View.GONE);
        } else {
            // The style key can be overridden; checkboxStyle(null) also falls back to the default
            // key, because getString with a default returns that default for a null value.
            String checkBoxStyleId = args.getString(KEY_CHECKBOX_STYLE, STYLE_ALERT_CHECKBOX);
            Style checkBoxStyle = alertStyle.getContentStyle(checkBoxStyleId);

            StyleHelper.applyCheckBoxStyle(checkBox, checkBoxStyle);
            checkBox.setText(checkBoxTitle);
            // Initial state comes from the Builder; it is set before the listener is attached, so
            // the initial value is not emitted.
            checkBox.setChecked(args.getBoolean(KEY_CHECKBOX_VALUE, false));
            checkBox.setVisibility(View.VISIBLE);
            // Each toggle after setup is pushed to checkBoxPublishSubject.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    checkBoxPublishSubject.onNext(checked);
                }
            });
        }

        // Buttons
        int buttonType = args.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON);
        // Hiding the neutral or negative button here decides whether its title, style and id are
        // set below, because those blocks check visibility. Any value other than 1, 2 or 3 hides
        // nothing and attaches no click listener.
        switch (buttonType) {
            case TYPE_SINGLE_BUTTON:
                positiveButton.setOnClickListener(this);
                neutralButton.setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
                break;
            case TYPE_TWO_BUTTONS:
                positiveButton.setOnClickListener(this);
                neutralButton.setVisibility(View.GONE);
                negativeButton.setOnClickListener(this);
                break;
            case TYPE_THREE_BUTTONS:
                positiveButton.setOnClickListener(this);
                neutralButton.setOnClickListener(this);
                negativeButton.setOnClickListener(this);
        }

        // Positive title fallback order: literal string, then resource id, then the ok string for
        // a single button or yes_str otherwise.
        String buttonTitle = args.getString(KEY_POSITIVE_BUTTON_TITLE);
        if (buttonTitle == null) {
            int buttonTitleResourceId = args.getInt(KEY_POSITIVE_BUTTON_TITLE_RESOURCE_ID, NONE_RESOURCE_ID);
            if (buttonTitleResourceId != NONE_RESOURCE_ID) {
                buttonTitle = context.getString(buttonTitleResourceId);
            } else {
                int defaultTitle = buttonType == TYPE_SINGLE_BUTTON ? R.string.ok : R.string.yes_str;
                buttonTitle = context.getString(defaultTitle);
            }
        }
        String buttonStyleId = args.getString(KEY_POSITIVE_BUTTON_STYLE, STYLE_POSITIVE_BUTTON);
        Style positiveButtonStyle = alertStyle.getContentStyle(buttonStyleId);
        StyleHelper.applyButtonFontStyle(positiveButton, positiveButtonStyle, fontSizeCoefficient);
        // A null style keeps the layout's own background; the last flag is true only when the
        // positive button is the only one.
        if (positiveButtonStyle != null) {
            positiveButton.setBackground(StyleHelper.createButtonBackgroundDrawable(context, positiveButtonStyle,
                    false, false, true, buttonType == TYPE_SINGLE_BUTTON));
        }
        positiveButton.setText(buttonTitle);
        // Any stored id other than -1 is used as it is; -1 or a missing key gives
        // BUTTON_TYPE_POSITIVE, which is 0.
        positiveButtonId = args.getInt(KEY_POSITIVE_BUTTON_ID, NONE_BUTTON_ID);
        if (positiveButtonId == NONE_BUTTON_ID) {
            positiveButtonId = BUTTON_TYPE_POSITIVE;
        }

        // Runs only when the neutral button is still visible, which is the three-button type; its
        // title defaults to not_now_str.
        if (neutralButton.getVisibility() == View.VISIBLE) {
            buttonTitle = args.getString(KEY_NEUTRAL_BUTTON_TITLE);
            if (buttonTitle == null) {
                int buttonTitleResourceId = args.getInt(KEY_NEUTRAL_BUTTON_TITLE_RESOURCE_ID, NONE_RESOURCE_ID);
                if (buttonTitleResourceId != NONE_RESOURCE_ID) {
                    buttonTitle = context.getString(buttonTitleResourceId);
                } else {
                    buttonTitle = context.getString(R.string.not_now_str);
                }
            }
            buttonStyleId = args.getString(KEY_NEUTRAL_BUTTON_STYLE, STYLE_NEUTRAL_BUTTON);
            Style neutralButtonStyle = alertStyle.getContentStyle(buttonStyleId);
            StyleHelper.applyButtonFontStyle(neutralButton, neutralButtonStyle, fontSizeCoefficient);
            if (neutralButtonStyle != null) {
                neutralButton.setBackground(StyleHelper.createButtonBackgroundDrawable(context, neutralButtonStyle,
                        false, false, false, false));
            }
            neutralButton.setText(buttonTitle);
            // A missing key or -1 gives BUTTON_TYPE_NEUTRAL, which is 1.
            neutralButtonId = args.getInt(KEY_NEUTRAL_BUTTON_ID, NONE_BUTTON_ID);
            if (neutralButtonId == NONE_BUTTON_ID) {
                neutralButtonId = BUTTON_TYPE_NEUTRAL;
            }
        }
        // Runs for the two- and three-button types; the negative title defaults to no_str.
        if (negativeButton.getVisibility() == View.VISIBLE) {
            buttonTitle = args.getString(KEY_NEGATIVE_BUTTON_TITLE);
            if (buttonTitle == null) {
                int buttonTitleResourceId = args.getInt(KEY_NEGATIVE_BUTTON_TITLE_RESOURCE_ID, NONE_RESOURCE_ID);
                if (buttonTitleResourceId != NONE_RESOURCE_ID) {
                    buttonTitle = context.getString(buttonTitleResourceId);
                } else {
                    buttonTitle = context.getString(R.string.no_str);
                }
            }
            buttonStyleId = args.getString(KEY_NEGATIVE_BUTTON_STYLE, STYLE_NEGATIVE_BUTTON);
            Style negativeButtonStyle = alertStyle.getContentStyle(buttonStyleId);
            StyleHelper.applyButtonFontStyle(negativeButton, negativeButtonStyle, fontSizeCoefficient);
            if (negativeButtonStyle != null) {
                negativeButton.setBackground(StyleHelper.createButtonBackgroundDrawable(context, negativeButtonStyle,
                        false, false, false, true));
            }
            negativeButton.setText(buttonTitle);
            // A missing key or -1 gives BUTTON_TYPE_NEGATIVE, which is 2.
            negativeButtonId = args.getInt(KEY_NEGATIVE_BUTTON_ID, NONE_BUTTON_ID);
            if (negativeButtonId == NONE_BUTTON_ID) {
                negativeButtonId = BUTTON_TYPE_NEGATIVE;
            }
        }
        return view;
    }

    /**
     * Passes URL clicks from the message's movement method into urlClickSubject; it is installed
     * only when listenUrlClicks is true.
     */
    private UrlClickListener urlClickListener = new UrlClickListener() {
        @Override
        public void onUrlClicked(String url) {
            urlClickSubject.onNext(url);
        }
    };

    /**
     * Needs the host's parent and activity to be available. For each listener type the parent is
     * checked first, and the activity only when the parent does not implement that interface. A
     * type with no listener gets no subscription here, but outside code can still subscribe
     * through the observe methods.
     */
    void onActivityCreated(Bundle savedInstanceState) {
        Object parent = fragment.getFragmentParent();
        if (parent instanceof AlertButtonListener) {
            buttonListener = (AlertButtonListener) parent;
        } else {
            Activity activity = fragment.getFragmentActivity();
            if (activity instanceof AlertButtonListener) {
                buttonListener = (AlertButtonListener) activity;
            }
        }
        if (buttonListener != null) {
            buttonPublishSubject.subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer buttonId) {
                    // The extras bundle is read from the arguments at click time and passed back
                    // with the request id and button id; it is null if extras was never set.
                    buttonListener.onAlertButtonClicked(requestId, buttonId, fragment.getFragmentArguments().getBundle(KEY_EXTRAS));
                }
            });
        }

        if (parent instanceof AlertCheckBoxListener) {
            checkBoxListener = (AlertCheckBoxListener) parent;
        } else {
            Activity activity = fragment.getFragmentActivity();
            if (activity instanceof AlertCheckBoxListener) {
                checkBoxListener = (AlertCheckBoxListener) activity;
            }
        }
        if (checkBoxListener != null) {
            checkBoxPublishSubject.subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean checked) {
                    checkBoxListener.onAlertCheckBoxStateChanged(requestId, checked);
                }
            });
        }

        if (parent instanceof AlertUrlListener) {
            urlListener = (AlertUrlListener) parent;
        } else {
            Activity activity = fragment.getFragmentActivity();
            if (activity instanceof AlertUrlListener) {
                urlListener = (AlertUrlListener) activity;
            }
        }
        if (urlListener != null) {
            urlClickSubject.subscribe(new Action1<String>() {
                @Override
                public void call(String url) {
                    urlListener.onAlertUrlClicked(requestId, url);
                }
            });
        }
    }

    /**
     * The openGame handler is registered under the command name only while the dialog is resumed;
     * the web view is resumed only when it is shown.
     */
    void onResume() {
        commandManager.registerCommandHandler("command", onOpenGameHandler);
        if (AndroidUtils.isVisible(contentWebView))
            contentWebView.onResume();
    }

    /**
     * Mirrors onResume, so commands arriving while the dialog is paused find no handler.
     */
    void onPause() {
        commandManager.unregisterCommandHandler(onOpenGameHandler);
        if (AndroidUtils.isVisible(contentWebView))
            contentWebView.onPause();
    }

    /**
     * Acts only when the host activity is a GameLauncher and the command carries a non-empty
     * openGame value; it then starts that game with an analytics tag and dismisses the alert. Any
     * other command is ignored.
     */
    private HtcmdCommandHandler onOpenGameHandler = new HtcmdCommandHandler() {
        @Override
        public void onCommand(Htcmd command) {
            if (GameLauncher.class.isInstance(fragment.getFragmentActivity())) {
                final String cid = command.get("openGame");
                if (!TextUtils.isEmpty(cid)) {
                    GameLauncher gameLauncher = (GameLauncher) fragment.getFragmentActivity();
                    gameLauncher.runGameForReal(cid, GameLayer.Helper.analyticsParams("Alert message"));
                    fragment.dismissFragmentAllowingStateLoss();
                }
            }
        }
    };

    /**
     * Saves the web view only when web content is shown, which matches the restoreState branch in
     * onCreateView.
     */
    void onSaveInstanceState(Bundle outState) {
        if (contentLayout.getVisibility() == View.VISIBLE) {
            contentWebView.saveState(outState);
        }
    }

    /**
     * Runs the message height adjustment again after a configuration change such as rotation,
     * because screen height and measured sizes change.
     */
    void onConfigurationChanged(View contentView, Configuration newConfig) {
        if (messageTextView.getVisibility() == View.VISIBLE && contentView != null) {
            checkMessageScrollViewHeightOnLayout(contentView);
        }
    }

    /**
     * Exposes the subjects as Observables so outside code can subscribe alongside the listener
     * interfaces.
     */
    Observable<Integer> observeButtonClicks() {
        return buttonPublishSubject;
    }

    Observable<Boolean> observeCheckBoxState() {
        return checkBoxPublishSubject;
    }

    /**
     * After the next global layout, raises the scroll view's minimum height toward the full text
     * height, capped so the content view does not grow beyond the screen height. Example: text 900
     * px, scroll view 300 px, screen 1920 px, content 1500 px give difference 600, allowed 420,
     * minimum 300 + 420 = 720. With text of 200 px the difference is -100, so the minimum becomes
     * 200.
     */
    private void checkMessageScrollViewHeightOnLayout(final View contentView) {
        AndroidUtils.runOnGlobalLayout(contentView, new Action0() {
            @Override
            public void call() {
                int textViewHeight = messageTextView.getMeasuredHeight();
                int scrollViewHeight = messageScrollView.getMeasuredHeight();
                int difference = textViewHeight - scrollViewHeight;

                DisplayMetrics displayMetrics = AndroidUtils.getDisplayMetrics(fragment.getFragmentActivity());
                int allowedDifference = displayMetrics.heightPixels - contentView.getMeasuredHeight();

                messageScrollView.setMinimumHeight(Math.min(difference, allowedDifference) + scrollViewHeight);
            }
        });
    }

    /**
     * Lets lint check that type() receives one of the three button-count constants; it is kept at
     * source level only.
     */
    @IntDef({TYPE_SINGLE_BUTTON, TYPE_TWO_BUTTONS, TYPE_THREE_BUTTONS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @SuppressWarnings({
            "unused",           // public API
            "WeakerAccess"
    })
    public static class Builder {
        // Collects every option; build and buildNative pass this Bundle to the created fragment as
        // its arguments.
        private Bundle arguments;

        private Builder() {
            this.arguments = new Bundle();
        }

        public Builder requestId(int requestId) {
            arguments.putInt(KEY_REQUEST_ID, requestId);
            return this;
        }

        public Builder type(@Type int type) {
            arguments.putInt(KEY_TYPE, type);
            return this;
        }

        public Builder style(String style) {
            arguments.putString(KEY_STYLE, style);
            return this;
        }

        // Each text setter that takes a String clears the matching resource id, and each one that
        // takes a resource id clears the matching String, so the last call wins.
        public Builder title(@Nullable String title) {
            arguments.putString(KEY_TITLE, title);
            arguments.putInt(KEY_TITLE_RESOURCE_ID, NONE_RESOURCE_ID);
            return this;
        }

        public Builder title(@StringRes int titleResourceId) {
            arguments.putString(KEY_TITLE, null);
            arguments.putInt(KEY_TITLE_RESOURCE_ID, titleResourceId);
            return this;
        }

        public Builder message(@Nullable String message) {
            arguments.putString(KEY_MESSAGE, message);
            arguments.putInt(KEY_MESSAGE_RESOURCE_ID, NONE_RESOURCE_ID);
            return this;
        }

        public Builder message(@StringRes int messageResourceId) {
            arguments.putString(KEY_MESSAGE, null);
            arguments.putInt(KEY_MESSAGE_RESOURCE_ID, messageResourceId);
            return this;
        }

        public Builder messageGravity(int gravity) {
            arguments.putInt(KEY_MESSAGE_GRAVITY, gravity);
            return this;
        }

        // URL and inline data exclude each other: each setter clears the other key.
        public Builder contentUrl(@Nullable String url) {
            arguments.putString(KEY_CONTENT_URL, url);
            arguments.putString(KEY_CONTENT_DATA, null);
            return this;
        }

        public Builder contentData(@Nullable String data) {
            arguments.putString(KEY_CONTENT_URL, null);
            arguments.putString(KEY_CONTENT_DATA, data);
            return this;
        }

        // Custom id emitted when the positive button is clicked; -1 counts as no custom id.
        public Builder positiveButtonId(int buttonId) {
            arguments.putInt(KEY_POSITIVE_BUTTON_ID, buttonId);
            return this;
        }

        public Builder positiveButton(@Nullable String title) {
            arguments.putString(KEY_POSITIVE_BUTTON_TITLE, title);
            arguments.putInt(KEY_POSITIVE_BUTTON_TITLE_RESOURCE_ID, NONE_RESOURCE_ID);
            return this;
        }

        public Builder positiveButton(@StringRes int titleResourceId) {
            arguments.putString(KEY_POSITIVE_BUTTON_TITLE, null);
            arguments.putInt(KEY_POSITIVE_BUTTON_TITLE_RESOURCE_ID, titleResourceId);
            return this;
        }

        public Builder positiveButtonStyle(String styleId) {
            arguments.putString(KEY_POSITIVE_BUTTON_STYLE, styleId);
            return this;
        }

        // Each neutral setter forces the three-button type. type() writes the same key, so calling
        // type(TYPE_TWO_BUTTONS) after a neutral setter hides the neutral button again.
        public Builder neutralButtonId(int neutralButtonId) {
            int buttonType = arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON);
            if (buttonType != TYPE_THREE_BUTTONS) {
                arguments.putInt(KEY_TYPE, TYPE_THREE_BUTTONS);
            }
            arguments.putInt(KEY_NEUTRAL_BUTTON_ID, neutralButtonId);
            return this;
        }

        public Builder neutralButton(@Nullable String title) {
            int buttonType = arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON);
            if (buttonType != TYPE_THREE_BUTTONS) {
                arguments.putInt(KEY_TYPE, TYPE_THREE_BUTTONS);
            }
            arguments.putString(KEY_NEUTRAL_BUTTON_TITLE, title);
            arguments.putInt(KEY_NEUTRAL_BUTTON_TITLE_RESOURCE_ID, NONE_RESOURCE_ID);
            return this;
        }

        public Builder neutralButton(@StringRes int titleResourceId) {
            int buttonType = arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON);
            if (buttonType != TYPE_THREE_BUTTONS) {
                arguments.putInt(KEY_TYPE, TYPE_THREE_BUTTONS);
            }
            arguments.putString(KEY_NEUTRAL_BUTTON_TITLE, null);
            arguments.putInt(KEY_NEUTRAL_BUTTON_TITLE_RESOURCE_ID, titleResourceId);
            return this;
        }

        public Builder neutralButtonStyle(String styleId) {
            int buttonType = arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON);
            if (buttonType != TYPE_THREE_BUTTONS) {
                arguments.putInt(KEY_TYPE, TYPE_THREE_BUTTONS);
            }
            arguments.putString(KEY_NEUTRAL_BUTTON_STYLE, styleId);
            return this;
        }

        // Each negative setter raises a single-button type to two and leaves three unchanged, so
        // setting negative then neutral, or neutral then negative, both end with three buttons.
        public Builder negativeButtonId(int negativeButtonId) {
            int buttonType = arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON);
            if (buttonType == TYPE_SINGLE_BUTTON) {
                arguments.putInt(KEY_TYPE, TYPE_TWO_BUTTONS);
            }
            arguments.putInt(KEY_NEGATIVE_BUTTON_ID, negativeButtonId);
            return this;
        }

        public Builder negativeButton(@Nullable String title) {
            int buttonType = arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON);
            if (buttonType == TYPE_SINGLE_BUTTON) {
                arguments.putInt(KEY_TYPE, TYPE_TWO_BUTTONS);
            }
            arguments.putString(KEY_NEGATIVE_BUTTON_TITLE, title);
            arguments.putInt(KEY_NEGATIVE_BUTTON_TITLE_RESOURCE_ID, NONE_RESOURCE_ID);
            return this;
        }

        public Builder negativeButton(@StringRes int titleResourceId) {
            int buttonType = arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON);
            if (buttonType == TYPE_SINGLE_BUTTON) {
                arguments.putInt(KEY_TYPE, TYPE_TWO_BUTTONS);
            }
            arguments.putString(KEY_NEGATIVE_BUTTON_TITLE, null);
            arguments.putInt(KEY_NEGATIVE_BUTTON_TITLE_RESOURCE_ID, titleResourceId);
            return this;
        }

        public Builder negativeButtonStyle(String styleId) {
            int buttonType = arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON);
            if (buttonType == TYPE_SINGLE_BUTTON) {
                arguments.putInt(KEY_TYPE, TYPE_TWO_BUTTONS);
            }
            arguments.putString(KEY_NEGATIVE_BUTTON_STYLE, styleId);
            return this;
        }

        // Sets the title and the initial checked state together; a null title hides the checkbox.
        public Builder checkbox(@Nullable String title, boolean value) {
            arguments.putString(KEY_CHECKBOX_TITLE, title);
            arguments.putInt(KEY_CHECKBOX_TITLE_RESOURCE_ID, NONE_RESOURCE_ID);
            arguments.putBoolean(KEY_CHECKBOX_VALUE, value);
            return this;
        }

        public Builder checkbox(@StringRes int titleResourceId, boolean value) {
            arguments.putString(KEY_CHECKBOX_TITLE, null);
            arguments.putInt(KEY_CHECKBOX_TITLE_RESOURCE_ID, titleResourceId);
            arguments.putBoolean(KEY_CHECKBOX_VALUE, value);
            return this;
        }

        public Builder checkboxStyle(@Nullable String styleId) {
            arguments.putString(KEY_CHECKBOX_STYLE, styleId);
            return this;
        }

        // Passed back to AlertButtonListener on each button click.
        public Builder extras(Bundle bundle) {
            arguments.putBundle(KEY_EXTRAS, bundle);
            return this;
        }

        // Dialogs dismiss on a button click unless this is called with false.
        public Builder dismissOnButtonClick(boolean dismissOnClick) {
            arguments.putBoolean(KEY_DISMISS_ON_BUTTON_CLICK, dismissOnClick);
            return this;
        }

        public Builder listenUrlClicks(boolean listen) {
            arguments.putBoolean(KEY_LISTEN_URL_CLICKS, listen);
            return this;
        }

        // Creates a support-library fragment carrying the collected arguments, without showing it.
        public AlertDialogFragmentSupport build() {
            AlertDialogFragmentSupport fragment = new AlertDialogFragmentSupport();
            fragment.setArguments(arguments);
            return fragment;
        }

        // Same as build, but creates the framework fragment class.
        public AlertDialogFragmentNative buildNative() {
            AlertDialogFragmentNative fragment = new AlertDialogFragmentNative();
            fragment.setArguments(arguments);
            return fragment;
        }

        // The overloads are chosen by FragmentManager type and pick the matching fragment class,
        // then show it under the given tag.
        public AlertDialogFragmentSupport show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
            AlertDialogFragmentSupport fragment = build();
            fragment.show(fragmentManager, tag);
            return fragment;
        }

        public AlertDialogFragmentNative show(@NonNull android.app.FragmentManager fragmentManager, @Nullable String tag) {
            AlertDialogFragmentNative fragment = buildNative();
            fragment.show(fragmentManager, tag);
            return fragment;
        }
    }
}
