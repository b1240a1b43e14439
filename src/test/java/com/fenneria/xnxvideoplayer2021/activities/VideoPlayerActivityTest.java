/*
 * Drives VideoPlayerActivity under Robolectric with a fake one-minute 1920x1080 source, started
 * either from a SplashActivity2 tap or from an ACTION_VIEW intent. It checks playback, controller
 * buttons, lock, gestures, screenshot and exit through the fields the activity exposes (mp,
 * resizeSurfaceView, videoControllerView, mVideoUri) and through the visible labels.
 */
package com.fenneria.xnxvideoplayer2021.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenneria.xnxvideoplayer2021.R;
import com.nulldreams.media.manager.PlayManager;
import com.nulldreams.media.service.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /** Starts the player and plays a 1920x1080 video of a minute. */
    private static VideoPlayerActivity play(Intent intent) {
        // MediaInfo(60000, 0) gives a one-minute duration with no preparation delay, so every
        // source played here reports 1:00.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // The test invokes the surface callback itself rather than waiting for the view to create
        // a surface.
        player.surfaceCreated(player.resizeSurfaceView.getHolder());
        // The video size is set on the shadow player by reflection, giving 1920x1080.
        ReflectionHelpers.setField(shadowOf(player.mp), "videoWidth", 1920);
        ReflectionHelpers.setField(shadowOf(player.mp), "videoHeight", 1080);
        // Idling runs posted work, including preparation and the controller's first progress
        // refresh.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private static String text(VideoPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // One ACTION_MOVE is enough for GestureDetector to report a scroll from the down point to
        // the end point, provided the move exceeds its touch slop.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void pickedVideoPlaysWithItsController() {
        VideoPlayerActivity player = play(SplashActivity2Test.pick(1));
        // Row 1 of the fake is Party with id 2, and the player resolves its path to that content
        // URI.
        assertEquals(Uri.parse("content://media/external/video/media/2"), VideoPlayerActivity.mVideoUri);
        assertTrue(player.mp.isPlaying());
        assertEquals("Party", text(player, R.id.tvTitle));
        assertEquals("Pause", text(player, R.id.btnPausePlay));
        // 60000 ms is 60 s, one minute and zero seconds, shown as "1:00".
        assertEquals("1:00", text(player, R.id.tvEndTime));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

        player.findViewById(R.id.btnPausePlay).performClick();
        assertFalse(player.mp.isPlaying());
        assertEquals("Play", text(player, R.id.btnPausePlay));

        player.findViewById(R.id.btnPrevious).performClick();
        // Idling lets the previous video prepare and start.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beach", text(player, R.id.tvTitle));
        assertTrue(player.mp.isPlaying());

        // On completion the controller shows Play, and the next press rewinds before starting.
        shadowOf(player.mp).invokeCompletionListener();
        assertTrue(player.isComplete());
        assertEquals("Play", text(player, R.id.btnPausePlay));

        player.findViewById(R.id.video_container).performClick();
        assertEquals(View.GONE, player.videoControllerView.getVisibility());
        player.findViewById(R.id.video_container).performClick();
        assertEquals(View.VISIBLE, player.videoControllerView.getVisibility());

        player.onBackPressed();
        // Back releases and clears the player before finishing.
        assertNull(player.mp);
        assertTrue(player.isFinishing());
    }

    @Test
    public void lockHidesControlsIgnoresGesturesAndBack() {
        VideoPlayerActivity player = play(SplashActivity2Test.pick(0));
        player.findViewById(R.id.btnLock).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.controls).getVisibility());
        // A vertical drag on the left edge would set brightness, but the locked controller ignores
        // it, so no info label appears.
        drag(player.resizeSurfaceView, 40, 300, 40, 50);
        assertEquals(View.GONE, player.findViewById(R.id.tvInfo).getVisibility());
        player.onBackPressed();
        // Back is ignored while locked.
        assertFalse(player.isFinishing());
        player.onDestroy();
        assertNull(player.mp);
    }

    @Test
    public void screenSizeZoomAndRotateControls() {
        VideoPlayerActivity player = play(SplashActivity2Test.pick(0));
        player.onVideoSizeChanged(player.mp, 1920, 1080);
        int fitHeight = player.resizeSurfaceView.getLayoutParams().height;
        player.findViewById(R.id.btnScreenSize).performClick();
        // The first press of the size button moves from index 0 to "Crop".
        assertEquals("Crop", text(player, R.id.tvInfo));
        assertNotEquals(fitHeight, player.resizeSurfaceView.getLayoutParams().height);

        player.findViewById(R.id.btnZoomIn).performClick();
        // Zoom moves in 10% steps, each shown as a percent label.
        assertEquals("110%", text(player, R.id.tvInfo));
        player.findViewById(R.id.btnZoomOut).performClick();
        assertEquals("100%", text(player, R.id.tvInfo));

        player.findViewById(R.id.btnRotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    }

    @Test
    public void dragsSetBrightnessVolumeAndPosition() {
        VideoPlayerActivity player = play(SplashActivity2Test.pick(0));
        View surface = player.resizeSurfaceView;
        // A point 10 px from the right edge, in the volume half.
        float right = surface.getWidth() - 10;
        // An upward 200 px drag on the left half raises brightness above the 0.5 assumed when the
        // window has no override.
        drag(surface, 10, 300, 10, 100);
        assertTrue(player.getWindow().getAttributes().screenBrightness > 0.5f);
        assertTrue(text(player, R.id.tvInfo).startsWith("Brightness"));

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        drag(surface, right, 300, right, 100);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        assertTrue(text(player, R.id.tvInfo).startsWith("Volume"));

        // A horizontal drag from x 10 to width - 10 gives moveX (width - 20) / width, over 0.5 for
        // any width above 40, so the seek passes 30000 of 60000 ms.
        drag(surface, 10, 200, right, 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.mp.getCurrentPosition() > 30000);
        assertTrue(text(player, R.id.tvInfo).endsWith("/ 1:00"));
    }

    @Test
    public void cameraSavesAScreenshot() {
        VideoPlayerActivity player = play(SplashActivity2Test.pick(0));
        player.findViewById(R.id.btnCamera).performClick();
        // The screenshot's file name and the toast text come from the activity's camera handler.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "capturedscreenandroid.jpg").length() > 0);
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewIntentPlaysItsUriPausesTheMusicAndBackLeavesAnUnplayableOne() {
        // A started player in PlayService lets the test check that the video player pauses it.
        PlayService.mPlayer = new MediaPlayer();
        shadowOf(PlayService.mPlayer).setState(ShadowMediaPlayer.State.STARTED);
        Uri movie = Uri.parse("file:///sdcard/Download/movie.mp4");
        VideoPlayerActivity player = play(new Intent(Intent.ACTION_VIEW, movie));
        assertEquals(movie, VideoPlayerActivity.mVideoUri);
        assertTrue(player.mp.isPlaying());
        assertFalse(PlayService.mPlayer.isPlaying());
        assertTrue(PlayManager.isPlayer);

        // A null media info makes the source unplayable, and back must still finish the activity.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> null);
        VideoPlayerActivity broken = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(Intent.ACTION_VIEW, movie)).setup().get();
        broken.surfaceCreated(broken.resizeSurfaceView.getHolder());
        broken.onBackPressed();
        assertTrue(broken.isFinishing());
    }
}
