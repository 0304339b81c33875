/*
 * Holds one name string in a shared instance. setName stores it under the lock, and getName
 * returns a new Name copied under that lock, with value null until the first set.
 */
package com.example.jjhome.network.dedup;

public class NameStore
{
    Name name = new Name();

    public static NameStore instance = new NameStore();

    public static NameStore getInstance()
    {
        return instance;
    }

    public void setName(String name)
    {
        synchronized (this)
        {
            this.name.value = name;
        }
    }

    public Name getName()
    {
        Name result = new Name();
        synchronized (this)
        {
            result.value = this.name.value;
        }
        return result;
    }

    public class Name
    {
        public String value;
    }
}
