package com.bralevo.ngm.uicore.platform.device;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;

/**
 * A capability of the device (input, media, sensors...). The base implementation of each feature
 * reports itself unsupported; platforms register working ones.
 */
public abstract class Feature {

    public abstract String getTitle();

    public boolean isSupported() {
        return false;
    }

    /**
     * Writes what is known about the feature into the object (for diagnostics).
     */
    protected void featureInfo(JMObject<JMNode> proto) {
        proto.put("title", getTitle());
        proto.put("supported", isSupported());
    }

    @Override
    public String toString() {
        return getTitle() + (isSupported() ? "" : " (unsupported)");
    }
}
