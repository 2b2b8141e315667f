package com.bralevo.ngm.games.common.table.roulette.model.config.table;

/**
 * An item of the roulette table configuration, identified by its id.
 */
public interface IConfigItem {

    Integer getId();
}
