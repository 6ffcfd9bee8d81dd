/*
 * Passes each frame update to native code, along with the native surface handle stored at
 * construction.
 */
package com.google.vr.cardboard;

class m implements ExternalSurfaceManager.h {
    final long a;

    m(long nativeSurfacePtr) {
        super();
        this.a = nativeSurfacePtr;
    }

    @Override
    public void a(int textureId, int textureTarget, long timestampNs, float[] surfaceTextureTransformMatrix) {
        ExternalSurfaceManager.nativeUpdateSurface(this.a, textureId, textureTarget, timestampNs, surfaceTextureTransformMatrix);
    }
}
