/*
 * Keeps one id and name pair in a shared instance. setIdentity writes both under the lock, and
 * getIdentity returns a new Identity copied under that lock, so a caller never sees half of an
 * update.
 */
package com.example.jjhome.network.dedup;

public class IdentityStore
{
    Identity identity = new Identity();

    public static IdentityStore instance = new IdentityStore();

    public static IdentityStore getInstance()
    {
        return instance;
    }

    public void setIdentity(int id, String name)
    {
        synchronized (this)
        {
            this.identity.id = id;
            this.identity.name = name;
        }
    }

    public Identity getIdentity()
    {
        Identity result = new Identity();
        synchronized (this)
        {
            result.id = this.identity.id;
            result.name = this.identity.name;
        }
        return result;
    }

    public class Identity
    {
        /**
         * 0 and null until setIdentity first runs.
         */
        public int id;
        public String name;
    }
}
