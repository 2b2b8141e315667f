/*
 * Region that wraps a 3D view created by the platform widgets. It keeps the native view sized to
 * the region on resize, and on each paint it re-renders the view and draws the resulting image.
 * Both steps are skipped when there is no native view.
 */
package com.bralevo.ngm.uicore.widget.controls.natives;

import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.platform.widgets.Platform3dView;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.widget.parents.Region;

public class Native3DView extends Region {

    private Platform3dView nativeWidget;

    public Native3DView() {
        nativeWidget = Widgets.platform().create3dView();
    }

    @Override
    protected void onResize() {
        super.onResize();
        if (nativeWidget != null) {
            nativeWidget.setSize(width(), height());
        }
    }

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        if (nativeWidget != null) {
            nativeWidget.repaint();
            g2d.drawImage(nativeWidget.getResultImage());
        }
    }

}
