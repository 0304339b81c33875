/*
 * Keeps the most recent error code and message in a shared instance. setError writes the pair
 * under the lock, and getError returns a new Error copied under the same lock, so callers cannot
 * alter the stored pair.
 */
package com.example.jjhome.network.dedup;

public class ErrorStore
{
    Error error = new Error();

    public static ErrorStore instance = new ErrorStore();

    public static ErrorStore getInstance()
    {
        return instance;
    }

    public void setError(int code, String message)
    {
        synchronized (this)
        {
            this.error.code = code;
            this.error.message = message;
        }
    }

    public Error getError()
    {
        Error result = new Error();
        synchronized (this)
        {
            result.code = this.error.code;
            result.message = this.error.message;
        }
        return result;
    }

    public class Error
    {
        /**
         * getError returns -1 with a null message until setError is first called.
         */
        public int code = -1;
        public String message;
    }
}
