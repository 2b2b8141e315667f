package com.bralevo.gameplatform.regulations.fi;

import android.content.Context;

import com.bralevo.gameplatform.regulations.AbstractRegulation;
import com.bralevo.gameplatform.regulations.model.RegulationRecord;
import com.bralevo.gameplatform.regulations.model.RegulationType;

/**
 * Finnish regulation: the settings of its record apply to the game, with no extra dialogs or
 * limits on the client.
 */
public class FIRegulation extends AbstractRegulation {

    public FIRegulation(Context context, RegulationRecord record) {
        super(context, record);
    }

    @Override
    public RegulationType getType() {
        return RegulationType.FI;
    }
}
