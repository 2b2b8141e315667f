package com.bralevo.ngm.uicore.resources;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.ngm.uicore.project.Flag;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.StrUtils;
import com.bralevo.utils.collections.IdentityHashSet;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;
import com.bralevo.utils.reflection.Reflection;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A general base class for loadable resources
 *
 */
public abstract class LoadableResource {

	private String id;
	private String url;
	private Preload preload = Preload.UNDEFINED;
	private Map<Object, Preload> preloadOn;
	private Map<Object, Unload> unloadOn;
	
	private boolean ready;
	private Throwable exception;
	
	private Set<Handler<LoadableResource>> readyHandlers;

	/**
	 * Type of loadable resource.
	 *
	 */
	     
	public enum Type {

		IMAGE, VIDEO, AUDIO, TEXT, BLOB, OTHER;
		
		public boolean isImage() {
			return this == Type.IMAGE;
		}

		public boolean isText() {
			return this == Type.TEXT;
		}

		public boolean isBlob() {
			return this == Type.BLOB;
		}
		
		public boolean isAudio() {
			return this == Type.AUDIO;
		}
		
		public boolean isVideo() {
			return this == Type.VIDEO;
		}
		
		public boolean isMedia() {
			return isAudio() || isVideo();
		}
	}
	
	/**
	 * Preloading mode of loadable resource.
	 *
	 */
	public enum Preload {
		UNDEFINED,
		URGENT,		// should be preloaded as soon as possible
		DEFERRED,	// should be preloaded as soon as resources with higher priority were loaded
		FORCED;		// always loaded
		
		public static Preload mode(boolean deferred) {
			return deferred ? Preload.DEFERRED : Preload.URGENT;
		}
		
		public boolean isUrgent() {
			return this == URGENT;
		}
		
		public boolean isDeferred() {
			return this == DEFERRED;
		}
		
		public boolean isForced() {
			return this == FORCED;
		}
		
		public boolean isUndefined() {
			return this == UNDEFINED;
		}
	}

	/**
	 * Internal loading state of loadable resource.
	 *
	 */
	public enum State {
		IDLE,
		LOADING,
		UNLOADING,
		READY,
		ERROR
	}
	
	/**
	 * Unloading mode of loadable resource.
	 * 
	 */
	public enum Unload {
		UNDEFINED,
		DEFAULT,
		DEACTIVATE,
		DESTROY;
		
		/**
		 * Returns {@code true} if specified unloading mode can
		 * overrides this unloading mode.
		 * 
		 * <pre>
		 * D - mode can override this unloading mode
		 *  DEFAULT overrides DEFAULT;
		 *  DEACTIVATE overrides DEFAULT, DEACTIVATE;
		 *  DESTROY overrides DEFAULT, DEACTIVATE, DESTROY.
		 * </pre>
		 * 
		 * @param mode the mode to check
		 * @return {@code true} if specified unloading mode can
		 * overrides this unloading mode
		 */
		public boolean isCover(Unload mode) {
			boolean result = false;
			switch (mode) {
			// UNDEFINED covers every mode. The switch reads as "this can be replaced by mode".
			case UNDEFINED: return true;
			case DEFAULT: 
				result = this == DEFAULT; 
				break;
			case DEACTIVATE: 
				result = this == DEFAULT || this == Unload.DEACTIVATE; 
				break;
			case DESTROY: 
				// DESTROY covers all defined modes, and DEFAULT covers only itself.
				result = this == DEFAULT || this == Unload.DEACTIVATE 
					|| this == DESTROY;
				break;
			}
			return result;
		}
		
		public boolean isUndefined() {
			return this == UNDEFINED;
		}
		
	}

	protected LoadableResource() {
		super();
	}
	
	protected LoadableResource(JMObject<JMNode> config) {
		// setup() is called from the constructor, before subclass field initializers run;
		// overrides must not rely on their own fields being set.
		setup(config);
	}

	protected LoadableResource(String url) {
		setUrl(url);
	}
	
