/*
 * Boots the UI runtime for a PlayN game. The constructor hands the platform client and upRate to
 * Project.init, then initialize fills static registries that map string type names to classes:
 * modules, fills, effects, widgets, layouts, widget bundles, paint processors, particle renderers,
 * interpolators, tweens, sound types and autotest request handlers. Subclasses extend or replace
 * any registry by overriding the protected register methods. run() must then be called exactly
 * once so that tick(), which PlayN drives, forwards elapsed time to Project. shutdown clears the
 * flag that tick checks, and onPause/onResume stop and restart rendering around Project's pause
 * state.
 */
package com.bralevo.ngm.uicore;

import com.bralevo.ngm.uicore.animation.tween.TweenClip;
import com.bralevo.ngm.uicore.animation.tween.TweenDelay;
import com.bralevo.ngm.uicore.animation.tween.TweenOpacity;
import com.bralevo.ngm.uicore.animation.tween.TweenPathTranslate;
import com.bralevo.ngm.uicore.animation.tween.TweenRotate;
import com.bralevo.ngm.uicore.animation.tween.TweenScale;
import com.bralevo.ngm.uicore.animation.tween.TweenSet;
import com.bralevo.ngm.uicore.animation.tween.TweenSetTransform;
import com.bralevo.ngm.uicore.animation.tween.TweenShear;
import com.bralevo.ngm.uicore.animation.tween.TweenSkew;
import com.bralevo.ngm.uicore.animation.tween.TweenSlide;
import com.bralevo.ngm.uicore.animation.tween.TweenSprite;
import com.bralevo.ngm.uicore.animation.tween.TweenTranslate;
import com.bralevo.ngm.uicore.autotest.AutotestApi;
import com.bralevo.ngm.uicore.autotest.handlers.CheckSceneActiveHandler;
import com.bralevo.ngm.uicore.autotest.handlers.CheckWidgetEnabledHandler;
import com.bralevo.ngm.uicore.autotest.handlers.CheckWidgetVisibleHandler;
import com.bralevo.ngm.uicore.autotest.handlers.ClickByXYHandler;
import com.bralevo.ngm.uicore.autotest.handlers.ClickWidgetByIdHandler;
import com.bralevo.ngm.uicore.autotest.handlers.ClickWidgetByIndexInGroupHandler;
import com.bralevo.ngm.uicore.autotest.handlers.EchoHandler;
import com.bralevo.ngm.uicore.autotest.handlers.GetClickableItemsHandler;
import com.bralevo.ngm.uicore.autotest.handlers.GetCurrentSceneIdHandler;
import com.bralevo.ngm.uicore.autotest.handlers.GetCurrentSceneLabelsWithTextHandler;
import com.bralevo.ngm.uicore.autotest.handlers.GetLabeledTextHandler;
import com.bralevo.ngm.uicore.autotest.handlers.GetStageSizeHandler;
import com.bralevo.ngm.uicore.autotest.handlers.GetToggleStatusHandler;
import com.bralevo.ngm.uicore.autotest.handlers.GetWidgetBoxById;
import com.bralevo.ngm.uicore.autotest.handlers.SetWidgetVisibleHandler;
import com.bralevo.ngm.uicore.autotest.handlers.TrackByXYHandler;
import com.bralevo.ngm.uicore.autotest.handlers.TrackWidgetByIdHandler;
import com.bralevo.ngm.uicore.common.ToggleGroup;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.effects.BlurEffect;
import com.bralevo.ngm.uicore.graphic.effects.TransformEffect;
import com.bralevo.ngm.uicore.graphic.effects.ZoomEffect;
import com.bralevo.ngm.uicore.graphic.fill.gradients.LinearGradient;
import com.bralevo.ngm.uicore.graphic.fill.gradients.RadialGradient;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.media.SoundSelector;
import com.bralevo.ngm.uicore.platform.GameClient;
import com.bralevo.ngm.uicore.project.Animations;
import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.project.Flag;
import com.bralevo.ngm.uicore.project.Modules;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.animation.SpriteAnimation;
import com.bralevo.ngm.uicore.widget.controls.AshSprite;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.controls.CheckBox;
import com.bralevo.ngm.uicore.widget.controls.IconButton;
import com.bralevo.ngm.uicore.widget.controls.IconToggle;
import com.bralevo.ngm.uicore.widget.controls.ImageButton;
import com.bralevo.ngm.uicore.widget.controls.ImageRegion;
import com.bralevo.ngm.uicore.widget.controls.ImageSlideSwitcher;
import com.bralevo.ngm.uicore.widget.controls.ImageToggle;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.controls.ListBox;
import com.bralevo.ngm.uicore.widget.controls.MediaProgress;
import com.bralevo.ngm.uicore.widget.controls.ProgressBar;
import com.bralevo.ngm.uicore.widget.controls.RadialProgressBar;
import com.bralevo.ngm.uicore.widget.controls.ScratchCard;
import com.bralevo.ngm.uicore.widget.controls.ScrollBar;
import com.bralevo.ngm.uicore.widget.controls.SelectBox;
import com.bralevo.ngm.uicore.widget.controls.SlideSwitcher;
import com.bralevo.ngm.uicore.widget.controls.Slider;
import com.bralevo.ngm.uicore.widget.controls.Sprite;
import com.bralevo.ngm.uicore.widget.controls.ToggleButton;
import com.bralevo.ngm.uicore.widget.controls.VideoRegion;
import com.bralevo.ngm.uicore.widget.controls.input.TextArea;
import com.bralevo.ngm.uicore.widget.controls.input.TextField;
import com.bralevo.ngm.uicore.widget.controls.natives.VideoView;
import com.bralevo.ngm.uicore.widget.controls.natives.WebView;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.SpriteParticles;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.render.DebugParticleRenderer;
import com.bralevo.ngm.uicore.widget.graphics.JVGImage;
import com.bralevo.ngm.uicore.widget.graphics.PostEffect;
import com.bralevo.ngm.uicore.widget.layouts.AnchorLayout;
import com.bralevo.ngm.uicore.widget.layouts.BorderLayout;
import com.bralevo.ngm.uicore.widget.layouts.FlowLayout;
import com.bralevo.ngm.uicore.widget.layouts.GridLayout;
import com.bralevo.ngm.uicore.widget.layouts.HBoxLayout;
import com.bralevo.ngm.uicore.widget.layouts.StackLayout;
import com.bralevo.ngm.uicore.widget.layouts.TileLayout;
import com.bralevo.ngm.uicore.widget.layouts.VBoxLayout;
import com.bralevo.ngm.uicore.widget.layouts.ViewPortLayout;
import com.bralevo.ngm.uicore.widget.parents.AnchorPanel;
import com.bralevo.ngm.uicore.widget.parents.BorderPanel;
import com.bralevo.ngm.uicore.widget.parents.FlowPanel;
import com.bralevo.ngm.uicore.widget.parents.Grid;
import com.bralevo.ngm.uicore.widget.parents.HBox;
import com.bralevo.ngm.uicore.widget.parents.MultistatePanel;
import com.bralevo.ngm.uicore.widget.parents.OrientablePanel;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.ngm.uicore.widget.parents.StackPanel;
import com.bralevo.ngm.uicore.widget.parents.SwipePanel;
import com.bralevo.ngm.uicore.widget.parents.TilePanel;
import com.bralevo.ngm.uicore.widget.parents.VBox;
import com.bralevo.ngm.uicore.widget.parents.ViewPort;
import com.bralevo.ngm.uicore.widget.render.BlendPaintProcessor;
import com.bralevo.ngm.uicore.widget.render.MaskPaintProcessor;
import com.bralevo.ngm.uicore.widget.rtf.RTFText;

