package com.google.vr.sdk.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class CardboardDevice {
    /**
     * A viewer's device parameters. No field is read here: every field is kept as read and written
     * back unchanged.
     */
    public static final class DeviceParams extends ExtendableMessageNano<DeviceParams> {

        @Override
        public DeviceParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // Every field, known or not, is kept as unknown, so writing gives the same bytes
                // back; a false from storeUnknownField stops the read with what was kept so far.
                if (tag == 0 || !storeUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }
}
