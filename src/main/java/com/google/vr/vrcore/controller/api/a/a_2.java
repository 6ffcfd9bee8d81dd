/*
 * Protobuf-nano message with one optional embedded message (field 1) of type a_3. a_3 carries
 * three optional int32 fields whose presence is tracked in a bit mask. Both classes follow the
 * nano pattern: clear() resets values and the size cache, computeSerializedSize and writeTo cover
 * only fields that are present, and mergeFrom reads tags until the stream ends. Any other tags are
 * kept as unknown field data.
 */
package com.google.vr.vrcore.controller.api.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class a_2 extends ExtendableMessageNano<a_2> implements Cloneable {

    /**
     * Null means field 1 is absent, so it is left out of both the size and the written output.
     */
    public a_3 a = null;

    public a_2() {
        this.clear();
    }

    public a_2 clear() {
        this.a = null;
        this.unknownFieldData = null;
        // -1 marks the cached size as stale, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public a_2 clone() {
        a_2 copy;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        // The nested message is cloned as well, so changes to the copy's a do not reach the
        // original.
        if (this.a != null) {
            copy.a = this.a.clone();
        }

        return copy;
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.a != null) {
            // The size covers the tag, the length prefix and the nested message body.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.a);
        }

        return size;
    }

    public a_2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            // A tag of 0 means the input has ended.
            if (tag == 0) {
                return this;
            }

            // Tag 10 is field 1 with wire type 2, which is length-delimited: (1 << 3) | 2.
            if (tag != 10) {
                // storeUnknownField returns false at a group end tag, which stops parsing here.
                if (!super.storeUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // A repeated field 1 merges into the existing a_3 rather than replacing it.
                if (this.a == null) {
                    this.a = new a_3();
                }

                input.readMessage(this.a);
            }
        }
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.a != null) {
            output.writeMessage(1, this.a);
        }

        // Unknown fields are written after the known field.
        super.writeTo(output);
    }

    /**
     * Three optional int fields; bit 1 of bitField marks b (field 1), bit 2 c (field 2), bit 4 d
     * (field 3).
     */
    static public final class a_3 extends ExtendableMessageNano<a_3> implements Cloneable {
        /**
         * The mask keeps a field that was explicitly set to 0 apart from an unset one, because
         * only set bits are serialized.
         */
        private int bitField;
        private int b;
        private int c;
        private int d;

        public a_3() {
            this.clear();
        }

        /**
         * Setter a writes d and sets presence bit 4, not a field called a.
         */
        public a_3 a(int value) {
            this.bitField |= 4;
            this.d = value;
            return this;
        }

        public a_3 b(int value) {
            this.bitField |= 1;
            this.b = value;
            return this;
        }

        public a_3 c(int value) {
            this.bitField |= 2;
            this.c = value;
            return this;
        }

        /**
         * Clearing the bits marks every field absent, so the next write emits none of them.
         */
        public a_3 clear() {
            this.bitField = 0;
            this.b = 0;
            this.c = 0;
            this.d = 0;
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * A shallow copy suffices here because every field is a primitive int.
         */
        public a_3 clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if ((this.bitField & 1) != 0) {
                // The size is one tag byte plus the varint of b. For example, b = 150 takes 1 + 2
                // = 3 bytes, and any negative value takes 1 + 10 bytes.
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.b);
            }

            if ((this.bitField & 2) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.c);
            }

            if ((this.bitField & 4) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.d);
            }

            return size;
        }

        public a_3 mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while(true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }


                // Tags 8, 16 and 24 are fields 1, 2 and 3 with wire type 0 (varint). A field that
                // appears twice keeps its last value.
                switch(tag) {
                case 8:
                    this.b = input.readInt32();
                    this.bitField |= 1;
                    break;
                case 16:
                    this.c = input.readInt32();
                    this.bitField |= 2;
                    break;
                case 24:
                    this.d = input.readInt32();
                    this.bitField |= 4;
                    break;

                default:
                    // Unknown tags are kept for re-serialization; a false return (group end) ends
                    // the merge.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }

                    break;
                }

            }

        }

        /**
         * Fields are written in field-number order, followed by any unknown data.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if ((this.bitField & 1) != 0) {
                output.writeInt32(1, this.b);
            }

            if ((this.bitField & 2) != 0) {
                output.writeInt32(2, this.c);
            }

            if ((this.bitField & 4) != 0) {
                output.writeInt32(3, this.d);
            }

            super.writeTo(output);
        }

    }

}
