/*
 * Holds two static registries for animation configs: tween classes created by type name, and
 * interpolators looked up by name. createAndSetupTween builds a tween from a config's "type" and
 * hands it the config. getInterpolator resolves either a plain name or an object with "type", and
 * falls back to LINEAR. After reset both registries are empty, so tweens and named interpolators
 * only resolve once they are registered again, for example by registerDefaultInterpolators.
 */
package com.bralevo.ngm.uicore.project;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.Interpolator;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.utils.log.Logger;
import com.bralevo.utils.reflection.TypeFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Registries of tween types and named interpolators used by animation configs.
 */
public final class Animations {

    private static final TypeFactory<TweenAnimation> fTweens = new TypeFactory<TweenAnimation>("[TweenFactory] ");
    /**
     * Keyed by name; the stored instances act as prototypes, and registering a name again replaces
     * the earlier one.
     */
    private static final Map<String, Interpolator> interpolators = new HashMap<String, Interpolator>();

    private Animations() {
    }

    /**
     * After this, every lookup by name in getInterpolator misses and yields LINEAR with a warning
     * until names are registered again.
     */
    static void reset() {
        fTweens.unregisterAll();
        interpolators.clear();
    }

    public static void registerTween(String type, Class<? extends TweenAnimation> clazz) {
        fTweens.register(type, clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T extends TweenAnimation> T createTween(String type) {
        // The cast is unchecked, so a caller expecting the wrong subtype gets a ClassCastException
        // where the result is assigned.
        return (T) fTweens.create(type);
    }

    /**
     * Creates the tween named by the config's "type" and sets it up from the config.
     */
    public static <T extends TweenAnimation> T createAndSetupTween(JMObject<JMNode> cfg) {
        String type = cfg.getString("type");
        // A config without "type" fails here, and the message carries the whole config text so the
        // bad entry can be found.
        if (type == null) {
            throw new IllegalArgumentException("Tween type is undefined\n" + cfg);
        }
        T tween = createTween(type);
        tween.setup(cfg);
        return tween;
    }

    public static void registerInterpolator(String name, Interpolator interpolator) {
        interpolators.put(name, interpolator);
    }

    /**
     * These names are the strings configs use; for example "ease.out" maps to EASE_OUT.
     */
    public static void registerDefaultInterpolators() {
        registerInterpolator("noop", Interpolator.NOOP);
        registerInterpolator("linear", Interpolator.LINEAR);
        registerInterpolator("ease.in", Interpolator.EASE_IN);
        registerInterpolator("ease.out", Interpolator.EASE_OUT);
        registerInterpolator("ease.inout", Interpolator.EASE_INOUT);
        registerInterpolator("anticipate.in", Interpolator.ANTICIPATE_IN);
        registerInterpolator("anticipate.out", Interpolator.ANTICIPATE_OUT);
        registerInterpolator("anticipate.inout", Interpolator.ANTICIPATE_INOUT);
        registerInterpolator("elastic.in", Interpolator.ELASTIC_IN);
        registerInterpolator("elastic.out", Interpolator.ELASTIC_OUT);
        registerInterpolator("elastic.inout", Interpolator.ELASTIC_INOUT);
        registerInterpolator("bounce.in", Interpolator.BOUNCE_IN);
        registerInterpolator("bounce.out", Interpolator.BOUNCE_OUT);
        registerInterpolator("bounce.inout", Interpolator.BOUNCE_INOUT);
        registerInterpolator("cycle.1", Interpolator.CYCLE_1);
        registerInterpolator("cycle.2", Interpolator.CYCLE_2);
        registerInterpolator("cycle.3", Interpolator.CYCLE_3);
        registerInterpolator("cycle.4", Interpolator.CYCLE_4);
        registerInterpolator("cycle.5", Interpolator.CYCLE_5);
    }

    /**
     * An interpolator from a name, or from an object with "type" naming a registered interpolator
     * whose copy is set up from the object; LINEAR when nothing fits.
     */
    public static Interpolator getInterpolator(JMNode node) {
        // A missing or null node quietly means LINEAR, without the warning given for unknown
        // names.
        if (JMHelper.isNull(node)) {
            return Interpolator.LINEAR;
        }
        Interpolator result;
        if (node.isObject()) {
            JMObject<JMNode> cfg = JMM.toObject(node);
            result = interpolators.get(cfg.getString("type"));
            if (result != null) {
                // Copied before setup so the config's parameters go to a private instance and the
                // registered prototype stays unchanged for later lookups.
                result = result.copy();
                result.setup(cfg);
            }
        } else {
            // A plain value is looked up by its text, for example "bounce.in".
            result = interpolators.get(JMHelper.asValue(node).asText());
        }
        // Reached for an unknown name, or for an object whose "type" is missing or unregistered.
        if (result == null) {
            Logger.warn("[Animations] Unknown interpolator: " + node);
            result = Interpolator.LINEAR;
        }
        return result;
    }
}
