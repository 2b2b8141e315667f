/*
 * Chat screen view driven by ChatPresenter through showProgress, hideProgress, showChat and
 * showError. It styles the container and the loading overlay from the "chat" config style. It
 * hosts the chat widget view that the presenter supplies, and it reports closing of the error
 * alert back to the presenter. Whether an error alert already exists when the presenter is created
 * is passed on as the restore flag.
 */
package com.bralevo.unified.chat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.ui.BaseFragment;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.LoadingView;

public final class ChatFragment extends BaseFragment<ChatContract.Presenter, ChatContract.Navigator>
        implements ChatContract.View, AlertButtonListener {
    /**
     * Request id that onAlertButtonClicked uses to recognise the chat error alert.
     */
    private static final int ALERT_ID_CHAT_ERROR = 21000;
    /**
     * Used both to show the alert and to find it again after recreation.
     */
    private static final String FM_TAG_CHAT_ERROR = "ChatErrorAlert";
    private static final String STYLE_PROGRESS = "progress";
    private static final String STYLE_LOADING = "loading";
    private ViewGroup chatContainer;
    private LoadingView loadingView;

    public static Fragment newInstance() {
        Fragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ChatContract.Presenter createPresenter(Bundle savedInstanceState) {
        // After recreation the child fragment manager restores a shown alert, so finding it by tag
        // tells the presenter an error was on screen. The cast needs the host activity to
        // implement ChatContract.Navigator, as ChatActivity does.
        boolean restore = getChildFragmentManager().findFragmentByTag(FM_TAG_CHAT_ERROR) != null;
        return new ChatPresenter(this, (ChatContract.Navigator) getActivity(), getMiddle(), restore);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chatContainer = (ViewGroup) findViewById(R.id.chat_container);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // Indeterminate because no progress amount is known while the chat loads.
        loadingView.getProgressView().setIndeterminate(true);
        Style style = getMiddle().getLobbyRepository().getCommonStyles().getConfigStyle("chat");
        // Without a "chat" config style, the layout's own backgrounds and progress look stay.
        if (style != null) {
            StyleHelper.applyBackground(chatContainer, style);

            Style loadingStyle = style.getContentStyle(STYLE_LOADING);
            if (loadingStyle != null) {
                // Clears the layout-defined background before the loading style's background is
                // applied.
                loadingView.setBackground(null);
                StyleHelper.applyBackground(loadingView, loadingStyle);
            }

            Style progress = style.getContentStyle(STYLE_PROGRESS);
            if (progress != null) {
                loadingView.getProgressView().applyStyle(progress);
            }
        }
    }

    @Override
    public void showProgress() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showChat(@NonNull View chatWidget) {
        // Clears the previous content. The widget is then detached from any old parent, because
        // Android throws IllegalStateException when adding a view that already has one. This lets
        // the same widget instance be shown again after the fragment's view is recreated.
        chatContainer.removeAllViews();
        ViewParent parent = chatWidget.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(chatWidget);
        }
        chatContainer.addView(chatWidget, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void showError() {
        // Shown through the child fragment manager with the fixed tag, which is what lets
        // createPresenter detect it after recreation.
        Alert.builder()
                .requestId(ALERT_ID_CHAT_ERROR)
                .message(I18N.get("LOBBY_CHAT_ERROR"))
                .positiveButton(I18N.get("LOBBY_POPUP_OK"))
                .show(getChildFragmentManager(), FM_TAG_CHAT_ERROR);
    }

    @Override
    public void onAlertButtonClicked(int requestId, int buttonType, @Nullable Bundle extras) {
        // Only the chat error alert is handled, and any button type is reported to the presenter
        // the same way.
        switch (requestId) {
            case ALERT_ID_CHAT_ERROR:
                presenter.onErrorClosed();
                break;
        }
    }
}
