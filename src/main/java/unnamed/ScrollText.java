/*
 * Shows a long string word-wrapped to the canvas width, with a vertical scroll bar on the right
 * and a BACK label under the text area. layout and paint run the same line-breaking loop: layout
 * counts lines to get contentHeight and the thumb size, and paint draws them shifted by
 * scrollOffset. scroll moves that offset in 10-pixel steps within the content's range. The
 * constructor's layout call returns at once while font is null, so sizes are computed only once
 * setFont is called, which paint depends on.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ScrollText {
    private Canvas canvas;
    private String text;
    private int maxLineWidth;
    private int contentHeight;
    private int viewHeight;
    private int wrapWidth;
    public BitmapFont font;
    /**
     * Zero or negative: 0 shows the top and viewHeight - contentHeight shows the bottom.
     */
    private int scrollOffset;
    private int thumbHeight;
    private boolean drawBackground;
    private int textColor;
    private int backgroundColor;

    public ScrollText(Canvas canvas, String text)
    {
        maxLineWidth = 0;
        contentHeight = 0;
        font = null;
        scrollOffset = 0;
        thumbHeight = 0;
        drawBackground = false;
        textColor = 0;
        backgroundColor = 0xffffff;
        this.canvas = canvas;
        this.text = text;
        layout();
    }

    public final void setFont(BitmapFont font)
    {
        this.font = font;
        layout();
    }

    public final void paint(Graphics g, int width, int height)
    {
        int lineHeight = font.getLineHeight();
        int wordStart = 0;
        int wordEnd = 0;
        int word = 0;
        g.setColor(0xffffff);
        int thumbY;
        // Scales the scrolled distance to the bar: view 100, content 250 and offset -50 give
        // 50*100/250 + 4 = 24, clamped so the thumb ends at the bottom edge.
        if((thumbY = (-scrollOffset * viewHeight) / contentHeight + 4) + thumbHeight > height)
            thumbY = height - thumbHeight;
        g.drawLine(width - 3, 4, width - 3, viewHeight + 4);
        g.fillRect(width - 5, thumbY, 5, thumbHeight);
        int lineY = 4 + scrollOffset;
        if(drawBackground)
        {
            g.setColor(backgroundColor);
            g.fillRect(4, lineY, maxLineWidth, contentHeight);
        }
        g.setColor(textColor);
        if(font != null && text != null)
        {
            // The label sits below the text area.
            font.drawText("BACK", width - 3, viewHeight + 7, Graphics.RIGHT | Graphics.TOP, g);
            g.setClip(0, 4, width, viewHeight);
            int textLen = text.length();
            int i = 0;
            // Word-wrap: break at the last space, or mid-word if the line has none.
            while(i < textLen)
            {
                int ch;
                if((ch = text.charAt(i)) == ' ')
                    wordEnd = i;
                // word is the width from the line start through the current char. A break at a
                // space draws the space and starts the next line after it; with no space, the
                // current char starts the next line. '\r' and '\n' each end a line, so "\r\n"
                // advances two lines.
                word = font.measure(text, wordStart, i - wordStart + 1);
                if(ch == '\n' || ch == '\r')
                {
                    font.drawTextAligned(text, wordStart, i - wordStart, 5, lineY, Graphics.TOP | Graphics.LEFT, g);
                    wordStart = ++i;
                    lineY += lineHeight;
                } else
                if(word >= wrapWidth)
                {
                    if(wordEnd > wordStart)
                    {
                        font.drawTextAligned(text, wordStart, wordEnd - wordStart + 1, 5, lineY, Graphics.TOP | Graphics.LEFT, g);
                        i = wordStart = wordEnd + 1;
                    } else
                    {
                        font.drawTextAligned(text, wordStart, i - wordStart, 5, lineY, Graphics.TOP | Graphics.LEFT, g);
                        wordStart = i;
                    }
                    lineY += lineHeight;
                } else
                {
                    i++;
                }
            }
            // Draws the last line, which has no break after it.
            if(wordStart < textLen)
                font.drawTextAligned(text, wordStart, textLen - wordStart, 5, lineY, Graphics.TOP | Graphics.LEFT, g);

        }
    }

    /**
     * Must break lines exactly as paint does, so contentHeight matches the painted text.
     */
    private void layout()
    {
        if(font == null || text == null)
            return;
        int wordStart = 0;
        int wordEnd = 0;
        int textHeight = 0;
        int word = 0;
        int lineHeight = font.getLineHeight();
        // The text area leaves room for the label line plus 6 pixels, and lines wrap 10 pixels
        // short of the canvas width.
        viewHeight = canvas.getHeight() - font.getLineHeight() - 6;
        wrapWidth = canvas.getWidth() - 10;
        int textLen = text.length();
        int i = 0;
        while(i < textLen)
        {
            int ch;
            if((ch = text.charAt(i)) == ' ')
                wordEnd = i;
            word = font.measure(text, wordStart, i - wordStart + 1);
            if(ch == '\n' || ch == '\r')
            {
                wordStart = ++i;
                textHeight += lineHeight;
            } else
            if(word >= wrapWidth)
            {
                textHeight += lineHeight;
                if(wordEnd > wordStart)
                    i = wordStart = wordEnd + 1;
                else
                    wordStart = i;
            } else
            {
                i++;
            }
        }
        if(wordStart < textLen)
            textHeight += lineHeight;
        // Adds 4 pixels of padding. thumbHeight is the view's share of the content scaled to the
        // bar, e.g. view 100 and content 250 give 40.
        textHeight += 4;
        maxLineWidth = wrapWidth;
        contentHeight = textHeight;
        thumbHeight = (viewHeight * viewHeight) / textHeight;
    }

    /**
     * Does nothing when the content fits. Up steps 10 pixels toward 0 and clamps there; down steps
     * away and clamps at viewHeight - contentHeight, e.g. -150 for view 100 and content 250.
     */
    public final void scroll(int gameAction)
    {
        if(contentHeight <= viewHeight)
            return;
        switch(gameAction)
        {
            case Canvas.UP:
            case Canvas.LEFT:
                if(scrollOffset == 0)
                    break;
                scrollOffset += 10;
                if(scrollOffset <= 0)
                    break;
                scrollOffset = 0;
                break;

            case Canvas.DOWN:
            case Canvas.RIGHT:
                scrollOffset -= 10;
                if(-scrollOffset + viewHeight <= contentHeight)
                    break;
                scrollOffset = viewHeight - contentHeight;
                break;

            default:
            case 3:
            case 4:
                break;
        }
    }


}
