package com.bralevo.unified.gamemanagement.tiles;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A look of the game management row: it gets the row's views, arranges them and picks the game
 * icon that fits.
 */
public abstract class GameTile {

    protected ViewGroup container;
    protected SimpleDraweeView image;
    protected ImageView placeholder;
    protected ImageView favouriteIcon;
    protected ImageView selectCheckbox;
    protected TextView title;
    protected LinearLayout infoContainer;

    public void gameTileContainer(ViewGroup container) {
        this.container = container;
    }

    public void gameTileImage(SimpleDraweeView image) {
        this.image = image;
    }

    public void placeholder(ImageView placeholder) {
        this.placeholder = placeholder;
    }

    public void favouriteIcon(ImageView favouriteIcon) {
        this.favouriteIcon = favouriteIcon;
    }

    public void selectCheckbox(ImageView selectCheckbox) {
        this.selectCheckbox = selectCheckbox;
    }

    public void gameTitle(TextView title) {
        this.title = title;
    }

    public void gameInfoContainer(LinearLayout infoContainer) {
        this.infoContainer = infoContainer;
    }

    /**
     * Arranges the views for this look and returns the icon of the game it shows.
     */
    public abstract Uri getIconSize(LobbyGameInfo gameInfo);
}
