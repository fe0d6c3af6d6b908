package unnamed;

/**
 * The enemy rows of /enemy.tbd beside GameCanvas.enemyTable: rows 0 to 3 are the four heroes'
 * base stats, the rest monsters.
 */
public class EnemyTable {
    public static int count;
    public static String[] names;
    public static String[] imageNames;
    public static String[] descriptions;
    public static int[] dropIds;
}
