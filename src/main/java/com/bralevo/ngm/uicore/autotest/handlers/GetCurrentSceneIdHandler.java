/*
 * Answers with the id of the stage's current scene.
 */
package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.autotest.TestRequestHandler;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;

/**
 * Answers the "sceneId" of the current scene ("" when none is shown).
 */
public class GetCurrentSceneIdHandler implements TestRequestHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        Scene s = Stage.getCurrentScene();
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        // An empty string stands in both when no scene is current and when the current scene has
        // no id, so a client cannot tell these two cases apart.
        result.put("sceneId", s == null || s.getId() == null ? "" : s.getId());
        return result;
    }
}
