/*
 * Builds the regulation flags string for the game help: a comma-separated list of key:value pairs,
 * with text values in single quotes. The values come from the regulation record, the lobby, the
 * game settings and the device locale. All of it happens in the one static get call, which reads
 * its inputs at call time and keeps no state between calls.
 */
package com.bralevo.gameplatform.regulations.model;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.bralevo.gameplatform.GameConfig;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.regulations.AbstractRegulation;

public class HelpRegulations {

    private static final String TEMPLATE =
            "autoPlayEnabled:{autoPlayEnabled}," +
                    "turboModeEnabled:{turboModeEnabled}," +
                    "licenseeName:'{licenseeName}'," +
                    "marvelJackpotEnabled:{marvelJackpotEnabled}," +
                    "untilFeatureAutoplayEnabled:{untilFeatureAutoplayEnabled}," +
                    "spinStopButtonEnabled:{spinStopButtonEnabled}," +
                    "timeAndLossLimitActive:{timeAndLossLimitActive}," +
                    "ukRegulationEnabled:{ukRegulationEnabled}," +
                    "isLandscapeSupported:{isLandscapeSupported}," +
                    "isPortraitSupported:{isPortraitSupported}," +
                    "italyRegulationEnabled:{italyRegulationEnabled}," +
                    "dualModeSupported:{dualModeSupported}," +
                    "gameCode:'{gameCode}'," +
                    "language:'{language}'";


    /**
     * Appends each pair with a trailing comma and leaves it off only the last one, so the result
     * has no trailing separator. For example, a UK record in a landscape game ends with
     * italyRegulationEnabled:false,ukRegulationEnabled:true,isLandscapeSupported:true,isPortraitSupported:false,dualModeSupported:false.
     */
    public static String get(Context context, GameConfig gameConfig, AbstractRegulation regulation) {
        StringBuilder result = new StringBuilder("");
        RegulationRecord regulationRecord = regulation.getRecord();
        RegulationType type = regulationRecord.getType();

        String language = NCGamePlatform.get().getLobby().getLanguage();

        // Falls back to the device locale's language code when the lobby has none, so the quoted
        // language value is not the word null.
        if (language == null) {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }


        result.append("autoPlayEnabled:").append(regulationRecord.getRegulationResponse().isAutospin()).append(",");

        String licenseeName = NCGamePlatform.get().getLobby().getLicenseeName();
        // TextUtils.isEmpty is true for both null and empty text, so in either case the whole
        // licenseeName pair is left out rather than written with an empty value.
        if (!TextUtils.isEmpty(licenseeName))
            result.append("licenseeName:").append("'").append(licenseeName).append("'").append(",");

        result.append("turboModeEnabled:").append(regulationRecord.getRegulationResponse().isTurboMode()).append(",");
        result.append("marvelJackpotEnabled:").append(regulationRecord.getRegulationResponse().isMarvelJackpot()).append(",");
        result.append("untilFeatureAutoplayEnabled:").append(regulationRecord.getRegulationResponse().isUntilFeature()).append(",");
        // The response stores the disabled flag, so it is negated here: spinStopDisabled true
        // gives spinStopButtonEnabled:false.
        result.append("spinStopButtonEnabled:").append(!regulationRecord.getRegulationResponse().isSpinStopDisabled()).append(",");
        result.append("timeAndLossLimitActive:").append(regulationRecord.isTimeAndLossEnabled()).append(",");
        // The game code comes from the passed GameConfig, not the lobby, and is quoted like the
        // other text values.
        result.append("gameCode:").append("'").append(gameConfig.getSettings().getGameCode()).append("'").append(",");
        result.append("language:").append("'").append(language).append("'").append(",");

        boolean ukRegulationEnabled = false;
        boolean italyRegulationEnabled = false;

        // Only UK and IT turn a flag on; every other type keeps both false. A null type makes this
        // enum switch throw NullPointerException.
        switch (type) {
            case DEFAULT:

                italyRegulationEnabled = false;
                ukRegulationEnabled = false;
                break;

            case UK:

                italyRegulationEnabled = false;
                ukRegulationEnabled = true;
                break;

            case IT:
                italyRegulationEnabled = true;
                ukRegulationEnabled = false;
                break;

            case FI:
            case SPAIN:
            case DK:

                italyRegulationEnabled = false;
                ukRegulationEnabled = false;
        }


        result.append("italyRegulationEnabled:").append(italyRegulationEnabled).append(",");
        result.append("ukRegulationEnabled:").append(ukRegulationEnabled).append(",");


        // Defaults to landscape only, which also applies to any orientation value not matched
        // below.
        boolean isLandscapeSupported = true;
        boolean isPortraitSupported = false;
        boolean dualModeSupported = false;

        switch (gameConfig.getSettings().getSupportedOrientation()) {
            // Sensor orientation allows either direction, so it is the only case that sets
            // dualModeSupported true.
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR:

                isLandscapeSupported = true;
                isPortraitSupported = true;
                dualModeSupported = true;
                break;

            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:

                isLandscapeSupported = true;
                isPortraitSupported = false;
                dualModeSupported = false;
                break;

            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:

                isLandscapeSupported = false;
                isPortraitSupported = true;
                dualModeSupported = false;
                break;
        }
        result.append("isLandscapeSupported:").append(isLandscapeSupported).append(",");
        result.append("isPortraitSupported:").append(isPortraitSupported).append(",");
        // Ends without a comma because this is the last pair.
        result.append("dualModeSupported:").append(dualModeSupported);
        return result.toString();
    }

}
