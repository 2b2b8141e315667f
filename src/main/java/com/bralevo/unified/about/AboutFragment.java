/*
 * Renders the About screen. On view creation it styles and binds the version labels, the loading
 * overlay and the update button from the "about" style config, and forwards button clicks to the
 * presenter. The presenter is built in createPresenter with an AboutModel that shares the same
 * middle layer, and it calls back into showInfo, setProgressIndicator, showNoUpdates and
 * showNoInternetError. Whether the no-updates label was showing is carried across recreation
 * through the saved-instance bundle.
 */
package com.bralevo.unified.about;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.lobby.model.AboutInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.footer.FooterCoordinatorLayout;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.LoadingView;

import java.util.Locale;

public class AboutFragment extends HeaderFragment<AboutContract.Presenter, AboutContract.Navigator> implements AboutContract.View {


    private TextView versionNumberView;
    private TextView buildVersionView;
    private TextView assetsVersionView;
    private TextView dateView;
    private TextView noUpdates;
    private MiddleLayer middleLayer;
    private AppBarLayout appBarLayout;
    private NestedScrollView nestedScrollView;
    private FooterCoordinatorLayout footerCoordinatorLayout;
    private static final String STYLE_CONFIG_TYPE = "about";
    /**
     * Bundle key under which onSaveInstanceState records whether the no-updates label is visible;
     * onViewCreated reads it back.
     */
    public static final String NO_UPDATES_VISIBLE = "noUpdatesVisible";
    private LoadingView loadingView;

    public static AboutFragment newInstance() {
        return new Builder()
                .withBack()
                .build();
    }

    @Override
    protected AboutContract.Presenter createPresenter(Bundle savedInstanceState) {
        // The fragment instance, and with it the presenter it holds, is retained across
        // configuration changes.
        setRetainInstance(true);

        // middleLayer is assigned here and read in onViewCreated, so this must run before the view
        // is created.
        middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();

        return new AboutPresenter(this, navigator, middleLayer, new AboutModel(getContext(), middleLayer));
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return STYLE_CONFIG_TYPE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every style below comes from this one screen style; the loading and progress content
        // styles are skipped when absent, while about_text and about_button are passed on as
        // returned.
        Style screenStyle = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle(STYLE_CONFIG_TYPE);
        headerView.addMode(HeaderView.TITLE_FLAG);
        headerView.setTitle(I18N.get("LOBBY_ABOUT_SCREEN_TITLE"));
        versionNumberView = (TextView) findViewById(R.id.version_number);
        buildVersionView = (TextView) findViewById(R.id.build_version);
        assetsVersionView = (TextView) findViewById(R.id.assets_version);
        dateView = (TextView) findViewById(R.id.date);
        noUpdates = (TextView) findViewById(R.id.noUpdates);

        Button checkForUpdatesButton = (Button) findViewById(R.id.check_for_updates_btn);
        checkForUpdatesButton.setText(I18N.get("ABOUT_SCREEN_CHECK_FOR_UPDATES"));
        checkForUpdatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.checkForUpdatesClick();
            }
        });

        loadingView = (LoadingView) findViewById(R.id.login_loading_view);
        Style loadingStyle = screenStyle.getContentStyle("loading");
        if (loadingStyle != null) {
            loadingView.setBackground(null);
            StyleHelper.applyBackground(loadingView, loadingStyle);
        }
        Style progressStyle = screenStyle.getContentStyle("progress");
        if (progressStyle != null) {
            loadingView.getProgressView().applyStyle(progressStyle);
        }
        Style textStyle = screenStyle.getContentStyle("about_text");
        StyleHelper.applyLabelStyle(versionNumberView, textStyle);
        StyleHelper.applyLabelStyle(buildVersionView, textStyle);
        StyleHelper.applyLabelStyle(assetsVersionView, textStyle);
        StyleHelper.applyLabelStyle(dateView, textStyle);
        StyleHelper.applyLabelStyle(noUpdates, textStyle);
        // Restores the label after recreation: a check that ended with no update left it visible,
        // onSaveInstanceState stored true, and showNoUpdates runs again; otherwise the label
        // starts hidden.
        if (savedInstanceState != null && savedInstanceState.getBoolean(NO_UPDATES_VISIBLE)) {
            showNoUpdates();
        } else {
            noUpdates.setVisibility(View.GONE);
        }
        StyleHelper.applyButtonStyle(checkForUpdatesButton, screenStyle.getContentStyle("about_button"));

        appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        nestedScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        footerCoordinatorLayout = (FooterCoordinatorLayout) findViewById(R.id.footer_coordinator_layout);
        // Wires the footer layout to the scroll content and the app bar found just above.
        footerCoordinatorLayout.setDependantChildView(nestedScrollView);
        footerCoordinatorLayout.setDependency(appBarLayout);
    }

    @Override
    protected String getScreenName() {
        return "about";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the label's visibility is saved; the version texts come back when the presenter
        // calls showInfo on resume.
        outState.putBoolean(NO_UPDATES_VISIBLE, noUpdates.getVisibility() == View.VISIBLE);
    }

    @Override
    public void showInfo(AboutInfo aboutInfo) {
        // Each line reads "label: value"; the build number uses %d with the default locale, so it
        // must be integral, e.g. label "Build" and 42 give "Build: 42".
        versionNumberView.setText(String.format("%s: %s", I18N.get("ABOUT_SCREEN_VERSION_NUMBER"), aboutInfo.getVersionName()));
        buildVersionView.setText(String.format(Locale.getDefault(), "%s: %d", I18N.get("ABOUT_SCREEN_BUILD_VERSION"), aboutInfo.getBuildNumber()));
        assetsVersionView.setText(String.format("%s: %s", I18N.get("ABOUT_SCREEN_ASSETS_VERSION"), aboutInfo.getAssetsVersion()));
        dateView.setText(String.format("%s: %s", I18N.get("ABOUT_SCREEN_DATE"), aboutInfo.getDate()));
    }

    @Override
    public void setProgressIndicator(boolean active) {
        // Only visibility follows active; the progress view is set indeterminate on every call,
        // whether showing or hiding.
        loadingView.setVisibility(active ? View.VISIBLE : View.GONE);
        loadingView.getProgressView().setIndeterminate(true);
    }

    @Override
    public void showNoInternetError() {
        // Shown as an alert dialog through the fragment manager, with no tag.
        Alert.builder().message(I18N.get("LOBBY_NO_INTERNET_MESSAGE")).show(getFragmentManager(), null);
    }

    @Override
    public void showNoUpdates() {
        noUpdates.setVisibility(View.VISIBLE);
        // Text is set on each call, so the label reads correctly even when restored from saved
        // state before any check.
        noUpdates.setText(I18N.get("ABOUT_SCREEN_NO_UPDATES"));
    }

    /**
     * Supplies the concrete fragment to HeaderFragment.Builder, which newInstance configures with
     * withBack before build.
     */
    public static class Builder extends HeaderFragment.Builder<AboutFragment> {

        @Override
        protected AboutFragment createFragment() {
            return new AboutFragment();
        }
    }
}
