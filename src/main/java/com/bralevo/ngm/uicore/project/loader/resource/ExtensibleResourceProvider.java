/*
 * Adds pluggable handlers for external resources to the resource provider's setup. Extension
 * classes are registered by type name in a static factory that all instances share. After the base
 * setup, each entry under the project's "resources/external" config is sent to an instance of the
 * extension registered for its "type" field. Instances are built once per provider on first lookup
 * and cached until reset.
 */
package com.bralevo.ngm.uicore.project.loader.resource;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;
import com.bralevo.utils.reflection.TypeFactory;

import java.util.HashMap;
import java.util.Map;

public class ExtensibleResourceProvider extends Resources.Provider
{

	private static TypeFactory<ResourceProviderExtension> registeredExtensions = new TypeFactory<>();
	private Map<String, ResourceProviderExtension>        extensionMap;

	Log log = Logger.getLogger( ExtensibleResourceProvider.class );

	public static void registerExtension( String type, Class<? extends ResourceProviderExtension> extClass )
	{
		registeredExtensions.register( type, extClass );
	}

	@Override
	public void setup( JMObject<JMNode> config )
	{
		super.setup( config );

		// When the project has no "resources/external" config, the value is null and setupExternal
		// does nothing.
		JMObject<JMNode> externalConfig = (JMObject) Project.jmm( "resources/external" );
		setupExternal( externalConfig );
	}

	private void setupExternal( JMObject<JMNode> externalConfig )
	{
		if( externalConfig != null )
		{
			for( String field : externalConfig.fields() )
			{
				// An entry that is not an object, has no "type" field, or names an unregistered
				// type is logged and skipped, and the loop goes on with the rest.
				if( !externalConfig.isObject( field ) )
				{
					log.warn( "Can't setup external resource: " + field + ". Not an object" );
					continue;
				}
				JMObject<JMNode> extarnalResConf = JMM.toObject( externalConfig.get( field ) );
				String type = extarnalResConf.getString( "type", null );
				if( type == null )
				{
					log.warn( "Can't setup external resource: " + field + ". Missing \"type\" field." );
					continue;
				}
				if( !getExtensions().containsKey( type ) )
				{
					log.warn( "Can't setup external resource: " + field
							+ ". Unknown \"type\" value.\nMaybe you forgot to register appropriate module" );
					continue;
				}

				// The extension receives the entry's name, its own config and this provider, so it
				// can add resources to the provider.
				getExtensions().get( type ).process( field, extarnalResConf, this );
			}
		}
	}

	private Map<String, ResourceProviderExtension> getExtensions()
	{
		// Types registered after this first lookup are not seen until reset clears the cache.
		if( extensionMap == null ) extensionMap = gatherExtensions();
		return extensionMap;
	}

	private Map<String, ResourceProviderExtension> gatherExtensions()
	{
		Map<String, ResourceProviderExtension> extensions = new HashMap<>();
		for( String type : registeredExtensions.getTypes() )
		{
			extensions.put( type, registeredExtensions.getInstance( type ) );
		}
		return extensions;
	}

	@Override
	public void reset()
	{
		// Reset clears all registrations and the extension map, which is rebuilt on next use, so
		// extensions must be registered again before the next setup, or every external type is
		// reported as unknown.
		super.reset();
		registeredExtensions.unregisterAll();
		extensionMap = null;
	}

}
