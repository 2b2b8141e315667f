/*
 * Reads the settings shared by every bet place from a config node: an integer id and a mask
 * colour. It also gives subclasses a helper for fields that may hold either one integer or a list
 * of them. Identity rests on the id alone, so two configs of the same concrete class with equal
 * ids are equal and hash alike.
 */
package com.bralevo.ngm.games.common.table.roulette.model.config.table;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ui.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseBetPlaceConfig implements IConfigItem {

    protected final Integer id;
    protected final int maskColor;

    public BaseBetPlaceConfig(JMObject<JMNode> jmNode) {
        id = jmNode.getInt("id");
        // Masking with 0xFFFFFF keeps only the low 24 bits and drops any alpha byte, so the stored
        // value is plain RGB; for example, 0xFF112233 becomes 0x112233.
        maskColor = Color.valueOf(jmNode.getString("mask_color")) & 0xFFFFFF;
    }

    /**
     * The array under pluralKey wins when present; otherwise the single value under key is
     * wrapped. In that case Collections.singletonList returns an immutable list, so callers must
     * not add to or remove from the result.
     */
    protected List<Integer> parseIntList(JMObject<JMNode> jmNode, String key, String pluralKey) {
        List<Integer> list;
        if (jmNode.contains(pluralKey)) {
            JMArray<JMNode> jmArray = (JMArray<JMNode>) jmNode.get(pluralKey);
            list = JMM.intCollection(jmArray, new ArrayList<>(jmArray.size()));
        } else {
            list = Collections.singletonList(jmNode.getInt(key));
        }
        return list;
    }

    public Integer getId() {
        return id;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public abstract boolean isComplex();

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the same runtime class, so a subclass and its parent with equal ids are not
        // equal.
        return this == o || !(o == null || getClass() != o.getClass()) && id.equals(((BaseBetPlaceConfig) o).id);
    }

    @Override
    public String toString() {
        return "BaseBetPlaceConfig{" +
                "id=" + id +
                ", maskColor=" + maskColor +
                '}';
    }
}
