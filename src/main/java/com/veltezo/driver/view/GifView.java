/*
 * Plays a Movie decoded from a raw resource on this ImageView's canvas, scaled to a set width.
 * onDraw picks the frame from the uptime elapsed since movieStartTime. drawFrame keeps the
 * animation running by posting another invalidate every frameDuration milliseconds. Pausing
 * freezes on pausedTime, and resuming moves the start time back by that amount. Without autoPlay,
 * one pass ends either in a pause or in release, after which the ImageView draws normally.
 */
package com.veltezo.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Gif动画
 */
public class GifView extends ImageView {

    private int imageWidth;
    private int imageHeight;
    private Movie movie;
    private InputStream inputStream;
    /**
     * Zero means not started; the next onDraw stamps the current uptime here.
     */
    private long movieStartTime;
    private volatile boolean paused;
    private boolean playing = true;
    private boolean pauseWhenStop;
    private boolean autoPlay = false;
    private float scale;
    /**
     * Movie position, in milliseconds, of the last frame drawn; it is reused as the frozen frame
     * while paused.
     */
    private int pausedTime = 0;
    private int frameDuration = 40;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResourceId(int resId) {
        release();
        inputStream = getResources().openRawResource(resId);
        movie = Movie.decodeStream(inputStream);
        playing = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
        updateSize();
    }

    private void updateSize() {
        if (movie != null) {
            // Scale maps the movie onto imageWidth, and height follows the movie's aspect ratio: a
            // 64-wide movie at imageWidth 128 gives scale 2 and double height. With no movie
            // nothing changes, so setResourceId must come first.
            scale = (float) imageWidth / (float) movie.width();
            imageHeight = (int) (scale * movie.height());
            measure(0, 0);
        }
    }

    public void setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
    }

    public void start() {
        resetStartTime();
        invalidate();
    }

    private void resetStartTime() {
        playing = true;
        movieStartTime = 0;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        playing = true;
        if(!this.paused) {
            // Moving the start back by pausedTime resumes from the frozen frame rather than from
            // the beginning.
            movieStartTime = SystemClock.uptimeMillis() - pausedTime;
        }
        invalidate();
    }

    public void release() {
        playing = false;
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null && playing) {
            long now = SystemClock.uptimeMillis();
            if (movieStartTime == 0) {
                movieStartTime = now;
            }
            int duration = movie.duration();
            // Only without autoPlay does playback stop once one full duration has elapsed.
            if (!autoPlay && now - movieStartTime > duration) {
                if (pauseWhenStop) {
                    setPaused(true);
                } else {
                    release();
                    return;
                }
            }
            drawFrame(canvas, now, duration);
        } else {
            super.onDraw(canvas);
        }
    }


    private void drawFrame(Canvas canvas, long now, int duration) {
        if (movie == null) {
            return;
        }

        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        if (paused) {
            movie.setTime(pausedTime);
        }else if(duration > 0) {
            // Elapsed time wraps at the duration: 2350 ms into a 1000 ms movie gives position 350.
            // A zero duration skips this branch and posts no further redraw.
            pausedTime = (int)((now - movieStartTime) % duration);
            movie.setTime(pausedTime);
            postDelayed(this::invalidate, frameDuration);
        }

        if(scale > 0) {
            canvas.scale(scale, scale);
            int newWidth = (int) (scale * movie.width());
            if (newWidth != imageWidth) {
                updateSize();
            }
        }
        movie.draw(canvas, 0, 0);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size comes only from imageWidth and imageHeight, whatever measure specs the parent
        // passes.
        setMeasuredDimension(imageWidth, imageHeight);
    }

    public void setPauseWhenStop(boolean pauseWhenStop) {
        this.pauseWhenStop = pauseWhenStop;
    }
}
