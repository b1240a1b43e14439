/*
 * Sizes the surface by writing a computed width and height into its layout params.
 * saveMinMaxVideoSize must run before zoomVideo: both bounds start at 0, and until they are set
 * every zoom step is rejected.
 */
package com.fenneria.xnxvideoplayer2021.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * The video surface, sized to the screen size mode and zoomed in 10% steps between half and
 * twice the video's size.
 */
public class ResizeSurfaceView extends SurfaceView {
    private int mZoomPercentage = 100;
    private int mMinWidth;
    private int mMaxWidth;

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * "Fit Screen" fits the video inside the given size, "Crop" fills it and crops the video,
     * "Stretch" fills it.
     */
    public void adjustSize(int deviceWidth, int deviceHeight, int videoWidth, int videoHeight, String screenSize) {
        int width = deviceWidth;
        int height = deviceHeight;
        if (videoWidth > 0 && videoHeight > 0) {
            // Compares aspect ratios by cross-multiplying in long, which avoids division and int
            // overflow: a 1920x1080 video in a 1080x1920 box gives 3,686,400 > 1,166,400, so the
            // video is wider.
            boolean wider = (long) videoWidth * deviceHeight > (long) deviceWidth * videoHeight;
            // Fit keeps the box width for a wider video, e.g. 1080*1080/1920 = 607 high, while
            // Crop keeps the width for a narrower one so the height overflows the box; Stretch, an
            // unknown mode or a zero video size keeps the box.
            if ("Fit Screen".equals(screenSize) && wider || "Crop".equals(screenSize) && !wider) {
                height = deviceWidth * videoHeight / videoWidth;
            } else if ("Fit Screen".equals(screenSize) || "Crop".equals(screenSize)) {
                width = deviceHeight * videoWidth / videoHeight;
            }
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    public void saveMinMaxVideoSize(int videoWidth, int videoHeight) {
        mMinWidth = videoWidth / 2;
        mMaxWidth = videoWidth * 2;
    }

    public void zoomVideo(int width, int height, int videoWidth, int videoHeight, String screenSize, String zoomType) {
        int zoom = mZoomPercentage + ("in".equals(zoomType) ? 10 : -10);
        int zoomedWidth = width * zoom / 100;
        // A step that takes the zoomed width outside half to twice the video width is refused and
        // mZoomPercentage stays unchanged; e.g. width 1920 and video 1920 at 110% give 2112,
        // inside 960..3840.
        if (zoomedWidth >= mMinWidth && zoomedWidth <= mMaxWidth) {
            mZoomPercentage = zoom;
            // width and height are treated as the 100% size, so callers must pass the unzoomed
            // size or the zoom compounds.
            adjustSize(zoomedWidth, height * zoom / 100, videoWidth, videoHeight, screenSize);
        }
    }

    public int getZoomPercentage() {
        return mZoomPercentage;
    }
}
