/*
 * GameWrapper for "ngm" games: they are launched through MultipleGamesPlatform, and their files
 * are located, downloaded and updated through NCGamePlatform. The three DownloadInfoFiller fields
 * set which files a GameDownloadInfo fetches at each stage: the full game, the update-check file,
 * or the update files worked out from installed packages. prepareForDownloading and
 * onGameUpdateDownloaded both get the info from createDownloadInfo and branch on its state. The
 * update cycle runs CheckingUpdate, then either Installed at once or WaitingForUpdate/Updating,
 * and after the update files arrive, Installed. An IOException at either step turns into the
 * Failed state.
 */
package com.bralevo.game.ngm;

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
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.multiple.MultipleGamesPlatform;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class NGMGamesWrapper implements GameWrapper {

    /**
     * Full-download filler: the platform's download file map, with zip support on.
     */
    private GameDownloadInfoProvider.DownloadInfoFiller downloadFiller = new GameDownloadInfoProvider.DownloadInfoFiller() {
        @Override
        protected void fillImpl(@NonNull GameDownloadInfo downloadInfo, @Nullable List<String> installedPackageList) {
            fillForDownload(downloadInfo);
        }
    };

    /**
     * Update-check filler: the platform's checking-update file map, with zip support off.
     */
    private GameDownloadInfoProvider.DownloadInfoFiller checkingUpdateFiller = new GameDownloadInfoProvider.DownloadInfoFiller() {
        @Override
        protected void fillImpl(@NonNull GameDownloadInfo downloadInfo, @Nullable List<String> installedPackageList) {
            fillForCheckingUpdate(downloadInfo);
        }
    };

    /**
     * Update filler: the only one that uses the installed package list, because the update file
     * set is computed from it.
     */
    private GameDownloadInfoProvider.DownloadInfoFiller updatingFiller = new GameDownloadInfoProvider.DownloadInfoFiller() {
        @Override
        protected void fillImpl(@NonNull GameDownloadInfo downloadInfo, @Nullable List<String> installedPackageList) {
            fillForUpdate(downloadInfo, installedPackageList);
        }
    };


    @Override
    public void startGame(Activity activity, Bundle params, LobbyGameInfo game, boolean isReal) {
        String gameId = game.getId();
        // Only the game's id and name are passed on; the rest of the game info is not used for
        // launching.
        MultipleGamesPlatform.get().startGame(activity, params, gameId, game.getName(), 2, isReal);
    }

    @Override
    public GameDownloadInfo createDownloadInfo(GameInfo game) {
        GameDownloadInfo downloadInfo = GameDownloadInfoProvider.get().createGameDownloadInfo(game.getId(), 2, downloadFiller);
        // Set on every info this wrapper creates, including the ones prepareForDownloading and
        // onGameUpdateDownloaded work on.
        downloadInfo.setNotRequiredFilesCanBeSkipped(true);
        return downloadInfo;
    }

    @Override
    public void prepareForDownloading(GameInfo game, List<String> installedPackageList) {
        GameDownloadInfo downloadInfo = createDownloadInfo(game);
        // The state stored in the info picks the file set; any state other than the three update
        // states falls to the full download.
        switch (downloadInfo.getState()) {
            case CheckingUpdate:
                // The one-argument fill is enough here because the check file set does not depend
                // on installed packages.
                checkingUpdateFiller.fill(downloadInfo);
                break;
            case WaitingForUpdate:
            case Updating:
                // WaitingForUpdate and Updating share the update filler, so a resumed update
                // recomputes its files from the current package list.
                updatingFiller.fill(downloadInfo, installedPackageList);
                break;
            default:
                downloadFiller.fill(downloadInfo);
                break;
        }
    }

    @Override
    public GameState onGameUpdateDownloaded(GameInfo game, List<String> installedPackageList) {
        GameDownloadInfo downLoadInfo = createDownloadInfo(game);
        GameState result;
        switch (downLoadInfo.getState()) {
            case CheckingUpdate:
                // The check file has just arrived, so the platform decides whether real update
                // files are still needed.
                result = onModuleFileDownloaded(game, installedPackageList);
                break;
            case WaitingForUpdate:
            case Updating:
                // The update files are already downloaded; the platform is told to apply them and
                // the game counts as installed.
                onUpdateFilesDownloaded(game);
                result = GameState.Installed;
                break;
            default:
                // A plain download or any other state needs no follow-up step.
                result = GameState.Installed;
                break;
        }
        return result;
    }

    @Override
    public Uri createLoadingIconUri(Context context, GameInfo game) {
        return null;
    }

    @Override
    public File getDownloadedGameDirectory(GameInfo game) {
        String gameId = game.getId();
        // The location comes entirely from the platform by game id.
        return NCGamePlatform.get().getGameDestinationDirectory(gameId);
    }

    /**
     * All of the capability checks from here down to isQuickSwitchSupported answer true.
     */
    @Override
    public boolean gameCanBeRemoved() {
        return true;
    }

    @Override
    public boolean isGameSupported(GameInfo game) {
        return true;
    }

    @Override
    public boolean isDemoModeSupported() {
        return true;
    }

    @Override
    public boolean isSupportGameUpdates() {
        return true;
    }

    @Override
    public boolean isQuickSwitchSupported() {
        return true;
    }

    private void fillForDownload(GameDownloadInfo downloadInfo) {
        Map<String, File> downloadFiles = NCGamePlatform.get().createDownloadFilesMap(downloadInfo.getId());
        downloadInfo.setDownloadFiles(downloadFiles);
        downloadInfo.setZipSupport(true);
    }

    private void fillForCheckingUpdate(GameDownloadInfo downloadInfo) {
        Map<String, File> downloadFiles = NCGamePlatform.get().createCheckingUpdateFilesMap(downloadInfo.getId());
        downloadInfo.setDownloadFiles(downloadFiles);
        downloadInfo.setZipSupport(false);
    }

    private void fillForUpdate(GameDownloadInfo downloadInfo, List<String> installedPackageList) {
        Map<String, File> updateFiles;
        // Computing the update set can fail with an IOException; the info is then marked Failed
        // instead of the exception reaching the caller.
        try {
            updateFiles = NCGamePlatform.get().createUpdateFilesMap(downloadInfo.getId(), installedPackageList);
            downloadInfo.setDownloadFiles(updateFiles);
            downloadInfo.setZipSupport(true);
        } catch (IOException e) {
            downloadInfo.setState(GameState.Failed);
        }
    }

    private GameState onModuleFileDownloaded(GameInfo game, List<String> installedPackageList) {
        GameState result;
        try {
            Map<String, File> updateFiles = NCGamePlatform.get().prepareForUpdate(game.getId(), installedPackageList);
            // An empty map means the installed packages already match, so the update is completed
            // without a second download; otherwise the game waits for the listed files.
            if (updateFiles.isEmpty()) {
                onUpdateFilesDownloaded(game);
                result = GameState.Installed;
            } else {
                result = GameState.WaitingForUpdate;
            }
        } catch (IOException e) {
            // The failure is only printed and reported as the Failed state, not rethrown.
            e.printStackTrace();
            result = GameState.Failed;
        }
        return result;
    }

    private void onUpdateFilesDownloaded(GameInfo game) {
        NCGamePlatform.get().onUpdateFilesDownloaded(game.getId());
    }

    /**
     * The Context argument is unused here and in copyGamesFromAssets; both asset operations go
     * straight to the platform.
     */
    @Override
    public boolean hasNotCopiedFromAssetsGames(Context context) {
        return NCGamePlatform.get().hasNotCopiedGames();
    }

    @Override
    public Map<String, List<File>> copyGamesFromAssets(Context context) {
        return NCGamePlatform.get().copyGamesFromAssets();
    }

    /**
     * Detecting and removing games left from previous builds are also delegated to the platform.
     */
    @Override
    public boolean hasGamesFromPreviousBuilds() {
        return NCGamePlatform.get().hasGamesFromPreviousBuilds();
    }

    @Override
    public List<String> removeGamesFromPreviousBuilds() {
        return NCGamePlatform.get().removeGamesFromPreviousBuilds();
    }

    @Override
    public String getGameType() {
        return "ngm";
    }
}
