/*
 * Keeps one id and name in a shared instance. setTask stores its code argument as id and its
 * message argument as name, both under the lock. getTask returns a new Task copied under that
 * lock, with 0 and null before the first set.
 */
package com.example.jjhome.network.dedup;

public class TaskStore
{
    Task task = new Task();

    public static TaskStore instance = new TaskStore();

    public static TaskStore getInstance()
    {
        return instance;
    }

    public void setTask(int code, String message)
    {
        synchronized (this)
        {
            this.task.id = code;
            this.task.name = message;
        }
    }

    public Task getTask()
    {
        Task result = new Task();
        synchronized (this)
        {
            result.id = this.task.id;
            result.name = this.task.name;
        }
        return result;
    }

    public class Task
    {
        public int id;
        public String name;
    }
}
