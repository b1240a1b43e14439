// Stand-in for the music player library's play manager, which no registry serves: only its flag.
package com.nulldreams.media.manager;

public class PlayManager {
    public static boolean isPlayer;
}
