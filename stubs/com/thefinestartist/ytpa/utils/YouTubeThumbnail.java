// Replacement for the YouTube player activity library's thumbnail helper: builds the address of a
// video's thumbnail from its ID.
package com.thefinestartist.ytpa.utils;

import com.thefinestartist.ytpa.enums.Quality;

public class YouTubeThumbnail {
    public static String getUrlFromVideoId(String videoId, Quality quality) {
        return "https://img.youtube.com/vi/" + videoId + "/" + quality.fileName + ".jpg";
    }
}