import playn.core.Game;

/**
 * Abstract, so a concrete game subclass supplies the game itself. Because initialize runs inside
 * this constructor, any overriding register method executes before the subclass's own field
 * initializers and constructor body, so such overrides cannot rely on subclass instance fields
 * being set yet.
 */
public abstract class GameCore implements Game {

    /**
     * Value passed as upRate to Project.init by the one-argument constructor.
     */
    public static final int DEFAULT_UPRATE = 30;

    /**
     * Set to true only as the last step of initialize and back to false only by shutdown. tick
     * forwards to Project only while it is true, so a tick arriving after shutdown is ignored
     * instead of reaching a reset Project.
     */
    private boolean initialized;
    /**
     * Null until run() stores Project.now(), so it doubles as the has-run marker: run refuses a
     * second call and tick refuses calls made before run. shutdown never clears it, so an instance
     * cannot be run again after shutdown.
     */
    private Double start = null;

    public GameCore(GameClient platformClient, int upRate) {
        // Project.init runs before initialize, so Device.getDisplay and every registry call in
        // initialize happen after Project has received the client and upRate.
        Project.init(platformClient, upRate);
        initialize(platformClient);
    }

    /**
     * Uses DEFAULT_UPRATE, which is 30.
     */
    public GameCore(GameClient platformClient) {
        this(platformClient, DEFAULT_UPRATE);
    }

