/*
 * Keeps a count given through init in a static field, shared by every caller.
 */
package app.core;

public class Sprites
{
    public static int count;

    public static void init(int count)
    {
        Sprites.count = count;
    }
}
