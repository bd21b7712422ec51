/*
 * VideoView that sizes itself to the video's aspect ratio once the video's dimensions are
 * supplied. changeVideoSize records the width and height, fixes the surface to that size and asks
 * for a new layout. onMeasure then shrinks one side of the space the parent offers so the ratio is
 * kept.
 */
package es.lannerio.votv.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    /**
     * Both are zero until changeVideoSize is called; while either is zero, onMeasure keeps the
     * default sizes taken from the measure specs.
     */
    private int mVideoHeight;
    private int mVideoWidth;

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context) {
        super(context);
    }

    // Keeps the video's aspect ratio within the available space
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.mVideoHeight, heightMeasureSpec);
        if (this.mVideoWidth > 0 && this.mVideoHeight > 0) {
            // Example: a 1920x1080 video offered 1000x1000 gives 1920*1000 > 1000*1080, so height
            // becomes 1080*1000/1920 = 562 and width stays 1000.
            if (this.mVideoWidth * height > width * this.mVideoHeight) {
                height = (this.mVideoHeight * width) / this.mVideoWidth;
            } else if (this.mVideoWidth * height < width * this.mVideoHeight) {
                width = (this.mVideoWidth * height) / this.mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void changeVideoSize(int width, int height) {
        this.mVideoWidth = width;
        this.mVideoHeight = height;
        // requestLayout makes onMeasure run again with the new ratio, and invalidate redraws the
        // view.
        getHolder().setFixedSize(width, height);
        requestLayout();
        invalidate();
    }
}
