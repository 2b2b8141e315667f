/*
 * Loads the maintenance page from the intent's EXTRA_TEXT into a WebView and offers a localized
 * Retry button. Retry goes back to the splash screen with a flag to check maintenance again, then
 * closes this screen.
 */
package com.bralevo.unified.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.splashscreen.SplashScreenActivity;

/**
 * Shows the maintenance page whose url comes in EXTRA_TEXT; "Retry" starts the app again.
 */
public class MaintenanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);

        WebView webView = (WebView) findViewById(R.id.maintenance_web_view);
        // A plain WebViewClient makes links open inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        // Without a url the page stays blank, but Retry still works.
        if (url != null) {
            webView.loadUrl(url);
        }

        Button retry = (Button) findViewById(R.id.maintenance_retry);
        retry.setText(I18N.get("LOBBY_POPUP_RETRY"));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaintenanceActivity.this, SplashScreenActivity.class);
                intent.putExtra(SplashScreenActivity.EXTRA_CHECK_MAINTENANCE, true);
                startActivity(intent);
                // Finishing stops Back from returning to the maintenance page after the restart.
                finish();
            }
        });
    }
}
