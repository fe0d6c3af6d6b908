/*
 * Lays out an array of labels as a grid of columns with a fixed number of visible rows, tracks a
 * cursor and a first visible row (scrollRow), and paints the grid in three styles. The constructor
 * or init measures the labels through layout, then resets the cursor and makes the menu the shared
 * static current one. The key handlers read GameCanvas input, move cursor and scrollRow, and
 * report through GameMidlet.instance.onMenuAction, with action 0 for a confirm and 1 for a move.
 * The painters read cursor, scrollRow and rowCount, and flags such as leftAligned, hideCellFills,
 * stopAtEdges and singleRow change how cells are drawn and how the cursor wraps.
 */
package unnamed;

import com.dobetter.client.GameMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListMenu
{
    /**
     * cellWidth ends as the widest label plus 2, raised to minCellWidth, so a widest label of 60
     * with a minimum of 150 gives 150. The reset and activate calls at the end leave cursor and
     * scrollRow at 0 and move focus from any earlier menu to this one.
     */
    public ListMenu(String s, String labels[], int x, int y, int visibleRows, int columnCount, int minCellWidth)
    {
        scrollOffset = 0;
        items = labels;
        int itemCount = 0;
        // Null labels count as zero items, which makes rowCount 0, so the row checks in the key
        // handlers skip all movement.
        if(labels == null)
            itemCount = 0;
        else
            itemCount = labels.length;
        // layout overwrites cellWidth with the measured width plus 2, so the minimum can only be
        // applied after it.
        layout(itemCount, x, y, visibleRows, columnCount);
        if(cellWidth < minCellWidth)
            cellWidth = minCellWidth;
        reset();
        activate();
    }

    /**
     * With fixedCellWidth set, measured text widths are discarded, so every cell is the given
     * minimum width. rowGap replaces the default row gap of 5.
     */
    public void init(String s, String labels[], int x, int y, int visibleRows, int columnCount, int minCellWidth, int rowGap)
    {
        scrollOffset = 0;
        // Both fields must be set before layout runs: layout reads fixedCellWidth to drop the
        // measured width, and the painters and getHeight read gap.
        fixedCellWidth = true;
        gap = rowGap;
        items = labels;
        int itemCount = 0;
        if(labels == null)
            itemCount = 0;
        else
            itemCount = labels.length;
        layout(itemCount, x, y, visibleRows, columnCount);
        if(cellWidth < minCellWidth)
            cellWidth = minCellWidth;
        reset();
        activate();
    }

    /**
     * Reads the items field, not itemCount, to measure widths, so callers assign items first.
     * cellHeight is fixed at 26 whatever the font.
     */
    private void layout(int itemCount, int x, int y, int visibleRows, int columnCount)
    {
        originX = x;
        originY = y;
        rows = visibleRows;
        columns = columnCount;
        cellWidth = 0;
        if(items != null)
        {
            for(int index = 0; index < items.length; index++)
                if(GameCanvas.smallFont.stringWidth(items[index]) > cellWidth)
                    cellWidth = GameCanvas.smallFont.stringWidth(items[index]);

            if(fixedCellWidth)
                cellWidth = 0;
        }
        // The 2 pixels of padding are added even with no items, so an empty menu is 2 wide before
        // the caller's minimum is applied.
        cellWidth += 2;
        cellHeight = 26;
        // single-row menus always expose six slots; the row count still follows the real item count
        if(singleRow)
            totalCount = 6;
        else
            totalCount = itemCount;
        // Ceiling division: 7 items in 3 columns gives 7 / 3 = 2, and 2 * 3 < 7 raises it to 3.
        rowCount = itemCount / columns;
        if(rowCount * columns < itemCount)
            rowCount++;
    }

    /**
     * Leaves scrollOffset as it is, so a marquee in progress keeps its position.
     */
    public void reset()
    {
        scrollRow = 0;
        cursor = 0;
    }

    /**
     * Every call here sends the menu itself with the action and index, so the receiver can tell
     * menus apart.
     */
    public final void notifySelected(int action, int index)
    {
        GameMidlet.instance.onMenuAction(this, action, index);
    }

    /**
     * current is static and shared by every ListMenu, so activating one makes isActive false for
     * all the others; paint uses this to pick which menu shows the cursor frame and the darker
     * fill.
     */
    public void activate()
    {
        current = this;
    }

    public boolean isActive()
    {
        return current == this;
    }

    /**
     * Calling this on a menu with hideCellFills sets the gap field to 0, which later paintWithIcons and
     * paintTextOnly calls also use.
     */
    public int getHeight()
    {
        if(hideCellFills)
            gap = 0;
        // With gap 5 and 6 rows this gives (26 + 5) * 6 = 186.
        return (cellHeight + gap) * rows;
    }

    public void centerHorizontally()
    {
        // A 300-wide panel with 200 of content gives originX = panelLeft + 50. The width ignores
        // any icon offset.
        originX = GameCanvas.panelLeft + (GameCanvas.panelWidth - getContentWidth()) / 2;
    }

    public void centerVertically()
    {
        // Uses getContentHeight, which leaves out the row gap, so a 2-row menu is centered as 52
        // high.
        originY = GameCanvas.panelTop + (GameCanvas.panelHeight - getContentHeight()) / 2;
    }

    public int getContentWidth()
    {
        // Columns are packed with no gap between them.
        return cellWidth * columns;
    }

    public int getContentHeight()
    {
        return cellHeight * rows;
    }

    /**
     * Draws only the label text, with no cell fills or frames, and spaces rows by the gap field.
     * Each visible row runs from scrollRow to scrollRow + rows - 1, and a cell's item index is row
     * * columns + column.
     */
    public void paintWithIcons(Graphics g)
    {
        for(int row = scrollRow; row < scrollRow + rows; row++)
        {
            for(int column = 0; column < columns; column++)
            {
                int cellX = originX + cellWidth * column;
                // With gap 5, the third visible row starts at originY + 62.
                int cellY = originY + (cellHeight + gap) * (row - scrollRow);
                int index = row * columns + column;
                if(items != null)
                {
                    // Text moves right by one icon tile width plus 5; an icon 96 wide split into 4
                    // columns gives 29.
                    int iconOffset = 0;
                    if(icon != null)
                        iconOffset += icon.getWidth() / iconColumns + 5;
                    if(index < items.length)
                    {
                        g.setColor(textColor);
                        if(interactive && cursor == index && showCursor)
                            g.setColor(highlightColor);
                        if(GameCanvas.smallFont.stringWidth(items[index]) > cellWidth)
                        {
                            // leftAligned is never cleared here. Once one item overflows, every item
                            // is drawn left-aligned from then on. textOverflow tracks only the
                            // current item.
                            textOverflow = true;
                            leftAligned = true;
                        } else
                        {
                            textOverflow = false;
                        }
                        if(leftAligned)
                        {
                            // (cellHeight - 24) >> 1 centers a 24-high text line in the cell,
                            // which is 1 pixel for the fixed height of 26.
                            g.setClip(cellX + iconOffset + 5, cellY + (cellHeight - 24 >> 1), cellWidth, cellHeight);
                            if(interactive && cursor == index && showCursor && textOverflow)
                            {
                                g.drawString(items[index], (cellX + iconOffset + 5) - scrollOffset, cellY + (cellHeight - 24 >> 1), 0);
                                // The marquee moves 1 pixel per paint call for the highlighted
                                // overflowing label. For a label 120 wide the offset counts up to
                                // 121 and then jumps to -120, so the text comes back in from the
                                // right. handleVerticalKeys sets the offset back to 0.
                                scrollOffset++;
                                if(scrollOffset > GameCanvas.smallFont.stringWidth(items[index]))
                                    scrollOffset = -GameCanvas.smallFont.stringWidth(items[index]);
                            } else
                            {
                                g.drawString(items[index], cellX + iconOffset + 5, cellY + (cellHeight - 24 >> 1), 0);
                            }
                        } else
                        {
                            // Centered x is cellX + iconOffset + (cellWidth - textWidth) / 2 - 1,
                            // so a 100-wide label in a 150-wide cell starts 24 pixels into the
                            // cell.
                            g.setClip((cellX + iconOffset + (cellWidth - GameCanvas.smallFont.stringWidth(items[index]) >> 1)) - 1, cellY + (cellHeight - 24 >> 1), cellWidth, cellHeight);
                            g.drawString(items[index], (cellX + iconOffset + (cellWidth - GameCanvas.smallFont.stringWidth(items[index]) >> 1)) - 1, cellY + (cellHeight - 24 >> 1), 0);
                        }
                        // The upper arrow shows on the first visible row once the view has
                        // scrolled. It uses the same image as the lower arrow with 1 in place of
                        // 0, and animFrame / 2 % 3 shifts it 0 to 2 pixels, changing every two
                        // frames.
                        if(scrollRow > 0 && row == scrollRow)
                            DrawUtil.drawClippedImage(g, GameCanvas.arrowDownImage, 0, 0, GameCanvas.arrowDownImage.getWidth(), GameCanvas.arrowDownImage.getHeight(), 1, (cellX + iconOffset + cellWidth / 2) - 9, (cellY - GameCanvas.arrowDownImage.getHeight()) - GameCanvas.animFrame / 2 % 3);
                        // The lower arrow shows on the last visible row while scrollRow + rows is
                        // below rowCount.
                        if(scrollRow + rows < rowCount && row == (scrollRow + rows) - 1)
                            DrawUtil.drawClippedImage(g, GameCanvas.arrowDownImage, 0, 0, GameCanvas.arrowDownImage.getWidth(), GameCanvas.arrowDownImage.getHeight(), 0, (cellX + iconOffset + cellWidth / 2) - 9, cellY + cellHeight + GameCanvas.animFrame / 2 % 3);
                    }
                }
            }

        }

    }

    /**
     * Same layout as paintWithIcons, but in black and highlightColor. The scroll arrows are
     * drawn even for cells past the last item.
     */
    public void paintTextOnly(Graphics g)
    {
        for(int row = scrollRow; row < scrollRow + rows; row++)
        {
            for(int column = 0; column < columns; column++)
            {
                int cellX = originX + cellWidth * column;
                int cellY = originY + (cellHeight + gap) * (row - scrollRow);
                int index = row * columns + column;
                if(items != null)
                {
                    int iconOffset = 0;
                    if(icon != null)
                        iconOffset += icon.getWidth() / iconColumns + 5;
                    if(index < items.length)
                    {
                        g.setColor(0);
                        if(interactive && cursor == index && showCursor)
                            g.setColor(highlightColor);
                        if(GameCanvas.smallFont.stringWidth(items[index]) > cellWidth)
                        {
                            textOverflow = true;
                            leftAligned = true;
                        } else
                        {
                            textOverflow = false;
                        }
                        if(leftAligned)
                        {
                            g.setClip(cellX + iconOffset + 5, cellY + (cellHeight - 24 >> 1), cellWidth, cellHeight);
                            if(interactive && cursor == index && showCursor && textOverflow)
                            {
                                g.drawString(items[index], (cellX + iconOffset + 5) - scrollOffset, cellY + (cellHeight - 24 >> 1), 0);
                                scrollOffset++;
                                if(scrollOffset > GameCanvas.smallFont.stringWidth(items[index]))
                                    scrollOffset = -GameCanvas.smallFont.stringWidth(items[index]);
                            } else
                            {
                                g.drawString(items[index], cellX + iconOffset + 5, cellY + (cellHeight - 24 >> 1), 0);
                            }
                        } else
                        {
                            g.setClip((cellX + iconOffset + (cellWidth - GameCanvas.smallFont.stringWidth(items[index]) >> 1)) - 1, cellY + (cellHeight - 24 >> 1), cellWidth, cellHeight);
                            g.drawString(items[index], (cellX + iconOffset + (cellWidth - GameCanvas.smallFont.stringWidth(items[index]) >> 1)) - 1, cellY + (cellHeight - 24 >> 1), 0);
                        }
                    }
                    // These arrow checks sit outside the items.length test, which is why cells
                    // past the last item can also carry them.
                    if(scrollRow > 0 && row == scrollRow)
                        DrawUtil.drawClippedImage(g, GameCanvas.arrowDownImage, 0, 0, GameCanvas.arrowDownImage.getWidth(), GameCanvas.arrowDownImage.getHeight(), 1, (cellX + iconOffset + cellWidth / 2) - 9, (cellY - GameCanvas.arrowDownImage.getHeight()) - GameCanvas.animFrame / 2 % 3);
                    if(scrollRow + rows < rowCount && row == (scrollRow + rows) - 1)
                        DrawUtil.drawClippedImage(g, GameCanvas.arrowDownImage, 0, 0, GameCanvas.arrowDownImage.getWidth(), GameCanvas.arrowDownImage.getHeight(), 0, (cellX + iconOffset + cellWidth / 2) - 9, cellY + cellHeight + GameCanvas.animFrame / 2 % 3);
                }
            }

        }

    }

    public void paint(Graphics g)
    {
        // Local row gap, 5 unless hideCellFills or framed. The gap field is not used here.
        int rowGap = 5;
        if(hideCellFills || showFrame)
            rowGap = 0;
        // The full-screen frame covers a fixed 360 by 360 area.
        if(fullScreenBackdrop)
            GameCanvas.paintFrame(g, 0, 0, 360, 360);
        if(drawBackdrop)
        {
            // With cellWidth 150, 1 column and 6 rows at rowGap 5, the backdrop is 190 by (31 * 6
            // - 5 + 40) = 221, and 198 by 229 is passed on after the 8-pixel border is added.
            // Sizes over 360 are capped at 360 without the border.
            int margin = 40;
            int backdropWidth = cellWidth * columns + margin;
            int backdropHeight = (cellHeight + rowGap) * rows - rowGap + margin;
            // The x passed is originX - 24, or 0 when originX - 20 is negative.
            GameCanvas.paintFrame(g, originX - margin / 2 >= 0 ? (originX - margin / 2) - 4 : 0, (originY - margin / 2) + 3 >= 0 ? (originY - margin / 2) - 4 : 0, backdropWidth <= 360 ? backdropWidth + 8 : 360, backdropHeight <= 360 ? backdropHeight + 8 : 360);
        }
        for(int row = scrollRow; row < scrollRow + rows; row++)
        {
            for(int column = 0; column < columns; column++)
            {
                int cellX = originX + cellWidth * column;
                int cellY = originY + (cellHeight + rowGap) * (row - scrollRow);
                int index = row * columns + column;
                // The icon column needs iconIndices to be set whenever icon is set, and only
                // indexes below its length get an icon.
                if(icon != null && index < iconIndices.length)
                {
                    if(showFrame)
                        GameCanvas.drawTiledFrame(g, GameCanvas.bgFrameImage, originX - cellWidth * iconIndices.length, cellY - 6, cellWidth * (iconIndices.length + 1) + 6, cellHeight + 6, false);
                    if(cursor == index && isActive())
                        GameCanvas.drawTiledFrame(g, GameCanvas.bgFrameImage, cellX - 3, cellY - 3, cellWidth, cellHeight, false);
                    // A tile number picks column n % iconColumns and row n / iconColumns of the
                    // sheet, so with 4 columns tile 6 is column 2, row 1. Negative entries leave
                    // the cell without an icon.
                    if(iconIndices[index] >= 0)
                        DrawUtil.drawClippedImage(g, icon, (iconIndices[index] % iconColumns) * (icon.getWidth() / iconColumns), (iconIndices[index] / iconColumns) * (icon.getHeight() / iconRows), icon.getWidth() / iconColumns, icon.getHeight() / iconRows, 0, cellX, cellY);
                }
                if(items != null)
                {
                    int iconOffset = 0;
                    g.setColor(0);
                    if(icon != null)
                        iconOffset += icon.getWidth() / iconColumns + 5;
                    // The cursor frame extends 3 pixels past the cell on each side and is painted
                    // before the fill.
                    if(interactive && cursor == index && current == this)
                        GameCanvas.drawTiledFrame(g, GameCanvas.bgFrameImage, (cellX + iconOffset) - 3, cellY - 3, cellWidth + 6, cellHeight + 6, false);
                    if(index < items.length)
                    {
                        // Cell fills are skipped with hideCellFills. The cursor cell of the focused
                        // menu gets the darker fill.
                        if(!hideCellFills)
                            if(cursor == index && current == this)
                            {
                                g.setClip(cellX + iconOffset, cellY, cellWidth, cellHeight);
                                g.setColor(textColor);
                                g.fillRect(cellX + iconOffset, cellY, cellWidth, cellHeight);
                            } else
                            {
                                g.setClip(cellX + iconOffset, cellY, cellWidth, cellHeight);
                                g.setColor(15381119);
                                g.fillRect(cellX + iconOffset, cellY, cellWidth, cellHeight);
                            }
                        g.setFont(GameCanvas.smallFont);
                        // No marquee is drawn here; leftAligned only moves the text to 5 pixels
                        // from the cell's left edge.
                        if(leftAligned)
                        {
                            g.setClip(cellX + iconOffset + 5, cellY + (cellHeight - 24 >> 1), cellWidth, cellHeight);
                            DrawUtil.drawText(g, items[index], cellX + iconOffset + 5, cellY + (cellHeight - 24 >> 1), textColor, highlightColor);
                        } else
                        {
                            // The clip extends 2 pixels beyond the text area on each side.
                            g.setClip(((cellX + iconOffset) - 2 + (cellWidth - GameCanvas.smallFont.stringWidth(items[index]) >> 1)) - 1, (cellY - 2) + (cellHeight - 24 >> 1), cellWidth + 4, cellHeight + 4);
                            DrawUtil.drawText(g, items[index], cellX + iconOffset + (cellWidth - GameCanvas.smallFont.stringWidth(items[index]) >> 1), cellY + (cellHeight - 24 >> 1), textColor, highlightColor);
                        }
                        if(scrollRow > 0 && row == scrollRow)
                            DrawUtil.drawClippedImage(g, GameCanvas.arrowDownImage, 0, 0, GameCanvas.arrowDownImage.getWidth(), GameCanvas.arrowDownImage.getHeight(), 1, (cellX + iconOffset + cellWidth / 2) - 9, (cellY - GameCanvas.arrowDownImage.getHeight()) - GameCanvas.animFrame / 2 % 3);
                        if(scrollRow + rows < rowCount && row == (scrollRow + rows) - 1)
                            DrawUtil.drawClippedImage(g, GameCanvas.arrowDownImage, 0, 0, GameCanvas.arrowDownImage.getWidth(), GameCanvas.arrowDownImage.getHeight(), 0, (cellX + iconOffset + cellWidth / 2) - 9, cellY + cellHeight + GameCanvas.animFrame / 2 % 3);
                    }
                }
            }

        }

        // The centered bottom arrow sits just under the content on a 360-wide area and bobs with
        // animFrame. It is not drawn while gameState is 11.
        if(GameCanvas.gameState == 11)
        {
            if(showBottomArrow);
        } else
        if(showBottomArrow)
            DrawUtil.drawClippedImage(g, GameCanvas.arrowDownImage, 0, 0, GameCanvas.arrowDownImage.getWidth(), GameCanvas.arrowDownImage.getHeight(), 0, 360 - GameCanvas.arrowDownImage.getWidth() >> 1, originY + getContentHeight() - 1 + (GameCanvas.animFrame >> 1) % 3);
    }

    /**
     * Returns cursor only while it is below totalCount, and 0 otherwise, so an empty menu still
     * reports 0. For single-row menus totalCount is 6, so slots 0 to 5 all pass through.
     */
    public int getSelectedIndex()
    {
        if(totalCount > 0 && cursor < totalCount)
            return cursor;
        else
            return 0;
    }

    /**
     * Handles keys in a fixed order: confirm first with the index before any move, then up, down,
     * left and right. Several keys pressed in one call are applied one after another, and each
     * direction reports action 1 even when the cursor could not move.
     */
    public void handleKeys()
    {
        if(!interactive)
            return;
        if(GameCanvas.isActionKeyPressed() && getSelectedIndex() >= 0)
            notifySelected(0, getSelectedIndex());
        if(GameCanvas.isUpPressed())
        {
            if(singleRow)
            {
                // single-row menus cycle through six fixed slots
                int slot;
                // scrollRow doubles as the slot number, so slot 0 goes to 5 and slot 3 goes to 2.
                if (scrollRow <= 0) {
                    slot = 5;
                } else
                    slot = scrollRow-1;
                scrollRow = slot;
                cursor = slot;
            } else
            if(rowCount > 1)
            {
                // The view scrolls up only when the cursor is on the first visible row and rows
                // above are hidden.
                if(scrollRow > 0 && cursor / columns - scrollRow <= 0)
                    scrollRow--;
                if(cursor >= columns)
                {
                    cursor -= columns;
                } else
                if(!stopAtEdges)
                {
                    // When stopAtEdges is false, moving up from the top row goes to the same column
                    // in the last row. With 8 items in 3 columns, cursor 0 goes to 6 and cursor 2
                    // goes to 7. If the last row has no cell in that column, the cursor goes to
                    // the last item.
                    int column = cursor % columns;
                    int lastItemColumn = (totalCount - 1) % columns;
                    if(column >= lastItemColumn)
                        cursor = totalCount - 1;
                    else
                        cursor = totalCount - 1 + column - lastItemColumn;
                    // Puts the last row at the bottom of the view: rowCount 5 with 3 visible rows
                    // gives scrollRow 2, and a grid shorter than the view keeps 0.
                    if(rows > rowCount)
                        scrollRow = 0;
                    else
                        scrollRow = rowCount - rows;
                }
            }
            notifySelected(1, getSelectedIndex());
        }
        if(GameCanvas.isDownPressed())
        {
            if(singleRow)
            {
                int slot;
                // Going down from slot 5 returns to slot 0.
                if (scrollRow >= 5) {
                    slot = 0;
                } else
                    slot = scrollRow+1;
                scrollRow = slot;
                cursor = slot;
            } else
            if(rowCount > 1)
            {
                // Scrolls down when the cursor is on the last visible row and rows remain below
                // it: rowCount 5, rows 3, scrollRow 0 with the cursor in row 2 gives scrollRow 1.
                if(rowCount - scrollRow > rows && cursor / columns - scrollRow >= rows - 1)
                    scrollRow++;
                cursor += columns;
                // Stepping past the end either returns to the same column in the top row (7 items,
                // 3 columns: 5 goes to 8, then 2) or, with stopAtEdges, undoes the step.
                if(cursor > totalCount - 1)
                    if(!stopAtEdges)
                    {
                        scrollRow = 0;
                        cursor %= columns;
                    } else
                    {
                        cursor -= columns;
                    }
            }
            notifySelected(1, getSelectedIndex());
        }
        if(GameCanvas.isLeftPressed())
        {
            if(!singleRow && columns > 1)
            {
                // Moving left from column 0 lands on the previous row's last column. With
                // stopAtEdges that step is undone; otherwise the view scrolls up once the cursor is
                // in the upper half.
                if(cursor >= 1)
                {
                    cursor--;
                    // A remainder of columns - 1 after the step means the cursor crossed into the
                    // previous row.
                    if(cursor % columns == columns - 1)
                        if(stopAtEdges)
                            cursor++;
                        else
                        if(rowCount > rows && cursor / columns - scrollRow <= rows / 2 && scrollRow > 0)
                            scrollRow--;
                } else
                if(!stopAtEdges)
                {
                    // Left from item 0 goes to the last item and scrolls the view to the bottom
                    // rows.
                    cursor = totalCount - 1;
                    if(rowCount > rows)
                        scrollRow = rowCount - rows;
                    else
                        scrollRow = 0;
                }
            }
            notifySelected(1, getSelectedIndex());
        }
        if(GameCanvas.isRightPressed())
        {
            if(!singleRow && columns > 1)
            {
                // With stopAtEdges, a step into the next row is undone. Otherwise the view scrolls
                // once the cursor passes the middle row. Right from the last item returns to item
                // 0.
                if(cursor < totalCount - 1)
                {
                    cursor++;
                    if(stopAtEdges)
                    {
                        // A remainder of 0 means the step crossed into the next row.
                        if(cursor % columns == 0)
                            cursor--;
                    } else
                    if(rowCount - scrollRow > rows && cursor / columns - scrollRow >= rows / 2)
                        scrollRow++;
                } else
                if(!stopAtEdges)
                {
                    cursor = 0;
                    scrollRow = 0;
                }
            }
            notifySelected(1, getSelectedIndex());
        }
    }

    /**
     * Moves among fixed slots 0 to 5 whatever the grid layout. Up and down cycle through 0, 2 and
     * 4, and slot 5 is used only while GameCanvas.needsRedraw is set; left and right cycle through
     * 0, 1 and 3. Unlike handleKeys, it does not check interactive, sends no move action and
     * reports the confirm after moving.
     */
    public void moveCursorGrid()
    {
        if(GameCanvas.isUpPressed())
        {
            if(cursor == 0)
                cursor = 2;
            else
            if(cursor == 2)
            {
                if(GameCanvas.needsRedraw)
                    cursor = 5;
                else
                    cursor = 4;
            } else
            if(cursor == 4)
                cursor = 0;
            else
            if(cursor == 5)
                cursor = 4;
            else
                cursor = 2;
        }
        if(GameCanvas.isDownPressed())
        {
            if(cursor == 2)
                cursor = 0;
            else
            if(cursor == 5)
                cursor = 2;
            else
            if(cursor == 0)
                cursor = 4;
            else
            if(cursor == 4)
            {
                if(GameCanvas.needsRedraw)
                    cursor = 5;
                else
                    cursor = 2;
            } else
            {
                cursor = 4;
            }
        }
        if(GameCanvas.isLeftPressed())
        {
            if(cursor == 3)
                cursor = 0;
            else
            if(cursor == 0)
                cursor = 1;
            else
            if(cursor == 1)
                cursor = 3;
            else
                cursor = 1;
        }
        if(GameCanvas.isRightPressed())
        {
            if(cursor == 0)
                cursor = 3;
            else
            if(cursor == 1)
                cursor = 0;
            else
            if(cursor == 3)
                cursor = 1;
            else
                cursor = 3;
        }
        // The right soft key puts the cursor back on slot 0.
        if(GameCanvas.isRightSoftKeyPressed())
            cursor = 0;
        if(GameCanvas.isActionKeyPressed())
            notifySelected(0, getSelectedIndex());
    }

    /**
     * Up and down only, with the same rules as handleKeys but no single-row case and no confirm.
     * Resetting scrollOffset on every call restarts the marquee of the highlighted label.
     */
    public void handleVerticalKeys()
    {
        scrollOffset = 0;
        if(!interactive)
            return;
        if(GameCanvas.isUpPressed())
        {
            if(rowCount > 1)
            {
                if(scrollRow > 0 && cursor / columns - scrollRow <= 0)
                    scrollRow--;
                if(cursor >= columns)
                {
                    cursor -= columns;
                } else
                if(!stopAtEdges)
                {
                    int column = cursor % columns;
                    int lastItemColumn = (totalCount - 1) % columns;
                    if(column >= lastItemColumn)
                        cursor = totalCount - 1;
                    else
                        cursor = totalCount - 1 + column - lastItemColumn;
                    if(rows > rowCount)
                        scrollRow = 0;
                    else
                        scrollRow = rowCount - rows;
                }
            }
            notifySelected(1, getSelectedIndex());
        }
        if(GameCanvas.isDownPressed())
        {
            if(rowCount > 1)
            {
                if(rowCount - scrollRow > rows && cursor / columns - scrollRow >= rows - 1)
                    scrollRow++;
                cursor += columns;
                if(cursor > totalCount - 1)
                    if(!stopAtEdges)
                    {
                        scrollRow = 0;
                        cursor %= columns;
                    } else
                    {
                        cursor -= columns;
                    }
            }
            notifySelected(1, getSelectedIndex());
        }
    }

    /**
     * Applies the same column-keeping jump to the last row as the up-key wrap, without sending any
     * action.
     */
    public void moveCursorToLastRow()
    {
        if(rowCount > 1)
        {
            int column = cursor % columns;
            int lastItemColumn = (totalCount - 1) % columns;
            if(column >= lastItemColumn)
                cursor = totalCount - 1;
            else
                cursor = totalCount - 1 + column - lastItemColumn;
            if(rows > rowCount)
                scrollRow = 0;
            else
                scrollRow = rowCount - rows;
        }
    }

    public String items[];
    public Image icon;
    /**
     * Number of selectable slots, which bounds cursor moves and getSelectedIndex; it is fixed at 6
     * for single-row menus.
     */
    public int totalCount;
    public int originX;
    public int originY;
    public int rows;
    public int columns;
    public int cellWidth;
    public int cellHeight;
    public int extraValues[] = null;
    /**
     * Used both for label text and for the fill behind the focused cursor cell.
     */
    int textColor = 9195569;
    int highlightColor = 16764057;
    /**
     * Index into items; it starts at -1 and the constructor and init set it to 0 through reset.
     */
    int cursor;
    /**
     * First visible row; single-row menus also use it as the current slot.
     */
    public int scrollRow;
    /**
     * Number of grid rows needed for the items, computed by layout.
     */
    int rowCount;
    int iconColumns;
    int iconRows;
    int cellData[][] = new int[5][2];
    public boolean visible;
    public boolean interactive;
    /**
     * Set by paintWithIcons and paintTextOnly once a label overflows its cell; paint reads it
     * without changing it.
     */
    public boolean leftAligned;
    boolean stopAtEdges;
    boolean showBottomArrow;
    boolean hideCellFills;
    boolean drawBackdrop;
    boolean fullScreenBackdrop;
    boolean showFrame;
    boolean singleRow;
    /**
     * Tile number for each cell's icon in paint; negative entries draw no icon.
     */
    byte iconIndices[];
    boolean fixedCellWidth;
    int unusedCounter;
    int scrollOffset;
    /**
     * The one menu that has focus; isActive and paint compare against it.
     */
    static ListMenu current;
    boolean showCursor;
    public boolean textOverflow;
    /**
     * Row gap for paintWithIcons, paintTextOnly and getHeight; paint works out its own gap
     * instead.
     */
    int gap;

    static 
    {
        current = null;
    }

    {
        // This block runs before any constructor body, so the gap and fixedCellWidth that init
        // sets replace these defaults.
        visible = true;
        interactive = true;
        fixedCellWidth = false;
        unusedCounter = 0;
        scrollOffset = 0;
        cursor = -1;
        showCursor = false;
        textOverflow = false;
        gap = 5;
    }
}
