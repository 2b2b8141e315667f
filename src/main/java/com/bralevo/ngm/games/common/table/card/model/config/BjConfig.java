/*
 * Table-game configuration that also keeps named config items in a map, fetched by key and cast to
 * the caller's chosen type.
 */
package com.bralevo.ngm.games.common.table.card.model.config;

import com.bralevo.ngm.games.common.table.card.model.config.item.IConfigItem;
import com.bralevo.ngm.games.common.table.model.config.TableGameConfiguration;

import java.util.Map;

public class BjConfig extends TableGameConfiguration {

    protected final Map<String, IConfigItem> itemsMap;

    public BjConfig(Map<String, IConfigItem> itemsMap) {
        this.itemsMap = itemsMap;
    }

    /**
     * The cast is unchecked: a missing key returns null, and a wrong type fails only where the
     * caller uses the result.
     */
    public <T extends IConfigItem> T getConfigItem(String key) {
        return (T) itemsMap.get(key);
    }

    @Override
    public int getVisibleCoinCount() {
        return getChips().getVisibleChipCount();
    }

}
