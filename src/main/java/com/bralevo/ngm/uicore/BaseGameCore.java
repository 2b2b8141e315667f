package com.bralevo.ngm.uicore;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.events.common.ProgressEvent;
import com.bralevo.ngm.uicore.platform.GameClient;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.loader.ProjectLoader;
import com.bralevo.utils.concurrent.Batch;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

/**
 * A game core that starts from a project file (jmp): {@link #init()} loads the project with
 * {@link #loader()}; when the active module is loaded its merged config is set up as the project
 * ({@link Project#setup}) and {@link #startGame()} runs. Load progress is fired as
 * {@link ProgressEvent}s (0 when loading starts, 100 once {@link #startGame()} has set the game up, as
 * the platform then reads the game's config).
 */
public abstract class BaseGameCore extends GameCore {

    private static final Log log = Logger.getLogger(BaseGameCore.class);

    private final String jmp;
    private boolean projectLoaded;

    public BaseGameCore(GameClient client, String jmp) {
        super(client);
        this.jmp = jmp;
    }

    public BaseGameCore(GameClient client, int upRate, String jmp) {
        super(client, upRate);
        this.jmp = jmp;
    }

    public boolean isProjectLoaded() {
        return projectLoaded;
    }

    @Override
    public void init() {
        Events.fire(new ProgressEvent(this, 0));
        loader().load(jmp);
    }

    /**
     * The loader of the project file; by default a {@link ProjectLoader} that hands the loaded
     * module to {@link #projectLoaded}.
     */
    protected ProjectLoader loader() {
        return new Loader();
    }

    /**
     * Sets the loaded config up as the project and starts the game. Loaders other than the default
     * one call this from their onModuleLoaded.
     */
    public void projectLoaded(JMObject<JMNode> module, JMObject<JMNode> config, Batch<String, JMObject<JMNode>> batch) {
        log.debug("Project loaded: " + jmp);
        Project.setup(config);
        projectLoaded = true;
        startGame();
        Events.fire(new ProgressEvent(this, 100));
    }

    /**
     * Runs once the project config is set up: shows the first scene and starts the game logic.
     */
    protected abstract void startGame();

    /** The default project loader of this core. */
    public class Loader extends ProjectLoader {
        @Override
        protected void onModuleLoaded(JMObject<JMNode> module, JMObject<JMNode> config, Batch<String, JMObject<JMNode>> batch) {
            projectLoaded(module, config, batch);
        }
    }
}
