/*
 * Abstract main scene for a card table. At construction it pulls the platform messenger, table
 * configuration, table state and engine from the global context. In init it builds the animator
 * factory, then a controller factory fed with those animators, then a Controllers wrapper, and
 * only then runs the configuration hooks in a fixed order. Show, hide, reset and destroy are
 * passed on to that wrapper. Showing the scene also checks whether limits have been chosen, and
 * the debug panel gets layout, cheat, settings and language tools.
 */
package com.bralevo.ngm.games.common.table.card.ui.stage;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.model.user.SelectableGameLimits;
import com.bralevo.ngm.games.common.core.platform.PlatformMSGValues;
import com.bralevo.ngm.games.common.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common.core.platform.events.ShowSettingsEvent;
import com.bralevo.ngm.games.common.core.ui.debug.CheatSection;
import com.bralevo.ngm.games.common.core.ui.debug.GameDebug;
import com.bralevo.ngm.games.common.core.ui.stage.BaseMainScene;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.engine.IBjEngine;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.Controllers;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.widget.debug.BjDebugUtils;
import com.bralevo.ngm.games.common.table.model.config.TableGameConfiguration;
import com.bralevo.ngm.games.common.table.roulette.ui.common.model.ITableState;
import com.bralevo.ngm.games.common.table.roulette.ui.common.stage.BaseTableView;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.debug.DebugLayoutSection;
import com.bralevo.ngm.games.common.table.ui.stage.LimitsScene;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.DebugScene;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

import java.util.Collection;
import java.util.List;

public abstract class CardScene<V extends BaseTableView> extends BaseMainScene<V> {

    /**
     * The configuration and state casts throw ClassCastException if the context holds other types,
     * so the context must be filled with table-game objects before any subclass is constructed.
     */
    protected final PlatformMessenger cp;
    protected final TableGameConfiguration config;
    protected final ITableState gameState;
    protected final IBjEngine engine;

    /**
     * These three stay null until init runs, so lifecycle methods that reach controllers must not
     * be called earlier.
     */
    protected DynamicFactory<IAnimator> animatorsFactory;
    protected DynamicFactory<IDynamicController> controllersFactory;
    protected Controllers controllers;
    /**
     * Non-null only between showLimits and hideLimits.
     */
    protected Scene<?> limitsOverlay;

    public CardScene() {
        cp = GameContext.cp();
        config = (TableGameConfiguration) GameContext.config();
        gameState = (ITableState) GameContext.state();
        engine = BjGame.engine();
    }

    @Override
    public void init() {
        super.init();
        // The order is forced: the controller factory takes the animator factory, and the wrapper
        // is built from whatever controllersFactory.getAll() returns at this moment.
        animatorsFactory = createAnimatorsFactory();
        controllersFactory = createControllersFactory(animatorsFactory);
        controllers = createControllersWrapper(controllersFactory.getAll());

        // The hooks run after all three fields are set, so subclass overrides can use the
        // factories and the wrapper.
        configureRoundProcessor();
        configureAnimators(animatorsFactory);
        configureControllers(controllersFactory);
        configurePlatform();
        configureEngine();
        configureSettings();
    }

    protected abstract DynamicFactory<IAnimator> createAnimatorsFactory();

    protected abstract DynamicFactory<IDynamicController> createControllersFactory(DynamicFactory<IAnimator> animatorsFactory);

    /**
     * Overridable so a subclass can supply its own Controllers subtype.
     */
    protected Controllers createControllersWrapper(Collection<IDynamicController> controllers) {
        return new Controllers(controllers);
    }

    protected void configureRoundProcessor() {}

    protected void configureAnimators(DynamicFactory<IAnimator> animatorsFactory) {}

    protected void configureControllers(DynamicFactory<IDynamicController> controllersStore) { }

    protected void configureSettings() { }

