package app.core;

/**
 * The app's settings: the MIDlet attribute "Config-g-k" (JAD or JAR manifest) holds the whole
 * number for group g, key k.
 */
public class Config
{
    /**
     * Returns def when the attribute is missing or not a number.
     */
    public long lookup(short group, int key, long def)
    {
        String value = AppCore.midlet.getAppProperty("Config-" + group + "-" + key);
        if(value == null)
            return def;
        try
        {
            return Long.parseLong(value.trim());
        }
        catch(NumberFormatException x)
        {
            return def;
        }
    }
}
