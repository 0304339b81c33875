/*
 * Keeps one x and y pair in a shared instance. setPosition writes both under the lock, and
 * getPosition returns a new Position copied under that lock, so the pair is never read mid-update.
 */
package com.example.jjhome.network.dedup;

public class PositionStore
{
    Position position = new Position();

    public static PositionStore instance = new PositionStore();

    public static PositionStore getInstance()
    {
        return instance;
    }

    public void setPosition(int x, int y)
    {
        synchronized (this)
        {
            this.position.x = x;
            this.position.y = y;
        }
    }

    public Position getPosition()
    {
        // Both values are 0 until setPosition first runs.
        Position result = new Position();
        synchronized (this)
        {
            result.x = this.position.x;
            result.y = this.position.y;
        }
        return result;
    }

    public class Position
    {
        public int x;
        public int y;
    }
}
