/*
 * Loads a proportional bitmap font whose glyphs sit side by side in one image strip, and measures
 * and draws strings with it. The private constructor parses the metrics stream; the public one
 * adds the strip image and flags, which drawing needs. Each char maps through a 256-entry table to
 * a glyph index, whose width and x-offset then place it. drawChar clips to one glyph and draws the
 * whole strip shifted so that glyph lands at the pen. Flag bit 1 draws each glyph twice, one pixel
 * apart, and widens each advance by one pixel.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    public Image image;
    public byte charWidths[];
    public int lineHeight;
    public int baseline;
    public short charOffsets[];
    public int fallbackIndex;
    public short charIndex[];
    public int flags;

    public BitmapFont(InputStream stream, byte image[], int flags)
        throws IOException
    {
        this(stream);
        this.image = Image.createImage(image, 0, image.length);
        this.flags = flags;
    }

    /**
     * Reads a marker byte that must be 16, then an int glyph count, an int line height and an int
     * baseline. These are followed by one char-code byte per glyph and then one width byte per
     * glyph.
     */
    private BitmapFont(InputStream stream)
        throws IOException
    {
        image = null;
        fallbackIndex = -1;
        charIndex = new short[256];
        flags = 0;
        DataInputStream dis = new DataInputStream(stream);
        if(dis.readByte() != 16)
            throw new IOException("Bad Stream");
        int count = dis.readInt();
        char charCodes[] = new char[count];
        byte charWidthsData[] = new byte[count];
        short charOffsetsData[] = new short[count];
        int lineHeight = dis.readInt();
        int baseline = dis.readInt();
        for(int i = 0; i < count; i++)
            charCodes[i] = (char)dis.readUnsignedByte();

        dis.readFully(charWidthsData);
        // Glyphs lie side by side in the image, one pixel apart.
        short offset = 0;
        // With widths 3 and 5 the offsets come out as 0 and 4, since each glyph is followed by a
        // one-pixel gap.
        for(int i = 0; i < count; i++)
        {
            charOffsetsData[i] = offset;
            offset += charWidthsData[i] + 1;
        }

        charWidths = charWidthsData;
        this.lineHeight = lineHeight;
        this.baseline = baseline;
        charOffsets = charOffsetsData;
        for(int i = 0; i < 256; i++)
            charIndex[i] = -1;

        // Only glyph positions 0 to 254 are entered; a later glyph with the same code overwrites
        // an earlier one.
        for(short i = 0; i < charCodes.length; i++)
        {
            char c = charCodes[i];
            if(i >= 0 && i < 255)
                charIndex[c] = i;
        }

        // Char code 0 never maps to a glyph, and unmapped chars take the space glyph's width.
        charIndex[0] = -1;
        fallbackIndex = glyphIndex(' ');
    }

    public final int getLineHeight()
    {
        return lineHeight;
    }

    private int glyphIndex(char c)
    {
        if(c <= '\377')
            return charIndex[c];
        else
            return -1;
    }

    /**
     * The third argument is a count, not an end index: it is added to beginIndex. A mapped char
     * adds its width, one gap pixel, and one more pixel when flag bit 1 is set; an unmapped char
     * adds only the fallback width.
     */
    public final int measure(String text, int beginIndex, int endIndex)
    {
        byte fallbackWidth = charWidths[fallbackIndex];
        int spacing = 0;
        if((flags & 1) == 1)
            spacing = 1;
        int width = 0;
        endIndex += beginIndex;
        for(int i = beginIndex; i < endIndex; i++)
        {
            int index = glyphIndex(text.charAt(i));
            int w = index == -1 ? fallbackWidth : charWidths[index] + spacing + 1;
            width += w;
        }

        return width;
    }

    public final int measure(String s)
    {
        return measure(s, 0, s.length());
    }

    public final void drawText(String text, int x, int y, int anchor, Graphics g)
    {
        drawTextAligned(text, 0, text.length(), x, y, anchor, g);
    }

    public final void drawTextAligned(String text, int beginIndex, int endIndex, int x, int y, int anchor, Graphics g)
    {
        int spacing = 0;
        int xOffset = 0;
        int yOffset = 0;
        // With no matching anchor bit the offset stays 0.
        if((anchor & Graphics.TOP) == Graphics.TOP)
            yOffset = y;
        else
        if((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
            yOffset = y - lineHeight;
        else
        if((anchor & Graphics.BASELINE) == Graphics.BASELINE)
            yOffset = y - baseline;
        // Non-LEFT anchors need the string width first; e.g. a width of 40 at x 60 starts drawing
        // at 40 with HCENTER and at 20 with RIGHT.
        if((anchor & Graphics.LEFT) == Graphics.LEFT)
        {
            xOffset = x;
        } else
        {
            int width = measure(text, beginIndex, endIndex);
            if((anchor & Graphics.RIGHT) == Graphics.RIGHT)
                xOffset = x - width;
            else
            if((anchor & Graphics.HCENTER) == Graphics.HCENTER)
                xOffset = x - width / 2;
        }
        if((flags & 1) == 1)
            spacing = 1;
        endIndex += beginIndex;
        for(int i = beginIndex; i < endIndex; i++)
        {
            int index = glyphIndex(text.charAt(i));
            byte width = charWidths[index == -1 ? fallbackIndex : index];
            drawChar(index, xOffset, yOffset, width, lineHeight, g);
            xOffset += width + spacing + 1;
        }
    }

    /**
     * Unmapped chars get an outline box in place of a glyph. clipRect intersects the caller's
     * clip, which is saved and restored afterwards so later drawing is not confined to this glyph.
     */
    private void drawChar(int glyphIndex, int x, int y, int width, int height, Graphics g)
    {
        if(glyphIndex == -1)
        {
            g.drawRect(x, y, width, height);
            return;
        }
        short offset = charOffsets[glyphIndex];
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(x, y, width + 1, height);
        g.drawImage(image, x - offset, y, Graphics.TOP | Graphics.LEFT);
        if((flags & 1) != 0)
            g.drawImage(image, x - offset + 1, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, clipW, clipH);
    }

}
