/*
 * Fills a container with one entry per supported language. A tap stores the choice in the language
 * manager, relaunches the splash screen, and finishes this activity.
 */
package com.bralevo.unified.language;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.middle.language.LanguageManager;
import com.bralevo.middle.language.Language;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.splashscreen.SplashScreenActivity;

import java.util.Locale;

/**
 * First-run choice of the app language; the app then starts again in the chosen language.
 */
public class LanguageSelectorActivity extends AppCompatActivity {

    private static final String EXTRA_CONFIG_JSON = "configJson";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selector);

        final LanguageManager languageManager = ((LobbyApplication) getApplication()).getMiddleLayer().getLanguageManager();
        ViewGroup container = (ViewGroup) findViewById(R.id.languages_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final Language language : languageManager.getSupportedLanguages()) {
            TextView item = (TextView) inflater.inflate(R.layout.view_language_item, container, false);
            // Each language is named in its own tongue: a locale built from the ISO code gives its
            // display name in that same locale, so "de" shows as Deutsch.
            Locale locale = new Locale(language.getIsoCode());
            item.setText(locale.getDisplayLanguage(locale));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    languageManager.selectLanguage(language);
                    restartApp();
                }
            });
            container.addView(item);
        }
    }

    private void restartApp() {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // The splash video is turned off for this restart.
        intent.putExtra(SplashScreenActivity.EXTRA_PLAY_SPLASH_VIDEO, false);
        // A config JSON handed to this screen is passed on unchanged, so the restarted app gets
        // the same config.
        if (getIntent().hasExtra(EXTRA_CONFIG_JSON)) {
            intent.putExtra(EXTRA_CONFIG_JSON, getIntent().getStringExtra(EXTRA_CONFIG_JSON));
        }
        startActivity(intent);
        // Finishing removes the selector from the back stack.
        finish();
    }
}
