/*
 * Keeps the last picture set, meaning its name, raw bytes, size and position, in a shared
 * instance. setPicture stores all six values under the lock, and getPicture copies them into a new
 * Picture under the same lock. The instance field is private and created at class load, so
 * getInstance is the only way to reach it.
 */
package com.example.jjhome.network.dedup;

public class PictureStore
{
    private Picture picture = new Picture();

    private static PictureStore instance = new PictureStore();

    public static PictureStore getInstance()
    {
        return instance;
    }

    public void setPicture(String name, byte[] data, int width, int height, int x, int y)
    {
        synchronized (this)
        {
            this.picture.name = name;
            // The array is stored by reference, not copied, so the caller and every later
            // getPicture result share one array.
            this.picture.data = data;
            this.picture.width = width;
            this.picture.height = height;
            this.picture.x    = x;
            this.picture.y   = y;
        }
    }

    public Picture getPicture()
    {
        Picture result = new Picture();
        synchronized (this)
        {
            result.name = this.picture.name;
            // Only the reference is copied, so changing the returned bytes changes the stored
            // picture.
            result.data = this.picture.data;
            result.width = this.picture.width;
            result.height = this.picture.height;
            result.x = this.picture.x;
            result.y = this.picture.y;
        }
        return result;
    }

    public class Picture
    {
        public String name;
        public int width;
        public int height;
        public byte[] data;
        public int x;
        public int y;
    }
}
