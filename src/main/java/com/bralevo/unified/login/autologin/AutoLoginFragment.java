package com.bralevo.unified.login.autologin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.ui.BaseFragment;
import com.bralevo.unified.view.LoadingView;

/**
 * Runs a login without showing a form: the screen is just a LoadingView while the presenter logs
 * in with credentials passed as arguments. The factories pack a username with one of password,
 * temp token or external token, plus an optional extras bundle of post-login options.
 * createPresenter restores or creates the AutoLoginModel, builds the presenter, and feeds it the
 * arguments and extras before returning it. The model is saved with the instance state so a
 * recreated fragment keeps the last login state instead of starting from nothing. Terms and
 * conditions are shown as an Alert whose answer is passed back to the presenter.
 */
public class AutoLoginFragment
        extends BaseFragment<AutoLoginContract.Presenter, AutoLoginContract.Navigator>
        implements AutoLoginContract.View, AlertButtonListener {

    /**
     * Bundle keys for the saved model and for the optional extras inside the arguments.
     */
    private static final String MODEL = "model";
    private static final String EXTRAS_BUNDLE = "EXTRAS_BUNDLE";

    private LoadingView loadingView;
    private AutoLoginModel model;

    /**
     * Request id that tags the terms alert so onAlertButtonClicked can tell its answer apart.
     */
    private static final int ALERT_ID_TERMS_AND_CONDITIONS = 1000;

    public static AutoLoginFragment newInstanceWithPassword(String username, String password) {
        return newInstance(username, password, null, null, null);
    }

    public static AutoLoginFragment newInstanceWithPassword(String username, String password, Bundle extras) {
        return newInstance(username, password, null, null, extras);
    }

    public static AutoLoginFragment newInstanceWithToken(String username, String temptoken) {
        return newInstance(username, null, temptoken, null, null);
    }

    public static AutoLoginFragment newInstanceWithToken(String username, String temptoken, Bundle extras) {
        return newInstance(username, null, temptoken, null, extras);
    }

    /**
     * Null credentials are stored as null and read back as null in createPresenter. Extras are
     * added only when given, so a call without extras leaves getBundle(EXTRAS_BUNDLE) null and
     * skips the option setters.
     */
    public static AutoLoginFragment newInstance(String username, String password, String temptoken, String externalToken, Bundle extras) {
        AutoLoginFragment autoLoginFragment = new AutoLoginFragment();
        Bundle argBundle = new Bundle();
        argBundle.putString("EXTRA_USERNAME", username);
        argBundle.putString("EXTRA_PASSWORD", password);
        argBundle.putString("TEMPTOKEN", temptoken);
        argBundle.putString("EXTERNAL_TOKEN", externalToken);
        if (extras != null) {
            argBundle.putBundle(EXTRAS_BUNDLE, extras);
        }
        autoLoginFragment.setArguments(argBundle);
        return autoLoginFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole screen is the LoadingView; it is kept in a field so setProgressIndicator and
        // showTermsAndConditions can toggle it.
        loadingView = new LoadingView(container.getContext());
        return loadingView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner has no known end, so it is made indeterminate before styling.
        loadingView.getProgressView().setIndeterminate(true);
        Style sharedStyle = getMiddle().getRepository().getCommonStyles().getConfigStyle("shared");
        // Styling is applied only when both the "shared" style and its "progress" content style
        // exist; otherwise the view keeps its default look.
        if (sharedStyle != null) {
            Style progressStyle = sharedStyle.getContentStyle("progress");
            if (progressStyle != null) {
                loadingView.getProgressView().applyStyle(progressStyle);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the model keeps the last login state, which createPresenter restores on
        // recreation.
        outState.putParcelable(MODEL, model);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected AutoLoginContract.Presenter createPresenter(Bundle savedInstanceState) {
        // A restored model carries the last state, so the presenter's onCreate starts a login only
        // if that state is null or LoggedOut. For example, a fragment recreated while Loading does
        // not send a second login request.
        model = (savedInstanceState != null) ? savedInstanceState.<AutoLoginModel>getParcelable(MODEL) : new AutoLoginModel();

        MiddleLayer middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        presenter = new AutoLoginPresenter(this, navigator, middleLayer, model);

        // These keys must match the ones written in newInstance.
        String username = getArguments().getString("EXTRA_USERNAME");
        String password = getArguments().getString("EXTRA_PASSWORD");
        String temptoken = getArguments().getString("TEMPTOKEN");
        String externalToken = getArguments().getString("EXTERNAL_TOKEN");
        presenter.setLoginData(username, password, temptoken, externalToken);

        Bundle extras = getArguments().getBundle(EXTRAS_BUNDLE);
        GameInfo gameInfo;
        boolean openCashier;
        String redirectUrl;
        boolean trackRegistration;

        // Without extras the presenter keeps its defaults (openCashier false, redirectUrl null,
        // trackRegistration false), so a successful login leads to the main screen.
        if (extras != null) {
            gameInfo = extras.getParcelable("EXTRA_GAME_INFO");
            // getBoolean returns false when the key is absent, so a missing flag means the option
            // is off.
            openCashier = extras.getBoolean("EXTRA_OPEN_CASHIER");
            redirectUrl = extras.getString("REDIRECT_URL");
            trackRegistration = extras.getBoolean("TRACK_REGISTRATION", false);

            presenter.setOpenCashier(openCashier);
            presenter.setRedirectUrl(redirectUrl);
            presenter.setTrackRegistration(trackRegistration);
        }

        return presenter;
    }

    @Override
    public void setProgressIndicator(boolean show) {
        // GONE hides the loader and also removes it from layout, while VISIBLE brings it back.
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTermsAndConditions(String url) {
        Alert.builder()
                .requestId(ALERT_ID_TERMS_AND_CONDITIONS)
                .title(I18N.get("LOBBY_TEXT_TERMS_AND_CONDITIONS"))
                .contentUrl(url)
                .positiveButton(I18N.get("LOBBY_POPUP_ACCEPT"))
                .negativeButton(I18N.get("LOBBY_POPUP_DECLINE"))
                .show(getChildFragmentManager(), null);
        // The loader is hidden while the alert is up; accepting makes the presenter turn it back
        // on until the next login event.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onAlertButtonClicked(int requestId, int button, Bundle args) {
        switch (requestId) {
            case ALERT_ID_TERMS_AND_CONDITIONS:
                // Any button other than the positive one counts as a decline, which logs out and
                // closes the screen.
                presenter.acceptTermsAndConditions(button == Alert.BUTTON_TYPE_POSITIVE);
                break;
        }
    }
}