    /**
     * Called once per instance, from the constructor. The platformClient parameter is not read by
     * this base implementation. The steps run in a fixed order, so an override that reads another
     * registry can rely on everything registered earlier in this sequence already being present.
     */
    protected void initialize(GameClient platformClient) {
        Flag.logStatus();

        // Widget.DEBUG_ENABLED is a static switch that is only ever set here, never cleared. Once
        // the DEV flag has been seen, it stays on for every widget in the process.
        if (Flag.DEV.isActive()) {
            Widget.DEBUG_ENABLED = true;
        }

        //Setting FPS limit
        Device.getDisplay().setMaxFrameRate(Flag.MAXFPS.getValue().intValue());

        // Modules added by an override of registerModules are in place before Modules.init runs.
        // The base registerModules adds nothing.
        registerModules();
        Modules.init();

        // Fill styles and effects go into G2D's registries under names such as linear-gradient or
        // blur.
        registerPaint();
        registerEffects();

        // Widget and layout names live in separate registries. The same key, for example vport,
        // anchor or stack, therefore maps to a panel class in one registry and a layout class in
        // the other.
        registerWidgets();
        registerLayouts();

        registerWidgetBundles();
        registerPaintProcessors();
        registerParticleRenderers();

        // Interpolators are registered before tweens.
        registerInterpolators();
        registerAnimations();

        registerSoundTypes();

        registerTestRequestHandlers();

        // Reached only if every step above returns normally. An exception leaves initialized false
        // and propagates out of the constructor.
        initialized = true;
    }

    /**
     * Clears initialized first so that tick stops forwarding to Project, then stops rendering,
     * resets Project and shuts down modules. Nothing re-runs initialize afterwards, and run cannot
     * be called again because start stays set.
     */
    public void shutdown() {
        initialized = false;

        //Internal app lifecycle
        Stage.stopRender();
        Project.reset();
        Modules.shutdown();
    }

    /**
     * Maps sound type names to nested classes of Sound and SoundSelector. The three selector
     * variants share the selector. prefix.
     */
    protected void registerSoundTypes() {
        Audio.registerSound("ref", Sound.Ref.class);
        Audio.registerSound("silence", Sound.Silence.class);
        Audio.registerSound("frame", Sound.Frame.class);
        Audio.registerSound("vibrate", Sound.Vibrate.class);
        Audio.registerSound("group", Sound.Group.class);
        Audio.registerSound("sequence", Sound.Sequence.class);
        Audio.registerSound("selector.loop", SoundSelector.Loop.class);
        Audio.registerSound("selector.bidir", SoundSelector.Bidir.class);
        Audio.registerSound("selector.random", SoundSelector.Random.class);
    }

    /**
     * Each tween name, for example set or transform.set, is a distinct key resolving to its own
     * tween class.
     */
    protected void registerAnimations() {
        Animations.registerTween("set", TweenSet.class);
        Animations.registerTween("delay", TweenDelay.class);
        Animations.registerTween("opacity", TweenOpacity.class);
        Animations.registerTween("transform.set", TweenSetTransform.class);
        Animations.registerTween("translate", TweenTranslate.class);
        Animations.registerTween("scale", TweenScale.class);
        Animations.registerTween("shear", TweenShear.class);
        Animations.registerTween("skew", TweenSkew.class);
        Animations.registerTween("rotate", TweenRotate.class);
        Animations.registerTween("clip", TweenClip.class);
        Animations.registerTween("slide", TweenSlide.class);
        Animations.registerTween("sprite", TweenSprite.class);
        Animations.registerTween("pathTranslate", TweenPathTranslate.class);
    }

    /**
     * Delegates to Animations' default set. An override can add more interpolators after calling
     * super, or skip the defaults by not calling it.
     */
    protected void registerInterpolators() {
        Animations.registerDefaultInterpolators();
    }

