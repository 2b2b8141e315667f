package com.bralevo.ngm.uicore.resources;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.utils.concurrent.Handler;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The abstract loadable resource that can contain other loadable resources
 * of the same level and a text and blob loadable resources.
 * 
 *
 */
public abstract class CompositeResource extends LoadableResource {

	private boolean loadStarted;
	private int loaded;
	private int totalRequired;
	
	private Map<String, TextResource> textResources = new HashMap<String, TextResource>();
	private Map<String, BlobResource> blobResources = new HashMap<String, BlobResource>();

	public CompositeResource() {
		super();
	}

	/**
	 * Creates CompositeResource from configuration. 
	 * 
	 * @param cfg a config for CompositeResource
	 */
	public CompositeResource(JMObject<JMNode> cfg) {
		super(cfg);
	}

	@Override
	protected void setup(JMObject<JMNode> cfg) {
		super.setup(cfg);

		if (cfg.isObject(CFG.TEXTS)) {
			JMObject<JMNode> textsCfg = JMM.toObject(cfg.get(CFG.TEXTS));
			for (String textKey : textsCfg.fields()) {
				if (textsCfg.isObject(textKey)) {
					JMObject<JMNode> textCfg = JMM.toObject(textsCfg.get(textKey));
					textResources.put(textKey, new TextResource(textCfg));
				} else if (textsCfg.isValue(textKey)) {
					textResources.put(textKey, new TextResource(textsCfg.getString(textKey)));
				}
			}
		}
		if (cfg.isObject(CFG.BLOBS)) {
			JMObject<JMNode> blobsCfg = JMM.toObject(cfg.get(CFG.BLOBS));
			for (String blobKey : blobsCfg.fields()) {
				if (blobsCfg.isObject(blobKey)) {
					JMObject<JMNode> blobCfg = JMM.toObject(blobsCfg.get(blobKey));
					blobResources.put(blobKey, new BlobResource(blobCfg));
				} else if (blobsCfg.isValue(blobKey)) {
					blobResources.put(blobKey, new BlobResource(blobsCfg.getString(blobKey)));
				}
			}
		}
	}	
	
	@Override
	public Type getResourceType() {
		return Type.OTHER;
	}

	@Override
	public void prepare(final Handler<LoadableResource> onReady) {
		if (isReady()) {
			if (onReady != null) {
				onReady.handle(this);
			}
		} else {
			addReadyHandler(onReady);
			// Every prepare() call before readiness registers its handler, but only the first call
			// starts loading the children.
			if (!loadStarted) {
				// A HashSet drops a resource that is both required and listed as a text or blob,
				// so it is prepared and counted only once.
				Collection<LoadableResource> required = new HashSet<LoadableResource>();
				required.addAll(getRequired());
				required.addAll(textResources.values());
				required.addAll(blobResources.values());
				
				// With nothing to load, the resource becomes ready at once, and its queued
				// handlers run through setReady().
				if (required.isEmpty()) {
					setReady();
				} else {
					// totalRequired is the number of distinct children, so each child must report
					// exactly once for readiness to be reached.
					totalRequired = required.size();
					loaded = 0;
					
					// onReady handler, invoked on loading completion/failure of single item
					Handler<LoadableResource> itemHandler = new Handler<LoadableResource>() {
						@Override
						public void handle(LoadableResource resource) {
							requiredLoaded(resource);
						}
					};
					
					for (LoadableResource loadableResource : required) {
						loadableResource.prepare(itemHandler);
					}
					// This is set only after all children were prepared; a child that reports
					// synchronously can already finish this resource inside the loop.
					loadStarted = true;
				}
			}
		}
	}
	
	/**
	 * The internal handler of required resource loading completion/failure.
	 * If all required resources are loaded then the loaded texts and blobs
	 * are put to the Resources.Provider and this CompositeResource becomes ready.
	 * 
	 * @param resource the loaded/failed resource
	 */
	private void requiredLoaded(LoadableResource resource) {
		// Failed children are counted as well, so one failed item does not stall the composite.
		loaded++;
		// For example, with 3 children the third callback triggers publishing, whatever order they
		// arrive in.
		if (loaded == totalRequired) {
			// putting text resources
			for (String textKey : textResources.keySet()) {
				TextResource textResource = textResources.get(textKey);
				// Failed or unfinished entries are skipped, so the provider gets only data that
				// loaded.
				if (textResource.isReady() && !textResource.hasException()) {
					Resources.getProvider().addText(textKey, textResource.getData());
				}
			}
			// putting blob resources
			for (String blobKey : blobResources.keySet()) {
				BlobResource blobResource = blobResources.get(blobKey);
				if (blobResource.isReady() && !blobResource.hasException()) {
					Resources.getProvider().addBlob(blobKey, blobResource.getData());
				}
			}
			// setReady() runs last, after all texts and blobs are published, so handlers find them
			// in the provider.
			setReady();
		}
	}

	/**
	 * Returns collection of required loadable resources.
	 * 
	 * @return collection of required resources
	 */
	protected abstract Collection<? extends LoadableResource> getRequired();
	
	/**
	 * The CompositeResource configuration keys.
	 * Extends LoadableResource CFG.
	 * 
	 *
	 */
	public interface CFG extends LoadableResource.CFG {
		public static final String TEXTS = "texts";
		public static final String BLOBS = "blobs";
	}

}
