/*
 * Sorts loadable resources into buckets by preload mode and then by resource type, and keeps a
 * flat list of everything added. collectPreloadable pulls images, audio pools (only when audio is
 * loadable), videos and other resources from the project provider, keeping those whose effective
 * preload mode for a group key is defined. The get and sizeOf queries read the buckets. Queries by
 * type alone sum across every mode except UNDEFINED.
 */
package com.bralevo.ngm.uicore.resources;

import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.utils.collections.IdentityArrayList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A set that handles loadable resources by their {@code Preload} priority.
 * Provides method to collect prioritized resources from global project
 * {@code Resources.Provider}.
 *
 */
public class ResourceSet {

	/**
	 * Outer key is the preload mode and inner key is the resource type; add() creates both levels
	 * on first use.
	 */
	private Map<LoadableResource.Preload, Map<LoadableResource.Type, List<LoadableResource>>> resMap = new HashMap<LoadableResource.Preload, Map<LoadableResource.Type,List<LoadableResource>>>();
	private List<LoadableResource> allResources = new IdentityArrayList<LoadableResource>();
	
	/**
	 * Returns the internal list itself, so changes made by callers change this set.
	 */
	public List<LoadableResource> getAll() {
		return allResources;
	}
	
	public List<LoadableResource> get(LoadableResource.Preload mode, LoadableResource.Type type) {
		Map<LoadableResource.Type, List<LoadableResource>> typeMap = resMap.get(mode);
		List<LoadableResource> resList;
		// A missing mode or type gives an immutable empty list, so callers must not add to the
		// result.
		if (typeMap == null) {
			resList = Collections.emptyList();
		} else {
			resList = typeMap.get(type);
			if (resList == null) {
				resList = Collections.emptyList();
			}
		}
		return resList;
	}
	
	public List<LoadableResource> get(LoadableResource.Type type) {
		List<LoadableResource> resources = new ArrayList<LoadableResource>();
		// Concatenates URGENT, DEFERRED and FORCED buckets in enum order; anything added directly
		// under UNDEFINED is left out.
		for (LoadableResource.Preload mode : LoadableResource.Preload.values()) {
			if (!mode.isUndefined()) {
				resources.addAll(get(mode, type));
			}
		}
		return resources;
	}
	
	public int sizeOf(LoadableResource.Preload mode, LoadableResource.Type type) {
		return get(mode, type).size();
	}

	public int sizeOf(LoadableResource.Preload mode) {
		Map<LoadableResource.Type, List<LoadableResource>> typeMap = resMap.get(mode);
		if (typeMap == null) {
			return 0;
		} else {
			// Example: 3 images and 2 texts under URGENT give 5.
			int size = 0;
			for (List<LoadableResource> rList : typeMap.values()) {
				size += rList.size();
			}
			return size;
		}
	}

	public int sizeOf(LoadableResource.Type type) {
		int size = 0;
		for (LoadableResource.Preload mode : LoadableResource.Preload.values()) {
			if (!mode.isUndefined()) {
				size += sizeOf(mode, type);
			}
		}
		return size;
	}

	/**
	 * With filterReady true, resources that are already ready are skipped. The method returns this
	 * so calls can be chained.
	 */
	public ResourceSet collectPreloadable(Object key, boolean filterReady) {
		Resources.Provider rp = Resources.getProvider();
		fillPreloadable(key, rp.getImages(), filterReady);
		if (Audio.isLoadable()) {
			fillPreloadable(key, Audio.getPools(), filterReady);
		}
		fillPreloadable(key, rp.getVideos(), filterReady);
		fillPreloadable(key, rp.getLoadableResources(), filterReady);
		return this;
	}

	public ResourceSet collectUnloadable(Object key) {
		return this;
	}
	
	void fillPreloadable(Object key, Collection<? extends LoadableResource> resources, boolean filterReady) {
		if (!resources.isEmpty()) {
			for (LoadableResource item : resources) {
				// This is the effective mode: the PACKLOAD_PRELOAD_ALL flag forces URGENT;
				// otherwise the group's own mode is used, falling back to the general mode.
				// UNDEFINED means the resource is not collected.
				LoadableResource.Preload mode = item.preloadMode(key); 
				if (!mode.isUndefined()) {
					if (!filterReady || !item.isReady()) {
						add(mode, item );
					}
				}
			}
		}
	}
	
	public void add(LoadableResource.Preload mode, LoadableResource item) {
		Map<LoadableResource.Type, List<LoadableResource>> typeMap = resMap.get(mode);
		if (typeMap == null) {
			typeMap = new HashMap<LoadableResource.Type, List<LoadableResource>>();
			resMap.put(mode, typeMap);
		}
		// The bucket comes from the resource's own type, so for example a BlobResource is filed
		// under BLOB and a CompositeResource under OTHER.
		LoadableResource.Type type = item.getResourceType(); 
		List<LoadableResource> resList = typeMap.get(type);
		if (resList == null) {
			resList = new IdentityArrayList<LoadableResource>();
			typeMap.put(type, resList);
		}
		resList.add(item);
		allResources.add(item);
	}

}
