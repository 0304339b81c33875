/*
 * Holds one int in a shared instance, starting at 0. setValue writes it under the lock, and
 * getValue returns a new Value copied under that lock.
 */
package com.example.jjhome.network.dedup;

public class CounterStore
{
    Value holder = new Value();

    public static CounterStore instance = new CounterStore();

    public static CounterStore getInstance()
    {
        return instance;
    }

    public void setValue(int value)
    {
        synchronized (this)
        {
            this.holder.value = value;
        }
    }

    /**
     * Changing the returned Value does not alter the stored one.
     */
    public Value getValue()
    {
        Value result = new Value();
        synchronized (this)
        {
            result.value = this.holder.value;
        }
        return result;
    }

    public class Value
    {
        public int value;
    }
}
