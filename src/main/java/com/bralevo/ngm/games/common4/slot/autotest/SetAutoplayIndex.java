package com.bralevo.ngm.games.common4.slot.autotest;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.games.common4.slot.ui.widgets.AutoplaySlider;
import com.bralevo.ngm.uicore.autotest.TestRequestHandler;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.List;

/**
 * Test hook picking the number of autoplay spins: {"index": n} moves the autoplay slider to its
 * n-th value; answers {"result": "ok"}, or "error" when the scene has no autoplay slider.
 */
public class SetAutoplayIndex implements TestRequestHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        JMObject<JMNode> result = new JMBasicObject<>();
        List<Widget> sliders = Stage.getCurrentScene().root().lookupAll("@autoplay_slider");
        AutoplaySlider slider = null;
        for (Widget widget : sliders) {
            if (widget instanceof AutoplaySlider) {
                slider = (AutoplaySlider) widget;
            }
        }
        if (slider == null) {
            result.put("result", "error");
        } else {
            slider.setIndex(request.getInt("index", 0));
            result.put("result", "ok");
        }
        return result;
    }
}
