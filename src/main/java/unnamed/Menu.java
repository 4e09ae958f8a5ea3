/*
 * Draws a list of text items as a box centred on the screen, one row per item, with the selected
 * row highlighted. It moves the selection from key input read through the host view. The box size
 * is recomputed from the font on each item change, so the font should be set before items are
 * added; setFont alone does not resize. On FIRE the menu is handed to the host through
 * onMenuSelected, and the choice is available from getSelectedIndex.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Menu {
    public Vector items;
    public BitmapFont font;
    public boolean drawBackground;
    public int textColor;
    public int backgroundColor;
    public int selectionBackground;
    public int selectedTextColor;
    /**
     * Time of the last handled key, used by handleKey to drop input that comes too soon after it.
     */
    private long lastInputTime;
    public int width;
    public int height;
    /**
     * -1 means no row is highlighted.
     */
    public int selectedIndex;
    private GameView host;

    public Menu(GameView host)
    {
        items = new Vector();
        font = null;
        drawBackground = true;
        textColor = 0;
        backgroundColor = 0xffffff;
        selectionBackground = 0;
        selectedTextColor = 0xffffff;
        lastInputTime = 0L;
        width = 0;
        height = 0;
        selectedIndex = -1;
        this.host = host;
    }

    /**
     * Rows are lineHeight + 4 pixels tall, matching the height updateSize computes. The first row
     * starts 2 pixels into the box, and text starts 2 pixels into each row.
     */
    public final void paint(Graphics g, int sw, int sh)
    {
        int x = (sw - width) / 2;
        int y = (sh - height) / 2;
        if(drawBackground)
        {
            g.setColor(backgroundColor);
            g.fillRect(x, y, width, height);
        }
        y += 2;
        int rowHeight = font.getLineHeight() + 4;
        int itemCount = items.size();
        g.setColor(textColor);
        for(int i = 0; i < itemCount; i++)
        {
            String s = (String)items.elementAt(i);
            if(i == selectedIndex)
            {
                if(drawBackground)
                {
                    g.setColor(selectionBackground);
                    g.fillRect(x, y, width, rowHeight);
                    g.setColor(0);
                    g.drawRect(x, y, width, rowHeight);
                }
                g.setColor(selectedTextColor);
                // Text is centred on the box's middle column.
                font.drawText(s, x + (width / 2), y + 2, Graphics.HCENTER | Graphics.TOP, g);
                g.setColor(textColor);
            } else
            {
                font.drawText(s, x + (width / 2), y + 2, Graphics.HCENTER | Graphics.TOP, g);
            }
            y += rowHeight;
        }

    }

    // Input is ignored for 300 ms after the last handled key.
    public final boolean handleKey()
    {
        boolean moved = false;
        long time = System.currentTimeMillis();
        if(time - lastInputTime < 300L)
            return false;
        lastInputTime = time;
        int keyCode = host.getKeyCode();
        int gameAction = host.getGameAction(keyCode);
        switch(gameAction)
        {
            case Canvas.UP:
            case Canvas.LEFT:
                selectedIndex--;
                if(selectedIndex < 0)
                    selectedIndex = items.size() - 1;
                moved = true;
                break;

            case Canvas.DOWN:
            case Canvas.RIGHT:
                selectedIndex++;
                if(selectedIndex >= items.size())
                    selectedIndex = 0;
                moved = true;
                break;

            case Canvas.FIRE:
                host.clearKey(keyCode);
                host.onMenuSelected(this);
                moved = true;
                break;
        }
        return moved;
    }

    public final void setFont(BitmapFont font)
    {
        this.font = font;
    }

    public final int getSelectedIndex()
    {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }

    public final void addItem(String s)
    {
        items.addElement(s);
        updateSize();
    }

    public final void insertItem(String s, int index)
    {
        items.insertElementAt(s, index);
        updateSize();
    }

    public final void setItem(String s, int index)
    {
        items.setElementAt(s, index);
        updateSize();
    }

    public final void removeItem(int index)
    {
        items.removeElementAt(index);
        updateSize();
    }

    public final void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public final void setSelectionBackground(int selectionBackground)
    {
        this.selectionBackground = selectionBackground;
    }

    public final int getItemCount()
    {
        return items.size();
    }

    /**
     * Width is the widest item plus 8, made odd, e.g. a widest item of 40 gives 48 and then 49.
     * Nothing changes when no font is set, and an empty list gives height 0.
     */
    private void updateSize()
    {
        if(font == null)
            return;
        int maxWidth = 0;
        int itemCount = items.size();
        for(int i = 0; i < itemCount; i++)
        {
            int w = font.measure((String)items.elementAt(i));
            if(w > maxWidth)
                maxWidth = w;
        }

        width = maxWidth + 8;
        if(width % 2 == 0)
            width++;
        height = (font.getLineHeight() + 4) * items.size();
    }

}
