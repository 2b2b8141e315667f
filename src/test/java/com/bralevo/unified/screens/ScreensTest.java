/*
 * Checks the lobby's screens without starting the full lobby. It covers the splash activity's
 * initial view state, the hand-over from a lobby started too early, and that inflated layouts hold
 * their view ids with the view classes the code casts them to. Layouts are inflated with the app
 * theme onto a throwaway parent, so each layout is tested apart from its fragment. The last test
 * round-trips a game advisor model through a Parcel and checks that a nested tab's URL survives.
 */
package com.bralevo.unified.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bralevo.middle.model.gameadvisor.GameAdvisorData;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.footer.FooterCoordinatorLayout;
import com.bralevo.unified.gameadvisor.GameAdvisorModel;
import com.bralevo.unified.splashscreen.SplashScreenActivity;
import com.bralevo.unified.view.AppConfigureView;
import com.bralevo.unified.view.LoadingView;
import com.bralevo.unified.view.TimeStatusBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens of the lobby: the splash opens with its layout, a lobby screen opened before the
 * configs are loaded hands over to the splash, and the main screen's layouts hold the views its
 * code looks up, of the kinds it casts them to (LobbyScreensTest opens the other screens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class)
public class ScreensTest {

    @Test
    public void splashOpensWithItsLayout() {
        // Only create is run, so the state checked is what the layout and onCreate set up.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        assertTrue(splash.findViewById(R.id.loadingFrame) instanceof LoadingView);
        assertEquals(View.GONE, splash.findViewById(R.id.retryFrame).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.deniedServicesFrame).getVisibility());
        assertEquals(splash.getString(R.string.splash_screen_retry), ((Button) splash.findViewById(R.id.retry)).getText().toString());
    }

    @Test
    public void lobbyOpenedBeforeTheConfigsHandsOverToTheSplash() {
        // With no configs loaded, creating MainActivity starts the splash and finishes itself; the
        // shadow records the started intent instead of launching it.
        Activity main = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenLayoutsHoldTheirViews() {
        View activityLayout = inflate(R.layout.activity_main);
        assertTrue(activityLayout.findViewById(R.id.drawerLayout) instanceof DrawerLayout);
        assertTrue(activityLayout.findViewById(R.id.time_view) instanceof TimeStatusBarView);
        View menu = activityLayout.findViewById(R.id.menu_container);
        // An exact class match: a view's params come from the parent that inflated it, so this
        // shows the menu is a direct child of the drawer.
        assertEquals(DrawerLayout.LayoutParams.class, menu.getLayoutParams().getClass());
        assertTrue(activityLayout.findViewById(R.id.menuItemsContainer) instanceof ViewGroup);
        assertTrue(activityLayout.findViewById(R.id.container) instanceof FrameLayout);

        // Both main-screen layouts must hold the same views of the same kinds.
        for (int layout : new int[]{R.layout.fragment_main_screen, R.layout.fragment_main_screen_inner}) {
            View screen = inflate(layout);
            assertTrue(screen.findViewById(R.id.games_list) instanceof RecyclerView);
            assertTrue(screen.findViewById(R.id.app_configure_button) instanceof AppConfigureView);
            assertInCoordinator(screen);
        }
        View tabs = inflate(R.layout.fragment_main_screen_tabs);
        assertTrue(tabs.findViewById(R.id.tabLayout) instanceof TabLayout);
        assertTrue(tabs.findViewById(R.id.fragmentsContainer) instanceof FrameLayout);
    }

    @Test
    public void gameAdvisorTabsComeBackAsTheyWereSaved() {
        // A tab with a URL and no children, nested below as the only child of a help tab that has
        // no URL.
        GameAdvisorData.Tab rules = new GameAdvisorData.Tab("rules", "Rules", "http://127.0.0.1:18080/pages/rules", null, null);
        GameAdvisorData data = new GameAdvisorData(Collections.singletonList(new GameAdvisorData.Tab("help", "Help", null, null,
                Collections.singletonList(rules))));
        GameAdvisorModel saved = GameAdvisorModel.create(((LobbyApplication) RuntimeEnvironment.getApplication())
                .getMiddleLayer().getLobbyRepository(), "lucky_sevens", data, null);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Reading must start from position 0, or createFromParcel would begin after the written
        // data.
        parcel.setDataPosition(0);
        GameAdvisorModel.Item help = GameAdvisorModel.CREATOR.createFromParcel(parcel).getRootItemList().get(0);
        parcel.recycle();
        // A tab with children comes back as a tabs item and a tab with a URL as a web item, as the
        // casts below expect.
        assertTrue(help instanceof GameAdvisorModel.TabsItem);
        GameAdvisorModel.Item page = ((GameAdvisorModel.TabsItem) help).getSubItemList().get(0);
        assertEquals(rules.url, ((GameAdvisorModel.WebItem) page).getUrl());
    }

    private static void assertInCoordinator(View screen) {
        View appBar = screen.findViewById(R.id.main_appbar);
        assertTrue(appBar instanceof AppBarLayout);
        // The app bar is required to carry coordinator layout params only when the layout's footer
        // view is the footer coordinator.
        if (screen.findViewById(R.id.footer_coordinator_layout) instanceof FooterCoordinatorLayout) {
            assertTrue(appBar.getLayoutParams() instanceof CoordinatorLayout.LayoutParams);
        }
    }

    private static View inflate(int layout) {
        Context context = RuntimeEnvironment.getApplication();
        // The theme is set before inflating so that theme attributes in the layouts resolve; every
        // call reuses the application context.
        context.setTheme(R.style.AppTheme);
        // With attachToRoot false, the parent only supplies layout params, and the inflated root
        // itself is returned.
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

}
