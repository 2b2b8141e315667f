package com.bralevo.unified.update;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.middle.update.UpdateEvent;
import com.bralevo.middle.update.UpdateManager;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.utils.AndroidUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Offers a new version of the app. "Update" opens the store page (Google Play builds) or has the
 * update manager download and install the new version, showing its progress; a forced update has
 * no "Later". Leaving through "Later" returns RESULT_OK, so the caller goes on; any other way back
 * returns RESULT_CANCELED.
 */
public class UpdateActivity extends AppCompatActivity {

    public static final String EXTRA_IS_FORCE = "is_force";
    public static final String EXTRA_IS_GOOGLE_PLAY = "is_google_play";
    public static final String EXTRA_GOOGLE_PLAY_URL = "update_google_play_url_from_json";

    private boolean isForce;
    private boolean isGooglePlay;
    private TextView message;
    private Button updateButton;
    private String updateLabel;
    private UpdateManager updateManager;
    private Subscription updateSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        isForce = getIntent().getBooleanExtra(EXTRA_IS_FORCE, false);
        isGooglePlay = getIntent().getBooleanExtra(EXTRA_IS_GOOGLE_PLAY, false);
        updateManager = ((LobbyApplication) getApplication()).getMiddleLayer().getUpdateManager();

        message = (TextView) findViewById(R.id.update_message);
        message.setText(I18N.get(isForce ? I18N.LOBBY_UPDATE_FORCE_UPDATE_LABEL : I18N.LOBBY_UPDATE_OPTIONAL_UPDATE_LABEL));

        updateButton = (Button) findViewById(R.id.update_button);
        updateLabel = I18N.get(isForce ? I18N.LOBBY_UPDATE_FORCE_UPDATE_DOWNLOAD : I18N.LOBBY_UPDATE_OPTIONAL_UPDATE_DOWNLOAD);
        updateButton.setText(updateLabel);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpdate();
            }
        });

        Button laterButton = (Button) findViewById(R.id.later_button);
        laterButton.setText(I18N.get(I18N.LOBBY_UPDATE_OPTIONAL_UPDATE_CONTINUE));
        laterButton.setVisibility(isForce ? View.GONE : View.VISIBLE);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        setResult(Activity.RESULT_CANCELED);

        // A download started before the screen was recreated goes on showing its progress here.
        if (!isGooglePlay && updateManager.isUpdateActive()) {
            followUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        if (updateSubscription != null) {
            updateSubscription.unsubscribe();
            updateSubscription = null;
        }
        super.onDestroy();
    }

    private void startUpdate() {
        if (isGooglePlay) {
            String googlePlayUrl = getIntent().getStringExtra(EXTRA_GOOGLE_PLAY_URL);
            String link = !TextUtils.isEmpty(googlePlayUrl) ? googlePlayUrl
                    : "https://play.google.com/store/apps/details?id=" + getPackageName();
            AndroidUtils.openInGooglePlay(this, link);
            return;
        }
        followUpdate();
    }

    private void followUpdate() {
        if (updateSubscription != null) {
            return;
        }
        updateButton.setEnabled(false);
        updateSubscription = updateManager.update()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UpdateEvent>() {
                    @Override
                    public void call(UpdateEvent event) {
                        if (event.type == UpdateEvent.DOWNLOAD_PROGRESS) {
                            updateButton.setText(event.value + "%");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        updateSubscription = null;
                        if (throwable instanceof UpdateManager.NoUpdateAvailableException) {
                            setResult(Activity.RESULT_OK);
                            finish();
                            return;
                        }
                        message.setText(I18N.get(I18N.LOBBY_UPDATE_UPDATE_FAILED));
                        updateButton.setText(updateLabel);
                        updateButton.setEnabled(true);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        updateSubscription = null;
                        updateButton.setText(updateLabel);
                        updateButton.setEnabled(true);
                    }
                });
    }
}
