package com.bralevo.unified.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.category.CategoryControlsView;
import com.bralevo.unified.footer.FooterCoordinatorLayout;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.header.SubHeaderView;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens of the lobby: the splash opens with its layout, a lobby screen opened before the
 * configs are loaded hands over to the splash, and each screen's layout holds the views its code
 * looks up, of the kinds it casts them to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class)
public class ScreensTest {

    @Test
    public void splashOpensWithItsLayout() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        assertTrue(splash.findViewById(R.id.loadingFrame) instanceof LoadingView);
        assertEquals(View.GONE, splash.findViewById(R.id.retryFrame).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.deniedServicesFrame).getVisibility());
        assertEquals(splash.getString(R.string.splash_screen_retry), ((Button) splash.findViewById(R.id.retry)).getText().toString());
    }

    @Test
    public void lobbyOpenedBeforeTheConfigsHandsOverToTheSplash() {
        Activity main = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenLayoutsHoldTheirViews() {
        View activity = inflate(R.layout.activity_main);
        assertTrue(activity.findViewById(R.id.drawerLayout) instanceof DrawerLayout);
        assertTrue(activity.findViewById(R.id.time_view) instanceof TimeStatusBarView);
        View menu = activity.findViewById(R.id.menu_container);
        assertEquals(DrawerLayout.LayoutParams.class, menu.getLayoutParams().getClass());
        assertTrue(activity.findViewById(R.id.menuItemsContainer) instanceof ViewGroup);
        assertTrue(activity.findViewById(R.id.container) instanceof FrameLayout);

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
    public void headerScreensHoldHeaderAndContent() {
        int[][] screens = {
                {R.layout.fragment_category, R.id.games_grid},
                {R.layout.fragment_favorites, R.id.games_list},
                {R.layout.fragment_promotions, R.id.promotions_list},
                {R.layout.fragment_settings, R.id.settings_list},
                {R.layout.fragment_submenu, R.id.recycler_view},
                {R.layout.fragment_more_apps, R.id.settings_list},
                {R.layout.fragment_search, R.id.recyclerView},
        };
        for (int[] screen : screens) {
            View view = inflate(screen[0]);
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(screen[0]);
            assertTrue(name, view.findViewById(R.id.header_view) instanceof HeaderView);
            assertTrue(name, view.findViewById(R.id.sub_header_view) instanceof SubHeaderView);
            assertTrue(name, view.findViewById(screen[1]) instanceof RecyclerView);
        }
        assertTrue(inflate(R.layout.fragment_category).findViewById(R.id.categoryControlsView) instanceof CategoryControlsView);
        assertTrue(inflate(R.layout.fragment_game_details).findViewById(R.id.scroll_view) instanceof NestedScrollView);
        assertTrue(inflate(R.layout.fragment_search).findViewById(R.id.searchView) instanceof EditText);
        View about = inflate(R.layout.fragment_about);
        assertTrue(about.findViewById(R.id.version_number) instanceof TextView);
        assertTrue(about.findViewById(R.id.build_version) instanceof TextView);
    }

    @Test
    public void loginChatBalanceAndExternalPageLayoutsHoldTheirViews() {
        for (int layout : new int[]{R.layout.fragment_login, R.layout.fragment_login_popup}) {
            View login = inflate(layout);
            assertTrue(login.findViewById(R.id.username_field) instanceof EditText);
            assertTrue(login.findViewById(R.id.password_field) instanceof EditText);
            assertTrue(login.findViewById(R.id.login_error_text) instanceof TextView);
            assertTrue(login.findViewById(R.id.login_loading_view) instanceof LoadingView);
            assertNotNull(login.findViewById(R.id.login_btn));
        }
        View chat = inflate(R.layout.fragment_chat);
        assertTrue(chat.findViewById(R.id.chat_container) instanceof ViewGroup);
        assertTrue(chat.findViewById(R.id.loading_view) instanceof LoadingView);
        assertTrue(inflate(R.layout.balance_popup).findViewById(R.id.balances_list) instanceof RecyclerView);
        View page = inflate(R.layout.fragment_external_page);
        assertTrue(page.findViewById(R.id.externalPageWebViewContainer) instanceof ViewGroup);
        assertTrue(page.findViewById(R.id.externalPageLoadingView) instanceof LoadingView);
        assertTrue(page.findViewById(R.id.main_appbar) instanceof AppBarLayout);
    }

    private static void assertInCoordinator(View screen) {
        View appBar = screen.findViewById(R.id.main_appbar);
        assertTrue(appBar instanceof AppBarLayout);
        if (screen.findViewById(R.id.footer_coordinator_layout) instanceof FooterCoordinatorLayout) {
            assertTrue(appBar.getLayoutParams() instanceof CoordinatorLayout.LayoutParams);
        }
    }

    private static View inflate(int layout) {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

}
