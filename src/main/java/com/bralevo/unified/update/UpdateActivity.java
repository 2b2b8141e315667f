package com.bralevo.unified.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.utils.AndroidUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Offers a new version of the app. "Update" opens the store page (Google Play builds) or the
 * download url; a forced update has no "Later". Leaving through "Later" returns RESULT_OK, so the
 * caller goes on; any other way back returns RESULT_CANCELED.
 */
public class UpdateActivity extends AppCompatActivity {

    public static final String EXTRA_IS_FORCE = "is_force";
    public static final String EXTRA_IS_GOOGLE_PLAY = "is_google_play";
    public static final String EXTRA_GOOGLE_PLAY_URL = "update_google_play_url_from_json";

    private boolean isForce;
    private boolean isGooglePlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        isForce = getIntent().getBooleanExtra(EXTRA_IS_FORCE, false);
        isGooglePlay = getIntent().getBooleanExtra(EXTRA_IS_GOOGLE_PLAY, false);

        TextView message = (TextView) findViewById(R.id.update_message);
        message.setText(I18N.get(isForce ? "LOBBY_FORCE_UPDATE_MESSAGE" : "LOBBY_OPTIONAL_UPDATE_MESSAGE"));

        Button updateButton = (Button) findViewById(R.id.update_button);
        updateButton.setText(I18N.get("LOBBY_BUTTON_UPDATE"));
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpdate();
            }
        });

        Button laterButton = (Button) findViewById(R.id.later_button);
        laterButton.setText(I18N.get("LOBBY_BUTTON_LATER"));
        laterButton.setVisibility(isForce ? View.GONE : View.VISIBLE);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        setResult(Activity.RESULT_CANCELED);
    }

    private void startUpdate() {
        String googlePlayUrl = getIntent().getStringExtra(EXTRA_GOOGLE_PLAY_URL);
        if (isGooglePlay) {
            String link = !TextUtils.isEmpty(googlePlayUrl) ? googlePlayUrl
                    : "https://play.google.com/store/apps/details?id=" + getPackageName();
            AndroidUtils.openInGooglePlay(this, link);
            return;
        }
        MiddleLayer middleLayer = ((LobbyApplication) getApplication()).getMiddleLayer();
        middleLayer.getUrls().getUrl(isForce ? UrlType.FORCE_UPDATE : UrlType.UPDATE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String url) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        TextView message = (TextView) findViewById(R.id.update_message);
                        message.setText(I18N.get("LOBBY_URL_NOT_AVAILABLE_MESSAGE"));
                    }
                });
    }
}
