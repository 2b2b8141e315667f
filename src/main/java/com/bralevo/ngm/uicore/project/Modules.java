package com.bralevo.ngm.uicore.project;

import java.util.ArrayList;
import java.util.List;

/**
 * Parts of a game that live beside the scenes (a network client, a model): registered by the game
 * core, started together and told of pause, resume, cleanup and shutdown.
 */
public final class Modules {

    /**
     * A game module.
     */
    public interface Module {
        void init();

        void pause();

        void resume();

        void cleanup();

        void shutdown();
    }

    private static final List<Module> modules = new ArrayList<Module>();

    private Modules() {
    }

    public static void register(Module module) {
        modules.add(module);
    }

    public static List<Module> getModules() {
        return new ArrayList<Module>(modules);
    }

    public static void init() {
        for (Module m : getModules()) {
            m.init();
        }
    }

    public static void pause() {
        for (Module m : getModules()) {
            m.pause();
        }
    }

    public static void resume() {
        for (Module m : getModules()) {
            m.resume();
        }
    }

    public static void cleanup() {
        for (Module m : getModules()) {
            m.cleanup();
        }
    }

    /**
     * Shuts the modules down and forgets them.
     */
    public static void shutdown() {
        for (Module m : getModules()) {
            m.shutdown();
        }
        modules.clear();
    }
}
