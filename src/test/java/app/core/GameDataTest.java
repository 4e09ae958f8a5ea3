/*
 * Builds chosen boards and checks GameData.move: relaying and capture, refused moves, and the end
 * of the game with winner().
 */
package app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class GameDataTest
{
    /**
     * deal runs first so that stores are 0 and over is false. turn is set after it because deal
     * resets turn to 0, and exactly 14 pit values are copied.
     */
    private static void board(int turn, int... pits)
    {
        GameData.deal();
        GameData.turn = turn;
        System.arraycopy(pits, 0, GameData.pits, 0, 14);
    }

    @Test
    public void sowingRelaysOrCapturesBeyondAnEmptyPit()
    {
        // The last seed falls before pit 2: its 3 seeds are sown on, and pit 7 beyond the empty 6 is taken.
        board(0, 1, 0, 3, 0, 0, 0, 0, 4, 0, 0, 5, 0, 0, 0);
        assertTrue(GameData.move(0));
        assertArrayEquals(new int[] {0, 1, 0, 1, 1, 1, 0, 0, 0, 0, 5, 0, 0, 0}, GameData.pits);
        assertEquals(4, GameData.stores[0]);
        assertEquals(1, GameData.turn);
        // Sowing runs from 13 round to 0; pit 1 is empty, so pit 2 is taken.
        board(1, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
        assertTrue(GameData.move(13));
        assertArrayEquals(new int[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, GameData.pits);
        assertEquals(5, GameData.stores[1]);
        assertEquals(0, GameData.turn);
        // Two empty pits: nothing is taken, but the turn passes.
        board(0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0);
        assertTrue(GameData.move(0));
        assertEquals(0, GameData.stores[0]);
        assertEquals(1, GameData.turn);
    }

    @Test
    public void refusesAnEmptyPitOrTheOtherRow()
    {
        // Pit 0 is empty and pit 7 belongs to the other row, so both moves are refused; neither
        // the pits nor the turn may change.
        board(0, 0, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6);
        assertFalse(GameData.move(0));
        assertFalse(GameData.move(7));
        assertArrayEquals(new int[] {0, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6}, GameData.pits);
        assertEquals(0, GameData.turn);
    }

    @Test
    public void endsWhenTheMoverHasNoSeedAndTheLargerStoreWins()
    {
        // Pit 5's single seed falls into pit 6, and pit 7 beyond it is empty, so empty pit 8 is
        // captured. Player 2's row is then bare, so the game ends and the 2 + 1 seeds left in row
        // 0 go to stores[0], giving 3 against 4.
        board(0, 2, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0);
        GameData.stores[1] = 4;
        assertTrue(GameData.move(5));
        assertTrue(GameData.over);
        assertArrayEquals(new int[14], GameData.pits);
        assertEquals(3, GameData.stores[0]);
        assertEquals(1, GameData.winner());
        // No move is accepted after the game is over.
        assertFalse(GameData.move(0));
        GameData.stores[1] = 3;
        assertEquals(-1, GameData.winner());
        GameData.stores[0] = 5;
        assertEquals(0, GameData.winner());
    }
}
