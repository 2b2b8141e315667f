/*
 * Installs game packages shipped in the app's assets. Every wrapper in GameWrapperFactory.ALL that
 * reports games not yet copied has its files copied out of assets as a map from game id to files.
 * Each game's files are then installed through GamePackageManager, after which its download info
 * is marked Installed. Entries run through flatMapCompletable, so they proceed concurrently; the
 * result completes after all finish or fails on the first error.
 */
package com.bralevo.game.download;

import android.content.Context;

import com.bralevo.game.GameWrapper;
import com.bralevo.game.GameWrapperFactory;
import com.bralevo.game.nativecasino.NativeCasinoWrapper;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.unified.commons.model.GameInfo;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GamePreDownloadManager {

    private final Context context;
    private final GamePackageManager gamePackageManager;
    private final GamesRepository repository;

    public GamePreDownloadManager(Context context, GamePackageManager gamePackageManager, GamesRepository repository) {
        this.context = context;
        this.gamePackageManager = gamePackageManager;
        this.repository = repository;
    }

    /**
     * Copies games that were not yet copied from assets and
     * installs them with {@link GamePackageManager}
     *
     * @return Completable that completes when the copied games are installed
     */
    public Completable unpackPreDownloadedGames() {
        return Observable.from(GameWrapperFactory.ALL)
                .filter(new Func1<GameWrapper, Boolean>() {
                    @Override
                    public Boolean call(GameWrapper gameWrapper) {
                        return gameWrapper.hasNotCopiedFromAssetsGames(context);
                    }
                })
                .flatMapCompletable(new Func1<GameWrapper, Completable>() {
                    @Override
                    public Completable call(GameWrapper gameWrapper) {
                        return unpackPreDownloadedGames(gameWrapper);
                    }
                })
                .toCompletable();
    }

    private Completable unpackPreDownloadedGames(final GameWrapper gameWrapper) {
        // Copying happens when this method is called, on the thread that runs the outer
        // flatMapCompletable function. It is not deferred until the returned Completable is
        // subscribed.
        final Map<String, List<File>> copiedGames = gameWrapper.copyGamesFromAssets(context);

        return Observable.from(copiedGames.entrySet())
                .flatMapCompletable(new Func1<Map.Entry<String, List<File>>, Completable>() {
                    @Override
                    public Completable call(final Map.Entry<String, List<File>> moduleFiles) {
                        // The state update is chained with andThen, so a game is marked Installed
                        // only after its packages were unpacked and recorded without error.
                        return gamePackageManager.installPackages(moduleFiles.getKey(), moduleFiles.getValue())
                                .andThen(Completable.fromCallable(new Callable<Object>() {
                                    @Override
                                    public Object call() throws Exception {
                                        String gameId = moduleFiles.getKey();

                                        // A game id the repository knows gets its own download
                                        // info marked Installed. An unknown id is marked only when
                                        // a NativeCasinoWrapper recognizes it as its commons id.
                                        // Any other id stays installed on disk with no state
                                        // change.
                                        GameInfo gameInfo = repository.getGame(gameId);
                                        if (gameInfo != null) {
                                            gameWrapper.createDownloadInfo(gameInfo)
                                                       .setState(GameState.Installed);
                                        }
                                        else if (gameWrapper instanceof NativeCasinoWrapper && ((NativeCasinoWrapper)gameWrapper).isCommonsId(gameId)) {
                                            GameDownloadInfo commonsDownloadInfo = ((NativeCasinoWrapper)gameWrapper).createCommonsDownloadInfo();
                                            commonsDownloadInfo.setState(GameState.Installed);
                                        }

                                        return null;
                                    }
                                }).subscribeOn(Schedulers.io()));
                    }
                })
                .toCompletable();
    }
}
