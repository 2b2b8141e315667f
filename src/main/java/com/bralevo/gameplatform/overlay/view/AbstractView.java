/*
 * Wraps one overlay layout so subclasses can look up its children and switch it between visible
 * and gone. It also hands them the host activity's lifecycle through start, stop, configuration
 * and destroy hooks, which do nothing until overridden.
 */
package com.bralevo.gameplatform.overlay.view;

import android.content.Context;
import android.view.View;

/**
 * Controller of a view of the game overlay, following the game activity's lifecycle.
 */
public abstract class AbstractView {

    protected final Context context;
    private final View layout;

    protected AbstractView(View layout, Context context) {
        this.layout = layout;
        this.context = context;
    }

    public View getLayout() {
        return layout;
    }

    protected View findViewById(int id) {
        return layout.findViewById(id);
    }

    public void show() {
        layout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden layout also gives up its space in the parent.
        layout.setVisibility(View.GONE);
    }

    public void onActivityStart() {
    }

    public void onActivityStop() {
    }

    public void onActivityConfigurationChanged() {
    }

    public void onActivityDestroy() {
    }
}
