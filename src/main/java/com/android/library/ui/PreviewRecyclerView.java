/*
 * RecyclerView that, during construction, builds a muted ExoPlayer and a controller-less
 * PlayerView in zoom resize mode whose outline is clipped to rounded corners, keeping both in
 * public fields.
 */
package com.android.library.ui;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.ui.gallery.src.data.Media;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;

public class PreviewRecyclerView extends RecyclerView {
    public Context appContext;
    public SimpleExoPlayer player;
    public PlayerView playerView;

    public boolean ready;

    public  ArrayList<Media> media = new ArrayList<>();

    public PreviewRecyclerView(@NonNull Context context) {
        super(context);
        initPlayer(context);
    }

    public PreviewRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPlayer(context);
    }

    public void initPlayer(Context context) {

        appContext = context.getApplicationContext();

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The view is built on the application context, while the player is built with the context
        // that was passed in.
        playerView = new PlayerView(appContext);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        player = new SimpleExoPlayer.Builder(context).build();

        playerView.setUseController(false);
        playerView.setPlayer(player);
        playerView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Converts 12 dp to pixels each time the outline is requested, for example 24 px
                // at density 2.
                int mCornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, PreviewRecyclerView.this.getContext().getResources().getDisplayMetrics());
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
            }
        });
        // Clipping to the outline is what makes the rounded corners show on the player view.
        playerView.setClipToOutline(true);

        // Volume 0 mutes the player's audio output.
        player.setVolume(0f);
    }

}
