/*
 * Joins the paint contract with setup from a config object, so renderers are configured like
 * influencers.
 */
package com.bralevo.ngm.uicore.widget.custom.spriteparticles.render;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.utils.Configurable;

public abstract class AbstractParticleRenderer implements ParticleRenderer, Configurable<JMObject<JMNode>> {
}
