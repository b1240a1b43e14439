/*
 * Plays local videos with MediaPlayer on a ResizeSurfaceView and serves as the control target for
 * VideoControllerView, answering its play, pause, seek, zoom, rotate and exit calls. onCreate
 * reads a video list and index from the "video_info" bundle, or a single Uri from the intent data,
 * and pauses the app's background PlayService player. The player is only built once the surface
 * exists: surfaceCreated calls setupMediaPlayer, which releases any old player, prepares the new
 * one and builds the controller on first use. onPrepared then picks the orientation from the
 * video's shape and starts playback. loadNextVideo and loadPreviousVideo move videoIndex and
 * rebuild the player through loadVideo.
 */
package com.fenneria.xnxvideoplayer2021.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.nulldreams.media.manager.PlayManager;
import com.nulldreams.media.service.PlayService;
import com.fenneria.xnxvideoplayer2021.R;
import com.fenneria.xnxvideoplayer2021.Utils.AddBanFull;
import com.fenneria.xnxvideoplayer2021.Utils.ExtractThumbUtility;
import com.fenneria.xnxvideoplayer2021.Utils.ScreenCamara;
import com.fenneria.xnxvideoplayer2021.Utils.ScreenUtil;
import com.fenneria.xnxvideoplayer2021.models.Video;
import com.fenneria.xnxvideoplayer2021.videoPlayer.ResizeSurfaceView;
import com.fenneria.xnxvideoplayer2021.videoPlayer.VideoControllerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends Activity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
        VideoControllerView.MediaPlayerControlListener,
        ScreenCamara {
    /**
     * Current scaling mode, passed to every adjustSize and zoomVideo call. changeScreenSize
     * replaces it.
     */
    private String mScreenSize = "Fit Screen";
    private int videoIndex;
    private int mVideoHeight;
    /**
     * Public and static, so it keeps the last loaded video's Uri after this activity is gone and
     * is shared by all instances.
     */
    public static Uri mVideoUri;
    private int mVideoWidth;
    private View mContentView;
    private View mLoadingView;
    private String mVideoPath;
    private String mVideoTitle;
    /**
     * Set by onCompletion and cleared by onPrepared or start. The controller reads it through
     * isComplete.
     */
    private boolean mIsComplete;
    VideoControllerView videoControllerView;
    ResizeSurfaceView resizeSurfaceView;
    private List<Video> videos = new ArrayList<>();

    MediaPlayer mp;

    @Override
    public void onCamaraClick(View view) {
        createImage(takeScreenshot(resizeSurfaceView));
    }

    /**
     * Captures the whole window's root view through the drawing cache, not only the surface passed
     * in.
     */
    public Bitmap takeScreenshot(View view) {
        View v = view.getRootView();
        v.setDrawingCacheEnabled(true);
        return v.getDrawingCache();
    }

    public void createImage(Bitmap b) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compresses at JPEG quality 40 into memory, then writes to one fixed name in the external
        // storage root. Each capture replaces the previous one, because FileOutputStream truncates
        // an existing file.
        b.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
        File file = new File(Environment.getExternalStorageDirectory(), "capturedscreenandroid.jpg");

        try {
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                // Closes the stream even if the write throws. The "ok" toast shows only when both
                // succeed.
                fo.close();
            }
            Toast.makeText(VideoPlayerActivity.this, "ok", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assumes videoIndex is in range. Both callers check the bounds before calling.
     */
    private void loadVideo() {

        mVideoPath = videos.get(videoIndex).getData();
        mVideoTitle = videos.get(videoIndex).getTitle();
        mVideoUri = ExtractThumbUtility.getVideoContentUri(this, new File(mVideoPath));

        videoControllerView.setVideoTitle(mVideoTitle);

        setupMediaPlayer();
    }

    private void resetPlayer() {
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
    }

    private void setupMediaPlayer() {
        // Releases the previous player first, so moving to the next or previous video never leaves
        // two players open.
        resetPlayer();
        mp = new MediaPlayer();
        mp.setOnVideoSizeChangedListener(this);
        // With a controller already built (a next or previous move), only the player is rebuilt.
        // On first setup the controller is built after the player, on the videoSurfaceContainer
        // view.
        if (videoControllerView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            try {
                mp.setDataSource(this, mVideoUri);
                // prepare is synchronous and blocks the calling thread until the source is ready
                // or throws. The illegal-argument and illegal-state cases are swallowed without
                // logging.
                mp.prepare();
                mp.setOnPreparedListener(this);
                mp.setOnCompletionListener(this);
                mp.setDisplay(resizeSurfaceView.getHolder());
            } catch (IllegalArgumentException | IllegalStateException x) {

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            try {
                mp.setDataSource(this, mVideoUri);
                mp.prepare();
                mp.setOnPreparedListener(this);
                mp.setOnCompletionListener(this);
                mp.setDisplay(resizeSurfaceView.getHolder());
                videoControllerView = new VideoControllerView.Builder(this, this)
                        .withVideoTitle(mVideoTitle)
                        .withVideoSurfaceView(resizeSurfaceView)
                        .canControlBrightness(true)
                        .canControlVolume(true)
                        .canSeekVideo(true)
                        .build(findViewById(R.id.videoSurfaceContainer));
            } catch (IllegalArgumentException | IllegalStateException x) {

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void changeScreenSize(String size) {
        mScreenSize = size;
        resizeSurfaceView.adjustSize(ScreenUtil.getDeviceWidth(this, "pixel"), ScreenUtil.getDeviceHeight(this, "pixel"),
                mVideoWidth, mVideoHeight, mScreenSize);
    }

    @Override
    public void exit() {
        resetPlayer();
        finish();
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 when no player exists, for example between resetPlayer and the next setup.
        return mp != null ? mp.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mp != null ? mp.getDuration() : 0;
    }

    @Override
    public boolean isComplete() {
        return mIsComplete;
    }

    @Override
    public boolean isLandscape() {
        // Checks the requested orientation, not the current configuration, so it matches what
        // toggleRotateScreen and onPrepared last asked for.
        return (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public boolean isPlaying() {
        return mp != null && mp.isPlaying();
    }

    public void loadNextVideo() {
        // Example: with 3 videos at index 2, 3 < 3 fails and nothing happens. With an empty list
        // (Uri-only launch) neither direction moves.
        if (videoIndex + 1 < videos.size()) {
            videoIndex = videoIndex + 1;
            loadVideo();
        }

    }

    public void loadPreviousVideo() {
        if (videoIndex - 1 >= 0) {
            videoIndex = videoIndex - 1;
            loadVideo();
        }
    }

    @Override
    public void onBackPressed() {
        // While the controller is locked, back is ignored. Otherwise the player is released and
        // the controller nulled, so the following surfaceDestroyed takes its release branch.
        if (videoControllerView == null || !videoControllerView.isLocked()) {
            AddBanFull.FullScreenLoad();
            resetPlayer();
            videoControllerView = null;
            super.onBackPressed();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mIsComplete = true;
        // Marks completion and resets the controller's display.
        videoControllerView.resetMediaController();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes only after onPrepared has recorded the video dimensions. Before that both are 0.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            resizeSurfaceView.adjustSize(ScreenUtil.getDeviceWidth(this, "pixel"), ScreenUtil.getDeviceHeight(this, "pixel"),
                    mVideoWidth, mVideoHeight, mScreenSize);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetPlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        Bundle extras = getIntent().getBundleExtra("video_info");
        try {
            // PlayService.mPlayer may not exist yet. The NullPointerException is caught, and
            // PlayManager.isPlayer is only set when a playing track was paused here.
            if (PlayService.mPlayer.isPlaying()) {
                PlayManager.isPlayer = true;
                PlayService.mPlayer.pause();
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (extras != null) {
            // Unchecked cast of the serialized list. The index is used without a bounds check.
            videos = (List<Video>) extras.getSerializable("video_list");
            videoIndex = extras.getInt("video_index");
            mVideoPath = videos.get(videoIndex).getData();
            mVideoTitle = videos.get(videoIndex).getTitle();
            if (mVideoPath != null && !mVideoPath.isEmpty()) {
                mVideoUri = ExtractThumbUtility.getVideoContentUri(this, new File(mVideoPath));
            } else {
                // finish doesn't end onCreate, so the views and surface callback below are still
                // set up.
                finish();
            }
        } else {
            // A plain view intent leaves the list empty, so only this one Uri can play.
            mVideoUri = getIntent().getData();
        }



        resizeSurfaceView = findViewById(R.id.videoSurface);
        mContentView = findViewById(R.id.video_container);
        mLoadingView = findViewById(R.id.loading);

        // Playback waits for this callback: surfaceCreated builds the player once the surface
        // exists.
        resizeSurfaceView.getHolder().addCallback(this);
        mContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // The controller is null until the first setupMediaPlayer, so an early tap
                    // throws and is caught.
                    videoControllerView.toggleControllerView();
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Re-applies immersive sticky full screen each time focus returns, because dialogs or
            // system bars can clear these flags.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mLoadingView.setVisibility(View.GONE);
        resizeSurfaceView.setVisibility(View.VISIBLE);
        mIsComplete = false;
        mVideoHeight = mediaPlayer.getVideoHeight();
        mVideoWidth = mediaPlayer.getVideoWidth();
        // Example: 1920x1080 gives landscape. A square or tall video such as 1080x1920 gives
        // portrait.
        if (mVideoWidth > mVideoHeight) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mp.start();
        // Keeps the controller's play or pause state in line with the start call just made.
        videoControllerView.togglePausePlay();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Only acts once onPrepared has stored the dimensions. It fits to the content view's size
        // with "Fit Screen", not mScreenSize.
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            resizeSurfaceView.adjustSize(mContentView.getWidth(), mContentView.getHeight(), mp.getVideoWidth(), mp.getVideoHeight(),"Fit Screen");
            resizeSurfaceView.saveMinMaxVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
        }
    }

    @Override
    public void pause() {
        if (mp != null && mp.isPlaying()) {
            mp.pause();
        }
    }

    @Override
    public void seek(int whereto) {
        if (mp != null) mp.seekTo(whereto);
    }

    @Override
    public void start() {
        if (mp != null) {
            mp.start();
            mIsComplete = false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first surface builds the player. A recreated surface, for example after returning to
        // the app, reattaches the existing player and resumes it.
        if (mp == null) {
            setupMediaPlayer();
        } else {
            mp.setDisplay(resizeSurfaceView.getHolder());
            mp.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With no controller (after back, or before setup finished) the player is released.
        // Otherwise it is paused and kept for surfaceCreated.
        if (videoControllerView == null) {
            resetPlayer();
        } else {
            if (mp != null) {
                mp.pause();
            }
        }
    }

    @Override
    public void toggleRotateScreen() {
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void zoomVideo(String zoomType) {
        if (mp != null) {
            // The video's width and height are passed for both size pairs. The resulting zoom
            // percentage is shown through the controller.
            resizeSurfaceView.zoomVideo(mp.getVideoWidth(), mp.getVideoHeight(), mp.getVideoWidth(),
                    mp.getVideoHeight(), mScreenSize, zoomType);
            videoControllerView.showInfo(resizeSurfaceView.getZoomPercentage() + "%");
        }
    }

    @Override
    public int getBufferPercentage() {
        // Reports no buffer progress to the controller.
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes no touches here. Taps reach the content view's click listener, which toggles
        // the controller.
        return false;
    }
}
