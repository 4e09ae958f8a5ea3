/*
 * Static hub shared by the whole app: it holds the MIDlet, an int-keyed screen registry and a
 * stack-based screen navigator, and runs startup once. Startup goes from the MIDlet's startApp
 * into start(), which runs run() on a new thread the first time; run() calls initSystems then
 * startSystems and then asks the MIDlet to update its screen. Navigation shares screenStack,
 * currentScreen and depth: pushScreen saves the shown screen and raises depth, showScreen shows
 * directly only at depth 0 and otherwise queues onto the stack, and popScreen restores from the
 * stack.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Screen;
import javax.microedition.midlet.MIDlet;

import unnamed.Pallanguli;

public class AppCore
    implements Runnable
{
    public static MIDlet midlet;
    public static int buildCode;
    public static Config config;
    private static Hashtable screenRegistry;
    private static Stack screenStack;
    public static AppCore instance;
    public static boolean started;
    private static Displayable currentScreen;
    /**
     * Count of pushScreen calls not yet matched by popScreen; showScreen shows directly only while
     * it is 0.
     */
    private static int depth; 
    private static boolean navigationActive;
    private static byte scratch[];
    public static final char base64Alphabet[];
    public static final byte base64Reverse[];

    /**
     * Builds the standard Base64 alphabet in index order (A–Z as 0–25, a–z as 26–51, digits as
     * 52–61, then '+' and '/'). Also builds a reverse table over the 128 ASCII codes that maps
     * each alphabet char to its 6-bit value, e.g. 'a' to 26, and every other code to -1.
     */
    static 
    {
        buildCode = 15550;
        screenRegistry = new Hashtable();
        screenStack = new Stack();
        instance = new AppCore();
        started = false;
        depth = 0;
        navigationActive = false;
        scratch = new byte[32];
        base64Alphabet = new char[64];
        int i = 0;
        for(char c = 'A'; c <= 'Z'; c++){base64Alphabet[i++] = c;}
        for(char c = 'a'; c <= 'z'; c++){base64Alphabet[i++] = c;}
        for(char c = '0'; c <= '9'; c++){base64Alphabet[i++] = c;}
        base64Alphabet[i++] = '+';
        base64Alphabet[i++] = '/';  

        base64Reverse = new byte[128];
        for(i = 0; i < base64Reverse.length; i++)
            base64Reverse[i] = -1;
        for( i = 0; i < 64; i++) 
            base64Reverse[base64Alphabet[i]] = (byte)i; 
    }

    public static void initSystems()
    {
        GameData.init();
        Levels.init(10);
        Sprites.init(8);
    }

    public static void startSystems()
    {
        GameData.start();
        showDialog(3);
    }

    public static void registerScreen(int i, Screen s){
        screenRegistry.put(new Integer(i), s);
    }

    public static Screen getScreen(int i){
        return (Screen)screenRegistry.get(new Integer(i));
    }

    /**
     * Returns null until showScreen has run once, so at startup no screen counts as current; the
     * Display argument is not read.
     */
    public static Displayable getCurrentScreen(Display disp){
        return navigationActive ? currentScreen : null;
    }

    // While screens are pushed, the new screen is queued instead of shown.
    public static void showScreen(Display disp, Displayable to){
        navigationActive = true;
        if(depth == 0) {
            currentScreen = to;
            Display.getDisplay(midlet).setCurrent(to);
        } else {	    
            screenStack.push(to);
        }
    }

    /**
     * Polls every 500 ms while an Alert is showing, so the screen beneath it is what gets saved.
     * The current screen is pushed and next is shown, and depth rises so later showScreen calls
     * queue on the stack.
     */
    public static void pushScreen(Displayable next)
    {
        Display d = Display.getDisplay(midlet);
        Displayable current;
        // Wait until no alert is on display.
        for(; (current = d.getCurrent()) instanceof Alert; )
            try
            {
                Thread.sleep(500L);
            }
            catch(InterruptedException ex) { }
        if(current != null)
            screenStack.push(current);
        currentScreen = next;
        d.setCurrent(next);
        depth++;
    }

    /**
     * An Alert on top of the stack is shown over the entry beneath it, which is popped too. depth
     * drops by one even when the stack is empty.
     */
    public static void popScreen()
    {
        Display d = Display.getDisplay(midlet);
        currentScreen = null;
        if(!screenStack.empty())
        {
            currentScreen = (Displayable)screenStack.pop();
            if(currentScreen instanceof Alert)
            {
                Alert alert = (Alert)currentScreen;
                currentScreen = (Displayable)screenStack.pop();
                d.setCurrent(alert, currentScreen);
            } else
            {
                d.setCurrent(currentScreen);
            }
        }
        depth--;
    }

    /**
     * Returns true only when full-screen mode was switched on; one platform string is refused up
     * front, and any Throwable from the call gives false.
     */
    public static boolean enableFullScreen(Canvas canvas)
    {
        String platform = System.getProperty("microedition.platform");
        if(platform != null && platform.indexOf("Nokia6600") != -1)
            return false;
        try
        {
            canvas.setFullScreenMode(true);
            return true;
        }
        catch(Throwable x)
        {
            return false;
        }
    }

    /**
     * A true result from platformRequest means the MIDlet must exit before the request is served,
     * so the MIDlet then ends itself; this returns false only when an exception is thrown.
     */
    public static boolean openUrl(String url)
    {
        try
        {
            if(midlet.platformRequest(url))
                midlet.notifyDestroyed();
        }
        catch(Exception x)
        {
            return false;
        }
        return true;
    }


    public static void showError(String m, Throwable t)
    {
        Alert alert = new Alert("error", m, null, AlertType.ERROR);
        // The alert stays until the user dismisses it.
        alert.setTimeout(Alert.FOREVER);
        Display d = Display.getDisplay(midlet);
        d.setCurrent(alert);
    }   

    public static DataInputStream byteStream(byte data[], int offset, int length)
    {
        return new DataInputStream(new ByteArrayInputStream(data, offset, length));
    }	 

    public AppCore()
    {
    }

    
    /**
     * The first call runs startup on a new thread; after started is set, calls run on the caller's
     * thread and only update the screen.
     */
    public void start(){
        if(started)
            run(); 
        else
            (new Thread(this)).start();
    }

    public void run(){	    
        // The flag limits initSystems and startSystems to one run, with init always before start.
        if(!started){
            started = true;
            initSystems();
            startSystems();
        }
        ((Pallanguli)midlet).updateScreen();	
    }	     

    
    /**
     * Discards i bytes by reading them into the shared 32-byte scratch buffer in chunks, e.g. 70
     * bytes as 32, 32 and 6. Zero or negative i reads nothing, and readFully throws EOFException
     * if the input ends first.
     */
    public static final void skipBytes(DataInput din, int i)
        throws IOException
    {
        while(i > 0) 
        {
            int l = Math.min(i, scratch.length);
            din.readFully(scratch, 0, l);
            i -= l;
        }
    }

    
    /**
     * The value from config is passed to Dialogs as seconds; showDialogFocused differs only in its
     * lookup arguments and the true flag.
     */
    public static void showDialog(int id)
    {
        int seconds = (int)config.lookup((short)1, 200, 2L);
        Dialogs.show(id, seconds, false);
    }

    public static void showDialogFocused(int id)
    {
        int seconds = (int)config.lookup((short)1, 300, 2L);
        Dialogs.show(id, seconds, true);
    }
}
