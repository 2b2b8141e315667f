/*
 * Drives the app's start-up screen as both view and navigator for a splash presenter. It shows
 * loading, denied-permission, blocked-country, retry or location-settings states, can play a
 * full-screen splash video, and routes to the main, login, language, maintenance or update
 * screens. The presenter is created in onCreate from the launch intent's action, data and extras.
 * It follows the activity's resume and pause, and it is told when the video ends and when the
 * update or location-settings screens return. Video position and whether the video has finished
 * survive recreation through the saved instance state.
 */
package com.bralevo.unified.splashscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.localytics.android.Localytics;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.sdk.localytics.LocalyticsWrapper;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.common.PermissionCheckActivity;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.language.LanguageSelectorActivity;
import com.bralevo.unified.login.LoginActivity;
import com.bralevo.unified.maintenance.MaintenanceActivity;
import com.bralevo.unified.update.UpdateActivity;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.CenterCropDrawable;
import com.bralevo.unified.view.LoadingView;

public class SplashScreenActivity extends PermissionCheckActivity implements
        SplashScreenContract.View, SplashScreenContract.Navigator, View.OnClickListener {

    /**
     * A boolean flag indicating whether the maintenance page should be checked.
     */
    public static final String EXTRA_CHECK_MAINTENANCE = "checkMaintenance";

    /**
     * Launch flag for the splash video; onCreate defaults it to true when the extra is absent.
     */
    public static final String EXTRA_PLAY_SPLASH_VIDEO = "playSplashVideoExtra";

    /**
     * URI scheme used to build the package URI that opens this app's system details page.
     */
    private static final String SCHEME_PACKAGE = "package";

    /**
     * Request codes that let onActivityResult tell a return from location settings apart from a
     * return from the update screen.
     */
    private static final int ENABLE_LOCATION_REQUEST_CODE = 1;

    private static final int UPDATE_REQUEST_CODE = 2;

    /**
     * Saved-state keys for the video position and the video-finished flag.
     */
    private static final String VIDEO_PROGRESS = "video_progress";

    private static final String SPLASH_VIDEO_FINISHED = "splash_video_finished";

    private View rootView;
    private View logoView;
    private View contentView;
    private LoadingView loadingView;
    private View deniedServicesFrame;
    private View retryFrame;
    private View goToSettingsFrame;
    private View closeFrame;
    private TextView deniedServicesLabel;
    private TextView blockedCountryLabel;
    private TextView errorLabel;
    private TextView goToSettingsLabel;
    private Button goToSettings;
    private SplashScreenContract.Presenter presenter;


    private FrameLayout flVideoContainer;
    private VideoView videoView;
    /**
     * Position in milliseconds to resume from. It is set in onPause or from restored state and
     * cleared once seekTo has used it.
     */
    private int videoProgress;
    /**
     * Set once the video ends or fails, so playSplashVideo skips straight to the presenter
     * afterwards, including after recreation.
     */
    private boolean splashVideoFinished;
    private boolean shouldPlayVideo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        // Registers for push using the sender id from resources before the rest of the screen is
        // set up.
        LocalyticsWrapper.registerPush(getString(R.string.gcm_sender_id));
        rootView = findViewById(R.id.root);
        loadingView = (LoadingView) findViewById(R.id.loadingFrame);
        logoView = findViewById(R.id.logo);
        contentView = findViewById(R.id.splash_content);
        // Safe to run this early because it only needs the root, logo and content views found just
        // above.
        updateLayoutForOrientation();

        deniedServicesFrame = findViewById(R.id.deniedServicesFrame);
        retryFrame = findViewById(R.id.retryFrame);
        goToSettingsFrame = findViewById(R.id.goToSettingsFrame);
        closeFrame = findViewById(R.id.blockedCountryFrame);
        deniedServicesLabel = (TextView) findViewById(R.id.deniedServicesLabel);
        errorLabel = (TextView) findViewById(R.id.errorLabel);


        flVideoContainer = (FrameLayout) findViewById(R.id.fl_video_container);
        videoView = (VideoView) findViewById(R.id.video_player);

        // Completion and playback errors both end the splash video the same way, which hands
        // control back to the presenter.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoPlayingFinished();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                videoPlayingFinished();
                return false;
            }
        });

        MiddleLayer middleLayer = ((LobbyApplication) getApplication()).getMiddleLayer();
        Intent intent = getIntent();
        // Both extras default to true, so a plain launch plays the video and checks for
        // maintenance.
        shouldPlayVideo = intent.getBooleanExtra(EXTRA_PLAY_SPLASH_VIDEO, true);
        boolean checkMaintenance = intent.getBooleanExtra(EXTRA_CHECK_MAINTENANCE, true);
        presenter = new SplashScreenPresenter(getApplicationContext(), middleLayer, this , this,
                checkMaintenance, intent.getAction(), intent.getData(),
                intent.getExtras());

        Button enableServices = (Button) findViewById(R.id.enableServices);
        enableServices.setText(R.string.splash_screen_enable_services);
        enableServices.setOnClickListener(this);

        Button retry = (Button) findViewById(R.id.retry);
        retry.setText(R.string.splash_screen_retry);
        retry.setOnClickListener(this);

        goToSettingsLabel = (TextView) findViewById(R.id.goToSettingsLabel);
        goToSettings = (Button) findViewById(R.id.goToSettings);
        goToSettings.setOnClickListener(this);

        blockedCountryLabel = (TextView) findViewById(R.id.blockedCountryLabel);

        // On recreation the video state is restored. The launch analytics event is sent only on a
        // fresh start, so a rotation does not count as a new launch.
        if(savedInstanceState != null) {
            splashVideoFinished = savedInstanceState.getBoolean(SPLASH_VIDEO_FINISHED, false);
            videoProgress = savedInstanceState.getInt(VIDEO_PROGRESS);
        } else {
            middleLayer.getAnalytics().sendEvent(Events.just("on_app_launch"));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video and the presenter resume together; onPause reverses this and captures the
        // playback position.
        videoView.resume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {

        videoView.pause();
        // The position is read after pausing, so the saved value matches where playback stopped.
        videoProgress = videoView.getCurrentPosition();
        presenter.onPause();

        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

        outState.putInt(VIDEO_PROGRESS, videoProgress);
        outState.putBoolean(SPLASH_VIDEO_FINISHED, splashVideoFinished);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            // Coming back from location settings always triggers a retry, whatever the result
            // code.
            case ENABLE_LOCATION_REQUEST_CODE:
                presenter.retryClicked();
                break;
            case UPDATE_REQUEST_CODE:
                // The presenter gets true only for RESULT_OK; any other result, including a
                // cancel, passes false.
                presenter.onBackFromUpdateScreen(resultCode == Activity.RESULT_OK);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The close event is sent after the default back handling, which normally finishes the
        // activity.
        super.onBackPressed();
        MiddleLayer middle = ((LobbyApplication) getApplication()).getMiddleLayer();
        middle.getAnalytics().sendEvent(
                Events.just("on_app_close")
                .withPlaceholder("{source}", "Initialization screen"));
    }

    /**
     * Each show method makes one of five frames visible (loading, denied services, retry, blocked
     * country, go to settings) and hides the other four.
     */
    @Override
    public void showLoadingScreen(boolean isFirstTime) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.getProgressView().setIndeterminate(true);
        // The first launch shows an initialization text; later launches show only the
        // indeterminate progress.
        if(isFirstTime) {
            loadingView.setText(getString(R.string.splash_screen_first_launch_initialization));
        } else {
            loadingView.hideText();
        }
        deniedServicesFrame.setVisibility(View.GONE);
        retryFrame.setVisibility(View.GONE);
        closeFrame.setVisibility(View.GONE);
        goToSettingsFrame.setVisibility(View.GONE);
    }

    @Override
    public void showPermissionsDenied(@NonNull String[] permissionGroupNames) {

        String label = getString(R.string.splash_screen_enable_services_label_format);
        String separator = getString(R.string.splash_screen_enable_services_separator);
        StringBuilder sb = new StringBuilder();
        // Names are joined with the resource separator and no trailing separator: with separator
        // S, the names A, B, C give ASBSC. An empty array leaves the builder empty, so the label
        // is formatted with an empty string.
        if(permissionGroupNames.length > 0) {
            for (int i = 0; i < permissionGroupNames.length - 1; i++) {
                sb.append(permissionGroupNames[i]).append(separator);
            }
            sb.append(permissionGroupNames[permissionGroupNames.length - 1]);
        }

        deniedServicesLabel.setText(String.format(label, sb.toString()));
        loadingView.setVisibility(View.GONE);
        deniedServicesFrame.setVisibility(View.VISIBLE);
        retryFrame.setVisibility(View.GONE);
        closeFrame.setVisibility(View.GONE);
        goToSettingsFrame.setVisibility(View.GONE);
    }

    @Override
    public void showBlockedCountry() {

        // The label is parsed as HTML and given a link movement method, so links inside it can be
        // tapped.
        blockedCountryLabel.setText(Html.fromHtml(I18N.get("LOBBY_LOCATION_BLOCKED_COUNTRY_LABEL")));
        blockedCountryLabel.setMovementMethod(LinkMovementMethod.getInstance());

        loadingView.setVisibility(View.GONE);
        deniedServicesFrame.setVisibility(View.GONE);
        retryFrame.setVisibility(View.GONE);
        closeFrame.setVisibility(View.VISIBLE);
        goToSettingsFrame.setVisibility(View.GONE);
    }

    @Override
    public void showUnknownCountry() {

        // An unknown country reuses the retry state with its own message.
        showRetry(I18N.get("LOBBY_LOCATION_UNKNOWN_COUNTRY_LABEL"));
    }

    @Override
    public void showLocationNotEnabled() {

        goToSettings.setText(I18N.get("LOBBY_LOCATION_NOT_ENABLED_BUTTON"));
        goToSettingsLabel.setText(I18N.get("LOBBY_LOCATION_NOT_ENABLED_LABEL"));
        loadingView.setVisibility(View.GONE);
        deniedServicesFrame.setVisibility(View.GONE);
        retryFrame.setVisibility(View.GONE);
        closeFrame.setVisibility(View.GONE);
        goToSettingsFrame.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes new intents on to the Localytics SDK as well.
        Localytics.onNewIntent(this, intent);
    }

    @Override
    public void showRetry(String error) {

        // A null or empty error falls back to the generic cannot-connect-to-server message.
        String errorText = TextUtils.isEmpty(error) ?
                getString(R.string.com_pt_download_failed_cannot_connect_to_server) : error;
        errorLabel.setText(errorText);
        loadingView.setVisibility(View.GONE);
        deniedServicesFrame.setVisibility(View.GONE);
        retryFrame.setVisibility(View.VISIBLE);
        closeFrame.setVisibility(View.GONE);
        goToSettingsFrame.setVisibility(View.GONE);
    }

    @Override
    public void showNoInternetError() {
        showRetry(getString(R.string.Your_device_is_not_connected_to_the_Internet));
    }

    @Override
    public void closeApplication() {
        // closeApplication and closeCurrentScreen both just finish this activity, after any
        // shared-element exit transition.
        supportFinishAfterTransition();
    }

    @Override
    public void closeCurrentScreen() {
        supportFinishAfterTransition();
    }

    @Override
    public void navigateToMainScreen() {
        startMainActivity(null, null);
    }

    @Override
    public void navigateToSettings() {
        // Started for a result so onActivityResult can retry when the user returns from location
        // settings.
        Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
        startActivityForResult(myIntent, ENABLE_LOCATION_REQUEST_CODE);
    }

    @Override
    public void navigateToGameDetailsScreen(@NonNull String gameId) {
        startMainActivity(gameId, null);
    }

    @Override
    public void navigateToUpdateScreen(boolean forceUpdate, boolean googlePlayUpdate) {
        // Started for a result so the presenter learns through onBackFromUpdateScreen whether the
        // update succeeded. The splash screen is not finished here.
        Intent i = new Intent(this, UpdateActivity.class);
        i.putExtra("is_force", forceUpdate);
        i.putExtra("is_google_play", googlePlayUpdate);
        startActivityForResult(i, UPDATE_REQUEST_CODE);
    }

    @Override
    public void navigateToPush(Bundle launchBundle) {
        startMainActivity(null, launchBundle);
    }

    @Override
    public void navigateToApplicationInfo() {
        // Opens this app's system details page through a package URI, without finishing the splash
        // screen.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        String packageName = getApplication().getPackageName();
        Uri uri = Uri.fromParts(SCHEME_PACKAGE, packageName, null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void navigateToLanguageSelector() {
        Intent intent = new Intent(this, LanguageSelectorActivity.class);
        // A configJson extra on the launch intent, when present, is passed on to the language
        // selector.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("configJson")) {
            intent.putExtra("configJson", getIntent().getExtras().getString("configJson"));
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void navigateToLogin() {
        LoginActivity.startLogin(this, true, true);
        finish();
    }

    @Override
    public void navigateToMaintenancePage(String maintenanceUrl) {
        Intent intent = new Intent(this, MaintenanceActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, maintenanceUrl);
        startActivity(intent);
        finish();
    }

    @Override
    public void playSplashVideo(String videoUrl) {
        // If video is off for this launch or has already played, the presenter is told at once
        // that it finished.
        if(!shouldPlayVideo || splashVideoFinished) {
            presenter.splashVideoFinished();
            return;
        }

        // Playback is set up only while the player reports position zero; once the video has
        // advanced, later calls do nothing.
        if(videoView.getCurrentPosition() == 0) {

            flVideoContainer.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Requests the orientation stored in resources while the video is shown.
            setRequestedOrientation(getResources().getInteger(R.integer.splash_screen_orientation));

            videoView.setVideoPath(videoUrl);
            // A restored position, for example 4000 ms saved before a rotation, is sought once and
            // then cleared so a later start begins at zero.
            if(videoProgress != 0) {
                videoView.seekTo(videoProgress);
                videoProgress = 0;
            }
            videoView.start();
        }

    }

    @Override
    public void onClick(View v) {
        // Routes the three buttons registered in onCreate to their presenter actions.
        switch(v.getId()) {
            case R.id.retry:
                presenter.retryClicked();
                break;
            case R.id.enableServices:
                presenter.onEnableServicesClicked();
                break;
            case R.id.goToSettings:
                presenter.goToSettingsClicked();
                break;
        }
    }


    /**
     * New layout params are built on every call so rules from the previous orientation do not
     * carry over. Phones in landscape place the content below a logo aligned to the top. Portrait
     * and tablets center the content with the logo above it.
     */
    private void updateLayoutForOrientation() {
        Resources resources = getResources();
        // The background is wrapped in CenterCropDrawable and set on the root again on each call.
        Drawable rootBackgroundDrawable = resources.getDrawable(R.drawable.splash_screen_root_background);
        //noinspection deprecation
        rootView.setBackground(new CenterCropDrawable(rootBackgroundDrawable));

        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.login_fields_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoLayoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.splash_screen_logo_bottom_margin);

        if(AndroidUtils.isLandscape(this) && !AndroidUtils.isTablet(this)) {
            contentLayoutParams.addRule(RelativeLayout.BELOW, R.id.logo);
            contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            logoLayoutParams.addRule(RelativeLayout.ABOVE, R.id.splash_content);
            contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        logoView.setLayoutParams(logoLayoutParams);
        contentView.setLayoutParams(contentLayoutParams);
    }

    /**
     * Hides the video container and records completion before telling the presenter, so a later
     * playSplashVideo call skips the video.
     */
    private void videoPlayingFinished() {
        flVideoContainer.setVisibility(View.GONE);
        splashVideoFinished = true;
        presenter.splashVideoFinished();
    }

    /**
     * Opens the main screen with an optional game id under game_id and any launch extras merged
     * in. It then finishes the splash screen so back does not return to it.
     */
    private void startMainActivity(@Nullable String deeplinkGameId, Bundle launchBundle) {
        final Intent intent = new Intent(this, MainActivity.class);
        if(deeplinkGameId != null){
            intent.putExtra("game_id", deeplinkGameId);
        }
        if(launchBundle != null){
            intent.putExtras(launchBundle);
        }
        startActivity(intent);
        finish();
    }
}
