/*
 * Starts the MIDlet with no extra attributes. Half a second in, it checks that the start dialog
 * shows the JAD's name and version and the build line, and then that the game view follows within
 * 3 s.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class StartTest
{
    @Test
    public void showsTheStartDialogThenTheGameView() throws Exception
    {
        Pallanguli midlet = Phone.start();
        Thread.sleep(500);
        Form dialog = (Form)Phone.current();
        assertEquals("Pallanguli", dialog.getTitle());
        assertEquals("Version 1.0.0\n", ((StringItem)dialog.get(0)).getText());
        assertEquals("Build 15550", ((StringItem)dialog.get(1)).getText());
        assertTrue(Phone.waitForGame(midlet, 3000) < 3000);
    }
}
