/*
 * Loads regulation records from a raw JSON resource once, keys them by type, and hands out the one
 * matching the lobby's current regulation type. The instance is created lazily on the first
 * getInstance call and uses only that first Context; later contexts are ignored. The map is never
 * reloaded, but the active type is looked up again on each createRegulationRecord call, so a
 * change in the lobby's type selects a different cached record.
 */
package com.bralevo.gameplatform.regulations;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.google.gson.Gson;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.regulations.model.RegulationRecord;
import com.bralevo.gameplatform.regulations.model.RegulationType;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class RegulationsProvider {

    private static final int RAW_REGULATIONS_LIST = R.raw.regulations_list;
    private static RegulationsProvider INSTANCE;

    private Map<RegulationType, RegulationRecord> regulationMap;

    public static RegulationsProvider getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new RegulationsProvider(context);
        }

        return INSTANCE;
    }

    private RegulationsProvider(@NonNull Context context) {
        regulationMap = fetchRegulationsMap(context, RAW_REGULATIONS_LIST);
    }

    public RegulationRecord createRegulationRecord() {
        return fetchActiveRegulation();
    }

    private Map<RegulationType, RegulationRecord> fetchRegulationsMap(@NonNull Context context, @RawRes int rawSource) {
        final Resources res = context.getResources();
        final InputStreamReader reader = new InputStreamReader(res.openRawResource(rawSource));
        final Gson gson = new Gson();
        final RegulationRecord[] list = gson.fromJson(reader, RegulationRecord[].class);

        final Map<RegulationType, RegulationRecord> map = new HashMap<>(list.length);

        for (RegulationRecord record : list) {
            // When two records share a type, the later one in the array replaces the earlier.
            map.put(record.getType(), record);
        }

        return map;
    }

    private RegulationRecord fetchActiveRegulation() {
        final RegulationType activeType = getRegulationType();
        // Returns the stored instance itself, so every caller shares and mutates the same record;
        // the result is null if the JSON has no entry for the type.
        return regulationMap.get(activeType);
    }

    private RegulationType getRegulationType() {
        final RegulationType type;
        // Maps the lobby's own enum onto RegulationType: ES becomes SPAIN, and any unlisted value
        // becomes DEFAULT.
        switch (NCGamePlatform.get().getLobby().getRegulationType()) {
            case UK:
                type = RegulationType.UK;
                break;
            case IT:
                type = RegulationType.IT;
                break;
            case ES:
                type = RegulationType.SPAIN;
                break;
            case DK:
                type = RegulationType.DK;
                break;
            case FI:
                type = RegulationType.FI;
                break;
            default:
                type = RegulationType.DEFAULT;
        }
        return type;
    }
}
