/*
 * Holds eight layout slots, each an IndexRecord plus two pairs of short bounds, all read from one
 * stream in slot order. The constructor sizes every array and load fills them. The getters return
 * the stored arrays themselves, so callers' changes are visible to every other user.
 */
package game.data;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public final class LayoutTable implements BinaryRecord {
    private IndexRecord[] slots;
    private short[][] firstBounds;
    private short[][] secondBounds;
    private GameDatabase owner;

    protected LayoutTable(GameDatabase owner) {
        this.owner = owner;
        this.slots = new IndexRecord[8];
        this.firstBounds = (short[][]) Array.newInstance(short.class, 8, 2);
        this.secondBounds = (short[][]) Array.newInstance(short.class, 8, 2);
    }

    public short[] getSecondBounds(int offset) {
        return this.secondBounds[offset];
    }

    public short[] getFirstBounds(int offset) {
        return this.firstBounds[offset];
    }

    @Override // app.lifecycle.Disposable
    public void dispose() {
        this.owner = null;
        for (int i = 0; i < 8; i++) {
            // Calls dispose on every slot, so load must have filled all eight first. A table that
            // was never loaded throws NullPointerException here.
            this.slots[i].dispose();
            this.slots[i] = null;
            this.firstBounds[i] = null;
            this.secondBounds[i] = null;
        }
        this.slots = null;
        this.firstBounds = null;
        this.secondBounds = null;
    }

    public IndexRecord getSlot(int offset) {
        return this.slots[offset];
    }

    public String toString() {
        return super.toString();
    }

    @Override // game.data.BinaryRecord
    public BinaryRecord load(DataInputStream dis) throws Exception {
        int i = 0;
        while (true) {
            IndexRecord[] slots = this.slots;
            if (i < slots.length) {
                slots[i] = new IndexRecord(this.owner);
                this.slots[i].load(dis);
                this.firstBounds[i][0] = dis.readShort();
                this.firstBounds[i][1] = dis.readShort();
                this.secondBounds[i][0] = dis.readShort();
                this.secondBounds[i][1] = dis.readShort();
                i++;
            } else {
                return this;
            }
        }
    }
}
