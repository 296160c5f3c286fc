/*
 * Full-screen player that reads the title and file path from the launching intent, shows the title
 * on a toolbar that also closes the screen, and gives the path to a VideoView with a system
 * MediaController, starting playback at once.
 */
package com.lanleria.hdvideoplayer;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Plays the file at the "path" extra, with the "name" extra as its title.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("name"));
        setSupportActionBar(toolbar);
        // A tap anywhere on the toolbar closes the player, not only the up arrow wired on the next
        // line.
        toolbar.setOnClickListener(view -> finish());
        toolbar.setNavigationOnClickListener(view -> finish());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        // Called before the video is prepared; VideoView holds the request and plays once
        // preparation ends.
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
