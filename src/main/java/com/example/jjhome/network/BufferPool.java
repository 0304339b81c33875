package com.example.jjhome.network;

/**
 * Fixed pool of equal-sized byte buffers handed out by index. allocate creates the slots,
 * acquire takes a free one (or -1 when none is free or len does not fit), release returns it.
 */
public class BufferPool {

    public class Slot {
        public byte[] data;
        boolean inUse;

        Slot(int size) {
            data = new byte[size];
        }
    }

    private final int slotSize;
    public Slot[] slots = new Slot[0];

    public BufferPool(int slotSize) {
        this.slotSize = slotSize;
    }

    /**
     * Replaces any existing slots with count new, free ones.
     */
    public synchronized int allocate(int count) {
        // Old slots are replaced even while in use; indexes handed out earlier then refer to the
        // new buffers.
        slots = new Slot[count];
        for (int i = 0; i < count; i++) {
            slots[i] = new Slot(slotSize);
        }
        return 0;
    }

    /**
     * @return index of the slot taken, or -1 when len is larger than a slot or all are in use
     */
    public synchronized int acquire(int len) {
        // Every slot has slotSize bytes, so len only decides whether any slot fits.
        if (len > slotSize) {
            return -1;
        }
        // Takes the first free slot in index order.
        for (int i = 0; i < slots.length; i++) {
            if (!slots[i].inUse) {
                slots[i].inUse = true;
                return i;
            }
        }
        return -1;
    }

    public synchronized void release(int index) {
        // Out-of-range indexes, such as -1 from a failed acquire, are ignored.
        if (index >= 0 && index < slots.length) {
            slots[index].inUse = false;
        }
    }

    /**
     * Marks every slot free again.
     */
    public synchronized void reset() {
        for (Slot slot : slots) {
            slot.inUse = false;
        }
    }

    /**
     * Drops the buffers; allocate must be called before the pool is used again.
     */
    public synchronized void destroy() {
        // Until allocate runs again, acquire always returns -1.
        slots = new Slot[0];
    }
}
