/*
 * 3D view that can be sized, repainted and read back as an Image.
 */
package com.bralevo.ngm.uicore.platform.widgets;

import playn.core.Image;

public interface Platform3dView {

    void setSize(float width, float height);

    Image getResultImage();

    void repaint();
    
}
