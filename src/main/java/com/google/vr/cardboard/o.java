/*
 * Handles SurfaceTexture frame-available callbacks for one ExternalSurfaceManager.b surface. Each
 * frame is counted, and its listener is notified.
 */
package com.google.vr.cardboard;

import android.graphics.SurfaceTexture;

class o implements SurfaceTexture.OnFrameAvailableListener {
    final ExternalSurfaceManager.b a;

    o(ExternalSurfaceManager.b surface) {
        super();
        this.a = surface;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

            // The counter goes up outside the lock, so counting never waits on it. The listener is
            // called only under lock n, and only while m is false and b is set.
            this.a.e.getAndIncrement();
            Object lock = this.a.n;
            synchronized(lock) {
                if(!this.a.m && this.a.b != null) {
                    this.a.b.onFrameAvailable();
                }

            }

    }
}
