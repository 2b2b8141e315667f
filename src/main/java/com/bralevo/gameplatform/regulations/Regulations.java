/*
 * RegulationsProvider picks the record matching the lobby's regulation type, and the record's type
 * chooses the concrete class. updateCurrency then copies the lobby's currency into that record.
 * Records come from the provider's cached map, so any change made here lands in the shared record
 * and persists across calls.
 */
package com.bralevo.gameplatform.regulations;

import android.content.Context;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.GameConfig;
import com.bralevo.gameplatform.regulations.dk.DKRegulation;
import com.bralevo.gameplatform.regulations.fi.FIRegulation;
import com.bralevo.gameplatform.regulations.italian.ItalianRegulation;
import com.bralevo.gameplatform.regulations.model.HelpRegulations;
import com.bralevo.gameplatform.regulations.model.RegulationRecord;
import com.bralevo.gameplatform.regulations.model.RegulationResponse;
import com.bralevo.gameplatform.regulations.spain.SpainRegulation;
import com.bralevo.gameplatform.regulations.uk.UKRegulation;

public final class Regulations {

    private Regulations() {
    }

    public static AbstractRegulation createRegulation(Context context, ComponentProvider provider) {
        RegulationRecord record = RegulationsProvider.getInstance(context).createRegulationRecord();
        AbstractRegulation result;

        // SPAIN, UK and IT also receive the ComponentProvider, while DK and FI do not; any other
        // type, including DEFAULT, falls through to MockRegulation.
        switch (record.getType()) {
            case SPAIN:
                result = new SpainRegulation(context, record, provider);
                break;
            case DK:
                result = new DKRegulation(context, record);
                break;
            case FI:
                result = new FIRegulation(context, record);
                break;
            case UK:
                result = new UKRegulation(context, record, provider);
                break;
            case IT:
                result = new ItalianRegulation(context, record, provider);
                break;
            default:
                result = new MockRegulation(context, record);
                break;
        }
        // Runs after construction so the currency code and symbol come from the lobby, not from
        // the configured record.
        result.updateCurrency();
        return result;
    }

    /**
     * Helper method to get corresponding regulation string depending on
     * Game and regulation type
     */
    public static String getRegulationsString(Context context, GameConfig gameConfig, AbstractRegulation regulation) {
        RegulationResponse config = regulation.getRecord().getRegulationResponse();

        // Mutates the shared response before serialising it, so the help regulations stay set on
        // the record afterwards.
        config.setHelpRegulations(HelpRegulations.get(context, gameConfig, regulation));
        return config.toString();
    }

}
