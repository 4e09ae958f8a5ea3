package unnamed;

import java.io.File;
import java.io.PrintWriter;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import app.core.AppCore;

/**
 * Starts the MIDlet as MicroEmulator's headless device starts it, with the given attributes, and
 * presses its keys.
 */
public class Phone
{
    public static Pallanguli start(String... attributes) throws Exception
    {
        File jad = File.createTempFile("pallanguli", ".jad");
        jad.deleteOnExit();
        PrintWriter out = new PrintWriter(jad);
        out.println("MIDlet-Name: Pallanguli");
        out.println("MIDlet-Version: 1.0.0");
        out.println("MIDlet-Vendor: unnamed");
        for(String attribute : attributes)
            out.println(attribute);
        out.close();
        // An earlier start's MIDlet ends as it ends itself, without the exit dialog of destroyApp.
        if(AppCore.midlet != null)
            AppCore.midlet.notifyDestroyed();
        AppCore.started = false;
        Headless.main(new String[] {"--propertiesjad", jad.getPath(), "--appclassloader", "system", "unnamed.Pallanguli"});
        return (Pallanguli)AppCore.midlet;
    }

    public static Displayable current()
    {
        return Display.getDisplay(AppCore.midlet).getCurrent();
    }

    /**
     * Waits up to the given milliseconds for the game view to be shown; returns the time it took.
     */
    public static long waitForGame(Pallanguli midlet, long millis) throws InterruptedException
    {
        long start = System.currentTimeMillis();
        while((midlet.gameView == null || current() != midlet.gameView) && System.currentTimeMillis() - start < millis)
            Thread.sleep(20);
        return System.currentTimeMillis() - start;
    }

    /**
     * Presses the key of a game action, such as Canvas.FIRE, and waits past the menu's 300 ms.
     */
    public static void press(int gameAction) throws InterruptedException
    {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(((Canvas)current()).getKeyCode(gameAction));
        Thread.sleep(350);
    }

    /**
     * The pixels of the game view as it paints itself now.
     */
    public static int[] snapshot(GameView view)
    {
        Image image = Image.createImage(view.getWidth(), view.getHeight());
        view.paint(image.getGraphics());
        int pixels[] = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }
}
