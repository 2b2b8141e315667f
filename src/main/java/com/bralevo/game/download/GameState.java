package com.bralevo.game.download;

import com.bralevo.middle.downloadmanager.DownloadItem;

/**
 * State of a game package on the device, stored by name in the download preferences.
 */
public enum GameState {
    Non,
    Downloading,
    Paused,
    Downloaded,
    Installing,
    Installed,
    Failed,
    Deleting,
    CheckingUpdate,
    WaitingForUpdate,
    Updating,
    InstallingUpdate;

    /**
     * @return {@code true} for the states of the update flow, which GameUpdateHelper owns
     */
    public static boolean isUpdate(GameState state) {
        return state == CheckingUpdate || state == WaitingForUpdate || state == Updating || state == InstallingUpdate;
    }

    /**
     * Maps the state of the game's download item to the game state. During an update the game
     * keeps its update stage: the check stays CheckingUpdate and the update files download as
     * Updating.
     */
    public static GameState mapFromDownloadState(GameState current, DownloadItem.State downloadState) {
        if (isUpdate(current)) {
            switch (downloadState) {
                case InQueue:
                case Downloading:
                case Paused:
                    return current == CheckingUpdate ? CheckingUpdate : Updating;
                case Downloaded:
                    return Downloaded;
                default:
                    return current;
            }
        }
        switch (downloadState) {
            case InQueue:
            case Downloading:
                return Downloading;
            case Paused:
                return Paused;
            case Downloaded:
                return Downloaded;
            case Failed:
                return Failed;
            default:
                return Non;
        }
    }
}
