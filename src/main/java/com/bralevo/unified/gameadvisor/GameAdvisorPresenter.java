/*
 * Loads advisor data for one game, builds a GameAdvisorModel on the computation scheduler and
 * hands its root items to the view on the main thread. The model survives recreation through the
 * saved-state bundle, so onStart fetches only while model is null. Tab callbacks change selection
 * flags inside the model's items and then ask the view to redraw. onStop cancels a load still in
 * flight.
 */
package com.bralevo.unified.gameadvisor;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.gameadvisor.GameAdvisorManager;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.model.gameadvisor.GameAdvisorData;
import com.bralevo.middle.settings.Settings;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GameAdvisorPresenter extends GameAdvisorContract.Presenter {

    private static final String KEY_MODEL = "model";

    private final LobbyRepository lobbyRepository;

    private final Settings settings;
    private final GameAdvisorManager gameAdvisorManager;
    private final String gameId;
    private Subscription dataSubscription;

    private GameAdvisorModel model;

    public GameAdvisorPresenter(@NonNull GameAdvisorContract.View view, @NonNull GameAdvisorContract.Navigator navigator,
                                @NonNull MiddleLayer middleLayer, @NonNull String gameId,
                                @Nullable Bundle savedInstanceState) {
        super(view, navigator, middleLayer);
        lobbyRepository = middleLayer.getLobbyRepository();
        settings = middleLayer.getSettings();
        gameAdvisorManager = middleLayer.getGameAdvisorManager();
        this.gameId = gameId;
        if (savedInstanceState != null) {
            // A restored model makes onStart skip the fetch and set up the view directly.
            model = savedInstanceState.getParcelable(KEY_MODEL);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        view.checkHideTemporarily(settings.isGameAdvisorTemporaryHidden());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (model == null) {
            // The model is built off the main thread; assignment and view setup happen on the main
            // thread.
            dataSubscription = gameAdvisorManager.getGameAdvisorData(gameId, true)
                    .observeOn(Schedulers.computation())
                    .map(new Func1<GameAdvisorData, GameAdvisorModel>() {
                        @Override
                        public GameAdvisorModel call(GameAdvisorData data) {
                            // A new filter is created for each emitted data object.
                            return GameAdvisorModel.create(lobbyRepository, gameId, data, createTabFilter());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<GameAdvisorModel>() {
                        @Override
                        public void call(GameAdvisorModel gameAdvisorModel) {
                            model = gameAdvisorModel;
                            initializeView();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // model stays null, so the next onStart starts the load again.
                        }
                    });
        } else {
            initializeView();
        }
    }

    private void initializeView() {
        // The tab strip is hidden when there is exactly one root item, but the view still receives
        // the list.
        view.hideTabsLayout(model.getRootItemList().size() == 1);
        view.setupTabs(model.getRootItemList());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling leaves model null, so the next onStart requests the data again.
        if (dataSubscription != null && !dataSubscription.isUnsubscribed()) {
            dataSubscription.unsubscribe();
        }
    }

    @Override
    void onSaveInstanceState(@NonNull Bundle outState) {
        // If loading has not finished, null is stored and the recreated presenter fetches again.
        outState.putParcelable(KEY_MODEL, model);
    }

    @Override
    void onClose() {
        navigator.goToLobby();
    }

    @Override
    void onHideTemporarily(boolean hide) {
        settings.setGameAdvisorTemporaryHidden(hide);
    }

    @Override
    void onSubTabClicked(@NonNull GameAdvisorModel.TabsItem tabsItem, @NonNull GameAdvisorModel.Item subItem) {
        tabsItem.setSelected(true);
        tabsItem.setActiveSubItem(subItem);
        view.refreshContent(model.getRootItemList());
    }

    @Override
    void onTabReselected(int position) {
        GameAdvisorModel.Item item = model.getRootItemList().get(position);
        if (item.getItemType() == GameAdvisorModel.ITEM_TYPE_TABS) {
            GameAdvisorModel.TabsItem tabsItem = (GameAdvisorModel.TabsItem) item;
            GameAdvisorModel.Item activeSubItem = tabsItem.getActiveSubItem();
            if (activeSubItem != null) {
                tabsItem.setActiveSubItem(null);
                activeSubItem.setSelected(true);
            } else {
                // If several children are flagged, the last one wins.
                for (GameAdvisorModel.Item subItem : tabsItem.getSubItemList()) {
                    if (subItem.isSelected()) {
                        tabsItem.setActiveSubItem(subItem);
                    }
                }
            }
            view.refreshContent(model.getRootItemList());
        }
    }

    @Override
    void onTabSelected(int position) {
        List<GameAdvisorModel.Item> rootItemList = model.getRootItemList();
        // Clearing every root first leaves exactly one selected root item.
        for (GameAdvisorModel.Item item : rootItemList) {
            item.setSelected(false);
        }
        rootItemList.get(position).setSelected(true);
        view.setCurrentContentItem(position);
    }

    @Override
    void onTabUnselected(int position) {
    }

    private Func1<GameAdvisorData.Tab, Boolean> createTabFilter() {
        return new Func1<GameAdvisorData.Tab, Boolean>() {
            @Override
            public Boolean call(GameAdvisorData.Tab tab) {
                // The category is read on each call. An empty category keeps every root tab;
                // otherwise only tabs whose id matches it, ignoring case, pass.
                String category = lobbyRepository.getFeatureConfig().getGameAdvisorSimplifiedCategory();
                return TextUtils.isEmpty(category) || category.equalsIgnoreCase(tab.id);
            }
        };
    }
}
