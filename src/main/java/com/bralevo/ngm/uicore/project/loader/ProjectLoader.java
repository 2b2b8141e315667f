/*
 * Drives startup of a project: it reads build info, loads the project file, picks one module and
 * then loads that module's texts, blobs and merged configs in sequence. Both outcomes of the
 * build.properties read continue with the same two steps, so a missing file only costs the title
 * and logs a warning. The project callback stores the "active" id that selectModule later reads
 * through getActiveModule. A ChainLoader keeps the module steps in order and calls the subclass's
 * onModuleLoaded only after texts and blobs are registered. On Java-based platforms, window size,
 * fullscreen and alignment are applied from the module's "window" object.
 */
package com.bralevo.ngm.uicore.project.loader;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.platform.device.Display;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.utils.PathUtils;
import com.bralevo.utils.concurrent.Batch;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Future;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;
import com.bralevo.utils.reflection.Reflection;

import java.util.HashMap;
import java.util.Map;

public abstract class ProjectLoader
{

	protected static Log log = Logger.getLogger( ProjectLoader.class );

	/** Current module id
	 * @see #selectModule(JMObject) */
	private String moduleID;

	/**
	 * Set once in the constructor from JmmLoader.getDefault(), and used for both the project file
	 * and the module configs.
	 */
	private JmmLoader jmmLoader;


//--------------------------------------------------
//	Public
//--------------------------------------------------

	public ProjectLoader()
	{
		jmmLoader = JmmLoader.getDefault();
	}


	public void load( final String jmp )
	{
		Resources.resetDirs();
		// Relative paths are resolved against the folder of the jmp file, so build.properties is
		// read from beside it.
		Resources.setBaseDir( PathUtils.parent( jmp ) );

		Resources.loadText( "build.properties", new Callback<String>()
		{
			@Override
			public void onSuccess( String result )
			{
				Project.setBuildInfo( JMM.parseProperties( result ) );
				onBuildInfoReady();
				loadProject( jmp );
			}
			@Override
			public void onFailure( Throwable cause )
			{
				log.warn( "Can't load build.properties. " + Reflection.simpleName( cause ) + ": " + cause.getMessage() );
				// Build info is left unset here, so onBuildInfoReady reads whatever
				// Project.buildInfo() already holds.
				onBuildInfoReady();
				loadProject( jmp );
			}
		});
	}

//--------------------------------------------------
//	Project loader
//--------------------------------------------------

	protected void onBuildInfoReady()
	{
		JMObject<JMNode> build = Project.buildInfo();
		Display display = Device.getDisplay();
		// When "game.title" is absent, the title falls back to the empty string.
		display.setTitle( build.getString( "game.title", "" ) );
		display.setIcon( "../icon-mdpi.png" );
	}

	/** Load project. Override to change 'active' module selection */
	protected void loadProject( final String jmp )
	{
		jmmLoader.loadProject( jmp, new Callback<JMObject<JMNode>>()
		{
			@Override
			public void onSuccess( JMObject<JMNode> config )
			{
				// The id is trimmed, so " main " selects "main", and a blank value falls back to
				// the first module.
				moduleID = config.getString("active", "").trim();
				JMObject<JMNode> module = selectModule( config.<JMObject>get("modules") );

				if( module == null )
				{
					onProjectLoadFail( new IllegalArgumentException("selectModule return null"), jmp );
				}
				else
				{
					// "common" is passed only when it is a JSON object, and any other value is
					// treated as absent.
					loadModule( module, config.isObject("common") ? config.<JMObject>get("common") : null );
				}
			}

			@Override
			public void onFailure( Throwable cause )
			{
				onProjectLoadFail(cause, jmp);
			}
		});
	}

	/** Select and return a module json object.
	 * By default - find a module with id = {@link #moduleID} or the first module in modules object. */
	public JMObject<JMNode> selectModule( JMObject<JMNode> modules )
	{
		// A missing or empty modules object yields null, which loadProject reports as a project
		// load failure.
		if( modules == null || modules.isEmpty() )
			return null;

		String activeModule = getActiveModule();
		for( String moduleID : modules.fields() )
		{
			JMObject module = modules.get(moduleID);
			// With modules {a, b}: if active is "b", b is returned; if active is blank,
			// activeModule is null and a, the first field, is returned.
			if( activeModule == null || moduleID.equals(activeModule) )
				return module;
		}

		log.error( "Can't find module '" + moduleID + "', check 'active' property value in jmp" );
		return null;
	}

	protected String getActiveModule()
	{
		if( moduleID != null && !moduleID.isEmpty() )
			return moduleID;
		else
			return null;
	}

