/*
 * Hosts the chat screen by placing ChatFragment in its content container. While started, it closes
 * itself whenever the user service reports any login state other than logged in.
 * navigateToMainScreen and closeCurrentScreen both just finish this activity. The auto-login,
 * search, force-update and launch methods of the navigator contract do nothing here.
 */
package com.bralevo.unified.chat;

import android.os.Bundle;

import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.BaseActivity;
import com.bralevo.unified.R;

import rx.Subscription;
import rx.functions.Action1;

public final class ChatActivity extends BaseActivity implements ChatContract.Navigator {

    private Subscription loginSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(ChatFragment.newInstance());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribed in onStart and released in onStop, so login events are acted on only while
        // the activity is visible.
        loginSubscription = middleLayer.getUserService().getLoginEventObservable()
                .subscribe(new Action1<UserService.LoginEvent>() {
                    @Override
                    public void call(UserService.LoginEvent loginEvent) {
                        // Any state other than LoggedIn, such as a logout, ends the chat screen.
                        if (loginEvent.loginState != UserService.LoginState.LoggedIn) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        loginSubscription.unsubscribe();
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.content_layout;
    }

    @Override
    protected int getPopupFragmentContainerId() {
        return R.id.popup_content_layout;
    }

    @Override
    public void navigateToMainScreen() {
        // Going to the main screen means finishing this activity, with the reverse transition
        // where one is available.
        supportFinishAfterTransition();
    }

    /**
     * No-op in the chat screen; the same applies to the next three navigator methods.
     */
    @Override
    public void showAutoLogin(String username, String password, String temptoken, String externalToken, Bundle externalLoginParams) {

    }

    @Override
    public void showSearch() {

    }

    @Override
    public void navigateToForceUpdateScreen() {

    }

    @Override
    public void launchApp(boolean statusChanged) {

    }

    @Override
    public void closeCurrentScreen() {
        supportFinishAfterTransition();
    }
}
