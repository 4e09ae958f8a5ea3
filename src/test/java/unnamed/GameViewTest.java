/*
 * Drives the running MIDlet through Phone key presses and checks the result in GameData or in the
 * view's painted pixels. Before each test, a fresh start whose start-dialog attribute is 1 waits
 * until the game view is shown.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import app.core.AppCore;
import app.core.GameData;

public class GameViewTest
{
    private Pallanguli midlet;

    @Before
    public void start() throws Exception
    {
        midlet = Phone.start("Config-1-200: 1");
        Phone.waitForGame(midlet, 3000);
    }

    @Test
    public void playsAMoveFromTheMenu() throws Exception
    {
        // FIRE picks Play, and two RIGHT presses move the cursor from column 0 to column 2.
        Phone.press(Canvas.FIRE);
        Phone.press(Canvas.RIGHT);
        Phone.press(Canvas.RIGHT);
        Phone.press(Canvas.FIRE);
        // Pit 2 sows 3-8, relays pit 9 into 10-1, and captures pit 3 beyond the emptied pit 2.
        assertArrayEquals(new int[] {7, 7, 0, 0, 7, 7, 7, 7, 7, 0, 7, 7, 7, 7}, GameData.pits);
        assertEquals(7, GameData.stores[0]);
        assertEquals(1, GameData.turn);
        // The second row is drawn right to left: the third pit from the left is 11, not the empty 9.
        Phone.press(Canvas.FIRE);
        // The cursor stays at column 2 after the turn passes, so FIRE sows pit 13 - 2 = 11. Its 7
        // seeds make the move succeed and hand the turn back.
        assertEquals(0, GameData.turn);
    }

    @Test
    public void rulesScrollAndGoBack() throws Exception
    {
        // DOWN selects Rules, and that menu is captured for comparison.
        Phone.press(Canvas.DOWN);
        int menu[] = Phone.snapshot(midlet.gameView);
        Phone.press(Canvas.FIRE);
        int top[] = Phone.snapshot(midlet.gameView);
        assertFalse(Arrays.equals(menu, top));
        Phone.press(Canvas.DOWN);
        assertFalse(Arrays.equals(top, Phone.snapshot(midlet.gameView)));
        Phone.press(Canvas.UP);
        assertArrayEquals(top, Phone.snapshot(midlet.gameView));
        // LEFT is neither UP nor DOWN, so it leaves the rules, and the menu must paint as before
        // with Rules still selected.
        Phone.press(Canvas.LEFT);
        assertArrayEquals(menu, Phone.snapshot(midlet.gameView));
    }

    @Test
    public void resumesTheSavedGameAfterARestart() throws Exception
    {
        // Play, then FIRE at column 0: pit 0's 6 seeds go to pits 1-6, pit 7's 6 relay into 8-13,
        // pit 0 is empty, and pit 1's 7 are captured. The result is saved.
        Phone.press(Canvas.FIRE);
        Phone.press(Canvas.FIRE);
        int pits[] = (int[])GameData.pits.clone();
        // A restarted MIDlet begins with a new board in memory.
        GameData.deal();
        // Clears AppCore.started, as Phone.start does before a launch. The 1.5 s sleep waits past
        // the 1 s start dialog.
        AppCore.started = false;
        midlet.startApp();
        Thread.sleep(1500);
        assertArrayEquals(pits, GameData.pits);
        assertEquals(1, GameData.turn);
        assertEquals(7, GameData.stores[0]);
    }

    @Test
    public void pauseReturnsToTheMenu() throws Exception
    {
        // The menu is captured with Play selected before FIRE enters the board.
        int menu[] = Phone.snapshot(midlet.gameView);
        Phone.press(Canvas.FIRE);
        midlet.pauseApp();
        midlet.startApp();
        assertArrayEquals(menu, Phone.snapshot(midlet.gameView));
    }

    @Test
    public void menuWrapsPastEitherEnd() throws Exception
    {
        // UP on Play selects Exit, DOWN on Exit selects Play again.
        Phone.press(Canvas.UP);
        Phone.press(Canvas.DOWN);
        // The second FIRE can only pass the turn to player 2 if the wrap landed back on Play and
        // the board opened.
        Phone.press(Canvas.FIRE);
        Phone.press(Canvas.FIRE);
        assertEquals(1, GameData.turn);
    }

    @Test
    public void fontTakesCharsAbove127() throws Exception
    {
        // A space 3 wide and an e-acute 5 wide.
        ByteArrayOutputStream bin = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bin);
        out.writeByte(16);
        out.writeInt(2);
        out.writeInt(14);
        out.writeInt(11);
        out.write(new byte[] {' ', (byte)0xe9, 3, 5});
        // The real font.png is reused as the image, because only the widths read from the built
        // stream are measured.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        InputStream in = getClass().getResourceAsStream("/font.png");
        for(int b; (b = in.read()) != -1; )
            png.write(b);
        BitmapFont font = new BitmapFont(new ByteArrayInputStream(bin.toByteArray()), png.toByteArray(), 0);
        assertEquals(6, font.measure("\u00e9"));
        // A char above 255 takes the space's width.
        assertEquals(3, font.measure("\u20ac"));
    }
}
