package com.bralevo.ngm.games.common.table.net;

import com.bralevo.ngm.games.common.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common.core.net.CasinoOfflineConfigurator;

/**
 * Offline answers of the table games; each table game adds the answers to its own requests.
 */
public class TableCasinoOfflineConfigurator extends CasinoOfflineConfigurator {

    public TableCasinoOfflineConfigurator(GameConfiguration config) {
        super(config);
    }
}
