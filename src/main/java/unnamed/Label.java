package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text box: the text wrapped to the box width and, when it is taller than the box, scrolled up
 * a pixel each update after a short wait, until its end is in the box.
 */
public class Label {
    public String text;
    public String[] lines;
    int width;
    int height;
    int lineHeight;
    /**
     * Pixels scrolled each update.
     */
    int speed;
    Font font;
    /**
     * Updates left before the scrolling starts.
     */
    int wait;
    /**
     * Pixels scrolled up.
     */
    int scroll;

    public Label(String text, int width, int height, int lineHeight, int speed, Font font) {
        reset(text, width, height, lineHeight, speed, font);
    }

    /**
     * Lays the text out again. The same text at the same width keeps how far it was scrolled.
     */
    public void reset(String text, int width, int height, int lineHeight, int speed, Font font) {
        setText(text, width, height, lineHeight, speed, font, false);
    }

    /**
     * With restart the text goes back to its top even when it is the same.
     */
    public void setText(String text, int width, int height, int lineHeight, int speed, Font font, boolean restart) {
        if (text == null) {
            text = "";
        }
        boolean same = text.equals(this.text) && width == this.width;
        this.text = text;
        this.height = height;
        this.lineHeight = lineHeight;
        this.speed = speed;
        this.font = font;
        if (!same || restart) {
            this.width = width;
            lines = GameCanvas.wrapText(text, width);
            clear();
        }
    }

    public void update() {
        if (wait > 0) {
            wait--;
        } else if (lines.length * lineHeight - scroll > height) {
            scroll += speed;
        }
    }

    /**
     * Starts the scrolling without the wait.
     */
    public void advance() {
        wait = 0;
    }

    /**
     * Back to the top of the text.
     */
    public void rewind() {
        scroll = 0;
    }

    /**
     * Back to the top, and the wait starts again.
     */
    public void clear() {
        rewind();
        wait = 20;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Draws the text inside the box at (x, y); with edge each line gets a one pixel edge in
     * edgeColour.
     */
    public void draw(Graphics g, int x, int y, int colour, int edgeColour, boolean edge) {
        g.setClip(x - 1, y - 1, width + 2, height + 2);
        g.setFont(font);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            int lineY = y + i * lineHeight - scroll;
            if (lineY + lineHeight < y || lineY > y + height) {
                continue;
            }
            if (edge) {
                DrawUtil.drawText(g, line, x, lineY, colour, edgeColour);
            } else {
                g.setColor(colour);
                g.drawString(line, x, lineY, DrawUtil.textAnchor);
            }
        }
    }
}
