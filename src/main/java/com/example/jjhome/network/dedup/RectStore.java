/*
 * Keeps one rectangle's four edges in a shared instance. setRect writes all four under the lock,
 * and getRect returns a new Rect2 copied under that lock, so edges from two calls are never mixed.
 */
package com.example.jjhome.network.dedup;

public class RectStore
{
    Rect2 rect = new Rect2();

    public static RectStore instance = new RectStore();

    public static RectStore getInstance()
    {
        return instance;
    }

    public void setRect(short left, short top, short right, short bottom)
    {
        synchronized (this)
        {
            this.rect.left = left;
            this.rect.top = top;
            this.rect.right = right;
            this.rect.bottom = bottom;
        }
    }

    public Rect2 getRect()
    {
        Rect2 result = new Rect2();
        synchronized (this)
        {
            result.left = this.rect.left;
            result.top = this.rect.top;
            result.right = this.rect.right;
            result.bottom = this.rect.bottom;
        }
        return result;
    }

    public class Rect2
    {
        /**
         * The edges are shorts, so values outside -32768 to 32767 must be cast and wrap. Nothing
         * checks that left is at most right or top at most bottom.
         */
        public short left;
        public short top;
        public short right;
        public short bottom;
    }
}
