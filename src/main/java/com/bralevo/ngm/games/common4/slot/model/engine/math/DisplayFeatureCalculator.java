package com.bralevo.ngm.games.common4.slot.model.engine.math;

import com.bralevo.ngm.games.common4.slot.model.common.IBet;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsSpinFeature;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.engine.Display;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Feature triggers: a supported feature is triggered when its symbol shows on the display at
 * least its trigger count of times. Each trigger is reported as a win without a payout, on the
 * positions of the symbols.
 */
public class DisplayFeatureCalculator implements IWinCalculator {

    @Override
    public List<RoundWin> calculate(SlotGameConfiguration config, Display display, IBet bet) {
        return new ArrayList<>(findTriggers(config, display).values());
    }

    /** The features the display triggers, by name, with the positions of their symbols. */
    public Map<String, RoundWin> findTriggers(SlotGameConfiguration config, Display display) {
        Map<String, RoundWin> triggers = new LinkedHashMap<>();
        for (Map.Entry<String, Feature> entry : config.getFeatures().entrySet()) {
            Feature feature = entry.getValue();
            if (feature.isSupported() && feature.getSymbol() != null && feature instanceof ReelsSpinFeature) {
                List<Slot> slots = find(config, display, feature.getSymbol());
                if (slots.size() >= ((ReelsSpinFeature) feature).getTriggerCount()) {
                    triggers.put(entry.getKey(), new RoundWin(0, slots, null, 0L));
                }
            }
        }
        return triggers;
    }

    /** The positions of a payout symbol on the display, reel by reel. */
    static List<Slot> find(SlotGameConfiguration config, Display display, int symbol) {
        List<Slot> slots = new ArrayList<>();
        for (int x = 0; x < display.getWidth(); x++) {
            for (int y = 0; y < display.getHeight(); y++) {
                if (config.getPayoutId(display.getSymbol(x, y)) == symbol) {
                    slots.add(new Slot(x, y));
                }
            }
        }
        return slots;
    }
}
