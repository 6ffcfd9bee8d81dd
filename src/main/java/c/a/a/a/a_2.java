package c.a.a.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;

/**
 * Reads the protobuf wire format from bytes; malformed input throws IllegalStateException.
 */
public final class a_2 {
    private final CodedInputByteBufferNano input;

    private a_2(CodedInputByteBufferNano input) {
        this.input = input;
    }

    public static a_2 a(byte[] bytes) {
        return new a_2(CodedInputByteBufferNano.newInstance(bytes));
    }

    /** The next tag, or 0 at the end of the input. */
    public int o() {
        try {
            return input.readTag();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An int32 value. */
    public int g() {
        try {
            return input.readInt32();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public float readFloat() {
        try {
            return input.readFloat();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Merges a length-delimited nested message into message. */
    public void a(i message) {
        try {
            int oldLimit = input.pushLimit(input.readRawVarint32());
            message.mergeFrom(this);
            input.checkLastTagWas(0);
            input.popLimit(oldLimit);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    int position() {
        return input.getPosition();
    }

    boolean skipField(int tag) {
        try {
            return input.skipField(tag);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    byte[] data(int offset, int length) {
        return input.getData(offset, length);
    }
}
