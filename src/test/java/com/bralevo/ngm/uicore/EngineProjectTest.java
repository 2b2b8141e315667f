/*
 * Runs the engine headless on projects written into a temporary folder. makeProject writes
 * build.properties, game.jmp and two jmm files; start hands that folder to StubGameClient, whose
 * factory builds a TestCore, then initialises, starts and runs one 20 ms frame. Tests then work
 * through the static facades (Stage, Project, Resources, Device, AutotestApi) and drive time with
 * client.advance, whose argument is in milliseconds. Input is injected through the HID feature,
 * and a frame must run before it takes effect. Several tests add widgets made in code to the
 * started scene. tearDown shuts the client down after each test.
 */
package com.bralevo.ngm.uicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.ui.widgets.ScrollBar;
import com.bralevo.ngm.games.common.core.ui.widgets.SelectTable;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.desktop.HoverTableLayer;
import com.bralevo.ngm.games.common4.core.ui.widgets.MultistateButton;
import com.bralevo.ngm.uicore.animation.Interpolator;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.autotest.AutotestApi;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.common.RenderMode;
import com.bralevo.ngm.uicore.graphic.effects.ZoomEffect;
import com.bralevo.ngm.uicore.platform.GameClient;
import com.bralevo.ngm.uicore.platform.device.features.HID;
import com.bralevo.ngm.uicore.platform.stub.StubGameClient;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.layouts.Layout;
import com.bralevo.utils.concurrent.Handler;

/**
 * Runs the engine headless on a project of its own format (jmp + jmm written by the test): the
 * loader reads and merges the module, the stage shows the scene built from its config, a tween
 * from the resources moves a widget as the clock advances, and a touch on the button reaches its
 * action handler. Game widgets on the same stage follow touches and the mouse.
 */
public class EngineProjectTest {

    /**
     * A new folder per test, so newFolder("project") never meets a leftover project.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by start; tearDown skips shutdown when a test never started one.
     */
    private StubGameClient client;

    /** Shows the "main" scene once the project is set up, as a game's startGame does. */
    public static class TestCore extends BaseGameCore {
        public TestCore(GameClient client) {
            // "game.jmp" is the file makeProject writes at the project root.
            super(client, "game.jmp");
        }

        @Override
        protected void startGame() {
            // The "main" id matches the scene key in scenes.jmm, so the scene is built from that
            // config.
            Scenes.register(Scene.class, "main");
            Stage.show(Scenes.getInstance(Scene.class));
        }
    }

