package com.bralevo.ngm.games.common.table.card.model.config.item;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;

/**
 * A section of the card game configuration, read from its node of the game config.
 */
public interface IConfigItem {

    void init(JMObject<JMNode> node);
}
