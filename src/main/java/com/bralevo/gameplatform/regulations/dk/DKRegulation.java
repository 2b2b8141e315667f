package com.bralevo.gameplatform.regulations.dk;

import android.content.Context;

import com.bralevo.gameplatform.regulations.AbstractRegulation;
import com.bralevo.gameplatform.regulations.model.RegulationRecord;
import com.bralevo.gameplatform.regulations.model.RegulationType;

/**
 * Danish regulation: the settings of its record apply to the game, with no extra dialogs or
 * limits on the client.
 */
public class DKRegulation extends AbstractRegulation {

    public DKRegulation(Context context, RegulationRecord record) {
        super(context, record);
    }

    @Override
    public RegulationType getType() {
        return RegulationType.DK;
    }
}
