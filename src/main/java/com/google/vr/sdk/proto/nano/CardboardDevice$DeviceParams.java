package com.google.vr.sdk.proto.nano;

import c.a.a.a.a_2;
import c.a.a.a.c_2;

/**
 * A viewer's device parameters. No field is read here: every field is kept as read and written
 * back unchanged.
 */
public final class CardboardDevice$DeviceParams extends c_2<CardboardDevice$DeviceParams> {

    @Override
    public CardboardDevice$DeviceParams mergeFrom(a_2 input) {
        while (true) {
            int tag = input.o();
            if (tag == 0 || !storeUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
