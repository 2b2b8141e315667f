/*
 * Base of the widget handlers. require turns a request key into a widget by searching scenes from
 * top to bottom. click and track feed synthetic pointer events into the project's EventManager at
 * stage coordinates.
 */
package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.autotest.TestRequestHandler;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.events.manager.EventManager;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.events.interaction.Pointer;
import com.bralevo.ngm.uicore.events.interaction.PressEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared helpers of the autotest handlers: finding widgets on the stage and acting on them like
 * a user would.
 */
abstract class WidgetHandler implements TestRequestHandler {

    /**
     * Request key whose value is looked up in each scene's root.
     */
    static final String WIDGET_ID = "widgetId";

    /**
     * Scenes on the stage, topmost first.
     */
    static List<Scene> scenes() {
        List<Scene> scenes = new ArrayList<Scene>();
        List<Scene> overlays = Stage.getOverlays();
        // Overlays are walked from the end of the list, so the last one comes first; then come the
        // current scene and the backstage, and null scenes are skipped.
        for (int i = overlays.size() - 1; i >= 0; i--) {
            scenes.add(overlays.get(i));
        }
        if (Stage.getCurrentScene() != null) {
            scenes.add(Stage.getCurrentScene());
        }
        if (Stage.getBackstage() != null) {
            scenes.add(Stage.getBackstage());
        }
        return scenes;
    }

    /**
     * The widget with the id in the topmost scene holding one.
     */
    static Widget find(String id) {
        // A null id throws instead of returning null, so callers can tell a missing key from an
        // unknown id.
        if (id == null) {
            throw new IllegalArgumentException(WIDGET_ID + " is missing");
        }
        for (Scene s : scenes()) {
            // The first hit wins, so an id present in an overlay hides the same id in the current
            // scene below it.
            Widget w = s.root().lookup(id);
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /**
     * Throws IllegalArgumentException when the key is absent or no scene holds the widget, so
     * handlers never receive null.
     */
    static Widget require(JMObject<JMNode> request, String key) {
        String id = request.getString(key);
        Widget w = find(id);
        if (w == null) {
            throw new IllegalArgumentException("Widget not found: " + id);
        }
        return w;
    }

    static IPoint2D center(Widget w) {
        // Maps the middle of the widget's own box into scene coordinates; for example, a 100x40
        // widget gives the local point 50,20.
        return w.localToScene(w.width() / 2, w.height() / 2);
    }

    /**
     * Presses and releases the pointer at the stage point; the release follows after the hold
     * time (0 for a plain click).
     */
    static void click(final float x, final float y, int holdMillis) {
        final EventManager m = Events.getEventManager();
        double now = Project.now();
        // The press uses the time read just before it, while the release reads Project.now() again
        // when it runs, so a held click spans the hold time.
        m.onInteractionStart(new PressEvent(m, now, Pointer.SYNTHETIC, x, y));
        Runnable release = new Runnable() {
            @Override
            public void run() {
                m.onInteractionEnd(new InteractionEvent(m, Project.now(), Pointer.SYNTHETIC, x, y));
            }
        };
        // With holdMillis 0 or below, the release runs inside this call. Otherwise it is deferred
        // through Project.runAfter, and click returns right after the press.
        if (holdMillis <= 0) {
            release.run();
        } else {
            Project.runAfter(holdMillis, release);
        }
    }

    static void track(float x, float y) {
        Events.getEventManager().onInteractionTrack(Pointer.SYNTHETIC, Project.now(), x, y, false);
    }
}
