/*
 * Wraps an array of ImmutableBytes as a read-only random-access list, paired with an int table and
 * passed to BufferedSource.select. get indexes the array directly and a() returns its length as
 * the element count. contains, indexOf and lastIndexOf first reject any argument that is not
 * ImmutableBytes, answering false or -1, and only then delegate to the superclass.
 */
package app.okio;

import java.util.RandomAccess;

public final class ByteStringOptions extends I9.d_2 implements RandomAccess {
    public final ImmutableBytes[] byteStrings;
    /**
     * Kept exactly as passed in; the constructor does not check it against byteStrings.
     */
    public final int[] table;

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof ImmutableBytes) {
            return super.contains((ImmutableBytes) obj);
        }
        return false;
    }

    @Override
    public final Object get(int i) {
        // An index outside 0 to length-1 throws ArrayIndexOutOfBoundsException from the array
        // access itself.
        return this.byteStrings[i];
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof ImmutableBytes) {
            return super.indexOf((ImmutableBytes) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof ImmutableBytes) {
            return super.lastIndexOf((ImmutableBytes) obj);
        }
        return -1;
    }

    @Override
    public final int a() {
        return this.byteStrings.length;
    }

    public ByteStringOptions(ImmutableBytes[] bytesArr, int[] iArr) {
        super(0);
        this.byteStrings = bytesArr;
        this.table = iArr;
    }
}
