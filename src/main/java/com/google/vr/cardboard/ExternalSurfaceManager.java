package com.google.vr.cardboard;

import android.graphics.SurfaceTexture;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The external surfaces that native code draws from.
 */
public class ExternalSurfaceManager {
    /** Receives each frame of a surface. */
    interface h {
        /**
         * Same arguments in the same order as nativeUpdateSurface after the surface pointer.
         */
        void a(int textureId, int textureTarget, long timestampNs, float[] surfaceTextureTransformMatrix);
    }

    /** Makes the SurfaceTexture for a GL texture id. */
    interface g {
        SurfaceTexture a(int textureId);
    }

    /** Told when a surface has a new frame. */
    interface a {
        void onFrameAvailable();
    }

    /** One external surface. */
    static class b {
        /** The frame listener, or null. */
        volatile a b;
        /** Frames that arrived. */
        final AtomicInteger e = new AtomicInteger();
        /** Whether the surface was released. */
        boolean m;
        /** Guards b and m. */
        final Object n = new Object();
    }

    /**
     * Timestamp and matrix are passed together for one frame of the texture named by textureId.
     */
    static native void nativeUpdateSurface(long nativeSurfacePtr, int textureId, int textureTarget, long timestampNs, float[] surfaceTextureTransformMatrix);
}
