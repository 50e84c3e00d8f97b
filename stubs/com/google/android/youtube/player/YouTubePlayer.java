// Stand-in for the YouTube Android Player API, which can't be had here: only the player style
// that the adapter hands to the player activity.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    /**
     * Only DEFAULT here; the real enum also has MINIMAL and CHROMELESS.
     */
    enum PlayerStyle { DEFAULT }
}