    /**
     * Layout type names here mirror the matching panel names registered in registerWidgets.
     */
    protected void registerLayouts() {
        Widgets.registerLayout("vport", ViewPortLayout.class);
        Widgets.registerLayout("anchor", AnchorLayout.class);
        Widgets.registerLayout("stack", StackLayout.class);
        Widgets.registerLayout("hbox", HBoxLayout.class);
        Widgets.registerLayout("vbox", VBoxLayout.class);
        Widgets.registerLayout("tile", TileLayout.class);
        Widgets.registerLayout("flow", FlowLayout.class);
        Widgets.registerLayout("grid", GridLayout.class);
        Widgets.registerLayout("border", BorderLayout.class);
    }

    /**
     * Each key is the type name used to create a widget of that class. Note that sprite maps to
     * SpriteAnimation, while the Sprite class is registered under sprite.new.
     */
    protected void registerWidgets() {

        Widgets.register("jvg", JVGImage.class);
        Widgets.register("post-effect", PostEffect.class);

        Widgets.register("panel", Panel.class);
        Widgets.register("vport", ViewPort.class);
        Widgets.register("hbox", HBox.class);
        Widgets.register("vbox", VBox.class);
        Widgets.register("anchor", AnchorPanel.class);
        Widgets.register("stack", StackPanel.class);
        Widgets.register("tile", TilePanel.class);
        Widgets.register("flow", FlowPanel.class);
        Widgets.register("border", BorderPanel.class);
        Widgets.register("grid", Grid.class);
        Widgets.register("swipe", SwipePanel.class);
        Widgets.register("multistate", MultistatePanel.class);
        Widgets.register("multistate.orientable", OrientablePanel.class);

        Widgets.register("label", Label.class);
        Widgets.register("rtf", RTFText.class);
        Widgets.register("image", ImageRegion.class);

        Widgets.register("button", Button.class);
        Widgets.register("toggle", ToggleButton.class);
        Widgets.register("checkbox", CheckBox.class);
        Widgets.register("listbox", ListBox.class);
        Widgets.register("slider", Slider.class);
        Widgets.register("slideswitcher", SlideSwitcher.class);
        Widgets.register("scroll-bar", ScrollBar.class);

        Widgets.register("ibutton", ImageButton.class);
        Widgets.register("itoggle", ImageToggle.class);
        Widgets.register("islideswitcher", ImageSlideSwitcher.class);

        Widgets.register("iconbutton", IconButton.class);
        Widgets.register("icontoggle", IconToggle.class);

        Widgets.register("progress", ProgressBar.class);
        Widgets.register("progress.media", MediaProgress.class);
        Widgets.register("radial_progress_bar", RadialProgressBar.class);

        Widgets.register("sprite", SpriteAnimation.class);
        Widgets.register("sprite.new", Sprite.class);
        Widgets.register("sprite.ash", AshSprite.class);

        Widgets.register("scratchcard", ScratchCard.class);

        Widgets.register("videoregion", VideoRegion.class);

        Widgets.register("sprite.particles", SpriteParticles.class);

        Widgets.register("textfield", TextField.class);
        Widgets.register("textarea", TextArea.class);
        Widgets.register("webview", WebView.class);
        Widgets.register("video", VideoView.class);

        Widgets.register("selectbox", SelectBox.class);

        // sprite.old resolves to the sprite key, i.e. SpriteAnimation. Its last argument is false,
        // unlike the three aliases below.
        Widgets.addAlias("sprite.old", "sprite",false);

        //Adding extra alias types
        Widgets.addAlias("stack-panel", "stack",true);
        // stack-panel, tile-panel and flow-panel point at the widget keys stack, tile and flow,
        // all registered earlier in this method.
        Widgets.addAlias("tile-panel", "tile",true);
        Widgets.addAlias("flow-panel", "flow",true);

    }

    /**
     * Labeled.Group is a nested class of Labeled, registered as the text-group bundle.
     */
    protected void registerWidgetBundles() {
        Widgets.registerWidgetBundle("text-group", Labeled.Group.class);
        Widgets.registerWidgetBundle("toggle-group", ToggleGroup.class);
    }

