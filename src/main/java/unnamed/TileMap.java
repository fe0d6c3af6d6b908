package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A stage map, "/map" + stage: its tile grid, what can be walked on and the event tiles. Written
 * under issue 4.
 */
public class TileMap {
    public int columns;
    public int rows;
    public int tileWidth = 40;
    public int tileHeight = 40;
    public int pixelWidth;
    public int pixelHeight;
    public int effectTimer;
    int offsetX;
    int offsetY;

    public TileMap(String path, int viewWidth, int viewHeight, boolean flag) {
        load(path, flag);
    }

    public void load(String path, boolean flag) {
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void drawLower(Graphics g, int x, int y) {
    }

    public void drawUpper(Graphics g, int x, int y) {
    }

    public boolean isWalkable(int column, int row) {
        return false;
    }

    public boolean hitTest(int x, int y) {
        return false;
    }
}
