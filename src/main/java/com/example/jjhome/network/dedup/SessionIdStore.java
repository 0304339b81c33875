/*
 * Holds one session id in a private instance created at class load. getId returns a new Id holding
 * the current value, so callers cannot change the stored id through it.
 */
package com.example.jjhome.network.dedup;

public class SessionIdStore {
    private Id id = new Id();

    private static SessionIdStore instance = new SessionIdStore();

    public static SessionIdStore getInstance() {
        return instance;
    }

    public void setId(int sessionId) {
        id.value = sessionId;
    }

    public Id getId() {
        Id result = new Id();
        result.value = id.value;
        return result;
    }

    public class Id {
        /**
         * Stays -1 until setId is first called.
         */
        public int value = -1;
    }
}
