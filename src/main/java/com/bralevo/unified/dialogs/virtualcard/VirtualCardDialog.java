/*
 * Shows the player's virtual card as a fixed-size dialog: a QR code image, a line with a gender
 * label and the player's name, a message, and one button that closes it. The card data comes in
 * through the arguments set by newInstance. onCreate moves it into a field, and
 * onSaveInstanceState writes it to saved state so it survives recreation. onCreateView builds the
 * views, styles them if a style exists, and fills them from that field. onDestroy recycles the
 * decoded QR bitmap.
 */
package com.bralevo.unified.dialogs.virtualcard;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.utils.StyleHelper;

public class VirtualCardDialog extends DialogFragment {

    private static final String KEY_VIRTUAL_CARD_DATA = "virtual_card_data";

    /**
     * Gender label, first name and last name, separated by single spaces.
     */
    private static final String FORMATTER_PLAYER_DATA = "%s %s %s";

    /**
     * Compared ignoring case. Any other value, null included, is shown with the female label.
     */
    private static final String SEX_MALE = "M";

    private static final String STYLE_ALERT_CONTENT         = "alert_content";
    private static final String STYLE_ALERT_TITLE           = "alert_title";
    private static final String STYLE_ALERT_MESSAGE         = "alert_message";
    private static final String STYLE_ALERT_NAME            = "alert_name";
    private static final String STYLE_ALERT_POSITIVE_BUTTON = "alert_positive_button";

    private VirtualCardData virtualCardData;

    private AppCompatTextView tvTitle;
    private AppCompatTextView tvUserInfo;
    private AppCompatTextView tvMessage;
    private ImageView ivQRCode;
    private AppCompatButton btnPositive;

    public static VirtualCardDialog newInstance(final VirtualCardData virtualCardData) {
        VirtualCardDialog dialog = new VirtualCardDialog();

        final Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_VIRTUAL_CARD_DATA, virtualCardData);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is not cancelable, so a back press or a tap outside does nothing and only the
        // positive button closes it.
        setCancelable(false);

        if (getArguments() != null) {
            virtualCardData = getArguments().getParcelable(KEY_VIRTUAL_CARD_DATA);
            // The arguments are emptied once read. After recreation the card data comes only from
            // the saved state, which takes precedence below.
            getArguments().clear();
        }

        if (savedInstanceState != null) {
            // When restoring, the saved copy replaces whatever the arguments gave. It is null if
            // nothing was saved.
            virtualCardData = savedInstanceState.getParcelable(KEY_VIRTUAL_CARD_DATA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_alert_virtual_card, container, false);

        tvTitle    = (AppCompatTextView)rootView.findViewById(R.id.tv_title);
        tvUserInfo = (AppCompatTextView)rootView.findViewById(R.id.tv_user_info);
        tvMessage  = (AppCompatTextView)rootView.findViewById(R.id.tv_message);
        ivQRCode   = (ImageView)rootView.findViewById(R.id.iv_content_image);
        btnPositive = (AppCompatButton)rootView.findViewById(R.id.positive_button);

        tvTitle.setText(I18N.get("LOBBY_VIRTUAL_CARD_TITLE"));
        tvMessage.setText(I18N.get("LOBBY_VIRTUAL_CARD_MESSAGE"));
        btnPositive.setText(I18N.get("LOBBY_VIRTUAL_CARD_POSITIVE_BUTTON"));
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The style is optional. Without a virtual_card style, the layout keeps its own look.
        final MiddleLayer middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        Style style = middleLayer.getRepository().getCommonStyles().getConfigStyle("virtual_card");
        if (style != null) {
            applyStyle(style, rootView);
        }

        // Runs last because it writes into the views looked up above.
        updateUserInfo();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        int width  = getResources().getDimensionPixelOffset(R.dimen.alert_virtual_card_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.alert_virtual_card_height);

        // The dialog window exists by onStart, so the fixed card size from resources is applied
        // here. getDimensionPixelOffset drops any fraction.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-null data is saved, which matches the null handling in onCreate and
        // updateUserInfo.
        if (virtualCardData != null) {
            outState.putParcelable(KEY_VIRTUAL_CARD_DATA, virtualCardData);
        }

        super.onSaveInstanceState(outState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain themed Dialog is enough because all of the content comes from onCreateView.
        return new Dialog(getActivity(), R.style.Theme_AlertDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The view may never have been created, so ivQRCode can be null here.
        if (ivQRCode != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) ivQRCode.getDrawable();
            if (bitmapDrawable != null) {
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Recycling frees the decoded pixels at once instead of waiting for garbage
                    // collection. The view has already been torn down by the time onDestroy runs.
                    bitmap.recycle();
                }
            }
        }
    }

    private void applyStyle(Style style, View view) {
        // The background goes on the root view, and each text view and the button get their own
        // style entry.
        StyleHelper.applyBackground(view, style.getContentStyle(STYLE_ALERT_CONTENT));

        StyleHelper.applyLabelStyle(tvTitle,   style.getContentStyle(STYLE_ALERT_TITLE));
        StyleHelper.applyLabelStyle(tvMessage, style.getContentStyle(STYLE_ALERT_MESSAGE));
        StyleHelper.applyLabelStyle(tvUserInfo, style.getContentStyle(STYLE_ALERT_NAME));

        StyleHelper.applyButtonStyle(btnPositive, style.getContentStyle(STYLE_ALERT_POSITIVE_BUTTON));
    }

    private void updateUserInfo() {
        if (virtualCardData == null) {
            return;
        }

        byte[] bitmapArray = virtualCardData.getQrCodeBytes();
        // A missing or empty byte array leaves the image view as the layout defines it.
        if (bitmapArray != null &&
                bitmapArray.length != 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            ivQRCode.setImageBitmap(bitmap);

        }

        boolean isMale = SEX_MALE.equalsIgnoreCase(virtualCardData.getSex());
        String sexPrefix = isMale
                ? I18N.get("LOBBY_VIRTUAL_CARD_GENDER_MALE")
                : I18N.get("LOBBY_VIRTUAL_CARD_GENDER_FEMALE");

        // Example: sex "m" gives the male label followed by the first and last name. A null name
        // part prints as the word null.
        tvUserInfo.setText(String.format(FORMATTER_PLAYER_DATA, sexPrefix, virtualCardData.getFirstName(), virtualCardData.getLastName()));
    }

}
