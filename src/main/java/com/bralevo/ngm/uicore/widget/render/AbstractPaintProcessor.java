package com.bralevo.ngm.uicore.widget.render;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.widget.PaintProcessor;
import com.bralevo.utils.Configurable;

/**
 * Abstract PaintProcessor implementation for processors that support configuring.
 */
public abstract class AbstractPaintProcessor implements PaintProcessor, Configurable<JMObject<JMNode>> {}
