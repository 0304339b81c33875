/*
 * Keeps one code and message pair in a shared instance. setResult writes both under the lock, and
 * getResult returns a new Result copied under that lock.
 */
package com.example.jjhome.network.dedup;

public class ResultStore
{
    Result result = new Result();

    public static ResultStore instance = new ResultStore();

    public static ResultStore getInstance()
    {
        return instance;
    }

    public void setResult(int code, String message)
    {
        synchronized (this)
        {
            this.result.code = code;
            this.result.message = message;
        }
    }

    public Result getResult()
    {
        // This local hides the field of the same name, so the field is read through this.result
        // and the local copy is returned.
        Result result = new Result();
        synchronized (this)
        {
            result.code = this.result.code;
            result.message = this.result.message;
        }
        return result;
    }

    public class Result
    {
        public int code;
        public String message;
    }
}
