// Stand-in for the YouTube player activity library: the player service can't be had here, so it
// only shows the ID of the video it was asked to play.
package com.thefinestartist.ytpa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class YouTubePlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView videoId = new TextView(this);
        // Every other extra, such as orientation or the enter animation, is ignored here, unlike
        // in the real activity.
        videoId.setText(getIntent().getStringExtra("video_id"));
        setContentView(videoId);
    }
}
