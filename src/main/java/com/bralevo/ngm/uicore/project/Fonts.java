/*
 * Caches Font objects by family, style and size, so equal requests share one instance. It records
 * font files per family and registers them with PlayN's text manager once a platform exists. setup
 * walks a config object of family-to-path entries and hands each one to Resources.registerFont.
 * Text layouts and lines are built fresh on every call, and reset empties both maps.
 */
package com.bralevo.ngm.uicore.project;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.FontStyle;
import com.bralevo.ngm.uicore.graphic.text.Font;
import com.bralevo.ngm.uicore.graphic.text.TextLayout;
import com.bralevo.ngm.uicore.graphic.text.TextLine;
import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

import playn.core.PlayN;

/**
 * Fonts of the project: fonts by family, style and size are made once and shared; font files of
 * the "fonts" config (family: path) are registered with the platform.
 */
public final class Fonts {

    private static final Map<String, Font> fonts = new HashMap<String, Font>();
    private static final Map<String, String> families = new HashMap<String, String>();

    private Fonts() {
    }

    public static Font getFont(String family, FontStyle style, float size) {
        // The key joins the three parts with '/', and the float size prints with a decimal point:
        // family "Sans" at size 12 gives "Sans/<style>/12.0".
        String key = family + "/" + style + "/" + size;
        Font f = fonts.get(key);
        if (f == null) {
            // Shared instance: every caller with the same key gets this same object.
            f = new Font(family, style, size);
            fonts.put(key, f);
        }
        return f;
    }

    public static TextLayout createLayout(TextFormat format, String text, float wrapWidth) {
        return new TextLayout(format, text, wrapWidth);
    }

    public static TextLine createTextLine(TextFormat format, String text) {
        return new TextLine(format, text);
    }

    /**
     * Registers the font file of a family with the platform.
     */
    public static void registerSystemFont(String family, String path) {
        families.put(family, path);
        // Without a platform, the path is only recorded in families and nothing is registered with
        // the text manager.
        if (PlayN.platform() != null) {
            PlayN.graphics().getTextManager().registerFont(family, path, new playn.core.util.Callback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.debug("[Fonts] registered " + result);
                }

                @Override
                public void onFailure(Throwable cause) {
                    Logger.warn("[Fonts] can't register font: " + cause);
                }
            });
        }
    }

    public static void setup(JMObject<JMNode> config) {
        for (String family : config.fields()) {
            String path = config.getString(family);
            // Entries for which getString gives null are skipped.
            if (path != null) {
                Resources.registerFont(family, path);
            }
        }
    }

    static void reset() {
        fonts.clear();
        families.clear();
    }
}
