/*
 * Before the base loader runs, the language and brand layout lists are appended onto the module's
 * own "jmms" array, so the base loader reads them last.
 */
package com.bralevo.ngm.games.common4.core;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.project.LocalizedResourcesSupplier;
import com.bralevo.ngm.uicore.project.loader.BaseJmmLoader;

/**
 * Loads a module's layouts with the ones of the game's language ("jmms_<lang>") and of its brand
 * ("jmms_<brand>") after them, so that they override the common ones.
 */
public class LocalizedJmmLoader extends BaseJmmLoader {

    protected final String language;
    protected final String brand;

    public LocalizedJmmLoader(String language, String brand) {
        // The language is normalised once here, so the "jmms_" key uses the same form
        // LocalizedResourcesSupplier produces.
        this.language = LocalizedResourcesSupplier.getLanguage(language);
        this.brand = brand;
    }

    @Override
    public void loadModule(JMObject<JMNode> module, JMObject<JMNode> commons, ModuleLoadHandler handler) {
        // Without a "jmms" array there is nothing to append to, and any language or brand lists
        // are ignored.
        JMArray<JMNode> jmms = module.get("jmms");
        if (jmms != null) {
            addAll(jmms, module.<JMArray<JMNode>>get("jmms_" + language));
            if (brand != null) {
                addAll(jmms, module.<JMArray<JMNode>>get("jmms_" + brand));
            }
        }
        // Appending happens first so the base loader already sees the extended array.
        super.loadModule(module, commons, handler);
    }

    protected void addAll(JMArray<JMNode> jmms, JMArray<JMNode> more) {
        if (more != null) {
            for (JMNode jmm : more) {
                jmms.add(jmm);
            }
        }
    }
}
