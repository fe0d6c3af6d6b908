package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image loading and the drawing helpers shared by the canvas and the menus. All drawing is for the
 * 360 x 360 screen.
 */
public class DrawUtil {
    /**
     * TOP | LEFT.
     */
    public static int textAnchor = Graphics.TOP | Graphics.LEFT;
    static Random random = new Random();
    /**
     * The graphics that the last region was drawn on, so resetClip can open its clip again.
     */
    static Graphics lastGraphics;

    public static Image loadImage(String path) throws java.io.IOException {
        return Image.createImage(path);
    }

    /**
     * Loads the image and recolours it with the palette file: one "RRGGBB RRGGBB" pair a line,
     * each pixel of the first colour taking the second.
     */
    public static Image loadImageWithPalette(String path, String palettePath) throws java.io.IOException {
        Image image = loadImage(path);
        java.util.Vector lines = Game.split(Game.read(palettePath));
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int space = line.indexOf(' ');
            if (space < 0) {
                continue;
            }
            int from = Integer.parseInt(line.substring(0, space).trim(), 16);
            int to = Integer.parseInt(line.substring(space + 1).trim(), 16);
            for (int p = 0; p < pixels.length; p++) {
                if ((pixels[p] & 0xFFFFFF) == from) {
                    pixels[p] = (pixels[p] & 0xFF000000) | to;
                }
            }
        }
        return Image.createRGBImage(pixels, w, h, true);
    }

    /**
     * Draws the w x h region at (sx, sy) of the image with a Sprite transform (0 none, 2 mirror,
     * 1 upside down, 3 turned half round, 5 and 6 quarter turns) with its top left at (x, y). The
     * clip is left on that rectangle.
     */
    public static void drawClippedImage(Graphics g, Image img, int sx, int sy, int w, int h, int transform, int x, int y) {
        if (img == null || w <= 0 || h <= 0) {
            return;
        }
        lastGraphics = g;
        boolean turned = transform >= 4;
        g.setClip(x, y, turned ? h : w, turned ? w : h);
        g.drawRegion(img, sx, sy, w, h, transform, x, y, textAnchor);
    }

    public static void drawImage(Graphics g, Image img, int x, int y, int transform) {
        if (img != null) {
            drawClippedImage(g, img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y);
        }
    }

    /**
     * Text with a one pixel edge: drawn four times shifted in edgeColour, then in textColour.
     */
    public static void drawText(Graphics g, String text, int x, int y, int textColour, int edgeColour) {
        g.setColor(edgeColour);
        g.drawString(text, x - 1, y, textAnchor);
        g.drawString(text, x + 1, y, textAnchor);
        g.drawString(text, x, y - 1, textAnchor);
        g.drawString(text, x, y + 1, textAnchor);
        g.setColor(textColour);
        g.drawString(text, x, y, textAnchor);
    }

    /**
     * Fills the rectangle with an ARGB colour, blending it over what is drawn already.
     */
    public static void fillTranslucentRect(Graphics g, int argb, int x, int y, int w, int h) {
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = argb;
        }
        g.setClip(x, y, w, h);
        g.drawRGB(pixels, 0, w, x, y, w, h, true);
    }

    public static void releaseMemory() {
        System.gc();
    }

    public static void resetClip() {
        if (lastGraphics != null) {
            lastGraphics.setClip(0, 0, 360, 360);
        }
    }

    /**
     * Drops every cached image and animation.
     */
    public static void clearCache() {
        GameCanvas.imageCache.clear();
        releaseMemory();
    }

    public static void handleError(Exception exception) {
        exception.printStackTrace();
    }

    /**
     * A whole number from min up to, not including, max.
     */
    public static int random(int min, int max) {
        return min + Math.abs(random.nextInt() % (max - min));
    }
}
