package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.stage.Scene;

/**
 * Answers {"active": ...}: whether a scene with the "sceneId" is on the stage (current, backstage
 * or overlay).
 */
public class CheckSceneActiveHandler extends WidgetHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        String id = request.getString("sceneId");
        boolean active = false;
        for (Scene s : scenes()) {
            if (id != null && id.equals(s.getId())) {
                active = true;
                break;
            }
        }
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        result.put("active", active);
        return result;
    }
}
