/*
 * Shows the game advisor while a presenter decides its content and navigation. onCreate wires the
 * tabs, the hide-temporarily box and the close button to presenter handlers, then builds the
 * presenter from the middle layer, the game id and any saved state. The presenter fills the screen
 * through setupTabs, refreshContent and setCurrentContentItem, which keep rootItems and
 * currentItem so content can be redrawn. showItem renders one item as a web page, a list of games
 * or sub-tab entries. Leaving always goes through startGame or goToLobby, which both set a result
 * and finish.
 */
package com.bralevo.unified.gameadvisor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

/**
 * Shows the game advisor of the game in EXTRA_SUBJECT. Picking a game returns RESULT_OK with the
 * game to start (gameID, gameEngineType, realMode); closing returns RESULT_CANCELED with the bundle
 * the caller passed in EXTRA_TEMPLATE.
 */
public class GameAdvisorActivity extends AppCompatActivity implements GameAdvisorContract.View, GameAdvisorContract.Navigator {

    /**
     * Result extra keys, visible within the package.
     */
    static final String RESULT_GAME_ID = "gameID";
    static final String RESULT_GAME_ENGINE_TYPE = "gameEngineType";
    static final String RESULT_REAL_MODE = "realMode";

    private GameAdvisorContract.Presenter presenter;
    private TabLayout tabLayout;
    private ViewGroup content;
    private CheckBox hideTemporarily;
    private List<GameAdvisorModel.Item> rootItems;
    /**
     * Index of the content shown. It is kept even when out of range, so refreshContent redraws the
     * same slot from a new list.
     */
    private int currentItem;
    /**
     * True while setupTabs rebuilds the tabs, so the listener does not forward selection changes
     * caused by removing and adding tabs.
     */
    private boolean settingUpTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_advisor);
        tabLayout = (TabLayout) findViewById(R.id.game_advisor_tabs);
        content = (ViewGroup) findViewById(R.id.game_advisor_content);
        hideTemporarily = (CheckBox) findViewById(R.id.game_advisor_hide_temporarily);
        hideTemporarily.setText(I18N.get(I18N.LOBBY_GAME_ADVISOR_HIDE_TEMPORARILY));
        hideTemporarily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This also fires when the presenter changes the box through checkHideTemporarily,
                // so the presenter hears its own update whenever the state actually changes.
                presenter.onHideTemporarily(isChecked);
            }
        });
        findViewById(R.id.game_advisor_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClose();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (!settingUpTabs) {
                    presenter.onTabSelected(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (!settingUpTabs) {
                    presenter.onTabUnselected(tab.getPosition());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (!settingUpTabs) {
                    presenter.onTabReselected(tab.getPosition());
                }
            }
        });

        MiddleLayer middleLayer = ((LobbyApplication) getApplication()).getMiddleLayer();
        String gameId = getIntent().getStringExtra(Intent.EXTRA_SUBJECT);
        // A missing EXTRA_SUBJECT becomes an empty id, so the presenter never gets null. The
        // listeners above read the presenter field when they fire, not when they are set.
        presenter = new GameAdvisorPresenter(this, this, middleLayer, gameId != null ? gameId : "", savedInstanceState);
        presenter.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and stop reach the presenter before the framework; start and resume reach it
        // after.
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly. The presenter decides how to leave, just as for the close
        // button.
        presenter.onClose();
    }

    @Override
    public void setupTabs(List<GameAdvisorModel.Item> rootItems) {
        this.rootItems = rootItems;
        settingUpTabs = true;
        // Tabs are added unselected. The last item flagged selected wins, and if none is flagged
        // the first tab is used.
        tabLayout.removeAllTabs();
        int selected = 0;
        for (int i = 0; i < rootItems.size(); i++) {
            GameAdvisorModel.Item item = rootItems.get(i);
            tabLayout.addTab(tabLayout.newTab().setText(I18N.get(item.getName())), false);
            if (item.isSelected()) {
                selected = i;
            }
        }
        settingUpTabs = false;
        // After the flag is cleared, the chosen tab is selected with listeners active and the
        // presenter is told of it. An empty list selects nothing.
        if (!rootItems.isEmpty()) {
            tabLayout.getTabAt(selected).select();
            presenter.onTabSelected(selected);
        }
    }

    @Override
    public void hideTabsLayout(boolean hide) {
        tabLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshContent(List<GameAdvisorModel.Item> rootItems) {
        this.rootItems = rootItems;
        setCurrentContentItem(currentItem);
    }

    @Override
    public void setCurrentContentItem(int position) {
        currentItem = position;
        // Content is cleared even for an invalid position, so a bad index leaves the area empty.
        content.removeAllViews();
        if (rootItems == null || position < 0 || position >= rootItems.size()) {
            return;
        }
        showItem(rootItems.get(position), null);
    }

    private void showItem(GameAdvisorModel.Item item, GameAdvisorModel.TabsItem parent) {
        switch (item.getItemType()) {
            case GameAdvisorModel.ITEM_TYPE_WEB:
                WebView webView = new WebView(this);
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to another app.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(((GameAdvisorModel.WebItem) item).getUrl());
                content.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case GameAdvisorModel.ITEM_TYPE_GAMES:
                // Each game becomes a tappable entry. The final loop variable lets each click
                // listener capture its own game.
                for (final LobbyGameInfo game : ((GameAdvisorModel.GamesItem) item).getGameInfoList()) {
                    addEntry(game.getName(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startGame(game);
                        }
                    });
                }
                break;
            case GameAdvisorModel.ITEM_TYPE_TABS:
                final GameAdvisorModel.TabsItem tabsItem = (GameAdvisorModel.TabsItem) item;
                // A tabs item with an active sub-item shows that sub-item in its place, recursing
                // through nested tabs. Without one, it lists its sub-items, and a tap asks the
                // presenter to open that sub-tab.
                if (tabsItem.getActiveSubItem() != null) {
                    showItem(tabsItem.getActiveSubItem(), tabsItem);
                } else {
                    for (final GameAdvisorModel.Item subItem : tabsItem.getSubItemList()) {
                        addEntry(I18N.get(subItem.getName()), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.onSubTabClicked(tabsItem, subItem);
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    private void addEntry(String text, View.OnClickListener listener) {
        // Inflated against content so the entry gets matching layout params, but attached only by
        // addView.
        TextView entry = (TextView) LayoutInflater.from(this).inflate(R.layout.view_game_advisor_entry, content, false);
        entry.setText(text);
        entry.setOnClickListener(listener);
        content.addView(entry);
    }

    private void startGame(LobbyGameInfo game) {
        Intent result = new Intent();
        result.putExtra(RESULT_GAME_ID, game.getId());
        result.putExtra(RESULT_GAME_ENGINE_TYPE, game.getEngineType());
        // A game picked here is always started in real mode.
        result.putExtra(RESULT_REAL_MODE, true);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void checkHideTemporarily(boolean hidden) {
        hideTemporarily.setChecked(hidden);
    }

    @Override
    public void goToLobby() {
        Intent result = new Intent();
        // The caller's EXTRA_TEMPLATE bundle is echoed back unchanged, or an empty bundle if none
        // was given, so the result always carries extras.
        Bundle advisorData = getIntent().getBundleExtra(Intent.EXTRA_TEMPLATE);
        result.putExtras(advisorData != null ? advisorData : new Bundle());
        setResult(Activity.RESULT_CANCELED, result);
        finish();
    }

    @Override
    public void showSearch() {
    }

    @Override
    public void navigateToForceUpdateScreen() {
    }
}
