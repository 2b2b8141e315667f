package com.bralevo.ngm.games.common4.core;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.project.LocalizedResourcesSupplier;
import com.bralevo.ngm.uicore.BaseGameCore;
import com.bralevo.ngm.uicore.project.Project;

/**
 * Loads the game's project choosing the module of the game's language ("<module>_<lang>") when the
 * project has one, else the usual module.
 */
public class LocalizedJMPLoader extends BaseGameCore.Loader {

    public LocalizedJMPLoader(BaseGameCore core) {
        core.super();
    }

    @Override
    public JMObject<JMNode> selectModule(JMObject<JMNode> modules) {
        if (modules != null) {
            String module = getActiveModule();
            String language = LocalizedResourcesSupplier.getLanguage(Project.arg("language").asText("en"));
            String localized = (module != null ? module : "main") + "_" + language;
            if (modules.contains(localized)) {
                return modules.get(localized);
            }
        }
        return super.selectModule(modules);
    }
}
