/*
 * Debug-panel section of toggle buttons for graphics settings: swapping stage width and height,
 * fullscreen, the G2D cache flag, the FPS meter, stats collection, a paint report, image drawing,
 * a timeline overlay and a zoom widget. Toggle labels read On or Off, and opacity 0.5 marks the
 * off state. It owns an FPSMeter whose size line is filled once at construction and then by a
 * listener on Stage.sizeProperty, added in onShow and removed in onHide. The TimelineScene, Zoomer
 * and PaintReport are created lazily on first use and reused afterwards.
 */
package com.bralevo.ngm.uicore.stage.debug;

import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Flag;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.DebugScene;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.stage.TimelineScene;
import com.bralevo.ngm.uicore.utils.tracking.Stats;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.parents.AnchorPanel;
import com.bralevo.utils.binding.Observable;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

public class GraphicsDebug extends DebugScene.Section {

    private static final Log logger = Logger.getLogger(GraphicsDebug.class);

    /**
     * Stays null until showReport runs while Stats is active.
     */
    private PaintReport report;

    Scene timelineScene;
    Zoomer zoom;

    /**
     * Registered only between onShow and onHide, so the size line is refreshed only while this
     * section is shown.
     */
    private final InvalidationListener stageSizeListener = new InvalidationListener() {
        @Override
        public void invalidated(Observable observable) {
            updateSize();
        }
    };

    private final FPSMeter fps = new FPSMeter();

    public GraphicsDebug() {
        super("Graphics [ctx: " + G2D.root() + "]");
        fps.setPrefSize(56, 25);
        init();
        // Fills the size line once, since the listener is not attached until onShow.
        updateSize();
    }

    public FPSMeter getFpsMeter() {
        return fps;
    }

    public PaintReport getPaintReport() {
        return report;
    }

    void init() {
        addButton(createButton("Flip orient.", BG_H2), new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // Swaps the dimensions, e.g. 800x600 becomes 600x800.
                Stage.setSize(Stage.height(), Stage.width());
            }
        });
        addButton(
                createButton("FullScreen", BG_H2),
                new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        Stage.setFullScreen(!Stage.isFullScreen());
                    }
                }
        ).setImpatient(true);
        // btnState is reused to set each toggle's initial label and opacity from the current
        // state.
        boolean btnState = Flag.G2D_CACHE.isActive();
        addButton(
                createButton("Cache: " + (btnState ? "On" : "Off"), BG_H2),
                new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        // Holds the negation of the current flag, which is the new value: when the
                        // flag is inactive it writes "on".
                        boolean isCacheDisabled = !Flag.G2D_CACHE.isActive();
                        Project.setArgument(Flag.G2D_CACHE.getId(), isCacheDisabled ? "on" : "off");
                        Button btn = (Button) event.getSource();
                        btn.setText("Cache: " + (isCacheDisabled ? "On" : "Off"));
                        btn.setOpacity(isCacheDisabled ? 1f : .5f);
                    }
                }
        ).setOpacity(btnState ? 1f : .5f);
        btnState = fps.isVisible();
        addButton(
                createButton("FPS: " + (btnState ? "On" : "Off"), BG_H2),
                new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        boolean state = !fps.isVisible();
                        fps.setVisible(state);
                        // Visibility and the managed flag always follow the same state.
                        fps.setManaged(state);
                        Button btn = (Button) event.getSource();
                        btn.setText("FPS: " + (state ? "On" : "Off"));
                        btn.setOpacity(state ? 1f : .5f);
                    }
                }
        ).setOpacity(btnState ? 1f : .5f);
        btnState = Stats.isActive();
        addButton(
                createButton("Stats: " + (btnState ? "On" : "Off"), BG_H2),
                new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        boolean isActive = Stats.isActive();
                        // The panel is hidden only when stats are being switched on.
                        if (!isActive) hideOwner();
                        Stats.activate(!isActive);
                        // Counters are reset on every toggle, in both directions.
                        Stats.reset();
                        // The label is read back from Stats after activate rather than assumed
                        // from the request.
                        boolean btnState = Stats.isActive();
                        Button btn = (Button) event.getSource();
                        btn.setText("Stats: " + (btnState ? "On" : "Off"));
                        btn.setOpacity(btnState ? 1f : .5f);
                    }
                }
        ).setOpacity(btnState ? 1f : .5f);
        addButton("Report", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                showReport();
            }
        });
        // The handler is attached after creation because it updates this same button through the
        // final local.
        final Button noimages = addButton("Images: on", null);
        noimages.setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // Passing the current state toggles it: with images drawn, true is passed and
                // drawing is disabled.
                G2D.disableImages(G2D.isDrawImages());
                noimages.setText(G2D.isDrawImages() ? "Images: on" : "Images: off");
            }
        });
        final Button timeline = addButton("Timeline", null);
        timeline.setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                if (timelineScene == null) timelineScene = new TimelineScene();
                // The same scene instance is added as an overlay or removed, depending on whether
                // it is active.
                if (timelineScene.isActive())
                    Stage.removeOverlay(timelineScene);
                else
                    Stage.addOverlay(timelineScene);
            }
        });
        final Button zoomer = addButton("Zoom", null);
        zoomer.setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                if (zoom == null) zoom = new Zoomer();
                // The zoom state is flipped first, and the widget is then added to or removed from
                // the owner to match.
                zoom.activate(!zoom.isActive());
                if (zoom.isActive())
                    getOwner().addChildren(new Widget[]{zoom});
                else
                    getOwner().removeChildren(zoom);
                // The panel is hidden after both enabling and disabling the zoom.
                getOwner().hidePanel();
            }
        });
    }

    private void updateSize() {
        fps.updateStageSize();
    }

    void showReport() {
        // Without active stats there is no data to report, so the action only logs a message.
        if (!Stats.isActive()) {
            logger.debug("Stats inactive - ignore action!");
        } else {
            // Built and anchored on first use and added to the scene root once; later calls only
            // show it again.
            if (report == null) {
                report = new PaintReport();
                AnchorPanel.setAnchors(report, "50 10 20 10");
                getScene().root().addChildren(new Widget[]{report});
            }
            report.show();
            hideOwner();
        }
    }

    public void onShow() {
        Stage.sizeProperty().addListener(stageSizeListener);
    }

    public void onHide() {
        Stage.sizeProperty().removeListener(stageSizeListener);
    }

}