    private static void write(File dir, String path, String text) throws Exception {
        File f = new File(dir, path);
        // Creates the jmm subdirectory before the file is written.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A project of one module made of ui.jmm (config, variables, resources) and scenes.jmm. */
    private File makeProject(String scenes) throws Exception {
        File dir = tmp.newFolder("project");
        write(dir, "build.properties", "game.title=Headless\n");
        // Module "main" lists both jmm files; the common config's speed of 2 is what the first
        // test reads back through Project.config.
        write(dir, "game.jmp", json("{'active':'main','modules':{'main':{'jmms':['ui.jmm','scenes.jmm']}},"
                + "'common':{'config':{'speed':2}}}"));
        // half is an expression on w, giving 50. slide ends at 100, 50 after 1000 ms; grow scales
        // to 2 in 100 ms with an after-transform of translate 10; eased sets up an ease.in
        // interpolator with factor 1.
        write(dir, "jmm/ui.jmm", json("{'variables':{'w':100,'half':'=$w / 2'},"
                + "'resources':{'animations':{"
                + "'slide':{'type':'translate','duration':1000,'from':'0 0','to':'100 50'},"
                + "'grow':{'type':'scale','duration':100,'from':'1 1','to':'2 2',"
                + "'xform.before':'identity','xform.after':{'translate':[10,0]}},"
                + "'eased':{'type':'translate','duration':100,'from':'0 0','to':'100 0',"
                + "'interpolator':{'type':'ease.in','factor':1}}}}}"));
        // The caller's children go into the main scene's children array as they are.
        write(dir, "jmm/scenes.jmm", json("{'scenes':{'main':{'children':[" + scenes + "]}}}"));
        return dir;
    }

    private static String json(String text) {
        // Single quotes let the JSON sit in Java strings unescaped, so no text written this way
        // can hold a literal apostrophe.
        return text.replace('\'', '"');
    }

    /** Starts the engine on a project whose main scene has the given children, one frame run. */
    private Scene<?> start(String scenes) throws Exception {
        // An 800 × 600 client on the generated project; the factory makes the core use TestCore,
        // whose startGame shows the scene.
        client = new StubGameClient(makeProject(json(scenes)), 800, 600, true, new StubGameClient.CoreFactory() {
            @Override
            public GameCore create(GameClient c) {
                return new TestCore(c);
            }
        });
        client.init();
        client.start();
        // One 20 ms frame, so startGame has run and Stage has a current scene to return.
        client.advance(20);
        return Stage.getCurrentScene();
    }

    @After
    public void tearDown() {
        if (client != null) {
            client.shutdown();
        }
    }

    @Test
    public void loadsProjectAndRunsItsStage() throws Exception {
        // A full-size background panel and a 120 × 40 red button at 100, 200, used for sizes,
        // pixels, tweens and touches.
        Scene<?> scene = start("{'type':'panel','id':'bg','x':0,'y':0,'width':800,'height':600,'background':'#336699'},"
                + "{'type':'button','id':'ok','x':100,'y':200,'width':120,'height':40,'background':'#ff0000'}");

        // project loaded: modules merged with the common section, build info read
        assertTrue(((BaseGameCore) client.getCore()).isProjectLoaded());
        // Comes from the common section of game.jmp, merged into the project config.
        assertEquals(2, Project.config().getInt("speed", 0));
        assertEquals("Headless", Project.buildInfo().getString("game.title", ""));

        // stage and widgets built from the scene config
        assertNotNull(scene);
        assertEquals("main", scene.getId());
        Button ok = (Button) scene.root().lookup("ok");
        assertNotNull(ok);
        assertEquals(120f, ok.width(), 0.01f);
        // The root widget takes the client's 800 width.
        assertEquals(800f, scene.root().width(), 0.01f);

        // painted on the CPU: the button's background is in the frame
        client.advance(20);
        assertTrue(client.getG2D().getFrames() > 0);
        // 150, 220 lies inside the button (x 100..220, y 200..240); pixels are opaque ARGB.
        assertEquals(0xFFFF0000, client.getG2D().pixel(150, 220));
        // 10, 10 is outside the button, so the background panel's colour shows.
        assertEquals(0xFF336699, client.getG2D().pixel(10, 10));

        // a tween from the project's resources moves the widget with the clock
        TweenAnimation slide = Resources.getAnimation("slide");
        assertNotNull(slide);
        Widget bg = scene.root().lookup("bg");
        Stage.animator().add(slide.createAnimation(bg));
        client.advance(20); // the animation starts on the next frame
        client.advance(500);
        // About 500 ms into a 1000 ms move to 100, so the bounds allow for any interpolator.
        float halfway = bg.transform().tx();
        assertTrue("tx " + halfway, halfway > 20 && halfway < 80);
        // Well past the end, so the widget rests at the target.
        client.advance(1000);
        assertEquals(100f, bg.transform().tx(), 0.5f);
        assertEquals(50f, bg.transform().ty(), 0.5f);

        // a touch on the button fires its action; one outside does not
        final List<ActionEvent> actions = new ArrayList<ActionEvent>();
        ok.setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                actions.add(event);
            }
        });
        HID touch = Device.getFeature(HID.class);
        // Pressed inside the button.
        touch.start(Project.now(), 150, 220);
        client.advance(40);
        // The frame after the press has delivered it.
        assertTrue(ok.isPressed());
        touch.end(Project.now(), 150, 220);
        client.advance(40);
        // Release inside the button fires exactly one action.
        assertEquals(1, actions.size());
        assertSame(ok, actions.get(0).getSource());
        assertFalse(ok.isPressed());

        // Press and release outside, with no frame between them; no action may follow.
        touch.start(Project.now(), 600, 500);
        touch.end(Project.now(), 600, 500);
        client.advance(40);
        assertEquals(1, actions.size());
    }

    @Test
    public void panelLayoutTakesConfigAndVariables() throws Exception {
        // An hbox at 10, 20 with spacing 5; a's width and pref-width are expressions, and the
        // label's text interpolates ${half}.
        Scene<?> scene = start("{'type':'hbox','id':'row','x':10,'y':20,'spacing':5,'children':["
                + "{'type':'panel','id':'a','width':'=$half','pref-width':'=$half','height':10},"
                + "{'type':'panel','id':'b','pref-width':30,'height':10}]},"
                + "{'type':'label','id':'title','x':0,'y':0,'width':100,'height':20,'text':'${half} px'}");
        Widget a = scene.lookup("a");
        Widget b = scene.lookup("b");
        // "=$half" is 100 / 2, the hbox puts b after a and the spacing
        assertEquals(50f, a.width(), 0.01f);
        // Children positions are relative to the hbox, so a starts at 0.
        assertEquals(0f, a.x(), 0.01f);
        // 50 for a plus spacing 5.
        assertEquals(55f, b.x(), 0.01f);
        assertEquals(10f, scene.lookup("row").x(), 0.01f);
        // Fully qualified because Labeled is not imported.
        assertEquals("50 px", ((com.bralevo.ngm.uicore.widget.controls.Labeled) scene.lookup("title")).getText());
    }

    @Test
    public void autotestRequestsReachTheStage() throws Exception {
        start("{'type':'button','id':'ok','x':100,'y':200,'width':120,'height':40,'text':'Go'}");
        Button ok = (Button) Stage.getCurrentScene().lookup("ok");
        final List<ActionEvent> actions = new ArrayList<ActionEvent>();
        ok.setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                actions.add(event);
            }
        });

        // Requests are JSON objects named by "request"; handleRequest returns an object holding
        // the answer, or an ERROR key on failure.
        JMObject<JMNode> text = AutotestApi.handleRequest(JMM.parse(json("{'request':'getWidgetText','widgetId':'ok'}")));
        // The button's configured text is read back.
        assertEquals("Go", text.getString("text"));

        JMObject<JMNode> click = AutotestApi.handleRequest(JMM.parse(json("{'request':'clickWidget','widgetId':'ok'}")));
        assertFalse(click.contains(AutotestApi.ERROR));
        // Ten 40 ms frames give the click time to press and release before the action is checked.
        for (int i = 0; i < 10; i++) {
            client.advance(40);
        }
        assertEquals(1, actions.size());

        JMObject<JMNode> missing = AutotestApi.handleRequest(JMM.parse(json("{'request':'clickWidget','widgetId':'nope'}")));
        // An unknown widget id gives an error instead of an exception.
        assertTrue(missing.contains(AutotestApi.ERROR));
        JMObject<JMNode> unknown = AutotestApi.handleRequest(JMM.parse(json("{'request':'noSuchRequest'}")));
        assertTrue(unknown.contains(AutotestApi.ERROR));
    }

    @Test
    public void holdingAWidgetFiresHoldInsteadOfClick() throws Exception {
        start("{'type':'button','id':'ok','x':100,'y':200,'width':120,'height':40}");
        Button ok = (Button) Stage.getCurrentScene().lookup("ok");
        final List<Object> fired = new ArrayList<Object>();
        ok.setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                fired.add("action");
            }
        });
        // The hold handler fires after 300 ms of pressing.
        ok.setHoldHandler(new Handler<Void>() {
            @Override
            public void handle(Void event) {
                fired.add("hold");
            }
        }, 300);
        HID touch = Device.getFeature(HID.class);

        // a short press is a click
        touch.start(Project.now(), 150, 220);
        // One 40 ms frame is far below the 300 ms delay.
        client.advance(40);
        touch.end(Project.now(), 150, 220);
        client.advance(40);
        assertEquals(java.util.Arrays.asList("action"), fired);

        // a press kept past the delay is a hold, and its release does not click
        touch.start(Project.now(), 150, 220);
        // 10 × 40 = 400 ms passes the 300 ms delay while still pressed.
        for (int i = 0; i < 10; i++) {
            client.advance(40);
        }
        touch.end(Project.now(), 150, 220);
        client.advance(40);
        // Only "hold" is added; the second release adds no "action".
        assertEquals(java.util.Arrays.asList("action", "hold"), fired);
    }

    @Test
    public void scaleTweenKeepsItsScaleUnderTheAfterTransform() throws Exception {
        // grow ends after 100 ms with scale 2, then its after-transform translate of 10 applies.
        Scene<?> scene = start("{'type':'panel','id':'bg','x':0,'y':0,'width':100,'height':100}");
        Widget bg = scene.root().lookup("bg");
        Stage.animator().add(Resources.getAnimation("grow").createAnimation(bg));
        client.advance(20);
        // 200 ms is past grow's 100 ms duration, so the final values hold.
        client.advance(200);
        // the scale to 2, then the after-transform's translate by 10 in the scaled space
        assertEquals(2f, bg.transform().scaleX(), 0.01f);
        // 10 scaled by 2 gives 20.
        assertEquals(20f, bg.transform().tx(), 0.5f);
    }

    @Test
    public void interpolatorGivenAsAnObjectIsASetUpCopyOfTheRegisteredOne() throws Exception {
        start("{'type':'panel','id':'bg','x':0,'y':0,'width':10,'height':10}");
        // start is needed only so Resources holds the project's animations.
        Interpolator eased = Resources.getAnimation("eased").getInterpolator();
        // ease.in with factor 1 is t squared; the shared ease.in keeps its factor 1.5, t cubed
        assertEquals(0.25f, eased.interpolate(0.5f), 0.001f);
        // Setting up eased must not change the shared EASE_IN.
        assertEquals(0.125f, Interpolator.EASE_IN.interpolate(0.5f), 0.001f);
    }

    @Test
    public void layoutsSavedByGetConfigLoadAgainAsTheyWere() throws Exception {
        // One layout of each type; each box is 100 × 50. Grid cells are (100 - 10) / 2 = 45 by (50
        // - 10) / 2 = 20, and one-column tiles stack at y 0, 25 and 50.
        String[] layouts = {"{'type':'grid','rows':2,'columns':2,'hgap':10,'vgap':10}",
                "{'type':'tile','columns':1,'hgap':10,'vgap':10}", "{'type':'flow','hgap':10,'vgap':10}",
                "{'type':'stack','alignment':'bottom-right'}"};
        // Preferred and maximum sizes are equal, so children stretched to their maximum stay 30 ×
        // 15.
        String child = "{'type':'panel','pref-width':30,'pref-height':15,'max-width':30,'max-height':15}";
        StringBuilder boxes = new StringBuilder();
        for (int i = 0; i < layouts.length; i++) {
            // Ids box0 to box3, each with three children; a comma goes before every box but the
            // first.
            boxes.append(i == 0 ? "" : ",").append("{'type':'panel','id':'box").append(i)
                    .append("','x':0,'y':0,'width':100,'height':50,'layout':").append(layouts[i])
                    .append(",'children':[").append(child).append(',').append(child).append(',').append(child).append("]}");
        }
        Scene<?> scene = start(boxes.toString());
        List<String> changed = new ArrayList<String>();
        for (int i = 0; i < layouts.length; i++) {
            ParentWidget box = (ParentWidget) scene.lookup("box" + i);
            // Laid out first, so positions reflect this layout's config.
            box.getLayout().layoutChildren(box);
            String before = positions(box);
            // The config the layout saves, including its "type" key.
            JMObject<JMNode> saved = box.getLayout().getConfig();
            // A new layout of the same type set up from that saved config only, then run on the
            // same box.
            Layout loaded = Widgets.createLayout(saved.getString("type"));
            loaded.setup(saved, box);
            loaded.layoutChildren(box);
            // Any difference in child positions means the saved config lost something.
            if (!before.equals(positions(box))) {
                changed.add(saved.getString("type"));
            }
        }
        // Comparing a list of type names shows which layouts changed when the test fails.
        assertEquals(new ArrayList<String>(), changed);
    }

    private static String positions(ParentWidget box) {
        StringBuilder sb = new StringBuilder();
        // Children in order, each as x,y.
        for (Widget w : box.getChildren()) {
            sb.append(w.x()).append(',').append(w.y()).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void zoomEffectLeavesTheDestinationTransformAsItWas() throws Exception {
        start("{'type':'panel','id':'bg','x':0,'y':0,'width':10,'height':10}");
        // Two CPU caches: a 10 × 10 source and a 20 × 20 destination.
        G2D src = G2D.createCache(RenderMode.CPU, 10, 10);
        G2D dst = G2D.createCache(RenderMode.CPU, 20, 20);
        ZoomEffect zoom = new ZoomEffect();
        zoom.setScale(2);
        zoom.applyEffect(RenderMode.CPU, src, dst, 0, 0, 10, 10, 0, 0, 10, 10);
        // A second call on the same destination shows any transform left behind by the first.
        zoom.applyEffect(RenderMode.CPU, src, dst, 0, 0, 10, 10, 0, 0, 10, 10);
        assertTrue(dst.getTransform().isIdentity());
    }

    @Test
    public void scaledWidgetIsPaintedScaledDirectAndThroughItsCache() throws Exception {
        Scene<?> scene = start("{'type':'panel','id':'bg','x':5,'y':5,'width':10,'height':10,'background':'#ff0000'}");
        Widget bg = scene.root().lookup("bg");
        // Scaled by 2 around the widget's transform.
        bg.transform().setScale(2, 2);
        // Pass 0 paints directly; pass 1 switches on the widget's cache and paints through it.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) {
                bg.getRenderer().setCacheOne();
            }
            // A fresh 40 × 40 canvas each pass, so pass 0 pixels cannot satisfy pass 1.
            G2D g = G2D.createCache(RenderMode.CPU, 40, 40);
            bg.getRenderer().repaint(g);
            // the 10x10 panel at 5,5 scaled by 2 covers 5..25, in both paths
            int[] rgb = new int[2];
            // 7, 22 lies inside 5..25; each read takes one pixel into its slot of rgb.
            g.getImage().getRgb(7, 22, 1, 1, rgb, 0, 1);
            g.getImage().getRgb(27, 27, 1, 1, rgb, 1, 1);
            assertEquals(0xFFFF0000, rgb[0]);
            // 27, 27 lies past 25, so it must not be red.
            assertFalse(rgb[1] == 0xFFFF0000);
        }
    }

    @Test
    public void selectTableScrollBarShowsThePartInViewAfterNewRowsAndADrag() throws Exception {
        Scene<?> scene = start("{'type':'panel','id':'bg','x':0,'y':0,'width':800,'height':600}");
        SelectTable table = new SelectTable();
        // Each row is 200 × 50 in a table 100 high, so two rows show at once.
        table.setup(JMM.parse(json("{'x':0,'y':0,'width':200,'height':100,'row':{'width':200,'height':50,'propagative':true}}")));
        ScrollBar bar = new ScrollBar();
        bar.setup(JMM.parse(json("{'x':200,'y':0,'width':10,'height':100}")));
        scene.root().addChildren(table, bar);
        // The bar is linked after both are on the scene.
        table.setScrollBar(bar);
        List<List<String>> rows = new ArrayList<List<String>>();
        for (int i = 0; i < 4; i++) {
            rows.add(java.util.Arrays.asList("row " + i));
        }
        table.setData(rows);
        // One frame so the bar reflects the new rows.
        client.advance(40);
        // four rows of 50 in a view of 100: the thumb is half the bar
        assertEquals(50f, bar.thumbHeight(), 0.5f);
        // Position is a 0 to 1 fraction of the scroll range.
        assertEquals(0f, bar.getPosition(), 0.01f);

        // dragging the content up by 50 (then holding still, so it does not glide) shows its middle
        HID touch = Device.getFeature(HID.class);
        // Pressed inside the table, 80 down.
        touch.start(Project.now(), 100, 80);
        client.advance(40);
        // Moved up 50, to y 30.
        touch.move(Project.now(), 100, 30);
        client.advance(40);
        // A second move to the same point, with no frame between, stands for holding still before
        // release.
        touch.move(Project.now(), 100, 30);
        touch.end(Project.now(), 100, 30);
        client.advance(40);
        // Scroll range 200 - 100 = 100; 50 of it is 0.5.
        assertEquals(0.5f, bar.getPosition(), 0.01f);
    }

    @Test
    public void hoverTableLayerFollowsTheMouseFromPlaceToPlace() throws Exception {
        Scene<?> scene = start("{'type':'panel','id':'bg','x':0,'y':0,'width':800,'height':600}");
        final List<String> looked = new ArrayList<String>();
        // The override records each looked-up point as whole numbers.
        HoverTableLayer layer = new HoverTableLayer() {
            @Override
            public void hover(float sceneX, float sceneY) {
                looked.add((int) sceneX + "," + (int) sceneY);
            }
        };
        layer.setup(JMM.parse(json("{'x':0,'y':0,'width':300,'height':200}")));
        // Set up with no collaborators; hover is all this test uses.
        layer.init(null, null, null);
        scene.root().addChildren(layer);
        client.advance(40);
        HID mouse = Device.getFeature(HID.class);
        // Enters the layer at 10, 10.
        mouse.track(Project.now(), 10, 10, false);
        client.advance(40);
        // Moves within the layer; the last hover must be this point.
        mouse.track(Project.now(), 150, 100, false);
        client.advance(40);
        // the place where the mouse now is was looked up, not only the one where it came in
        assertEquals("150,100", looked.get(looked.size() - 1));
    }

    @Test
    public void multistateButtonGoesToItsNextStateOnEachClick() throws Exception {
        Scene<?> scene = start("{'type':'panel','id':'bg','x':0,'y':0,'width':800,'height':600}");
        final MultistateButton button = new MultistateButton();
        button.setup(JMM.parse(json("{'x':100,'y':200,'width':120,'height':40}")));
        // Fully qualified because Panel is not imported; the two panels are the button's two
        // states.
        Widget on = new com.bralevo.ngm.uicore.widget.parents.Panel();
        Widget off = new com.bralevo.ngm.uicore.widget.parents.Panel();
        button.addChildren(on, off);
        scene.root().addChildren(button);
        final List<Integer> statesSeen = new ArrayList<Integer>();
        button.setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // Read inside the handler, so it records the state after each click's change.
                statesSeen.add(button.getState());
            }
        });
        client.advance(40);
        HID touch = Device.getFeature(HID.class);
        // Two clicks, each a press and release with a frame after both.
        for (int i = 0; i < 2; i++) {
            touch.start(Project.now(), 150, 220);
            client.advance(40);
            touch.end(Project.now(), 150, 220);
            client.advance(40);
        }
        // the first click shows the second state, the next one the first again
        assertEquals(java.util.Arrays.asList(1, 0), statesSeen);
        // After two clicks state 0 is back, so its child shows and the other hides.
        assertTrue(on.isVisible());
        assertFalse(off.isVisible());
    }
}
