package app.core;

import java.io.DataInputStream;
import java.io.IOException;

import unnamed.SaveData;

/**
 * The game's state and rules. Pits 0-6 are the first player's row, 7-13 the second's; seeds are
 * sown upward from a pit and round from 13 to 0.
 */
public class GameData
{
    private static final String STORE = "pallanguli";
    public static int pits[] = new int[14];
    public static int stores[] = new int[2];
    // The player to move, 0 or 1.
    public static int turn;
    public static boolean over;

    public static void init()
    {
        AppCore.config = new Config();
    }

    /**
     * Resumes the saved game, or deals a new board when there is none.
     */
    public static void start()
    {
        deal();
        byte b[] = SaveData.loadRecord(STORE);
        if(b == null)
            return;
        try
        {
            DataInputStream in = AppCore.byteStream(b, 0, b.length);
            for(int i = 0; i < 14; i++)
                pits[i] = in.readByte();
            stores[0] = in.readByte();
            stores[1] = in.readByte();
            turn = in.readByte();
        }
        catch(IOException x)
        {
            deal();
        }
    }

    public static void deal()
    {
        for(int i = 0; i < 14; i++)
            pits[i] = 6;
        stores[0] = stores[1] = 0;
        turn = 0;
        over = false;
    }

    /**
     * Sows from one of the mover's pits. When the last seed falls, a next pit with seeds is taken
     * up and sown on from the pit after it; an empty one ends the move, and the mover captures the
     * pit beyond it. Returns false, changing nothing, for an empty pit or one of the other row.
     */
    public static boolean move(int pit)
    {
        if(over || pit / 7 != turn || pits[pit] == 0)
            return false;
        int seeds = pits[pit];
        pits[pit] = 0;
        for(;;)
        {
            for(; seeds > 0; seeds--)
            {
                pit = (pit + 1) % 14;
                pits[pit]++;
            }
            pit = (pit + 1) % 14;
            if(pits[pit] == 0)
                break;
            seeds = pits[pit];
            pits[pit] = 0;
        }
        pit = (pit + 1) % 14;
        stores[turn] += pits[pit];
        pits[pit] = 0;
        turn = 1 - turn;
        int left = 0;
        for(int i = turn * 7; i < turn * 7 + 7; i++)
            left += pits[i];
        if(left > 0)
        {
            save();
            return true;
        }
        // The player to move has no seed: each row goes to its owner's store.
        for(int i = 0; i < 14; i++)
        {
            stores[i / 7] += pits[i];
            pits[i] = 0;
        }
        over = true;
        SaveData.deleteStore(STORE);
        return true;
    }

    private static void save()
    {
        byte b[] = new byte[17];
        for(int i = 0; i < 14; i++)
            b[i] = (byte)pits[i];
        b[14] = (byte)stores[0];
        b[15] = (byte)stores[1];
        b[16] = (byte)turn;
        SaveData.saveRecord(STORE, b, 0, b.length);
    }

    /**
     * The winner once the game is over: 0 or 1, or -1 for a draw.
     */
    public static int winner()
    {
        return stores[0] == stores[1] ? -1 : stores[0] > stores[1] ? 0 : 1;
    }
}
