/*
 * Holds a project's audio section as two maps keyed by id, one of pools and one of sounds, which
 * setup fills from the "pools" and "sounds" objects of a config. Callers then read them through
 * lookups that accept a null id and through read-only views.
 */
package com.bralevo.ngm.uicore.media;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.project.JMM;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The audio section of a project: pools by id ("pools") and sounds by id ("sounds").
 */
public class AudioConfig {

    /**
     * Insertion-ordered, so getPools and getIds follow the order in which ids were put; putting an
     * id again replaces its entry.
     */
    private final Map<String, AudioPool> pools = new LinkedHashMap<String, AudioPool>();
    private final Map<String, Sound> sounds = new LinkedHashMap<String, Sound>();

    /**
     * Adds the pools and sounds of the config; pools come first so sounds can refer to them.
     */
    public void setup(JMObject<JMNode> config) {
        // A null result skips that section and leaves the map as it was.
        JMObject<JMNode> p = JMM.toObject(config.get("pools"));
        if (p != null) {
            for (String id : p.fields()) {
                AudioPool pool = new AudioPool();
                pool.setup(JMM.<JMNode>toObject(p.get(id)));
                pools.put(id, pool);
            }
        }
        JMObject<JMNode> s = JMM.toObject(config.get("sounds"));
        if (s != null) {
            for (String id : s.fields()) {
                sounds.put(id, Audio.createAndSetupSound(s.get(id)));
            }
        }
    }

    public AudioPool getPool(String id) {
        return id == null ? null : pools.get(id);
    }

    public Collection<AudioPool> getPools() {
        // The view is backed by the map, so entries added by a later setup show through, but
        // callers cannot change it.
        return Collections.unmodifiableCollection(pools.values());
    }

    public Set<String> getIds() {
        return Collections.unmodifiableSet(pools.keySet());
    }

    public Sound getSound(String id) {
        return id == null ? null : sounds.get(id);
    }

    public Map<String, Sound> getSoundMap() {
        return Collections.unmodifiableMap(sounds);
    }
}
