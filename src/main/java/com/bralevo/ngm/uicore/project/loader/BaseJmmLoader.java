/*
 * Loads the project file as JSON and builds one module's configuration from the configs listed in
 * the module's "jmms" array. Every config that loaded without an exception is merged into one
 * fresh object, and failed ones are skipped without notice. The merged result is then merged into
 * a copy of the shared commons object when one is given, and it goes with the raw batch to the
 * handler.
 */
package com.bralevo.ngm.uicore.project.loader;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.utils.concurrent.Batch;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Future;
import com.bralevo.utils.concurrent.Handler;

public class BaseJmmLoader extends JmmLoader
{

	@Override
	public void loadProject( final String jmpFile, final Callback<JMObject<JMNode>> onLoad )
	{
		Resources.loadJson( jmpFile, onLoad );
	}


	@Override
	public void loadModule( JMObject<JMNode> module, final JMObject<JMNode> commons, final ModuleLoadHandler handler )
	{
		JMArray<JMNode> jmms = module.get( "jmms" );

		Resources.loadConfigs( new Handler<Batch<String, JMObject<JMNode>>>()
		{
			@Override
			public void handle( Batch<String, JMObject<JMNode>> batch )
			{
				JMObject<JMNode> root = new JMBasicObject<>();

				// Configs are merged in the order of the batch's item map values, so that order
				// decides how keys set by more than one config combine.
				for( Future<JMObject<JMNode>> cf : batch.getItemsMap().values() )
				{
					if( !cf.hasException() )
					{
						JMM.merge( root, cf.data() );
					}
				}

				// The merge target is a copy of commons, not commons itself, so the object the
				// caller passed is not used as the merge target for this module.
				JMObject<JMNode> object = (commons == null) ? root : JMM.merge( commons.copy(), root );
				handler.onModuleLoad( object, batch );
			}
		}, JMM.stringArray( jmms ) );

	}

}
