package unnamed;

/**
 * Builds the item price list and the two menus that lead to it. typeFilter picks the equipment or
 * item label menu, and quantityMode 1 switches the list to owned items at half value.
 */
public class ItemMenu
{

    public ItemMenu(GameCanvas gamecanvas)
    {
        game = gamecanvas;
    }

    /**
     * Returns null, not an empty array, when no id qualifies. The first i slots of
     * GameCanvas.shopItemIds and shopItemPrices are filled in parallel, and string j1 describes
     * slot j1.
     */
    public String[] buildItemList()
    {
        int i = 0;
        String as[] = null;
        // Candidate ids run from 34 to 51 inclusive, 18 in all, so the shared key and count arrays
        // need at least 18 slots.
        int j = 34;
        int k = 51;
        for(int l = j; l <= k; l++)
        {
            int i1 = GameCanvas.getItemValue(l, 5);
            // Integer halving, so a value of 25 lists as 12.
            if(quantityMode == 1)
                i1 /= 2;
            game.copyItemCounts();
            // An id passes only when typeFilter is 0 or 1. In quantityMode 1 it also needs a
            // positive sellLimits entry.
            if(typeFilter == 0 && (quantityMode == 0 || quantityMode == 1 && GameCanvas.sellLimits[l] > 0) || typeFilter == 1 && (quantityMode == 0 || quantityMode == 1 && GameCanvas.sellLimits[l] > 0))
            {
                GameCanvas.shopItemIds[i] = (byte)l;
                GameCanvas.shopItemPrices[i] = i1;
                i++;
            }
        }

        if(i > 0)
        {
            as = new String[i];
            for(int j1 = 0; j1 < i; j1++)
                if(quantityMode == 1)
                    as[j1] = (new StringBuffer()).append(GameCanvas.itemNames[GameCanvas.shopItemIds[j1]]).append("\327").append(GameCanvas.sellLimits[GameCanvas.shopItemIds[j1]]).append(" / ").append(GameCanvas.shopItemPrices[j1]).append("\u4E24\u94F6\u5B50").toString();
                else
                    as[j1] = (new StringBuffer()).append(GameCanvas.itemNames[GameCanvas.shopItemIds[j1]]).append(" / ").append(GameCanvas.shopItemPrices[j1]).append("\u4E24\u94F6\u5B50").toString();

        }
        return as;
    }

    public void openItemMenu()
    {
        String as[] = buildItemList();
        // A null list leaves no item menu open and shows a message instead.
        if(as == null)
        {
            itemMenu = null;
            GameCanvas.gameState = 18;
            game.game.showMessage("\u6CA1\u6709\u4EFB\u4F55\u7269\u54C1", 0, true, false);
        } else
        {
            // Six visible rows and one column, with every cell at least 150 pixels wide.
            itemMenuExtra = new ListMenu(null, as, 0, 25, 6, 1, 150);
            itemMenuExtra.centerHorizontally();
            itemMenuExtra.drawBackdrop = true;
            GameCanvas.gameState = 112;
            GameCanvas.buyCount = 0;
            GameCanvas.buying = false;
        }
    }

    public void rebuildMenus()
    {
        // Both branches enter state 109. Only the equipment labels are also centred vertically.
        if(typeFilter == 0)
        {
            String as[] = new String[GameCanvas.equipLabels.length];
            for(int i = 0; i < GameCanvas.equipLabels.length; i++)
                as[i] = GameCanvas.equipLabels[i];

            itemMenu = new ListMenu(null, as, 0, 40, 2, 1, 78);
            itemMenu.centerHorizontally();
            itemMenu.centerVertically();
            itemMenu.drawBackdrop = true;
            GameCanvas.gameState = 109;
        } else
        {
            String as1[] = new String[GameCanvas.itemLabels.length];
            for(int j = 0; j < GameCanvas.itemLabels.length; j++)
                as1[j] = GameCanvas.itemLabels[j];

            itemMenu = new ListMenu(null, as1, 0, 40, 2, 1, 78);
            itemMenu.centerHorizontally();
            itemMenu.drawBackdrop = true;
            GameCanvas.gameState = 109;
        }
    }

    GameCanvas game;
    ListMenu itemMenu;
    ListMenu itemMenuExtra;
    ListMenu itemMenuAlt;
    int typeFilter;
    int pendingCode;
    int quantityMode;
    int selectedIndex;
}
