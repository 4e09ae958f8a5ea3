/*
 * Runs AppCore through MicroEmulator's headless device, launched by Phone with chosen JAD
 * attributes. The tests cover the timed start and exit dialogs, how pushed screens hold back other
 * screens, and openUrl leaving the MIDlet running. Stream skipping and the base64 tables are
 * tested directly.
 */
package app.core;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.EOFException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Pallanguli;
import unnamed.Phone;

public class AppCoreTest
{
    @Test
    public void startDialogStaysTheConfiguredSeconds() throws Exception
    {
        // waitForGame times the wait until the game view is current. With the attribute set to 1,
        // that wait must land between 0.8 and 1.8 s.
        long millis = Phone.waitForGame(Phone.start("Config-1-200: 1"), 4000);
        assertTrue(millis + " ms", millis >= 800 && millis < 1800);
        // Not a number: the default of 2 seconds.
        millis = Phone.waitForGame(Phone.start("Config-1-200: two"), 4000);
        assertTrue(millis + " ms", millis >= 1800 && millis < 3000);
    }

    @Test
    public void exitDialogEndsTheMIDlet() throws Exception
    {
        // From Play, two DOWN presses select Exit, the third menu item.
        Pallanguli midlet = Phone.start("Config-1-200: 1", "Config-1-300: 1");
        Phone.waitForGame(midlet, 3000);
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        assertEquals("Goodbye!", ((StringItem)((Form)Phone.current()).get(0)).getText());
        // Polls for at most 100 × 20 ms = 2 s until MicroEmulator has dropped the MIDlet's
        // context.
        for(int i = 0; i < 100 && MIDletBridge.getMIDletContext(midlet) != null; i++)
            Thread.sleep(20);
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }

    @Test
    public void screenShownWhilePushedIsQueuedAndAnAlertShowsOverTheEntryBelow() throws Exception
    {
        Pallanguli midlet = Phone.start("Config-1-200: 1");
        Phone.waitForGame(midlet, 3000);
        Display display = Display.getDisplay(midlet);
        Form dialog = new Form("dialog");
        Form next = new Form("next");
        AppCore.pushScreen(dialog);
        // While a screen is pushed, showScreen must hold the new screen back rather than replace
        // the pushed one.
        AppCore.showScreen(display, next);
        // MicroEmulator shows a screen on its event thread, an Alert at once.
        Thread.sleep(200);
        assertSame(dialog, display.getCurrent());
        // Popping the pushed screen is what lets the held screen appear.
        AppCore.popScreen();
        Thread.sleep(200);
        assertSame(next, display.getCurrent());
        Alert alert = new Alert("alert");
        alert.setTimeout(500);
        AppCore.pushScreen(dialog);
        // An Alert shown under a pushed screen is current once the pop happens. After its 500 ms
        // timeout, it falls back to the entry below it, the form next.
        AppCore.showScreen(display, alert);
        Thread.sleep(200);
        AppCore.popScreen();
        assertSame(alert, display.getCurrent());
        Thread.sleep(1000);
        assertSame(next, display.getCurrent());
    }

    @Test
    public void openUrlHandsTheRequestToThePlatform() throws Exception
    {
        Pallanguli midlet = Phone.start("Config-1-200: 1");
        Phone.waitForGame(midlet, 3000);
        // The URL must be accepted, and handing it over must not end the MIDlet.
        assertTrue(AppCore.openUrl("http://localhost/"));
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
    }

    @Test
    public void skipBytesDiscardsInChunksUntilTheInputEnds() throws Exception
    {
        // 71 bytes with a marker at index 70, so skipping exactly 70 must land on it. The second
        // case asks for one byte more than a 40-byte stream holds and must get an EOFException.
        byte data[] = new byte[71];
        data[70] = 42;
        DataInputStream in = AppCore.byteStream(data, 0, data.length);
        AppCore.skipBytes(in, 70);
        assertEquals(42, in.readByte());
        try
        {
            AppCore.skipBytes(AppCore.byteStream(data, 0, 40), 41);
            fail();
        }
        catch(EOFException expected) { }
    }

    @Test
    public void base64TablesMapBothWays()
    {
        // Besides the two ends of the alphabet, every alphabet character must map back to its own
        // index, and the padding character must map to -1.
        assertEquals('A', AppCore.base64Alphabet[0]);
        assertEquals('/', AppCore.base64Alphabet[63]);
        for(int i = 0; i < 64; i++)
            assertEquals(i, AppCore.base64Reverse[AppCore.base64Alphabet[i]]);
        assertEquals(-1, AppCore.base64Reverse['=']);
    }
}
