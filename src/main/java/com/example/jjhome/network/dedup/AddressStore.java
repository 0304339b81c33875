/*
 * Keeps one host and port pair in a single shared instance. setAddress writes both fields under
 * the object's lock, and getAddress copies them under the same lock, so a reader never gets a host
 * from one call with a port from another.
 */
package com.example.jjhome.network.dedup;

public class AddressStore
{
    Address address = new Address();

    public static AddressStore instance = new AddressStore();

    public static AddressStore getInstance()
    {
        return instance;
    }

    public void setAddress(String host, short port)
    {
        synchronized (this)
        {
            this.address.host = host;
            this.address.port = port;
        }
    }

    public Address getAddress()
    {
        Address result = new Address();
        synchronized (this)
        {
            result.host = this.address.host;
            result.port = this.address.port;
        }
        return result;
    }

    public class Address
    {
        public String host;
        /**
         * Stored as a signed short, so a port above 32767 reads back negative; for example, 50000
         * cast to short becomes -15536.
         */
        public short port;
    }
}
