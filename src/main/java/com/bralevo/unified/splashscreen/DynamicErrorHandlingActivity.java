/*
 * Shows a localized message for the configuration error code passed in the launching intent. For
 * an unsupported version it opens the update screen instead, as a forced update that carries the
 * update URL from the same intent.
 */
package com.bralevo.unified.splashscreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.bralevo.middle.model.config.DynamicErrorManager;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.update.UpdateActivity;

public class DynamicErrorHandlingActivity extends AppCompatActivity {

    private static final int UPDATE_REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_error);
        TextView description = (TextView) findViewById(R.id.fragment_jsonerror_tv_info);

        // The error code and update URL come from the ERROR_CODE and UPDATE_URL extras set by
        // whatever starts this screen.
        DynamicErrorManager.Bet365ErrorCodes requestCode = (DynamicErrorManager.Bet365ErrorCodes) getIntent().getSerializableExtra("ERROR_CODE");
        String updateUrl = getIntent().getStringExtra("UPDATE_URL");
        switch (requestCode) {
            case JSON_SYSTEM_ERROR:
                description.setText(I18N.get("LOBBY_JSON_SYSTEM_ERROR"));
                break;
            case JSON_VALIDATION_ERROR:
                description.setText(I18N.get("LOBBY_JSON_VALIDATION_ERROR"));
                break;
            case JSON_COUNTRY_REQUEST_ERROR:
                description.setText(I18N.get("LOBBY_UNFORTUNATELY_CLIENT_IS_NOT_AVAILABLE"));
                break;
            case JSON_UNSUPPORTED_VERSION_ERROR:
                Intent intent = new Intent(DynamicErrorHandlingActivity.this, UpdateActivity.class);
                // Build flag read from resources and passed along so the update screen knows
                // whether this is a Google Play build.
                boolean isGooglePlayBuild = getResources().getBoolean(R.bool.is_google_play_build);
                //always forсe update in case of unsupported version
                intent.putExtra("is_force", true);
                intent.putExtra("is_google_play", isGooglePlayBuild);
                // The URL from the launching intent is handed to the update screen under its own
                // key.
                intent.putExtra("update_google_play_url_from_json", updateUrl);
                startActivityForResult(intent, UPDATE_REQUEST_CODE);
                break;
            // Any other code leaves the description empty.
            default: {
                description.setText("");
            }
        }
    }

}
