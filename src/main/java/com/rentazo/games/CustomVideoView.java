package com.rentazo.games;

import android.content.Context;
import android.widget.VideoView;

/**
 * The view that plays the intro video over the Unity player.
 */
public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context) {
        super(context);
    }
}
