/*
 * Answers an autotest request with the symbols now shown on the reels of the current scene, as an
 * array holding one number array per reel in lookup order. Each reel is read by its concrete
 * widget type. Any failure, including an unrecognised reel type, is logged and turned into a plain
 * "error" text result.
 */
package com.bralevo.ngm.games.common4.slot.autotest;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMNumberArray;
import com.bralevo.jmnode.nodes.basic.JMText;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.AbstractReel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.CascadeReel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.ReelWidget;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.TVReelWidget;
import com.bralevo.ngm.uicore.autotest.TestRequestHandler;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.utils.collections.Loop;
import com.bralevo.utils.log.Logger;

import java.util.List;

public class GetReelsMatrix implements TestRequestHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        try {
            JMArray<JMNode> result = new JMBasicArray<>();
            List<AbstractReel> reels = Stage.getCurrentScene().lookupAll("@reels");
            for (AbstractReel reel : reels) {
                result.add(getReelSymbols(reel));
            }

            return new JMBasicObject<>("result", result);
        } catch (Throwable ex) {
            Logger.error("[GetReelsMatrix] Failed to collect reels matrix: " + ex.getMessage());
            return new JMBasicObject<>("result", new JMText("error"));
        }
    }


    /**
     * The instanceof checks run in order, so a reel matching more than one type is read by the
     * first branch that matches.
     */
    private JMNode getReelSymbols(AbstractReel reel) {
        JMNumberArray result = new JMNumberArray();
        if (reel instanceof ReelWidget) {
            ReelWidget r = (ReelWidget) reel;
            // The iterable is built from the reel's current index, its visible count and its real
            // sequence.
            Loop.LoopIterable<Integer> iter = new Loop.LoopIterable<>(r.getIndex(), r.getVisibleCount(), r.getRealSequence());
            for (Integer symbol : iter) {
                result.add(symbol);
            }
        } else if (reel instanceof TVReelWidget) {
            TVReelWidget r = (TVReelWidget) reel;
            // A TV reel contributes exactly one symbol, read from its sequence at its index.
            result.add(Loop.get(r.getIndex(), r.getSequence()));
        } else if (reel instanceof CascadeReel) {
            CascadeReel r = (CascadeReel) reel;
            for (int i = 0; i < r.getVisibleCount(); i++) {
                CascadeReel.CascadeSymbol s = r.getSymbol(i);
                // An empty cascade position is written as null rather than skipped, so the array
                // length always equals the visible count and positions stay aligned.
                result.add(s == null ? null : r.getSymbol(i).getSymbolId());
            }
        } else {
            throw new IllegalStateException("Unknown type of reel");
        }

        return result;
    }

}