	/**
	 * Sets up this LoadableResource from config.
	 * @param cfg the config
	 */
	protected void setup(JMObject<JMNode> cfg) {
		if (cfg.contains(CFG.URL)) {
			setupURL(cfg.get(CFG.URL));
		}
		if (cfg.contains(CFG.PRELOAD)) {
			// preload and preload.deferred are applied in this order, so when both set the general
			// flag, the deferred value wins.
			setupPreload(cfg.getValue(CFG.PRELOAD), false);
		}
		if (cfg.contains(CFG.PRELOAD_DEFERRED)) {
			setupPreload(cfg.getValue(CFG.PRELOAD_DEFERRED), true);
		}
		if (cfg.contains(CFG.UNLOAD)) {
			setupUnload(cfg.getValue(CFG.UNLOAD));
		}
		if (cfg.contains(CFG.SCOPE)) {
			// The scope key only converts groups already given a preload mode into DEFAULT unload
			// groups. It must therefore be read after the preload keys.
			Logger.warn("LoadableResource scope key is deprecated and will be removed, use unload:'scene list' instead");
			if (cfg.getString(CFG.SCOPE, "").equalsIgnoreCase("scene")) {
				Collection<Object> preloadKeys = getPreloadKeys();
				for (Object key : preloadKeys) {
					if (!getPreload(key).isUndefined()) {
						setUnload(key, Unload.DEFAULT);
					}
				}
			}
		}
	}
	
	protected void setupURL(JMNode cfg) {
		if (JMHelper.isValue(cfg)) {
			setUrl(JMHelper.asValue(cfg).asText(""));
		} else {
			Logger.warn("Can't setup URL from config: '"+cfg+"'");
		}
	}

	protected void setupPreload(JMValue cfg, boolean deferred) {
		switch (cfg.valueType()) {
		// A boolean sets the general mode, and false clears it. Text such as "a, b" sets a
		// per-group mode for groups "a" and "b".
		case BOOL: 
			boolean preload = cfg.asBoolean(false);
			setPreload(preload ? Preload.mode(deferred) : Preload.UNDEFINED);
			break;
		case TEXT:
			String[] keyList = cfg.asText("").split(",");
			for (String s : keyList) {
				String key = s.trim();
				if (!key.isEmpty()) {
					setPreload(key, Preload.mode(deferred));
				}
			}
			// Other value types are ignored silently.
			break;
		}
	}

	protected void setupUnload(JMValue cfg) {
		// Unload config is always parsed as a comma-separated group list, and each group gets
		// DEFAULT.
		String[] keyList = cfg.asText("").split(",");
		for (String s : keyList) {
			String key = s.trim();
			if (!key.isEmpty()) {
				setUnload(key, Unload.DEFAULT);
			}
		}
	}

	/**
	 * Returns id of this LoadableResource.
	 * @return id of this LoadableResource.
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Set id of this LoadableResource.
	 * @param id the id 
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Returns URL of loadable resource.
	 * @return the resource url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Sets URL of loadable resource. URL can't be null or empty.
	 * 
	 * @param url the non-empty resource url.
	 * @throws IllegalArgumentException when empty or null URL passed
	 */
	public void setUrl(String url) {
		// A url made only of whitespace is rejected too, but an accepted url is stored untrimmed.
		if (url == null || url.trim().isEmpty()) {
			throw new IllegalArgumentException("Resource url can't be null or empty");
		}
		this.url = url;
	}

	/**
	 * Returns {@code true} if preloading of this LoadableResource can be suspended.
	 * @return {@code true} if preloading can be suspended
	 */
	public boolean isPreloadSuspendable() {
		return false; // override in inheritors
	}

	/**
	 * Sets preload flag for this resource.
	 * @param mode the priority preload mode
	 */
	public void setPreload(Preload mode) {
		this.preload = mode;
	}
	
	/**
	 * Returns preload flag for this resource.
	 * @return preload mode for this resource
	 */
	public Preload getPreload() {
		return preload;
	}

	/**
	 * Set preload flag for this resource that applied to some group.
	 * If removing case a preload mode is {@code null} or <i>undefined</i>.
	 * @param group the group to apply preloading
	 * @param mode the preload mode for the group
	 */
	public void setPreload(Object group, Preload mode) {
		if (mode == null || mode.isUndefined()) {
			if (preloadOn != null) {
				preloadOn.remove(group);
			}
		} else {
			if (preloadOn == null) {
				preloadOn = new HashMap<Object, Preload>();
			}
			preloadOn.put(group, mode);
		}
	}
	
	/**
	 * Returns group-specific preload flag for this resource.
	 * <p>Note: does't overrides general preload flag. If a group
	 * is not present explicitly then <i>undefined</i> preload mode will be
	 * returned.
	 * 
	 * @param group a group to get preload mode
	 * @return the preload mode for specified group or <i>undefined</i>
	 */
	public Preload getPreload(Object group) {
		if (preloadOn == null) {
			return Preload.UNDEFINED;
		} else {
			Preload mode = preloadOn.get(group);
			return mode != null ? mode : Preload.UNDEFINED;
		}
	}

	/**
	 * To iterate explicit group preloading config.
	 * @return the groups with explicit preload mode
	 */
	public Collection<Object> getPreloadKeys() {
		return preloadOn == null ? Collections.emptyList() : preloadOn.keySet();
	}
	
