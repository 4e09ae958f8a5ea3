/*
 * Keeps a count given through init in a static field, shared by every caller.
 */
package app.core;

public class Levels
{
    public static int count;

    public static void init(int count)
    {
        Levels.count = count;
    }
}
