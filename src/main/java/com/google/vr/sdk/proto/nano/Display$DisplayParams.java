package com.google.vr.sdk.proto.nano;

import c.a.a.a.a_2;
import c.a.a.a.b_2;
import c.a.a.a.c_2;

/**
 * A display's pixels per inch and bottom bezel height (float fields 1 to 3), each kept only when
 * set.
 */
public final class Display$DisplayParams extends c_2<Display$DisplayParams> {
    private int bitField;
    private float xPpi;
    private float yPpi;
    private float bottomBezelHeight;

    public boolean hasXPpi() {
        return (bitField & 1) != 0;
    }

    public float getXPpi() {
        return xPpi;
    }

    public Display$DisplayParams setXPpi(float value) {
        bitField |= 1;
        xPpi = value;
        return this;
    }

    public boolean hasYPpi() {
        return (bitField & 2) != 0;
    }

    public float getYPpi() {
        return yPpi;
    }

    public Display$DisplayParams setYPpi(float value) {
        bitField |= 2;
        yPpi = value;
        return this;
    }

    public boolean hasBottomBezelHeight() {
        return (bitField & 4) != 0;
    }

    public float getBottomBezelHeight() {
        return bottomBezelHeight;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (hasXPpi()) {
            size += b_2.a(1, xPpi);
        }
        if (hasYPpi()) {
            size += b_2.a(2, yPpi);
        }
        if (hasBottomBezelHeight()) {
            size += b_2.a(3, bottomBezelHeight);
        }
        return size;
    }

    @Override
    public void writeTo(b_2 output) {
        if (hasXPpi()) {
            output.b(1, xPpi);
        }
        if (hasYPpi()) {
            output.b(2, yPpi);
        }
        if (hasBottomBezelHeight()) {
            output.b(3, bottomBezelHeight);
        }
        super.writeTo(output);
    }

    @Override
    public Display$DisplayParams mergeFrom(a_2 input) {
        while (true) {
            // Tags 13, 21 and 29 are fields 1, 2 and 3 with wire type 5 (32-bit).
            int tag = input.o();
            switch (tag) {
                case 0:
                    return this;
                case 13:
                    setXPpi(input.readFloat());
                    break;
                case 21:
                    setYPpi(input.readFloat());
                    break;
                case 29:
                    bitField |= 4;
                    bottomBezelHeight = input.readFloat();
                    break;
                default:
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