	/**
	 * Returns a calculated effective preload mode for specified group.
	 * Do not confuse it with {@code getPreload(group)}: this one returns a general
	 * explicit mode for this specified group, if it doesn't exists then a general
	 * preload mode will be returned (see {@code getPreload()}).  
	 * 
	 * @param group a group to get effective preload mode
	 * @return the effective preload mode for specified group
	 */
	public Preload preloadMode(Object group) {
		// With this flag on, every resource is urgent for every group, whatever its own settings
		// say.
		if (Flag.PACKLOAD_PRELOAD_ALL.isActive()) {
			return Preload.URGENT;
		}
		Preload mode = getPreload(group);
		// A group-specific mode overrides the general one, and the general mode is used only when
		// the group is undefined.
		return mode.isUndefined() ? getPreload() : mode;
	}
	
	/**
	 * Sets urgent or deferred flag of preloading for this resource.
	 * @param enable true or false
	 * @param deferred true if the deferred preloading is needed
	 */
	public void setPreload(boolean enable, boolean deferred) {
		Preload mode = Preload.mode(deferred);
		if (enable) {
			setPreload(mode);
		} else {
			// clear only the same preload type flag
			if (getPreload() == Preload.mode(deferred)) {
				setPreload(Preload.UNDEFINED);
			}
		}
	}
	
	public void setPreloadOn(Object group, boolean enable, boolean deferred) {
		Preload mode = Preload.mode(deferred);
		if (enable) {
			setPreload(group, mode);
		} else {
			if (getPreload(group) == mode) {
				setPreload(group, Preload.UNDEFINED);
			}
		}
	}
	
	/**
	 * Returns true if the LoadableResource needs a urgent or deferred preloading.
	 * @param deferred the deferred or urgent flag, depending on what type of preload you need
	 * @return true or false, depending on a preload flags
	 */
	public boolean needPreload(boolean deferred) {
		// This reads only the general mode and ignores groups and the preload-all flag;
		// needPreloadOn() uses the effective mode.
		return getPreload() == Preload.mode(deferred);
	}
	
	public boolean needPreloadOn(Object group, boolean deferred) {
		return preloadMode(group) == Preload.mode(deferred);
	}

	/**
	 * Implements unloading mechanism: the resource must free allocated resources,
	 * discard loaded data but not release loading mechanism completely.
	 * @param onUnload the callback handler
	 */
	public void unload(Handler<LoadableResource> onUnload) {
		// Loaded data is kept; subclasses free their own data before or after calling this.
		resetState();
		if (onUnload != null) {
			onUnload.handle(this);
		}
	}

	/**
	 * Unloads the resource without callback.
	 * @see #unload(Handler)
	 */
	public final void unload() {
		unload(null);
	}

	/**
	 * Sets unloading flag for this resource that applied to some group.
	 * If removing case a unloading mode is {@code null} or <i>undefined</i>.
	 * @param group a group to apply unloading
	 * @param mode the unloading mode for the group
	 */
	public void setUnload(Object group, Unload mode) {
		if (mode == null || mode.isUndefined()) {
			if (unloadOn != null) {
				unloadOn.remove(group);
			}
		} else {
			if (unloadOn == null) {
				unloadOn = new HashMap<Object, Unload>();
			}
			unloadOn.put(group, mode);
		}
	}
	
	/**
	 * Returns group-specific unloading flag for this resource.
	 * If a group is not present explicitly then <i>undefined</i> unload mode 
	 * will be returned.
	 * 
	 * @param group a group to get unloading mode
	 * @return the unloading mode for specified group or <i>undefined</i>
	 */
	public Unload getUnload(Object group) {
		if (unloadOn == null) {
			return Unload.UNDEFINED;
		} else {
			Unload mode = unloadOn.get(group);
			return mode != null ? mode : Unload.UNDEFINED;
		}
	}
	
	/**
	 * Returns a calculated effective unload mode for specified group.
	 * @param group a group to get effective unload mode
	 * @return the effective unloading mode for specified group
	 */
	public Unload unloadMode(Object group) {
		// Unlike preloadMode(), there is no fallback to a general mode here.
		return getUnload(group);
	}
	
	/**
	 * @return true if loading has failed with exception
	 * @see #getException()
	 */
	public boolean hasException() {
		return exception != null;
	}
	
	/**
	 * @return exception that occurred during loading of this LoadableResource
	 */
	public Throwable getException() {
		return exception;
	}

    /**
	 * Checks whether this LoadableResource is ready, e.g. is loaded or failed
	 * during loading.
	 * @return true if loading of this resource is finished (successfully or not)
	 */
	public boolean isReady() {
		return ready;
	}
	
