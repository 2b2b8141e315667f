package com.bralevo.ngm.games.common4.slot.project;

import com.bralevo.ngm.games.common4.core.model.state.GameMode;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;
import com.bralevo.ngm.games.common4.slot.model.engine.math.IWinCalculator;

import java.util.HashMap;
import java.util.Map;

/**
 * The slot's registries of feature settings, win calculators and game modes, each type created by
 * the name the game configuration refers to it by.
 */
public class Features {

    /** Classes of one kind by name. */
    public static class Provider<T> {

        protected final Map<String, Class<? extends T>> classes = new HashMap<>();

        public void register(String name, Class<? extends T> clazz) {
            classes.put(name, clazz);
        }

        /** A new instance of the class registered under the name. */
        public T create(String name) {
            Class<? extends T> clazz = classes.get(name);
            if (clazz == null) {
                throw new IllegalArgumentException("Nothing registered as \"" + name + "\"");
            }
            try {
                return clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot create \"" + name + "\": " + e.getMessage(), e);
            }
        }

        public boolean contains(String name) {
            return classes.containsKey(name);
        }

        public void clear() {
            classes.clear();
        }
    }

    private static final Provider<Feature> featureProvider = new Provider<>();
    private static final Provider<IWinCalculator> calculatorProvider = new Provider<>();
    private static final Provider<GameMode> modeProvider = new Provider<>();

    public static Provider<Feature> getFeatureProvider() {
        return featureProvider;
    }

    public static Provider<IWinCalculator> getCalculatorProvider() {
        return calculatorProvider;
    }

    public static Provider<GameMode> getModeProvider() {
        return modeProvider;
    }

    public static void reset() {
        featureProvider.clear();
        calculatorProvider.clear();
        modeProvider.clear();
    }
}
