/*
 * Writes and reads keyed fields in a Parcel, where each field starts with an int length slot
 * followed by an int key. writeKey records where each field begins, then goes back to fill in the
 * previous field's length when the next key is written. seekKey walks these length-prefixed fields
 * from readPosition up to end, looking for a key. beginNested opens a child over the same Parcel
 * that shares the three maps.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import collection.CompactMap;

public final class ParcelMapWriter extends ParcelWriter {
    public final Parcel parcel;
    public final SparseIntArray offsetsByKey = new SparseIntArray();
    /**
     * -1 means no field has been written yet, so the first writeKey has nothing to patch.
     */
    public int lastWrittenKey = -1;
    public int nextKey = -1;
    public final int start;
    public final int end;
    public int readPosition;
    public final String indent;

    public ParcelMapWriter(Parcel parcel) {
        // Covers the data from the parcel's current position to its data size, starting with empty
        // maps.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CompactMap(0), new CompactMap(0), new CompactMap(0));
    }

    @Override // app.parcel.ParcelWriter
    public final ParcelMapWriter beginNested() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int nestedEnd = this.readPosition;
        // When nothing has been read yet, the child reuses this writer's end; otherwise it stops
        // at the current read position.
        if (nestedEnd == this.start) {
            nestedEnd = this.end;
        }
        return new ParcelMapWriter(parcel, dataPosition, nestedEnd, this.indent + "  ", this.keyMap, this.valueMap, this.typeMap);
    }

    @Override // app.parcel.ParcelWriter
    public final boolean seekKey(int key) {
        while (this.readPosition < this.end) {
            int nextKey = this.nextKey;
            if (nextKey == key) {
                return true;
            }
            // Keys are compared as decimal strings, so 10 sorts before 9; the search stops once
            // the next key passes the target in that order.
            if (String.valueOf(nextKey).compareTo(String.valueOf(key)) > 0) {
                return false;
            }
            Parcel parcel = this.parcel;
            // Skips one field by reading its length and key, then advancing by the length; for
            // example, length 16 at position 100 moves to 116.
            parcel.setDataPosition(this.readPosition);
            int readInt = parcel.readInt();
            this.nextKey = parcel.readInt();
            this.readPosition = readInt + this.readPosition;
        }
        return this.nextKey == key;
    }

    @Override // app.parcel.ParcelWriter
    public final void writeKey(int key) {
        int previousKey = this.lastWrittenKey;
        Parcel parcel = this.parcel;
        if (previousKey >= 0) {
            // Patch the length slot of the previous entry.
            int offset = this.offsetsByKey.get(previousKey);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(offset);
            // The length is measured from the start of the length slot, so it includes the 8 bytes
            // of length and key; for example, a slot at 40 with the current position at 72 stores
            // 32.
            parcel.writeInt(dataPosition - offset);
            parcel.setDataPosition(dataPosition);
        }
        this.lastWrittenKey = key;
        this.offsetsByKey.put(key, parcel.dataPosition());
        // This placeholder is overwritten by the next writeKey, so the most recently written field
        // keeps 0 until another key follows.
        parcel.writeInt(0);
        parcel.writeInt(key);
    }

    public ParcelMapWriter(Parcel parcel, int start, int end, String indent, CompactMap keyMap, CompactMap valueMap, CompactMap typeMap) {
        super(keyMap, valueMap, typeMap);
        this.parcel = parcel;
        this.start = start;
        this.end = end;
        this.readPosition = start;
        this.indent = indent;
    }
}