    @Override
    protected void configurePlatform() {
        super.configurePlatform();
        // Without this flag no ShowSettingsEvent handler is added, and the event never reaches
        // showSettings from here.
        if(config.isSettingsEnabled()) {
            addRegistration(Events.addHandler(ShowSettingsEvent.class, new Handler<ShowSettingsEvent>() {
                @Override
                public void handle(ShowSettingsEvent event) {
                    showSettings();
                }
            }));
        }
    }


    @Override
    public void onShow() {
        super.onShow();
        // Controllers are shown before the limits check, so they are already active when the
        // limits overlay or broken-game handling starts.
        controllers.onShow();
        checkLimits();
    }

    /**
     * Unselected limits take precedence: an unselected and broken game only gets the limits
     * overlay, and processBrokenGame runs only once limits are selected.
     */
    protected void checkLimits() {
        SelectableGameLimits limits = getLimits();
        if (!limits.isSelected()) {
            showLimits();
        } else if (isGameBroken()) {
            processBrokenGame();
        }
    }

    /**
     * Raw cast of the context limits, so a non-SelectableGameLimits object fails here with
     * ClassCastException.
     */
    protected SelectableGameLimits<?> getLimits() {
        return (SelectableGameLimits) GameContext.limits();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Removes any open limits overlay before the controllers are hidden.
        hideLimits();
        controllers.onHide();
    }

    @Override
    public void reset() {
        super.reset();
        controllers.reset();
    }

    @Override
    public void destroy() {
        // Teardown runs in reverse of init: controllers go first, then the base scene.
        controllers.destroy();
        super.destroy();
    }

    protected void showLimits() {
        // The platform is told the paytable scene is active before the LimitsScene overlay is
        // added to the stage.
        cp.sendActiveSceneRequest(PlatformMSGValues.SceneNames.Paytable.id());
        limitsOverlay = Scenes.getInstance(LimitsScene.class);
        Stage.addOverlay(limitsOverlay);
    }

    protected void hideLimits() {
        // The null check and reset make repeated calls harmless, since the overlay is removed at
        // most once per showLimits.
        if (limitsOverlay != null) {
            Stage.removeOverlay(limitsOverlay);
            limitsOverlay = null;
        }
    }

    /**
     * Empty by default; it is reached from the ShowSettingsEvent handler and from the debug
     * Settings button.
     */
    protected void showSettings() {

    }

    /**
     * Collects registrations in the inherited handlers collection.
     */
    protected void addRegistration(HandlerRegistration handlerRegistration) {
        handlers.add(handlerRegistration);
    }

    protected boolean isGameBroken() {
        return GameContext.gameData().isBroken();
    }


    @Override
    protected void initDebug() {
        final DebugScene.Debug debugPanel = GameDebug.getInstance().getDebug();

        // Stored in the inherited cheats field; the layout section goes in slot 1 and the cheat
        // section in slot 2.
        cheats = createCheatSection(debugPanel);
        debugPanel.addSection(1, DebugLayoutSection.getInstance(view()));
        debugPanel.addSection(2, cheats);

        debugPanel.addButton("Settings", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                debugPanel.hidePanel();
                showSettings();
            }
        });


        // The label is added to the root once here, and the Language button only toggles its
        // visibility.
        final Label languageLabel = BjDebugUtils.createLanguageLabel();
        root().addChildren(languageLabel);
        debugPanel.addButton("Language", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                languageLabel.setVisible(!languageLabel.isVisible());
                debugPanel.hidePanel();
            }
        });
    }

    protected CheatSection createCheatSection(final DebugScene.Debug debugPanel) {
        // The first handler hides the debug panel and applies the cheat with true; the second
        // applies it with false and leaves the panel open.
        return new CheatSection(new Handler<List<String>>() {
            @Override
            public void handle(List<String> cheat) {
                GameDebug.getInstance().getDebug().hidePanel();
                applyCheats(cheat, true);
            }
        }, new Handler<List<String>>() {
            @Override
            public void handle(List<String> cheat) {
                applyCheats(cheat, false);
            }
        });
    }

}
