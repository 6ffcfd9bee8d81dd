package c.a.a.a;

/**
 * Base of the messages: computes and caches the serialized size and turns messages to and from
 * bytes through the reader a_2 and the writer b_2.
 */
public abstract class i {
    protected volatile int cachedSize = -1;

    public int getSerializedSize() {
        int size = computeSerializedSize();
        cachedSize = size;
        return size;
    }

    protected int computeSerializedSize() {
        return 0;
    }

    public void writeTo(b_2 output) {
    }

    public abstract i mergeFrom(a_2 input);

    /** The message's wire bytes. */
    public static byte[] a(i message) {
        byte[] bytes = new byte[message.getSerializedSize()];
        message.writeTo(b_2.a(bytes));
        return bytes;
    }

    /** Merges the wire bytes into the message; malformed bytes throw IllegalStateException. */
    public static <T extends i> T a(T message, byte[] bytes) {
        message.mergeFrom(a_2.a(bytes));
        return message;
    }
}
