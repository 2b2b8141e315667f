/*
 * Extends the chip panel contract with golden chips: updating the value-to-count map, sliding them
 * in or out, anchoring beside a button and consuming one chip.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.chips;

import com.bralevo.ngm.uicore.common.UnitValue;

import java.util.Map;

public interface IGoldenChipsPanel extends IChipsPanel {

    void updateGc(Map<Integer, Integer> availableGcMapLong);

    void setGcVisible(boolean visible, float gcButtonSize, Runnable endAction);

    void updateAnchor(float gcButtonSize, UnitValue buttonAnchor);

    UnitValue getAnchor();

    boolean isGcVisible();

    void removeOneGc(Integer value);
}
