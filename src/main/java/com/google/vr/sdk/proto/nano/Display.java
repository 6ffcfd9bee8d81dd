/*
 * A nano protobuf message for display parameters. It holds three optional floats whose presence is
 * tracked by bits in one int field. Only present floats are sized and written, fields are read
 * back by tag, and unrecognised fields are kept so that a read followed by a write keeps them.
 * computeSerializedSize and writeTo must test the same presence bits so that the computed size
 * matches the bytes written.
 */
package com.google.vr.sdk.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class Display {
    /**
     * A display's pixels per inch and bottom bezel height (float fields 1 to 3), each kept only when
     * set.
     */
    public static final class DisplayParams extends ExtendableMessageNano<DisplayParams> {
        /**
         * Presence bits are 1 for xPpi, 2 for yPpi and 4 for bottomBezelHeight; they are set but
         * never cleared, so merging a second message can only add or overwrite fields.
         */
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

        public DisplayParams setXPpi(float value) {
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

        public DisplayParams setYPpi(float value) {
            bitField |= 2;
            yPpi = value;
            return this;
        }

        public boolean hasBottomBezelHeight() {
            return (bitField & 4) != 0;
        }

        /**
         * Only mergeFrom sets this field; when it is absent the getter returns the default 0f, so
         * check hasBottomBezelHeight first.
         */
        public float getBottomBezelHeight() {
            return bottomBezelHeight;
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the size of the stored unknown fields; each present float adds one tag
            // byte plus four data bytes, so a message with only x and y set and nothing unknown is
            // 10 bytes.
            int size = super.computeSerializedSize();
            if (hasXPpi()) {
                size += CodedOutputByteBufferNano.computeFloatSize(1, xPpi);
            }
            if (hasYPpi()) {
                size += CodedOutputByteBufferNano.computeFloatSize(2, yPpi);
            }
            if (hasBottomBezelHeight()) {
                size += CodedOutputByteBufferNano.computeFloatSize(3, bottomBezelHeight);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (hasXPpi()) {
                output.writeFloat(1, xPpi);
            }
            if (hasYPpi()) {
                output.writeFloat(2, yPpi);
            }
            if (hasBottomBezelHeight()) {
                output.writeFloat(3, bottomBezelHeight);
            }
            // Unknown fields are written after the known ones, so input that had an unknown field
            // before field 1 comes back reordered rather than byte-identical.
            super.writeTo(output);
        }

        @Override
        public DisplayParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Tags 13, 21 and 29 are fields 1, 2 and 3 with wire type 5 (32-bit).
                int tag = input.readTag();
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
}
