/*
 * Holds one game feature's settings, which setup fills from a configuration object whose
 * hyphen-named keys each map to one setter. Only keys present in the object are applied, so absent
 * keys keep the field defaults, and a repeated setup layers new values over earlier ones.
 * Everything else is plain getters and setters over those fields, read by whatever drives the
 * feature's scene, autoplay and win display.
 */
package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.utils.Configurable;
import com.bralevo.utils.reflection.Dynamic;

@Dynamic(value = Dynamic.Type.INHERITORS)
public class Feature implements Configurable<JMObject<JMNode>> {
    
    /**
     * Defaults to true, as stopAutoplay does; the other primitive booleans stay false until
     * configured.
     */
    private boolean supported = true;
    private String name;
    /**
     * Boxed so that a feature with no configured symbol returns null rather than 0.
     */
    private Integer symbol;
    private boolean autoStart;
    private boolean stopAutoplay = true;
    private boolean showTotalWin;
    private boolean includeGameWin;
    private boolean retrigger;
    private boolean skipOutro;
    /**
     * Boxed like symbol: null means the key was never given, which is distinct from an explicit
     * false.
     */
    private Boolean showCPButtons;
    
    /**
     * Both scene ids stay null unless their keys are given.
     */
    private String sceneId;
    private String loadingSceneId;
    private boolean asOverlay;
    
    public Feature() {
    }
    
    @Override
    public void setup(JMObject<JMNode> cfg) {
        // Every key is tested with contains first, so a missing key never overwrites a default or
        // a value set by an earlier setup call.
        if (cfg.contains("supported"))
            setSupported(cfg.getBoolean("supported"));
        if (cfg.contains("name"))
            setName(cfg.getString("name"));
        if (cfg.contains("symbol"))
            setSymbol(cfg.getInt("symbol"));
        if (cfg.contains("auto-start"))
            setAutoStart(cfg.getBoolean("auto-start"));
        if (cfg.contains("stop-autoplay"))
            setStopAutoplay(cfg.getBoolean("stop-autoplay"));
        if (cfg.contains("show-total-win"))
            setShowTotalWin(cfg.getBoolean("show-total-win"));
        if (cfg.contains("include-game-win"))
            setIncludeGameWin(cfg.getBoolean("include-game-win"));
        if (cfg.contains("retrigger"))
            setRetrigger(cfg.getBoolean("retrigger"));
        if (cfg.contains("skip-outro"))
            setSkipOutro(cfg.getBoolean("skip-outro"));
        if (cfg.contains("show-cp-buttons"))
            setShowCPButtons(cfg.getBoolean("show-cp-buttons"));
        if (cfg.contains("scene-id"))
            setSceneId(cfg.getString("scene-id"));
        if (cfg.contains("loading-scene-id"))
            setLoadingSceneId(cfg.getString("loading-scene-id"));
        if (cfg.contains("as-overlay"))
            setAsOverlay(cfg.getBoolean("as-overlay"));
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSymbol() {
        return symbol;
    }

    public void setSymbol(Integer symbol) {
        this.symbol = symbol;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean isStopAutoplay() {
        return stopAutoplay;
    }

    public void setStopAutoplay(boolean stopAutoplay) {
        this.stopAutoplay = stopAutoplay;
    }

    public boolean isShowTotalWin() {
        return showTotalWin;
    }

    public void setShowTotalWin(boolean showTotalWin) {
        this.showTotalWin = showTotalWin;
    }

    public boolean isIncludeGameWin() {
        return includeGameWin;
    }

    public void setIncludeGameWin(boolean includeGameWin) {
        this.includeGameWin = includeGameWin;
    }

    public boolean isRetrigger() {
        return retrigger;
    }

    public void setRetrigger(boolean retrigger) {
        this.retrigger = retrigger;
    }

    /**
     * Reads the skip-outro setting, but under a can prefix instead of the is prefix the other
     * flags use.
     */
    public boolean canSkipOutro() {
        return skipOutro;
    }

    public void setSkipOutro(boolean skipOutro) {
        this.skipOutro = skipOutro;
    }
    
    /**
     * Can return null, and unboxing null to a boolean throws a NullPointerException, so callers
     * must check it first.
     */
    public Boolean isShowCPButtons() {
        return showCPButtons;
    }

    public void setShowCPButtons(Boolean showCPButtons) {
        this.showCPButtons = showCPButtons;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getLoadingSceneId() {
        return loadingSceneId;
    }

    public void setLoadingSceneId(String loadingSceneId) {
        this.loadingSceneId = loadingSceneId;
    }

    public boolean isAsOverlay() {
        return asOverlay;
    }

    public void setAsOverlay(boolean asOverlay) {
        this.asOverlay = asOverlay;
    }

    
}