    /**
     * Maps each autotest request name to its handler class. The long-click variants are nested
     * classes of the click handlers, so clickWidget and longclickWidget, and clickXYPoint and
     * longclickXYPoint, each share one outer handler type.
     */
    protected void registerTestRequestHandlers() {
        AutotestApi.registerRequestHandler("echo", EchoHandler.class);
        AutotestApi.registerRequestHandler("isWidgetEnabled", CheckWidgetEnabledHandler.class);
        AutotestApi.registerRequestHandler("isWidgetVisible", CheckWidgetVisibleHandler.class);
        AutotestApi.registerRequestHandler("getWidgetText", GetLabeledTextHandler.class);
        AutotestApi.registerRequestHandler("clickWidget", ClickWidgetByIdHandler.class);
        AutotestApi.registerRequestHandler("clickXYPoint", ClickByXYHandler.class);
        AutotestApi.registerRequestHandler("longclickWidget", ClickWidgetByIdHandler.LongClickWidgetByIdHandler.class);
        AutotestApi.registerRequestHandler("longclickXYPoint", ClickByXYHandler.LongClickByXYHandler.class);
        AutotestApi.registerRequestHandler("getWidgetBox", GetWidgetBoxById.class);
        AutotestApi.registerRequestHandler("setWidgetVisible", SetWidgetVisibleHandler.class);
        AutotestApi.registerRequestHandler("getStageSize", GetStageSizeHandler.class);
        AutotestApi.registerRequestHandler("getCurrentSceneId", GetCurrentSceneIdHandler.class);
        AutotestApi.registerRequestHandler("isSceneActive", CheckSceneActiveHandler.class);
        AutotestApi.registerRequestHandler("getToggleStatus", GetToggleStatusHandler.class);
        AutotestApi.registerRequestHandler("clickWidgetInGroup", ClickWidgetByIndexInGroupHandler.class);
        AutotestApi.registerRequestHandler("getClickableItems", GetClickableItemsHandler.class);
        AutotestApi.registerRequestHandler("getCurrentSceneLabelsWithText", GetCurrentSceneLabelsWithTextHandler.class);
        AutotestApi.registerRequestHandler("trackXYPoint", TrackByXYHandler.class);
        AutotestApi.registerRequestHandler("trackWidget", TrackWidgetByIdHandler.class);
    }

    /**
     * Only two fill styles are registered by default, both gradients.
     */
    protected void registerPaint() {
        G2D.registerFillStyle("linear-gradient", LinearGradient.class);
        G2D.registerFillStyle("radial-gradient", RadialGradient.class);
    }

    /**
     * Effects are looked up by the names transform, zoom and blur.
     */
    protected void registerEffects() {
        G2D.registerEffect("transform", TransformEffect.class);
        G2D.registerEffect("zoom", ZoomEffect.class);
        G2D.registerEffect("blur", BlurEffect.class);
    }

    /**
     * Paint processors are keyed clip-mask and blend.
     */
    protected void registerPaintProcessors() {
        Widgets.registerPaintProcessor("clip-mask", MaskPaintProcessor.class);
        Widgets.registerPaintProcessor("blend", BlendPaintProcessor.class);
    }

    /**
     * Only the debug renderer is registered by default.
     */
    protected void registerParticleRenderers() {
        Widgets.registerParticleRenderer("debug", DebugParticleRenderer.class);
    }


    /**
     * Empty hook that runs just before Modules.init. Subclasses register their modules here.
     */
    protected void registerModules() {
    }

    /**
     * Declared final so subclasses cannot bypass the single-start guard.
     */
    public final void run() {
        if (start != null) {
            throw new IllegalStateException("Game is already running, can't start it once again.");
        }

        // start is set before Project.run, so any tick that reaches this object during or after
        // Project.run passes the running check.
        start = Project.now();
        Project.run(this);
    }

    /**
     * final, and the entry point PlayN calls with elapsed time. It throws IllegalStateException
     * before run. After shutdown it does nothing, because initialized is false.
     */
    @Override
    public final void tick(int elapsed) {
        if (start == null)
            throw new IllegalStateException("Game is not running. Use run() to start game properly.");

        if (initialized) {
            Project.tick(elapsed);
        }
    }

    /**
     * Rendering stops before Project pauses, and onResume reverses the order, resuming Project
     * before rendering restarts. As a result, no frame is rendered while Project is paused.
     */
    public void onPause() {
        Stage.stopRender();
        Project.pause();
    }

    public void onResume() {
        Project.resume();
        Stage.startRender();
    }

    /**
     * Empty by default.
     */
    public void onExit() {
        //do nothing
    }

}
