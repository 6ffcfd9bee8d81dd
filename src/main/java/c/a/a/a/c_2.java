package c.a.a.a;

import java.util.ArrayList;

/**
 * A message that keeps the fields it does not know, each as its tag and raw value bytes, and
 * writes them back unchanged.
 */
public abstract class c_2<M extends c_2<M>> extends i implements Cloneable {
    protected ArrayList<byte[]> unknownFieldData;

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (unknownFieldData != null) {
            for (byte[] field : unknownFieldData) {
                size += field.length;
            }
        }
        return size;
    }

    @Override
    public void writeTo(b_2 output) {
        if (unknownFieldData != null) {
            for (byte[] field : unknownFieldData) {
                output.writeRaw(field);
            }
        }
    }

    /** Keeps the field whose tag was just read; false when the tag ends a group. */
    protected boolean storeUnknownField(a_2 input, int tag) {
        int start = input.position();
        if (!input.skipField(tag)) {
            return false;
        }
        byte[] value = input.data(start, input.position() - start);
        byte[] field = new byte[b_2.tagSize(tag) + value.length];
        b_2 output = b_2.a(field);
        output.writeTag(tag);
        output.writeRaw(value);
        if (unknownFieldData == null) {
            unknownFieldData = new ArrayList<>();
        }
        unknownFieldData.add(field);
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public M clone() throws CloneNotSupportedException {
        M copy = (M) super.clone();
        if (unknownFieldData != null) {
            copy.unknownFieldData = new ArrayList<>(unknownFieldData);
        }
        return copy;
    }
}
