/*
 * Draws the game and routes its keys, switching between the menu, the board and the rules text
 * through the mode field. In menu mode every key goes to the Menu, which calls back onMenuSelected
 * to change the mode. On the board, LEFT and RIGHT move a cursor column and FIRE maps that column
 * to a pit of the mover's row before calling GameData.move. paint clears the screen and hands
 * drawing to the Menu, the ScrollText or paintBoard. The board drawn is whatever GameData holds,
 * so a resumed game shows its saved pits without extra steps.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.core.AppCore;
import app.core.GameData;

/**
 * The game's canvas, in one of three modes: the menu, the board and the rules text.
 */
public class GameView
    extends Canvas
{
    /**
     * Each time Rules is chosen, a new ScrollText is built from this text.
     */
    private static final String RULES = "Two players share 14 pits, a row of 7 each, with 6 seeds in every pit. "
        + "Player 1 has the lower row and moves first.\n\n"
        + "On your turn take all the seeds of one of your pits and sow them one by one into the "
        + "following pits, counter-clockwise. When the last seed falls, if the next pit holds seeds, "
        + "take them and sow on from the pit after it. If it is empty, you capture the seeds of the "
        + "pit beyond it and the turn passes.\n\n"
        + "When the player to move has no seed left in their row, each player adds the seeds in their "
        + "own row to their store, and the larger store wins.\n\n"
        + "LEFT and RIGHT choose a pit, FIRE sows.";
    /**
     * The mode values; mode starts at 0, so the view opens on the menu.
     */
    private static final int MENU = 0;
    private static final int BOARD = 1;
    private static final int RULES_TEXT = 2;
    private Pallanguli midlet;
    private BitmapFont font;
    private Menu menu;
    private ScrollText rules;
    private int mode;
    /**
     * The last key pressed. It stays set until clearKey is called with that same code, so clearing
     * an older key leaves a newer one in place.
     */
    private int keyCode;
    // The cursor's column on the board, 0 at the left.
    private int column;

    public GameView(Pallanguli midlet)
    {
        this.midlet = midlet;
        AppCore.enableFullScreen(this);
        try
        {
            // BitmapFont takes the image as a byte array but the glyph data as a stream, so only
            // the PNG is read whole here.
            InputStream in = getClass().getResourceAsStream("/font.png");
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            for(int b; (b = in.read()) != -1; )
                image.write(b);
            font = new BitmapFont(getClass().getResourceAsStream("/font.bin"), image.toByteArray(), 0);
        }
        catch(Exception x)
        {
            // Any failure while loading is reported, and construction goes on with font left
            // unset.
            AppCore.showError("The font could not be loaded", x);
        }
        // The order of addItem fixes the indexes that onMenuSelected switches on: 0 Play, 1 Rules,
        // 2 Exit.
        menu = new Menu(this);
        menu.setFont(font);
        menu.setBackgroundColor(0x204020);
        menu.setSelectionBackground(0x806020);
        menu.addItem("Play");
        menu.addItem("Rules");
        menu.addItem("Exit");
        menu.setSelectedIndex(0);
    }

    public int getKeyCode()
    {
        return keyCode;
    }

    public void clearKey(int keyCode)
    {
        if(this.keyCode == keyCode)
            this.keyCode = 0;
    }

    protected void keyPressed(int keyCode)
    {
        this.keyCode = keyCode;
        int action = getGameAction(keyCode);
        // Once the game is over, LEFT, RIGHT and FIRE on the board fall through to the last branch
        // and return to the menu.
        boolean playing = mode == BOARD && !GameData.over;
        // In the rules, any key but UP or DOWN goes back to the menu. On the board, UP, DOWN and
        // any other key do the same. The column is clamped to 0..6, so RIGHT at column 6 gives
        // min(6, 7) = 6. The column is not reset when the turn passes.
        if(mode == MENU)
            menu.handleKey();
        else if(mode == RULES_TEXT && (action == UP || action == DOWN))
            rules.scroll(action);
        else if(playing && (action == LEFT || action == RIGHT))
            column = Math.max(0, Math.min(6, column + (action == LEFT ? -1 : 1)));
        else if(playing && action == FIRE)
            GameData.move(GameData.turn == 0 ? column : 13 - column);
        else
            mode = MENU;
        // Repaints after every key, including one that GameData.move refused and that changed
        // nothing.
        repaint();
    }

    public void onMenuSelected(Menu menu)
    {
        switch(menu.getSelectedIndex())
        {
            case 0:
                // Only a finished game is replaced by a new deal. Otherwise Play goes back to the
                // board in memory.
                if(GameData.over)
                    GameData.deal();
                mode = BOARD;
                break;
            case 1:
                rules = new ScrollText(this, RULES);
                rules.setFont(font);
                mode = RULES_TEXT;
                break;
            case 2:
                midlet.destroyApp(true);
                break;
        }
    }

    public void refresh()
    {
        repaint();
    }

    /**
     * Returns to the menu; the game in progress is saved after every move.
     */
    public void pause()
    {
        mode = MENU;
    }

    protected void paint(Graphics g)
    {
        int w = getWidth();
        int h = getHeight();
        // The whole canvas is filled first, so no mode's leftovers show through another's drawing.
        g.setColor(0x102010);
        g.fillRect(0, 0, w, h);
        if(mode == MENU)
            menu.paint(g, w, h);
        else if(mode == RULES_TEXT)
            rules.paint(g, w, h);
        else
            paintBoard(g, w, h);
    }

    // The second row is drawn right to left above the first, so sowing runs counter-clockwise.
    private void paintBoard(Graphics g, int w, int h)
    {
        // A cell is a seventh of the width, and x0 centres the remainder; for w = 176, cell = 25
        // and x0 = (176 - 175) / 2 = 0.
        int line = font.getLineHeight();
        int cell = w / 7;
        int x0 = (w - 7 * cell) / 2;
        // The vertical space used is 3 text lines plus 2 cell rows plus the gaps added below: 4
        // after the top store, 4 after each row, and 8 before the status, 20 in all. For h = 208,
        // line = 12 and cell = 25, y = (208 - 36 - 50 - 20) / 2 = 51.
        int y = (h - 3 * line - 2 * cell - 20) / 2;
        font.drawText("Player 2: " + GameData.stores[1], w / 2, y, Graphics.HCENTER | Graphics.TOP, g);
        y += line + 4;
        for(int row = 1; row >= 0; row--)
        {
            for(int c = 0; c < 7; c++)
            {
                int x = x0 + c * cell;
                g.setColor(0x805020);
                g.fillRoundRect(x + 1, y + 1, cell - 2, cell - 2, 10, 10);
                // The cursor is outlined only on the mover's row and only while the game runs.
                if(row == GameData.turn && c == column && !GameData.over)
                {
                    g.setColor(0xffd000);
                    g.drawRect(x, y, cell - 1, cell - 1);
                }
                // Row 0 shows pit c and row 1 shows pit 13 - c, so pit 6 sits at the bottom right
                // with pit 7 just above it. This matches the pit that keyPressed sows for the same
                // column. The number is centred in the cell by offsetting it (cell - line) / 2.
                font.drawText(String.valueOf(GameData.pits[row == 0 ? c : 13 - c]), x + cell / 2, y + (cell - line) / 2, Graphics.HCENTER | Graphics.TOP, g);
            }
            y += cell + 4;
        }
        font.drawText("Player 1: " + GameData.stores[0], w / 2, y, Graphics.HCENTER | Graphics.TOP, g);
        y += line + 8;
        // winner() is computed on every paint but used only once the game is over; while it runs,
        // turn 1 shows as "Player 2 to move".
        int winner = GameData.winner();
        String status = !GameData.over ? "Player " + (GameData.turn + 1) + " to move"
            : winner < 0 ? "A draw" : "Player " + (winner + 1) + " wins";
        font.drawText(status, w / 2, y, Graphics.HCENTER | Graphics.TOP, g);
    }
}
