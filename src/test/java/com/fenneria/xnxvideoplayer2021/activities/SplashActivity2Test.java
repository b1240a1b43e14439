/*
 * Checks, against the MediaStoreProvider fake, that tapping a video row starts VideoPlayerActivity
 * with the whole list and the tapped index, and that the privacy button starts WebActivity. pick
 * is also used by VideoPlayerActivityTest to get a real start intent.
 */
package com.fenneria.xnxvideoplayer2021.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.fenneria.xnxvideoplayer2021.R;
import com.fenneria.xnxvideoplayer2021.models.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivity2Test {

    /** Taps row {@code index} of the video list and returns the intent that it starts. */
    static Intent pick(int index) {
        // Registers the fake under the "media" authority that MediaStore's URIs use, so the
        // activity's query reaches it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        SplashActivity2 list = Robolectric.setupActivity(SplashActivity2.class);
        shadowOf((ListView) list.findViewById(R.id.lvVideos)).performItemClick(index);
        // Robolectric records started activities instead of launching them; this returns the one
        // the tap recorded.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void tappedVideoOpensThePlayerWithTheWholeListAndPrivacyOpensWebActivity() {
        Intent intent = pick(1);
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        Bundle info = intent.getBundleExtra("video_info");
        assertEquals(1, info.getInt("video_index"));
        List<Video> videos = (List<Video>) info.getSerializable("video_list");
        assertEquals(2, videos.size());
        // Row order follows ROWS, so index 1 is "Party".
        assertEquals("Party", videos.get(1).getTitle());

        SplashActivity2 list = Robolectric.setupActivity(SplashActivity2.class);
        list.findViewById(R.id.btnPrivacyPolicy).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
