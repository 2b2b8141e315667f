/*
 * Shows a non-cancelable fingerprint prompt whose title, message, logo and up to three buttons are
 * chosen through a nested Builder and carried in the fragment's arguments Bundle. Builder writes
 * keys into that Bundle and hands the click listener over directly. onCreateView styles the views
 * from the lobby's "touch_id_dialog" config style, then reads the Bundle and reveals and fills
 * only the parts that were set. A click dismisses the dialog and reports the request id and a
 * button type to the listener, which is cleared in onDestroy.
 */
package com.bralevo.unified.dialogs.fingerprint;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.utils.StyleHelper;

public class FingerprintDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreateView and passed back with each click so the listener can
     * tell dialogs apart; it stays 0 when the Bundle has no id, because Bundle.getInt defaults to
     * 0.
     */
    private int requestId;
    private static final String ID = "requestId";
    /**
     * The STYLE_ keys name content styles inside the config style, while the plain keys below name
     * entries in the arguments Bundle; "title" appears in both sets without clashing because they
     * are read from different places.
     */
    private static final String STYLE_FINGERPRINT_TITLE = "title";
    private static final String STYLE_FINGERPRINT_DESCRIPTION = "description";
    private static final String STYLE_FINGERPRINT_POSITIVE_BUTTON = "button_positive";
    private static final String STYLE_FINGERPRINT_NEGATIVE_BUTTON = "button_negative";
    private static final String STYLE_FINGERPRINT_NEUTRAL_BUTTON = "button_neutral";
    private static final String STYLE_FINGERPRINT_POSITIVE_BUTTON_ICON = "button_positive_icon";
    private static final String STYLE_FINGERPRINT_POSITIVE_BUTTON_BACKGROUND = "button_positive_bg";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String LOGO = "logo";
    private static final String BUTTON_POSITIVE = "positive_button";
    private static final String BUTTON_NEGATIVE = "negative_button";
    private static final String BUTTON_NEUTRAL = "neutral_button";
    private static final String BUTTON_POSITIVE_WITH_IMAGE = "positive_button_with_image";
    private static final String BUTTON_POSITIVE_NO_MARGIN = "positive_button_no_margin";
    /**
     * Held only in this field and not in the arguments, so it is set by Builder.build and nulled
     * in onDestroy.
     */
    private AlertButtonListener buttonListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel disabled, back presses and outside touches do not close the dialog; it
        // closes through a button click or an explicit dismiss.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the app's alert theme; all content comes from onCreateView rather
        // than from an AlertDialog builder.
        return new Dialog(getActivity(), R.style.Theme_AlertDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = View.inflate(getContext(), R.layout.dialog_fingerprint, container);
        View rootLayout = contentView.findViewById(R.id.root_layout);
        ImageView ivLogo = (ImageView) contentView.findViewById(R.id.iv_logo);
        AppCompatTextView tvTitle = (AppCompatTextView) contentView.findViewById(R.id.tv_title);
        AppCompatTextView tvMessage = (AppCompatTextView) contentView.findViewById(R.id.tv_message);
        TextView tvNegativeButton = (TextView) contentView.findViewById(R.id.negative_button);
        RelativeLayout rlPositiveButton = (RelativeLayout) contentView.findViewById(R.id.positive_button);
        ImageView ivPositiveButton = (ImageView) contentView.findViewById(R.id.iv_image_positive_button);
        TextView tvPositiveButton = (TextView) contentView.findViewById(R.id.tv_title_positive_button);
        LinearLayout llNeutralButton = (LinearLayout) contentView.findViewById(R.id.btn_neutral_container);
        TextView tvNeutralButton = (TextView) contentView.findViewById(R.id.neutral_button);

        final MiddleLayer middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        final Style fingerprintDialogStyle = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle("touch_id_dialog");

        // Styling runs before the Bundle is read, so buttons that stay hidden are styled too and
        // revealing one needs no extra styling.
        StyleHelper.applyBackground(rootLayout, fingerprintDialogStyle);
        StyleHelper.applyLabelStyle(tvTitle, fingerprintDialogStyle.getContentStyle(STYLE_FINGERPRINT_TITLE));
        StyleHelper.applyLabelStyle(tvMessage, fingerprintDialogStyle.getContentStyle(STYLE_FINGERPRINT_DESCRIPTION));
        StyleHelper.applyButtonStyle(tvPositiveButton, fingerprintDialogStyle.getContentStyle(STYLE_FINGERPRINT_POSITIVE_BUTTON));
        StyleHelper.applyImageStyle(ivPositiveButton, fingerprintDialogStyle.getContentStyle(STYLE_FINGERPRINT_POSITIVE_BUTTON_ICON));
        StyleHelper.applyButtonStyle(tvNegativeButton, fingerprintDialogStyle.getContentStyle(STYLE_FINGERPRINT_NEGATIVE_BUTTON));
        StyleHelper.applyButtonStyle(tvNeutralButton, fingerprintDialogStyle.getContentStyle(STYLE_FINGERPRINT_NEUTRAL_BUTTON));
        StyleHelper.applyButtonStyle(rlPositiveButton, fingerprintDialogStyle.getContentStyle(STYLE_FINGERPRINT_POSITIVE_BUTTON_BACKGROUND));

        Bundle bundle = getArguments();

        if (bundle != null) {
            requestId = bundle.getInt(ID);

            // The logo is shown only when the flag is true; a missing or false flag leaves the
            // layout's own visibility.
            if (bundle.getBoolean(LOGO, false)) {
                ivLogo.setVisibility(View.VISIBLE);
            }
            // containsKey is checked rather than the value, so a key stored with a null string
            // still reveals the title, with empty text.
            if (bundle.containsKey(TITLE)) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(bundle.getString(TITLE));
            }
            // Only the text is set here; the message view's visibility comes from the layout.
            if (bundle.containsKey(MESSAGE)) {
                tvMessage.setText(bundle.getString(MESSAGE));
            }
            if (bundle.containsKey(BUTTON_POSITIVE)) {
                rlPositiveButton.setVisibility(View.VISIBLE);
                rlPositiveButton.setOnClickListener(this);
                tvPositiveButton.setText(bundle.getString(BUTTON_POSITIVE));

                // getBoolean defaults to false, so the icon keeps its layout visibility unless
                // setPositiveButtonWithImage ran.
                if (bundle.getBoolean(BUTTON_POSITIVE_WITH_IMAGE)) {
                    ivPositiveButton.setVisibility(View.VISIBLE);
                }
                // Zeroing all four margins relies on the button's parent being a LinearLayout, as
                // the cast requires.
                if (bundle.getBoolean(BUTTON_POSITIVE_NO_MARGIN, false)) {
                    final LinearLayout.LayoutParams positiveButtonLayoutParams = (LinearLayout.LayoutParams)rlPositiveButton.getLayoutParams();
                    positiveButtonLayoutParams.setMargins(0, 0, 0, 0);
                }
            }
            else
            {
                // With no positive button, the negative button instead receives a bottom margin
                // taken from the phone_8dp_h dimension as a pixel offset.
                int margin = getResources().getDimensionPixelOffset(R.dimen.phone_8dp_h);
                ((LinearLayout.LayoutParams) tvNegativeButton.getLayoutParams()).bottomMargin = margin;
            }
            if (bundle.containsKey(BUTTON_NEGATIVE)) {
                tvNegativeButton.setVisibility(View.VISIBLE);
                tvNegativeButton.setText(bundle.getString(BUTTON_NEGATIVE));
                tvNegativeButton.setOnClickListener(this);
            }
            // The container is revealed so the whole neutral row shows, while the label text goes
            // into the inner view.
            if (bundle.containsKey(BUTTON_NEUTRAL)) {
                llNeutralButton.setVisibility(View.VISIBLE);
                tvNeutralButton.setText(bundle.getString(BUTTON_NEUTRAL));
                tvNeutralButton.setOnClickListener(this);
            }
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Dismissal runs before the listener is told, and allowing state loss lets it proceed even
        // after the activity has saved its state.
        dismissAllowingStateLoss();
        // Button types are Alert's positive, neutral and negative types, with -1 for any other id.
        // The positive id belongs to the RelativeLayout and the neutral id to the text view, matching
        // where the listeners were set.
        int buttonType = -1;
        switch (v.getId()) {
            case R.id.positive_button:
                buttonType = Alert.BUTTON_TYPE_POSITIVE;
                break;
            case R.id.negative_button:
                buttonType = Alert.BUTTON_TYPE_NEGATIVE;
                break;
            case R.id.neutral_button:
                buttonType = Alert.BUTTON_TYPE_NEUTRAL;
        }
        // The third argument is always null from this dialog.
        if (buttonListener != null) {
            buttonListener.onAlertButtonClicked(requestId, buttonType, null);
        }
    }

    void setOnClickListener(AlertButtonListener listener) {
        buttonListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the reference stops clicks from reaching the listener after the fragment is
        // destroyed and lets the listener be released.
        buttonListener = null;
    }

    /**
     * Each setter writes one key into a single Bundle that build hands to the new dialog; calling
     * a setter twice keeps the last value.
     */
    public static class Builder {
        private Bundle bundle = new Bundle();
        private AlertButtonListener listener;

        public Builder requestId(int id) {
            bundle.putInt(ID, id);
            return this;
        }


        public Builder setPositiveButton(String name) {
            bundle.putString(BUTTON_POSITIVE, name);
            return this;
        }

        public Builder setNegativeButton(String name) {
            bundle.putString(BUTTON_NEGATIVE, name);
            return this;
        }

        public Builder setNeutralButton(String name) {
            bundle.putString(BUTTON_NEUTRAL, name);
            return this;
        }

        /**
         * Shares the BUTTON_POSITIVE key with setPositiveButton, so whichever runs last sets the
         * label, but the image flag stays true once set here.
         */
        public Builder setPositiveButtonWithImage(String name) {
            bundle.putString(BUTTON_POSITIVE, name);
            bundle.putBoolean(BUTTON_POSITIVE_WITH_IMAGE, true);
            return this;
        }

        /**
         * Has an effect only when a positive button is also set, since onCreateView reads this
         * flag inside that branch.
         */
        public Builder setPositiveButtonNoMargin(boolean noMargin) {
            bundle.putBoolean(BUTTON_POSITIVE_NO_MARGIN, noMargin);
            return this;
        }

        public Builder setTitle(String title) {
            bundle.putString(TITLE, title);
            return this;
        }

        public Builder setMessage(String message) {
            bundle.putString(MESSAGE, message);
            return this;
        }

        public Builder setLogo(boolean logoIsVisible) {
            bundle.putBoolean(LOGO, logoIsVisible);
            return this;
        }

        public Builder setOnClickListener(AlertButtonListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The listener goes in through the package-private setter and the Bundle through
         * setArguments, both before the caller shows the dialog.
         */
        public FingerprintDialog build() {
            FingerprintDialog dialog = new FingerprintDialog();
            dialog.setOnClickListener(listener);
            dialog.setArguments(bundle);
            return dialog;
        }
    }

}
