/*
 * A custom View that paints an optional background stretched to the view, then one frame centred
 * on top of it. A self-reposting Runnable bumps the frame index every 100 ms from construction
 * until stop(), and the index is taken modulo the length of the frame list. Decoded bitmaps are
 * used in preference to file paths; paths are decoded again on every draw. drawblack() replaces
 * all of this with solid black.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.brilerel.vrlib.LoadingUtils;

import java.util.ArrayList;

/**
 * The loading animation: draws the background and the current frame, stepping to the next frame
 * on a timer until stopped. Frames come either as decoded asset bitmaps or as file paths.
 */
public class FrameAnimation extends View {
    private static final int FRAME_DELAY_MS = 100;

    private Bitmap background;
    private ArrayList<Bitmap> assetFrames;
    private ArrayList<String> fileFrames;
    private int frameIndex;
    private int imageWidth;
    private int imageHeight;
    private boolean running = true;
    private boolean black = false;

    /**
     * Bumps the index before invalidating so the redraw shows the next frame; it reposts only
     * while running, so stop() ends the chain even when a run has already begun.
     */
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            frameIndex++;
            invalidate();
            if (running) {
                postDelayed(this, FRAME_DELAY_MS);
            }
        }
    };

    public FrameAnimation(Context context, LoadingUtils loadingUtils, int startFrame) {
        super(context);
        frameIndex = startFrame;
        // The first step comes 100 ms after construction, whether or not any frames have been set
        // yet.
        postDelayed(nextFrame, FRAME_DELAY_MS);
    }

    public void setAssetsSrc(Bitmap bitmap) {
        background = bitmap;
        invalidate();
    }

    public void setBgSrc(String path) {
        background = BitmapFactory.decodeFile(path);
        invalidate();
    }

    /** The size each frame is drawn at, centred in the view. */
    public void setImage(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        invalidate();
    }

    public void setmBitmapAssetsResourcePath(ArrayList<Bitmap> frames) {
        assetFrames = frames;
        invalidate();
    }

    public void setmBitmapResourcePath(ArrayList<String> paths) {
        fileFrames = paths;
        invalidate();
    }

    public void stop() {
        running = false;
        removeCallbacks(nextFrame);
    }

    /**
     * The field is set to null after recycling, so onDraw skips the background instead of drawing
     * a recycled bitmap.
     */
    public void bgrecyle() {
        if (background != null) {
            background.recycle();
            background = null;
        }
    }

    public void drawblack() {
        black = true;
        invalidate();
    }

    private Bitmap currentFrame() {
        if (assetFrames != null && !assetFrames.isEmpty()) {
            // The modulo wraps the index: with 3 frames, index 7 shows frame 1.
            return assetFrames.get(frameIndex % assetFrames.size());
        }
        if (fileFrames != null && !fileFrames.isEmpty()) {
            return BitmapFactory.decodeFile(fileFrames.get(frameIndex % fileFrames.size()));
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (black) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        if (background != null) {
            canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        Bitmap frame = currentFrame();
        if (frame != null) {
            // A width or height of 0 or less means the frame's own size. Centring example: a
            // 1080x1920 view with a 200x100 frame gives left 440 and top 910.
            int w = imageWidth > 0 ? imageWidth : frame.getWidth();
            int h = imageHeight > 0 ? imageHeight : frame.getHeight();
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            canvas.drawBitmap(frame, null, new Rect(left, top, left + w, top + h), null);
        }
    }
}
