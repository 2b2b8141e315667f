/*
 * Keeps one shared registry of DownloadItems keyed by a string id, so asking again for the same
 * URL, URL set or game returns the existing item with its progress. Ids come from a URL's hash,
 * the joined hashes of the sorted URLs, or a game's download info id. For games it builds the
 * game's item plus, recursively, items for dependencies that are not already downloading,
 * installing or installed. Removing an id only forgets the item and leaves files on disk.
 */
package com.bralevo.middle.downloadmanager;

import com.bralevo.game.GameWrapper;
import com.bralevo.game.GameWrapperFactory;
import com.bralevo.game.download.GameDownloadInfo;
import com.bralevo.game.download.GameState;
import com.bralevo.unified.commons.model.GameInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadItemProvider {

	private static final DownloadItemProvider instance = new DownloadItemProvider();
	
	private Map<String, DownloadItem> map = new HashMap<>();

	private DownloadItemProvider() {

	}

	public static DownloadItemProvider get() {
		return  instance;
	}

	public DownloadItem forSimpleUrl(String url, File destination) {
		String id = createIdForUrl(url);

		DownloadItem downloadItem;

		if (map.containsKey(id)) {
			downloadItem = map.get(id);
		} else {
			downloadItem = new DownloadItem(id, new DownloadItem.DownloadFile(url, destination));
			map.put(id, downloadItem);
		}

		return downloadItem;
	}

	/**
	 * An existing item is returned as it is; the map's files are read only when the id is new.
	 */
	public DownloadItem forListOfUrls(Map<String, File> urls) {
		String id = createIdForList(urls.keySet());

		DownloadItem downloadItem;

		if (map.containsKey(id)) {
			downloadItem = map.get(id);
		} else {
			List<DownloadItem.DownloadFile> files = new ArrayList<>();
			for (Map.Entry<String, File> entry : urls.entrySet()) {
				files.add(new DownloadItem.DownloadFile(entry.getKey(), entry.getValue()));
			}

			downloadItem = new DownloadItem(id, files);
			map.put(id, downloadItem);
		}

		return downloadItem;
	}


	/**
	 * The game's item comes first, then dependency items in depth-first order. Only the game's
	 * item has skipping of optional files set here.
	 */
	public List<DownloadItem> forGame(GameInfo gameInfo, GameWrapper gameWrapper) {
		GameDownloadInfo gameDownloadInfo = gameWrapper.createDownloadInfo(gameInfo);

		List<DownloadItem> downloadItems = new ArrayList<>();

		DownloadItem gameDownloadItem = downloadItemFromGameDownloadInfo(gameDownloadInfo);
		gameDownloadItem.setCleanUpWillBeHandledByClient(gameDownloadInfo.isNotRequiredFilesCanBeSkipped());

		downloadItems.add(gameDownloadItem);
		
		addDependencies(downloadItems, gameDownloadInfo);
		
		return downloadItems;
	}

	public void cleanUp(String downloadId) {
		map.remove(downloadId);
	}

	public void cleanUp(GameInfo gameInfo) {
		GameDownloadInfo deleteInfo = GameWrapperFactory.getGameWrapper(gameInfo).createDownloadInfo(gameInfo);
		map.remove(createIdForGame(deleteInfo));
	}

	private void addDependencies(List<DownloadItem> downloadItems, GameDownloadInfo gameDownloadInfo) {
		for (GameDownloadInfo dependency : gameDownloadInfo.getDependencies()) {
			GameState dependencyState = dependency.getState();
			// A skipped dependency's own dependencies are skipped too, because the recursion comes
			// after this check.
			if (dependencyState == GameState.Downloading || dependencyState == GameState.Installed || dependencyState == GameState.Installing) {
				continue;
			}

			downloadItems.add(downloadItemFromGameDownloadInfo(dependency));
			addDependencies(downloadItems, dependency);
		}
	}

	/**
	 * Builds new DownloadFile objects on every call. For a known id they pass through setFiles,
	 * which keeps existing instances for matching files and only adds or drops the difference.
	 */
	public DownloadItem downloadItemFromGameDownloadInfo(GameDownloadInfo gameDownloadInfo) {
		Map<String, File> urls = gameDownloadInfo.getDownloadFiles();
		
		List<DownloadItem.DownloadFile> downloadFiles = new ArrayList<>();
		for (Map.Entry<String, File> entry : urls.entrySet()) {
			downloadFiles.add(new DownloadItem.DownloadFile(entry.getKey(), entry.getValue()));
		}
	
		String id = createIdForGame(gameDownloadInfo);
		DownloadItem downloadItem;
		
		if (map.containsKey(id)) {
			downloadItem = map.get(id);
			downloadItem.setFiles(downloadFiles);
		}
		else {
			downloadItem = new DownloadItem(id, downloadFiles);
			map.put(id, downloadItem);
		}
		
		return downloadItem;
	}

	private String createIdForGame(GameDownloadInfo gameDownloadInfo) {
		return gameDownloadInfo.getId();
	}

	private static String createIdForUrl(String url) {
		return String.valueOf(url.toString().hashCode());
	}

	public static String gameIdForDownloadItem(DownloadItem downloadItem) {
		return downloadItem.getId();
	}

	/**
	 * Sorting makes the id independent of map order: {b, a} sorts to [a, b] and gives "97" + "98"
	 * = "9798".
	 */
	private static String createIdForList(Collection<String> urls) {
		List<String> sorted = new ArrayList<>(urls);
		Collections.sort(sorted);

		StringBuilder id = new StringBuilder();

		for (String url : sorted) {
			id.append(url.hashCode());
		}

		return id.toString();
	}
}
