/*
 * Feeds a RecyclerView with one image view per screenshot URI. onCreateViewHolder inflates the
 * item layout, and each new ViewHolder sets the placeholder drawable and the optional background
 * once. onBindViewHolder then only swaps the image URI, so recycled views keep their placeholder
 * and styling. The list, the placeholder and the style are fixed at construction and shared by
 * every holder.
 */
package com.bralevo.unified.gamedetails;

import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Screenshots of a game in a row, each with the placeholder until its image arrives.
 */
public class ScreenshotsAdapter extends RecyclerView.Adapter<ScreenshotsAdapter.ViewHolder> {

    /**
     * The list is stored as given, and both bind and count read it, so a change to it reaches the
     * screen only after the adapter is notified.
     */
    private final List<Uri> screenshots;
    @DrawableRes
    private final int placeholder;
    private final Style backgroundStyle;

    public ScreenshotsAdapter(List<Uri> screenshots, @DrawableRes int placeholder, Style backgroundStyle) {
        this.screenshots = screenshots;
        this.placeholder = placeholder;
        this.backgroundStyle = backgroundStyle;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_game_details_screenshot, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the URI is set on each bind, because the placeholder and background were applied
        // once when the holder was created.
        holder.screenshot.setImageURI(screenshots.get(position));
    }

    @Override
    public int getItemCount() {
        return screenshots.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final SimpleDraweeView screenshot;

        ViewHolder(View itemView) {
            super(itemView);
            screenshot = (SimpleDraweeView) itemView.findViewById(R.id.screenshot);
            AndroidUtils.setPlaceholder(screenshot, placeholder);
            // A null style leaves the layout's own background in place.
            if (backgroundStyle != null) {
                StyleHelper.applyBackground(itemView, backgroundStyle);
            }
        }
    }
}
