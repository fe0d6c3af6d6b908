package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A stage map, "/map" + stage. The file is plain text:
 * <pre>
 * size COLUMNS ROWS TILEWIDTH TILEHEIGHT
 * tiles NAME...      (tile images: tile k is the image "/map" + NAME k, see GameCanvas.loadImage)
 * lower              (then ROWS lines of COLUMNS characters: the tile under everything, 0-9 a-z)
 * upper              (ROWS lines: the tile drawn over the actors, '.' for none)
 * walls              (ROWS lines: '#' cannot be walked on, anything else can)
 * event COLUMN ROW LABEL   (stepping on the tile runs the script "/" + LABEL)
 * </pre>
 */
public class TileMap {
    public int columns;
    public int rows;
    public int tileWidth;
    public int tileHeight;
    public int pixelWidth;
    public int pixelHeight;
    public int effectTimer;
    int viewWidth;
    int viewHeight;
    int offsetX;
    int offsetY;
    Image[] tiles;
    byte[][] lower;
    byte[][] upper;
    boolean[][] walls;
    Hashtable events = new Hashtable();

    public TileMap(String path, int viewWidth, int viewHeight, boolean firstLoad) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        load(path, firstLoad);
    }

    static byte tileIndex(char c) {
        if (c >= '0' && c <= '9') {
            return (byte) (c - '0');
        }
        if (c >= 'a' && c <= 'z') {
            return (byte) (10 + c - 'a');
        }
        return -1;
    }

    /**
     * Reads the map file in place of the one held.
     */
    public void load(String path, boolean firstLoad) {
        events.clear();
        effectTimer = 0;
        Vector text = new Vector();
        String all = Game.read(path);
        for (int from = 0, end; from < all.length(); from = end + 1) {
            end = all.indexOf('\n', from) < 0 ? all.length() : all.indexOf('\n', from);
            text.addElement(all.substring(from, end).trim());
        }
        for (int i = 0; i < text.size(); i++) {
            String[] words = split((String) text.elementAt(i));
            if (words.length == 0 || words[0].startsWith("#")) {
                continue;
            }
            if (words[0].equals("size")) {
                columns = Integer.parseInt(words[1]);
                rows = Integer.parseInt(words[2]);
                tileWidth = Integer.parseInt(words[3]);
                tileHeight = Integer.parseInt(words[4]);
                pixelWidth = columns * tileWidth;
                pixelHeight = rows * tileHeight;
                lower = new byte[rows][columns];
                upper = new byte[rows][columns];
                walls = new boolean[rows][columns];
            } else if (words[0].equals("tiles")) {
                tiles = new Image[words.length - 1];
                for (int k = 1; k < words.length; k++) {
                    tiles[k - 1] = GameCanvas.loadImage(words[k], 2, null);
                }
            } else if (words[0].equals("lower") || words[0].equals("upper") || words[0].equals("walls")) {
                for (int row = 0; row < rows; row++) {
                    String grid = i + 1 + row < text.size() ? (String) text.elementAt(i + 1 + row) : "";
                    for (int col = 0; col < columns; col++) {
                        char c = col < grid.length() ? grid.charAt(col) : '.';
                        if (words[0].equals("lower")) {
                            lower[row][col] = tileIndex(c);
                        } else if (words[0].equals("upper")) {
                            upper[row][col] = tileIndex(c);
                        } else {
                            walls[row][col] = c == '#';
                        }
                    }
                }
                i += rows;
            } else if (words[0].equals("event")) {
                events.put(words[1] + "," + words[2], words[3]);
            }
        }
    }

    static String[] split(String line) {
        Vector words = new Vector();
        int i = 0;
        while (i < line.length()) {
            while (i < line.length() && line.charAt(i) == ' ') {
                i++;
            }
            int start = i;
            while (i < line.length() && line.charAt(i) != ' ') {
                i++;
            }
            if (i > start) {
                words.addElement(line.substring(start, i));
            }
        }
        String[] result = new String[words.size()];
        words.copyInto(result);
        return result;
    }

    /**
     * The map point (x, y) is drawn at the top left of the view.
     */
    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    void drawLayer(Graphics g, byte[][] layer, int x, int y) {
        g.setClip(0, 0, viewWidth, viewHeight);
        int firstColumn = Math.max(0, offsetX / tileWidth);
        int firstRow = Math.max(0, offsetY / tileHeight);
        for (int row = firstRow; row < rows && row <= firstRow + viewHeight / tileHeight + 1; row++) {
            for (int col = firstColumn; col < columns && col <= firstColumn + viewWidth / tileWidth + 1; col++) {
                int tile = layer[row][col];
                if (tile >= 0 && tile < tiles.length) {
                    g.drawImage(tiles[tile], x + col * tileWidth - offsetX, y + row * tileHeight - offsetY, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    public void drawLower(Graphics g, int x, int y) {
        drawLayer(g, lower, x, y);
    }

    public void drawUpper(Graphics g, int x, int y) {
        drawLayer(g, upper, x, y);
    }

    public boolean isWalkable(int column, int row) {
        return column >= 0 && row >= 0 && column < columns && row < rows && !walls[row][column];
    }

    /**
     * The map point can be walked on.
     */
    public boolean isWalkableAt(int x, int y) {
        return x >= 0 && y >= 0 && isWalkable(x / tileWidth, y / tileHeight);
    }

    /**
     * The label of the event on the tile, or null.
     */
    public String eventAt(int column, int row) {
        return (String) events.get(column + "," + row);
    }
}
