/*
 * GameWrapper for the "nc" game type that handles no games of its own: it starts nothing, creates
 * no per-game download info and reports no support for any capability. Its one working piece is
 * building download info for the shared "common" package, which isCommonsId recognises.
 */
package com.bralevo.game.nativecasino;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.game.GameWrapper;
import com.bralevo.game.download.GameDownloadInfo;
import com.bralevo.game.download.GameDownloadInfoProvider;
import com.bralevo.game.download.GameState;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeCasinoWrapper implements GameWrapper {
	/**
	 * Path template with four %s placeholders that yields a path ending in ".png" under an
	 * Android/data/.../files directory.
	 */
	private static final String splashBgFormatted = "%s/Android/data/%s/files/%s/%s.png";

	public boolean isCommonsId(String gameId) {
		// The comparison ignores case, so "Common" and "COMMON" also match.
		return "common".equalsIgnoreCase(gameId);
	}

	@Override
	public void startGame(Activity activity, Bundle params, LobbyGameInfo game, boolean isReal) {

	}

	@Override
	public GameDownloadInfo createDownloadInfo(GameInfo game) {
		// Callers get null rather than a download info for any game of this type.
		return null;
	}

	/**
	 * Builds the download info for the "common" package through the shared provider; the filler
	 * only turns on zip support and sets no download files.
	 */
	public GameDownloadInfo createCommonsDownloadInfo() {
		return GameDownloadInfoProvider.get().createGameDownloadInfo("common", 1,
				new GameDownloadInfoProvider.DownloadInfoFiller() {
					@Override
					protected void fillImpl(@NonNull GameDownloadInfo downloadInfo,
					@Nullable List<String> installedPackageList) {
						downloadInfo.setZipSupport(true);
					}
				});
	}

	@Override
	public void prepareForDownloading(GameInfo game, List<String> installedPackageList) {
		//nothing to do
	}

	@Override
	public GameState onGameUpdateDownloaded(GameInfo game, List<String> installedPackageList) {
		// No state transition is reported after an update download; callers receive null.
		return null;
	}

	@Override
	public Uri createLoadingIconUri(Context context, GameInfo game) {
		return null;
	}

	@Override
	public File getDownloadedGameDirectory(GameInfo game) {
		return null;
	}

	/**
	 * All of the capability checks from here down to isQuickSwitchSupported answer false.
	 */
	@Override
	public boolean gameCanBeRemoved() {
		return false;
	}

	@Override
	public boolean isGameSupported(GameInfo game) {
		return false;
	}

	@Override
	public boolean isDemoModeSupported() {
		return false;
	}

	@Override
	public boolean isSupportGameUpdates() {
		return false;
	}

	@Override
	public boolean isQuickSwitchSupported() {
		return false;
	}

	@Override
	public boolean hasNotCopiedFromAssetsGames(Context context) {
		return false;
	}

	@Override
	public Map<String, List<File>> copyGamesFromAssets(Context context) {
		// A new empty map on each call, so there is never anything to copy and the caller may
		// modify the result.
		return new HashMap<>();
	}

	@Override
	public boolean hasGamesFromPreviousBuilds() {
		return false;
	}

	@Override
	public List<String> removeGamesFromPreviousBuilds() {
		return new ArrayList<>();
	}

	@Override
	public String getGameType() {
		return "nc";
	}

}
