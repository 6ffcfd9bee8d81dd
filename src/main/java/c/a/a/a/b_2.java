package c.a.a.a;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * Writes the protobuf wire format into a byte array sized by the message's serialized size.
 */
public final class b_2 {
    private final CodedOutputByteBufferNano output;

    private b_2(CodedOutputByteBufferNano output) {
        this.output = output;
    }

    public static b_2 a(byte[] bytes) {
        return new b_2(CodedOutputByteBufferNano.newInstance(bytes));
    }

    /** Size of an int32 field. */
    public static int a(int field, int value) {
        return CodedOutputByteBufferNano.computeInt32Size(field, value);
    }

    /** Size of a nested message field. */
    public static int a(int field, i message) {
        int size = message.getSerializedSize();
        return CodedOutputByteBufferNano.computeTagSize(field) + CodedOutputByteBufferNano.computeRawVarint32Size(size) + size;
    }

    public static int a(int field, float value) {
        return CodedOutputByteBufferNano.computeFloatSize(field, value);
    }

    static int tagSize(int tag) {
        return CodedOutputByteBufferNano.computeRawVarint32Size(tag);
    }

    /** Writes an int32 field. */
    public void b(int field, int value) {
        try {
            output.writeInt32(field, value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a nested message field. */
    public void b(int field, i message) {
        try {
            output.writeTag(field, 2);
            output.writeRawVarint32(message.getSerializedSize());
            message.writeTo(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void b(int field, float value) {
        try {
            output.writeFloat(field, value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void writeTag(int tag) {
        try {
            output.writeRawVarint32(tag);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void writeRaw(byte[] bytes) {
        try {
            output.writeRawBytes(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
