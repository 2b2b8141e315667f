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

import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.platform.GameClient;
import com.bralevo.ngm.uicore.platform.device.features.HID;
import com.bralevo.ngm.uicore.platform.stub.StubGameClient;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.utils.concurrent.Handler;

/**
 * Runs the engine headless on a project of its own format (jmp + jmm written by the test): the
 * loader reads and merges the module, the stage shows the scene built from its config, a tween
 * from the resources moves a widget as the clock advances, and a touch on the button reaches its
 * action handler.
 */
public class EngineProjectTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubGameClient client;

    /** Shows the "main" scene once the project is set up, as a game's startGame does. */
    public static class TestCore extends BaseGameCore {
        public TestCore(GameClient client) {
            super(client, "game.jmp");
        }

        @Override
        protected void startGame() {
            Scenes.register(Scene.class, "main");
            Stage.show(Scenes.getInstance(Scene.class));
        }
    }

    private static void write(File dir, String path, String text) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private File makeProject() throws Exception {
        File dir = tmp.newFolder("project");
        write(dir, "build.properties", "game.title=Headless\n");
        write(dir, "game.jmp", "{'active':'main','modules':{'main':{'jmms':['ui.jmm','scenes.jmm']}},"
                + "'common':{'config':{'speed':2}}}".replace('\'', '"'));
        write(dir, "jmm/ui.jmm", ("{'resources':{'animations':{"
                + "'slide':{'type':'translate','duration':1000,'from':'0 0','to':'100 50'}}}}").replace('\'', '"'));
        write(dir, "jmm/scenes.jmm", ("{'scenes':{'main':{'children':["
                + "{'type':'panel','id':'bg','x':0,'y':0,'width':800,'height':600,'background':'#336699'},"
                + "{'type':'button','id':'ok','x':100,'y':200,'width':120,'height':40,'background':'#ff0000'}"
                + "]}}}").replace('\'', '"'));
        return dir;
    }

    @After
    public void tearDown() {
        if (client != null) {
            client.shutdown();
        }
    }

    @Test
    public void loadsProjectAndRunsItsStage() throws Exception {
        client = new StubGameClient(makeProject(), 800, 600, true, new StubGameClient.CoreFactory() {
            @Override
            public GameCore create(GameClient c) {
                return new TestCore(c);
            }
        });
        client.init();
        client.start();
        client.advance(20);

        // project loaded: modules merged with the common section, build info read
        assertTrue(((BaseGameCore) client.getCore()).isProjectLoaded());
        assertEquals(2, Project.config().getInt("speed", 0));
        assertEquals("Headless", Project.buildInfo().getString("game.title", ""));

        // stage and widgets built from the scene config
        Scene<?> scene = Stage.getCurrentScene();
        assertNotNull(scene);
        assertEquals("main", scene.getId());
        Button ok = (Button) scene.root().lookup("ok");
        assertNotNull(ok);
        assertEquals(120f, ok.width(), 0.01f);
        assertEquals(800f, scene.root().width(), 0.01f);

        // painted on the CPU: the button's background is in the frame
        client.advance(20);
        assertTrue(client.getG2D().getFrames() > 0);
        assertEquals(0xFFFF0000, client.getG2D().pixel(150, 220));
        assertEquals(0xFF336699, client.getG2D().pixel(10, 10));

        // a tween from the project's resources moves the widget with the clock
        TweenAnimation slide = Resources.getAnimation("slide");
        assertNotNull(slide);
        Widget bg = scene.root().lookup("bg");
        Stage.animator().add(slide.createAnimation(bg));
        client.advance(20); // the animation starts on the next frame
        client.advance(500);
        float halfway = bg.transform().tx();
        assertTrue("tx " + halfway, halfway > 20 && halfway < 80);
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
        touch.start(Project.now(), 150, 220);
        client.advance(40);
        assertTrue(ok.isPressed());
        touch.end(Project.now(), 150, 220);
        client.advance(40);
        assertEquals(1, actions.size());
        assertSame(ok, actions.get(0).getSource());
        assertFalse(ok.isPressed());

        touch.start(Project.now(), 600, 500);
        touch.end(Project.now(), 600, 500);
        client.advance(40);
        assertEquals(1, actions.size());
    }
}
