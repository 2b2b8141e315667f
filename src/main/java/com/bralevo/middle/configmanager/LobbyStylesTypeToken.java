/*
 * Gson type token for a String-to-Style map, used when parsing lobby styles.
 */
package com.bralevo.middle.configmanager;

import com.google.gson.reflect.TypeToken;
import com.bralevo.middle.model.config.lobby.style.Style;

import java.util.Map;

class LobbyStylesTypeToken extends TypeToken<Map<String, Style>> {
}
