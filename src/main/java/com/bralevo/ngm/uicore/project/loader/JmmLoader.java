package com.bralevo.ngm.uicore.project.loader;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.utils.concurrent.Batch;
import com.bralevo.utils.concurrent.Callback;

/**
 * Loads the project file and the configs of a module; a game may set its own default loader
 * (for example one that picks localized configs).
 */
public abstract class JmmLoader {

    /**
     * Receives a module's merged config and the batch of its loaded files.
     */
    public interface ModuleLoadHandler {
        void onModuleLoad(JMObject<JMNode> config, Batch<String, JMObject<JMNode>> batch);
    }

    private static JmmLoader defaultLoader;

    public static JmmLoader getDefault() {
        if (defaultLoader == null) {
            defaultLoader = new BaseJmmLoader();
        }
        return defaultLoader;
    }

    /**
     * Sets the loader used from now on; null returns to the base loader.
     */
    public static void setDefault(JmmLoader loader) {
        defaultLoader = loader;
    }

    public abstract void loadProject(String jmpFile, Callback<JMObject<JMNode>> onLoad);

    public abstract void loadModule(JMObject<JMNode> module, JMObject<JMNode> commons, ModuleLoadHandler handler);
}
