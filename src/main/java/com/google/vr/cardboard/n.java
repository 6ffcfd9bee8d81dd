/*
 * Creates a SurfaceTexture bound to the given GL texture id for ExternalSurfaceManager.
 */
package com.google.vr.cardboard;

import android.graphics.SurfaceTexture;

class n implements ExternalSurfaceManager.g {
    n() {
        super();
    }

    @Override
    public SurfaceTexture a(int textureId) {

        return new SurfaceTexture(textureId);
    }
}
