/*
 * Builds the player overlay from a Builder, adds it to the anchor and forwards every button and
 * gesture to a MediaPlayerControlListener, which owns playback; the view only reads state back
 * from it. A Handler refreshes the seek bar and times every second and hides the info label one
 * second after the last showInfo, and all its callbacks are dropped on detach. Gestures come from
 * the surface view: onDown snapshots brightness, volume and position, and each scroll applies the
 * total movement since that touch to the snapshot, so steps do not accumulate.
 */
package com.fenneria.xnxvideoplayer2021.videoPlayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenneria.xnxvideoplayer2021.R;
import com.fenneria.xnxvideoplayer2021.Utils.ScreenCamara;

import java.util.Locale;

/**
 * The player's controls over the video surface, and its brightness, volume and seek gestures.
 * While locked, only the lock control shows and gestures are ignored.
 */
public class VideoControllerView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * The cycle the screen-size button steps through; the index starts at 0 and is advanced before
     * use, so the first tap sends "Crop".
     */
    private static final String[] SCREEN_SIZES = {"Fit Screen", "Crop", "Stretch"};
    private final Builder mBuilder;
    private final Activity mActivity;
    private final MediaPlayerControlListener mListener;
    private final View mSurfaceView;
    private final View mControls;
    private final TextView mTitle;
    private final TextView mInfo;
    private final TextView mCurrentTime;
    private final TextView mEndTime;
    private final SeekBar mProgress;
    private final Button mPausePlay;
    private final AudioManager mAudioManager;
    private final Handler mHandler = new Handler();
    private boolean mIsLocked;
    private int mScreenSizeIndex;
    /**
     * Captured in onDown; every scroll of the same touch is applied relative to these values.
     */
    private float mStartBrightness;
    private int mStartVolume;
    private int mStartPosition;

    /**
     * Reposts itself each second from the moment the constructor posts it until
     * onDetachedFromWindow removes it.
     */
    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            mHandler.postDelayed(this, 1000);
        }
    };

    private final Runnable mHideInfo = new Runnable() {
        @Override
        public void run() {
            mInfo.setVisibility(GONE);
        }
    };

    public interface MediaPlayerControlListener {
        void start();
        void pause();
        int getDuration();
        int getCurrentPosition();
        void seek(int position);
        boolean isPlaying();
        boolean isComplete();
        int getBufferPercentage();
        boolean isLandscape();
        void toggleRotateScreen();
        void changeScreenSize(String size);
        void zoomVideo(String zoomType);
        void loadNextVideo();
        void loadPreviousVideo();
        void exit();
    }

    /**
     * Private, so a Builder is the only way in; withVideoSurfaceView must have been called, since
     * a touch listener is set on that view here.
     */
    private VideoControllerView(Builder builder, ViewGroup anchor) {
        super(builder.mActivity);
        mActivity = builder.mActivity;
        mListener = builder.mListener;
        mSurfaceView = builder.mSurfaceView;
        mBuilder = builder;
        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // Inflating into this view must come before the findViewById calls, which look up the
        // inflated children.
        inflate(mActivity, R.layout.video_controller, this);
        mControls = findViewById(R.id.controls);
        mTitle = findViewById(R.id.tvTitle);
        mInfo = findViewById(R.id.tvInfo);
        mCurrentTime = findViewById(R.id.tvCurrentTime);
        mEndTime = findViewById(R.id.tvEndTime);
        mProgress = findViewById(R.id.seekBar);
        mPausePlay = findViewById(R.id.btnPausePlay);
        mTitle.setText(builder.mTitle);
        // Progress is kept in thousandths of the duration whatever its length: at 60000 ms,
        // progress 500 is 30000 ms.
        mProgress.setMax(1000);
        mProgress.setOnSeekBarChangeListener(this);
        // Every one of these ids must be in video_controller, and this view is their only click
        // listener, dispatching in onClick.
        for (int id : new int[]{R.id.btnExit, R.id.btnPausePlay, R.id.btnNext, R.id.btnPrevious, R.id.btnLock,
                R.id.btnRotate, R.id.btnScreenSize, R.id.btnZoomIn, R.id.btnZoomOut, R.id.btnCamera}) {
            findViewById(id).setOnClickListener(this);
        }
        anchor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        final GestureDetector detector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A negative screenBrightness means the window has no override and follows the
                // system, so 0.5 is taken as the starting point.
                float brightness = mActivity.getWindow().getAttributes().screenBrightness;
                mStartBrightness = brightness < 0 ? 0.5f : brightness;
                mStartVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mStartPosition = mListener.getCurrentPosition();
                // Returning true claims the touch, which GestureDetector needs before it reports
                // taps and scrolls for it.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps toggle the overlay even while locked, since only onScroll checks the lock.
                toggleControllerView();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning false while locked leaves brightness, volume and position untouched
                // and never calls showInfo.
                if (mIsLocked) {
                    return false;
                }
                // Both moves are fractions of the surface size since the touch began, and moveY is
                // positive for an upward drag: 300 to 100 on a 1000-high surface gives 0.2.
                float moveX = (e2.getX() - e1.getX()) / mSurfaceView.getWidth();
                float moveY = (e1.getY() - e2.getY()) / mSurfaceView.getHeight();
                // The dominant axis decides the action; for vertical drags the starting x picks
                // brightness on the left half and volume on the right.
                if (Math.abs(moveX) > Math.abs(moveY)) {
                    if (mBuilder.mCanSeekVideo) {
                        int duration = mListener.getDuration();
                        // Example: duration 60000, start 10000 and moveX 0.5 give 40000; the clamp
                        // keeps a long drag within 0..duration.
                        int position = Math.max(0, Math.min(duration, mStartPosition + (int) (moveX * duration)));
                        mListener.seek(position);
                        showInfo(stringForTime(position) + " / " + stringForTime(duration));
                    }
                } else if (e1.getX() < mSurfaceView.getWidth() / 2f) {
                    if (mBuilder.mCanControlBrightness) {
                        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
                        // Start 0.5 plus moveY 0.2 gives 0.7, shown as "Brightness 70%"; the value
                        // stays between 0.01 and 1.
                        params.screenBrightness = Math.max(0.01f, Math.min(1f, mStartBrightness + moveY));
                        mActivity.getWindow().setAttributes(params);
                        showInfo("Brightness " + (int) (params.screenBrightness * 100) + "%");
                    }
                } else if (mBuilder.mCanControlVolume) {
                    int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // With a maximum of 15, moveY 0.2 adds round(3.0) = 3 steps to the starting
                    // volume, clamped to 0..max.
                    int volume = Math.max(0, Math.min(max, mStartVolume + Math.round(moveY * max)));
                    // Flags 0 change the volume without the system volume panel; the info label
                    // reports it instead.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    // Integer percent: volume 9 of 15 shows "Volume 60%".
                    showInfo("Volume " + volume * 100 / max + "%");
                }
                return true;
            }
        });
        mSurfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Every touch on the surface goes through the detector, and its return value
                // decides whether the event is consumed.
                return detector.onTouchEvent(event);
            }
        });
        // Starts the once-a-second refresh at once rather than after the first second.
        mHandler.post(mUpdateProgress);
    }

    @Override
    public void onClick(View view) {
        // The camera branch casts the host activity to ScreenCamara, so only an activity
        // implementing it can use that button.
        int id = view.getId();
        if (id == R.id.btnExit) {
            mListener.exit();
        } else if (id == R.id.btnPausePlay) {
            if (mListener.isPlaying()) {
                mListener.pause();
            } else {
                // A finished video is rewound to 0 before start, so play restarts it rather than
                // starting at its end.
                if (mListener.isComplete()) {
                    mListener.seek(0);
                }
                mListener.start();
            }
            // Runs after the listener has changed state and reads isPlaying, so the label shows
            // the new state.
            togglePausePlay();
        } else if (id == R.id.btnNext) {
            mListener.loadNextVideo();
        } else if (id == R.id.btnPrevious) {
            mListener.loadPreviousVideo();
        } else if (id == R.id.btnLock) {
            mIsLocked = !mIsLocked;
            mControls.setVisibility(mIsLocked ? GONE : VISIBLE);
            ((Button) view).setText(mIsLocked ? "Unlock" : "Lock");
        } else if (id == R.id.btnRotate) {
            mListener.toggleRotateScreen();
        } else if (id == R.id.btnScreenSize) {
            // Wraps past the end: index 2 goes back to 0, "Fit Screen".
            mScreenSizeIndex = (mScreenSizeIndex + 1) % SCREEN_SIZES.length;
            mListener.changeScreenSize(SCREEN_SIZES[mScreenSizeIndex]);
            showInfo(SCREEN_SIZES[mScreenSizeIndex]);
        } else if (id == R.id.btnZoomIn) {
            mListener.zoomVideo("in");
        } else if (id == R.id.btnZoomOut) {
            mListener.zoomVideo("out");
        } else if (id == R.id.btnCamera) {
            ((ScreenCamara) mActivity).onCamaraClick(view);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the once-a-second setProgress also moves the bar and must not feed
        // back into a seek.
        if (fromUser) {
            // The long product avoids int overflow: a 50-minute video is 3,000,000 ms, and that
            // times 1000 exceeds Integer.MAX_VALUE.
            int position = (int) ((long) mListener.getDuration() * progress / 1000);
            mListener.seek(position);
            mCurrentTime.setText(stringForTime(position));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the self-reposting progress runnable and any pending hide, so neither keeps
        // running against a detached view.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void setProgress() {
        int duration = mListener.getDuration();
        int position = mListener.getCurrentPosition();
        // A zero duration yields progress 0 instead of a division by zero; 15000 of 60000 gives
        // 250.
        mProgress.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
        mCurrentTime.setText(stringForTime(position));
        mEndTime.setText(stringForTime(duration));
    }

    private static String stringForTime(int timeMs) {
        // Minutes are not wrapped into hours: 3,725,000 ms is 3725 s, shown as "62:05".
        int seconds = timeMs / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public void setVideoTitle(String title) {
        mTitle.setText(title);
    }

    public boolean isLocked() {
        return mIsLocked;
    }

    public void resetMediaController() {
        setProgress();
        togglePausePlay();
        setVisibility(VISIBLE);
    }

    public void toggleControllerView() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void togglePausePlay() {
        mPausePlay.setText(mListener.isPlaying() ? "Pause" : "Play");
    }

    /**
     * Any pending hide is cancelled first, so the label stays for a full second after the latest
     * call, and a drag's stream of calls keeps it visible.
     */
    public void showInfo(String info) {
        mInfo.setText(info);
        mInfo.setVisibility(VISIBLE);
        mHandler.removeCallbacks(mHideInfo);
        mHandler.postDelayed(mHideInfo, 1000);
    }

    /**
     * The three gesture flags default to false, so each kind of gesture stays off unless it is
     * enabled.
     */
    public static class Builder {
        private final Activity mActivity;
        private final MediaPlayerControlListener mListener;
        private String mTitle;
        private View mSurfaceView;
        private boolean mCanControlBrightness;
        private boolean mCanControlVolume;
        private boolean mCanSeekVideo;

        public Builder(Activity activity, MediaPlayerControlListener listener) {
            mActivity = activity;
            mListener = listener;
        }

        public Builder withVideoTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder withVideoSurfaceView(ResizeSurfaceView surfaceView) {
            mSurfaceView = surfaceView;
            return this;
        }

        public Builder canControlBrightness(boolean canControlBrightness) {
            mCanControlBrightness = canControlBrightness;
            return this;
        }

        public Builder canControlVolume(boolean canControlVolume) {
            mCanControlVolume = canControlVolume;
            return this;
        }

        public Builder canSeekVideo(boolean canSeekVideo) {
            mCanSeekVideo = canSeekVideo;
            return this;
        }

        /**
         * Building also adds the new view to the anchor.
         */
        public VideoControllerView build(ViewGroup anchor) {
            return new VideoControllerView(this, anchor);
        }
    }
}
