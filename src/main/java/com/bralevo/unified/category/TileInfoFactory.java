/*
 * Picks the tile layout for the current screen from a JSON file in the app's assets. The file is
 * parsed with Gson once and cached in a static field that every call shares. getScreenModeConfig
 * loads the cache if needed and then maps the inputs to one of the config's ScreenModeConfig
 * fields. The inputs are grid or list page style, device class (10-inch tablet, 7-inch tablet or
 * phone) and orientation. Outside grid mode, whether the tile style reserves room for a title is
 * also used. parseTilesJsonConfig registers a deserializer that tolerates unknown tile type names.
 */
package com.bralevo.unified.category;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.R;
import com.bralevo.unified.category.model.ScreenModeConfig;
import com.bralevo.unified.category.model.TilesJsonConfig;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class TileInfoFactory {

    /**
     * Filled on the first getScreenModeConfig call and reused afterwards. Only the JSON is cached;
     * device class and orientation are read again on every call.
     */
    private static TilesJsonConfig tilesJsonConfig;

    public static ScreenModeConfig getScreenModeConfig(@NonNull Context context, @NonNull Style gameTileStyle,
                                                       @NonNull Style pageStyle) {
        //check if there is a space reserved for a title
        boolean isHeightWithoutTitle = gameTileStyle.getProperties().isHeightWithoutTitle();

        if (tilesJsonConfig == null) {
            tilesJsonConfig = parseTilesJsonConfig(context);
        }
        ScreenModeConfig result;
        //check that page is in grid mode
        String categoryStyle = pageStyle.getProperties().getCategoryStyle();
        // Calling equals on the literal tolerates a null category style, which falls through to
        // list mode.
        boolean gridMode = "grid".equals(categoryStyle);

        // isTablet10 is tested before isTablet7 in every branch, so if both resource flags were
        // true the 10-inch layout would win.
        boolean isTablet10 = context.getResources().getBoolean(R.bool.isTablet10);
        boolean isTablet7 = context.getResources().getBoolean(R.bool.isTablet7);
        boolean isLandscape = AndroidUtils.isLandscapeMode(context);

        //mapping between device's configuration and screen mode
        if (gridMode) {
            // In grid mode, tablets share the same fields as list mode with a title, and only
            // phones have separate grid fields. isHeightWithoutTitle is ignored here.
            if (isTablet10) {
                result = isLandscape ? tilesJsonConfig.tab10Land : tilesJsonConfig.tab10Port;
            } else if (isTablet7) {
                result = isLandscape ? tilesJsonConfig.tab7Land : tilesJsonConfig.tab7Port;
            } else {
                result = isLandscape ? tilesJsonConfig.phoneLandGrid : tilesJsonConfig.phonePortGrid;
            }
        } else {
            // In list mode, a true isHeightWithoutTitle selects the NoTitle variants. For example,
            // a 7-inch tablet in portrait with heightWithoutTitle false gets tab7Port, and with it
            // true gets tab7PortNoTitle.
            if (!isHeightWithoutTitle) {
                if (isTablet10) {
                    result = isLandscape ? tilesJsonConfig.tab10Land : tilesJsonConfig.tab10Port;
                } else if (isTablet7) {
                    result = isLandscape ? tilesJsonConfig.tab7Land : tilesJsonConfig.tab7Port;
                } else {
                    result = isLandscape ? tilesJsonConfig.phoneLand : tilesJsonConfig.phonePort;
                }
            } else {
                if (isTablet10) {
                    result = isLandscape ? tilesJsonConfig.tab10LandNoTitle : tilesJsonConfig.tab10PortNoTitle;
                } else if (isTablet7) {
                    result = isLandscape ? tilesJsonConfig.tab7LandNoTitle : tilesJsonConfig.tab7PortNoTitle;
                } else {
                    result = isLandscape ? tilesJsonConfig.phoneLandNoTitle : tilesJsonConfig.phonePortNoTitle;
                }
            }
        }

        return result;
    }

    @NonNull
    private static TilesJsonConfig parseTilesJsonConfig(@NonNull Context context) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(IGameItemView.Type.class, new JsonDeserializer<IGameItemView.Type>() {
            @Override
            public IGameItemView.Type deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
                    JsonParseException {
                IGameItemView.Type itemType;
                try {
                    // valueOf needs the exact constant name. Any other string maps to TILE_10x10
                    // instead of failing the whole parse, so one unknown tile name in the JSON
                    // does not lose the rest of the config.
                    itemType = IGameItemView.Type.valueOf(json.getAsString());
                } catch (IllegalArgumentException e) {
                    itemType = IGameItemView.Type.TILE_10x10;
                }
                return itemType;
            }
        });
        Gson gson = gsonBuilder.create();
        InputStreamReader reader = null;
        try {
            // Reads from the assets folder under a fixed file name.
            reader = new InputStreamReader(context.getAssets().open("category_fragment_tiles_config.json"));
        } catch (IOException ignored) {
        }
        // Gson fills TilesJsonConfig's fields from the JSON, and the result is what
        // getScreenModeConfig caches.
        return gson.fromJson(reader, TilesJsonConfig.class);
    }
}
