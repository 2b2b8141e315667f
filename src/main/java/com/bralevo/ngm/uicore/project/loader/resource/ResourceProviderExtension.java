/*
 * Base for a handler of one external resource type; process gets the entry's name, its config and
 * the provider to fill.
 */
package com.bralevo.ngm.uicore.project.loader.resource;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.utils.reflection.Dynamic;

@Dynamic(Dynamic.Type.INHERITORS)
public abstract class ResourceProviderExtension
{
	public abstract void process( String name, JMObject<JMNode> config, Resources.Provider provider );
}