	/**
	 * Returns this LoadableResource to the initial state: it becomes neither
	 * ready nor failed. Doesn't clean loaded data.
	 */
	protected void resetState() {
		ready = false;
		exception = null;
	}
	
	/**
	 * Adds Ready handler.
	 * 
	 * @param handler the handler to add
	 * @return this LoadableResource instance
	 */
	public LoadableResource addReadyHandler(Handler<LoadableResource> handler) {
		if (isReady()) {
			// The handler runs synchronously when the resource is already ready, but later through
			// resourceReady() otherwise. A null handler would fail here.
			handler.handle(this);
		} else {
			if (readyHandlers == null) {
				// An identity set keeps handlers that are equal by equals() but distinct objects,
				// and adds the same instance only once.
				readyHandlers = new IdentityHashSet<Handler<LoadableResource>>();
			}
			readyHandlers.add(handler);
		}
		return this;
	}
	
    /**
	 * Removes Ready handler.
	 * 
	 * @param handler the handler to remove
	 * @return true if handler was removed
	 */
	public boolean removeReadyHandler(Handler<LoadableResource> handler) {
		return readyHandlers != null && readyHandlers.remove(handler);
	}
	
	/**
	 * This method must be called when resource becomes Ready, e.g. is loaded
	 * or failed during loading by some exception. Removes all registered ready
	 * handlers.
	 */
	protected void setReady() {
		// A second ready signal is logged and ignored, so handlers never run twice for one load.
		if (isReady()) {
			Logger.error("Resource already has ready state: " + this);
		} else {
			resourceReady();
		}
	}
	
	/**
	 * This method must be called when resource becomes Ready, e.g. is loaded
	 * or failed during loading by some exception. Removes all registered ready
	 * handlers.
	 * 
	 * @param exception the exception that occurred while resource loading
	 */
	protected void setException(Throwable exception) {
		if (isReady()) {
			Logger.error("Resource already has ready state: " + this);
		} else {
			this.exception = exception; 
			if (Logger.hasLevel(Log.Level.DEBUG)) {
				Logger.debug("Err while load res: " + this, exception);
			}
			resourceReady();
		}
	}
	
	/**
	 * Called on ready or exception after loading. 
	 */
	private void resourceReady() {
		// The ready flag is set before the handlers are queued, so they are deferred with
		// Project.runLater and see the ready state.
		ready = true;
		if (readyHandlers != null) {
			for (final Handler<LoadableResource> hdl : readyHandlers) {
				Project.runLater(new Runnable() {
					@Override
					public void run() {
						hdl.handle(LoadableResource.this);
					}
				});
			}
			// The set is dropped, so later addReadyHandler() calls run at once while the resource
			// stays ready.
			readyHandlers = null;
		}
	}

	/**
	 * Returns the loadable resource params as a string section. Returned params will be add to
	 * toString() results.
	 * @return the loadable resource params as a string section
	 */
	public String toStringParams() {
		return "";
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(Reflection.simpleName(this) + " {");
		sb.append(isReady() ? "READY" : "NOT READY");
		if (hasException()) {
			sb.append(", ERR: '").append(getException().getMessage()).append('\'');
		}
		String id = getId();
		if (id != null) {
			sb.append(", id: ").append(id);
		}
		sb.append(", url: '").append(url).append('\'');
		
		final boolean preloadOnFlag = preloadOn != null && !preloadOn.isEmpty();
		
		Preload preload = getPreload();
		// The general preload is omitted only when it is UNDEFINED while group modes exist.
		if (!preloadOnFlag || !preload.isUndefined()) {
			sb.append(", preload: ").append(preload.name());
		}
		if (preloadOnFlag) {
			sb.append(", preloadOn: [")
				.append(StrUtils.implode(preloadOn, "=", ", "))
				.append("]");
		}
		String params = toStringParams();
		if (!params.isEmpty()) {
			sb.append(", ").append(params);
		}
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Returns type of loadable resource.
	 * @return the resource type
	 */
	public abstract Type getResourceType();

	/**
	 * The LoadableResource prepare method. The onReady callback handler is a hook 
	 * the prepare method should call after URL loading is done or has become failed
	 * with an exception.
	 * 
	 * @param onReady the callback after loading completion/failure
	 */
	public abstract void prepare(Handler<LoadableResource> onReady);

	/**
	 * The LoadableResource configuration keys.
	 * 
	 *
	 */
	public interface CFG {
		public static final String URL = "url";
		public static final String PRELOAD = "preload";
		public static final String PRELOAD_DEFERRED = "preload.deferred";
		public static final String UNLOAD = "unload";
		// deprecated, use unload:'<group_id>' instead
		public static final String SCOPE = "scope";
	}
	
}
