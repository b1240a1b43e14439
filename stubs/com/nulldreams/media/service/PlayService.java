// Stand-in for the music player library's playback service, which no registry serves: only its shared player.
package com.nulldreams.media.service;

import android.media.MediaPlayer;

public class PlayService {
    public static MediaPlayer mPlayer;
}
