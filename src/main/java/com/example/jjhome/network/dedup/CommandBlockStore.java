/*
 * Splits a 48-byte message into three CommandBlock objects of 16 bytes each and keeps them in a
 * shared list, replacing the previous set. parse, the three positional getters and clear all lock
 * on the one Holder instance. A reader therefore sees either no blocks or a complete set of three.
 */
package com.example.jjhome.network.dedup;

import com.example.jjhome.network.ByteBufferReader;

import java.util.ArrayList;

public class CommandBlockStore {
    ArrayList<CommandBlock> blocks = new ArrayList<>();
    int count;

    public static CommandBlockStore getInstance() {
        // The store is created on the first call, when Holder is first loaded. Class
        // initialisation makes this happen exactly once, even across threads.
        return CommandBlockStore.Holder.instance;
    }

    public void parse(byte[] whole)
    {
        synchronized (this) {
            // The reader is pointed at whole, and three reads of 16 bytes fill blocks A, B and C
            // in that order. Each block wraps the array its read returns.
            ByteBufferReader reader = new ByteBufferReader(48);
            reader.data = whole;
            CommandBlock commandBlockA = new CommandBlock(reader.readBytes(16));
            CommandBlock commandBlockB = new CommandBlock(reader.readBytes(16));
            CommandBlock commandBlockC = new CommandBlock(reader.readBytes(16));
            // The list is cleared only after all three blocks are built, so an exception while
            // reading leaves the old blocks in place.
            if (blocks.size() != 0) {
                blocks.clear();
            }
            blocks.add(commandBlockA);
            blocks.add(commandBlockB);
            blocks.add(commandBlockC);
        }
    }

    /**
     * These getters read under the lock. Once blocks is not empty it always holds 3 entries, so
     * indexes 1 and 2 are valid.
     */
    public CommandBlock getFirstBlock() {
        synchronized (this) {
            if (blocks.size() != 0) {
                return blocks.get(0);
            }
            return null;
        }
    }

    public CommandBlock getSecondBlock() {
        synchronized (this) {
            if (blocks.size() != 0) {
                return blocks.get(1);
            }
            return null;
        }
    }

    public CommandBlock getThirdBlock() {
        synchronized (this) {
            if (blocks.size() != 0) {
                return blocks.get(2);
            }
            return null;
        }
    }

    /**
     * After this, each getter returns null until the next parse.
     */
    public void clear() {
        synchronized (this) {
            blocks.clear();
        }
    }

    public ArrayList<CommandBlock> getBlocks() {
        ArrayList<CommandBlock> result = new ArrayList<>();
        synchronized (this) {
            // This hands back the live internal list, not a copy, so the list made above is
            // dropped. A caller reading the result later does so outside the lock and sees any
            // later parse or clear.
            result = blocks;
        }
        return result;
    }


    static class Holder {
        static CommandBlockStore instance = new CommandBlockStore();
    }
}
