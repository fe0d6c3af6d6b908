package unnamed;

/**
 * Builds the item price list and the two menus that lead to it. shopType picks the equipment or
 * item label menu, and tradeMode 1 switches the list to owned items at half value.
 */
public class ItemMenu
{

    public ItemMenu(GameCanvas gamecanvas)
    {
        canvas = gamecanvas;
    }

    /**
     * Returns null, not an empty array, when no id qualifies. The first count slots of
     * GameCanvas.shopItemIds and shopItemPrices are filled in parallel, and string index describes
     * slot index.
     */
    public String[] buildItemList()
    {
        int count = 0;
        String labels[] = null;
        // Candidate ids run from 34 to 51 inclusive, 18 in all, so the shared key and count arrays
        // need at least 18 slots.
        int firstId = 34;
        int lastId = 51;
        for(int id = firstId; id <= lastId; id++)
        {
            int price = GameCanvas.getItemValue(id, 5);
            // Integer halving, so a value of 25 lists as 12.
            if(tradeMode == 1)
                price /= 2;
            canvas.copyItemCounts();
            // An id passes only when shopType is 0 or 1. In tradeMode 1 it also needs a
            // positive sellLimits entry.
            if(shopType == 0 && (tradeMode == 0 || tradeMode == 1 && GameCanvas.sellLimits[id] > 0) || shopType == 1 && (tradeMode == 0 || tradeMode == 1 && GameCanvas.sellLimits[id] > 0))
            {
                GameCanvas.shopItemIds[count] = (byte)id;
                GameCanvas.shopItemPrices[count] = price;
                count++;
            }
        }

        if(count > 0)
        {
            labels = new String[count];
            for(int index = 0; index < count; index++)
                if(tradeMode == 1)
                    labels[index] = (new StringBuffer()).append(GameCanvas.itemNames[GameCanvas.shopItemIds[index]]).append("\327").append(GameCanvas.sellLimits[GameCanvas.shopItemIds[index]]).append(" / ").append(GameCanvas.shopItemPrices[index]).append("\u4E24\u94F6\u5B50").toString();
                else
                    labels[index] = (new StringBuffer()).append(GameCanvas.itemNames[GameCanvas.shopItemIds[index]]).append(" / ").append(GameCanvas.shopItemPrices[index]).append("\u4E24\u94F6\u5B50").toString();

        }
        return labels;
    }

    public void openGoodsMenu()
    {
        String labels[] = buildItemList();
        // A null list leaves no item menu open and shows a message instead.
        if(labels == null)
        {
            buySellMenu = null;
            GameCanvas.gameState = 18;
            canvas.game.showMessage("\u6CA1\u6709\u4EFB\u4F55\u7269\u54C1", 0, true, false);
        } else
        {
            // Six visible rows and one column, with every cell at least 150 pixels wide.
            goodsMenu = new ListMenu(null, labels, 0, 25, 6, 1, 150);
            goodsMenu.centerHorizontally();
            goodsMenu.drawBackdrop = true;
            GameCanvas.gameState = 112;
            GameCanvas.buyCount = 0;
            GameCanvas.buying = false;
        }
    }

    public void openBuySellMenu()
    {
        // Both branches enter state 109. Only the equipment labels are also centred vertically.
        if(shopType == 0)
        {
            String labels[] = new String[GameCanvas.equipLabels.length];
            for(int index = 0; index < GameCanvas.equipLabels.length; index++)
                labels[index] = GameCanvas.equipLabels[index];

            buySellMenu = new ListMenu(null, labels, 0, 40, 2, 1, 78);
            buySellMenu.centerHorizontally();
            buySellMenu.centerVertically();
            buySellMenu.drawBackdrop = true;
            GameCanvas.gameState = 109;
        } else
        {
            String labels[] = new String[GameCanvas.itemLabels.length];
            for(int index = 0; index < GameCanvas.itemLabels.length; index++)
                labels[index] = GameCanvas.itemLabels[index];

            buySellMenu = new ListMenu(null, labels, 0, 40, 2, 1, 78);
            buySellMenu.centerHorizontally();
            buySellMenu.drawBackdrop = true;
            GameCanvas.gameState = 109;
        }
    }

    GameCanvas canvas;
    ListMenu buySellMenu;
    ListMenu goodsMenu;
    ListMenu itemMenuAlt;
    int shopType;
    int pendingCode;
    int tradeMode;
    int selectedIndex;
}