	/** Load modules */
	public void loadModule( final JMObject<JMNode> module, final JMObject<JMNode> commons )
	{
		// Directories are configured before any task runs, so the text, blob and jmm paths below
		// resolve against them.
		if( module.isObject( "dirs" ) )
		{
			Resources.setupDirs( (JMObject<JMNode>) module.get("dirs") );
		}


		// The order is texts, then blobs, then configs, so by the time onModuleLoaded runs, the
		// module's texts and blobs are already in the provider.
		ChainLoader loader = new ChainLoader();
		loader.addTask( new LoadTextTask( module ));
		loader.addTask( new LoadBlobTask( module ));
		loader.addTask( new ChainLoader.LoaderTask()
		{
			@Override
			public void start( final Runnable onEnd, final ChainLoader queue )
			{
				jmmLoader.loadModule( module, commons, new JmmLoader.ModuleLoadHandler()
				{
					@Override
					public void onModuleLoad( JMObject<JMNode> config, Batch<String, JMObject<JMNode>> batch )
					{
						onModuleLoaded( module,  config, batch );
						onEnd.run();
					}
				} );
			}
		} );
		// The window setup below does not wait for the chain; it runs as soon as startLoading
		// returns.
		loader.startLoading();

		if( Project.platformType().isJavaBased() && module.isObject( "window" ) )
		{
			JMObject<JMNode> win = module.get( "window" );
			// An absent or unparsable "pos" gives null, and in that case runAlign does nothing.
			final Pos align = Pos.parse( win.getString( "pos" ), null );

			final Runnable runAlign = new Runnable()
			{
				@Override
				public void run()
				{
					if( align != null )
						Device.getDisplay().alignWindow( align );
				}
			};

			// Fullscreen takes precedence over "size" and skips alignment entirely.
			if( win.getBoolean( "fullscreen", false ) )
			{
				Project.runLater(new Runnable()
				{
					@Override
					public void run()
					{
						Device.getDisplay().setFullScreen(true);
					}
				});
			}
			else if( win.contains( "size" ) )
			{
				IPoint2D winSize = JMM.point2D(win.get("size"));
				// Alignment is passed as the resize callback so it positions the window at its new
				// size.
				Device.getDisplay().requestWindowResize( (int) winSize.x(), (int) winSize.y(), runAlign );
			}
			else
			{
				runAlign.run();
			}
		}
	}

//--------------------------------------------------
// 	Callback
//--------------------------------------------------

	protected void onProjectLoadFail( Throwable cause, String jmp )
	{
		log.error( "Can't load project '" + jmp + "'", cause );
	}

	/** Called each time when module loaded.
	 *  Get root project object or module object if corresponding module was selected.  */
	protected abstract void  onModuleLoaded( JMObject<JMNode> module, JMObject<JMNode> config, Batch<String, JMObject<JMNode>> batch );
//--------------------------------------------------
//	Other Properties load tasks
//--------------------------------------------------

	static class LoadBlobTask implements ChainLoader.LoaderTask
	{
		/**
		 * Maps each resource key to its URL, in the order the "blob" object's fields are read; the
		 * texts task keeps the same mapping for "texts".
		 */
		Map<String, String> blobUrls = new HashMap<>();

		public LoadBlobTask( JMObject<JMNode> moduleConfig )
		{
			if( moduleConfig.isObject( "blob" ) )
			{
				JMObject<JMNode> blobCfg = JMM.toObject( moduleConfig.get("blob") );

				for( String field : blobCfg.fields() )
				{
					blobUrls.put( field, blobCfg.getString( field ) );
				}
			}
		}

		@Override
		public void start( final Runnable onEnd, ChainLoader queue )
		{
			if( !blobUrls.isEmpty() )
			{
				Resources.loadBlobs( new Handler<Batch<String, byte[]>>()
				{
					@Override
					public void handle( Batch<String, byte[]> textsBatch )
					{
						Map<String, Future<byte[]>> itemsMap = textsBatch.getItemsMap();
						for( String textKey : blobUrls.keySet() )
						{
							// The batch is looked up by URL, the value passed to loadBlobs, and
							// the data is stored under the config key, so two keys sharing one URL
							// both get the same data.
							Future<byte[]> textFuture = itemsMap.get( blobUrls.get( textKey ) );
							if( textFuture.hasException() )
							{
								Logger.warn( "Can't load '" + blobUrls.get( textKey ) + "'", textFuture.exception() );
							}
							else
							{
								Resources.getProvider().addBlob( textKey, textFuture.data() );
							}
						}
						// onEnd runs after all entries have been handled, even if some failed, so
						// one missing file does not stop the chain.
						onEnd.run();
					}
				}, blobUrls.values().toArray( new String[blobUrls.size()] ) );
			}
			else
			{
				onEnd.run();
			}
		}
	}

	static class LoadTextTask implements ChainLoader.LoaderTask
	{
		Map<String, String> textUrls = new HashMap<>();

		public LoadTextTask( JMObject<JMNode> moduleConfig )
		{
			if( moduleConfig.isObject( "texts" ) )
			{
				JMObject<JMNode> textsCfg = JMM.toObject( moduleConfig.get("texts") );

				for( String field : textsCfg.fields() )
				{
					textUrls.put( field, textsCfg.getString( field ) );
				}
			}
		}

		@Override
		public void start( final Runnable onEnd, ChainLoader queue )
		{
			if( !textUrls.isEmpty() )
			{
				Resources.loadTexts( new Handler<Batch<String, String>>()
				{
					@Override
					public void handle( Batch<String, String> textsBatch )
					{
						Map<String, Future<String>> itemsMap = textsBatch.getItemsMap();
						for( String textKey : textUrls.keySet() )
						{
							Future<String> textFuture = itemsMap.get( textUrls.get( textKey ) );
							if( textFuture.hasException() )
							{
								Logger.warn( "Can't load '" + textUrls.get( textKey ) + "'", textFuture.exception() );
							}
							else
							{
								// Each text is registered under its config key, not its URL, in
								// the same way as the blobs.
								Resources.getProvider().addText( textKey, textFuture.data() );
							}
						}
						onEnd.run();
					}
				}, textUrls.values().toArray( new String[textUrls.size()] ) );
			}
			else
			{
				onEnd.run();
			}
		}
	}

}
