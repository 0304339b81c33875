/*
 * Keeps one id and name pair in a shared instance. setCommand writes both under the lock, and
 * getCommand returns a fresh copy made under that lock, so changing the copy leaves the store
 * untouched.
 */
package com.example.jjhome.network.dedup;

public class CommandStore
{
    private Command command = new Command();

    public static CommandStore instance = new CommandStore();

    public static CommandStore getInstance()
    {
        return instance;
    }

    public void setCommand(int id, String name)
    {
        synchronized (this)
        {
            this.command.id = id;
            this.command.name = name;
        }
    }

    public Command getCommand()
    {
        Command result = new Command();
        synchronized (this)
        {
            result.id = this.command.id;
            result.name = this.command.name;
        }
        return result;
    }

    public class Command
    {
        /**
         * getCommand returns id -1 and a null name until setCommand is first called.
         */
        public int id = -1;
        public String name;
    }
}
