package com.bralevo.ngm.games.common.table.roulette.ui.widget.chips;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.widget.parents.AnchorPanel;
import com.bralevo.ui.device.Orientation;

/**
 * The chips' container inside a chips panel. It remembers the anchor it was configured with for
 * each orientation ("anchor.landscape" / "anchor.portrait", the start side of the strip), so the
 * panel can move it aside (for the golden chips button) and put it back.
 */
public class AnchoredPanel extends AnchorPanel {

    protected UnitValue anchorLandscape = UnitValue.PX_ZERO;
    protected UnitValue anchorPortrait = UnitValue.PX_ZERO;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("anchor.landscape")) {
            anchorLandscape = UnitValue.parse(cfg.getString("anchor.landscape"));
        }
        if (cfg.contains("anchor.portrait")) {
            anchorPortrait = UnitValue.parse(cfg.getString("anchor.portrait"));
        }
    }

    public UnitValue getAnchorLandscape() {
        return anchorLandscape;
    }

    public UnitValue getInitialAnchor(Orientation orientation) {
        return orientation == Orientation.PORTRAIT ? anchorPortrait : anchorLandscape;
    }
}
