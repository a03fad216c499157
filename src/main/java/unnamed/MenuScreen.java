/*
 * Lays out, draws and navigates a scrolling menu on a 240-pixel-wide screen: a headline, a list of
 * items and up to two labelled buttons. Every added item goes into allItems for drawing. Only
 * selectable items of type 1 also go into selectableItems, and selectedIndex points into that
 * smaller list. handleKey first offers a key to the selected item, then moveSelection moves the
 * selection or rolls letter items through A to Z and adjusts scrollOffset. paint then draws from
 * scrollOffset down, shifting items by scrollOffset times itemSpacing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen {

    /**
     * Pixel positions set by initLayout; bottomY is the top of the button row and arrowY the top
     * of the up scroll arrow.
     */
    private int bottomY;
    private int bottomTextY;
    private int itemSpacing;
    private int listTop;
    private int listBottom;
    private int[] titlePos = new int[2];
    private int leftTextX;
    private int rightTextX;
    private int visibleRows;
    private int arrowY;
    /**
     * Index of the first item drawn from allItems, also multiplied by itemSpacing to give the
     * vertical shift passed to each item.
     */
    private int scrollOffset = 0;
    private int frameCount = 0;
    private String headline;
    private String leftLabel;
    private String rightLabel;
    /**
     * defaultRightLabel is shown while every text field is empty and filledRightLabel once any
     * field holds text; only the six-argument constructor sets them.
     */
    private String defaultRightLabel;
    private String filledRightLabel;
    public int selectedIndex = 0;
    private int maxBottom;
    private Vector allItems;
    public Vector selectableItems;
    /**
     * Selection to return to when leaving the TextRow that a key 20 jump from a letter item
     * reached.
     */
    public int previousIndex;

    /**
     * initLayout runs first because listTop and listBottom, passed to BaseItem.setBounds and used
     * as the starting maxBottom, are set there. This constructor fixes the right label; the
     * six-argument one starts from defaultRightLabel and lets handleKey switch labels.
     */
    public MenuScreen(String headline, String leftLabel, String rightLabel, int reserved, int itemSpacing) {
        this.initLayout();
        this.headline = headline;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        this.allItems = new Vector(1);
        this.selectableItems = new Vector(1);
        BaseItem.setBounds(0, this.listTop, 240, this.listBottom);
        this.maxBottom = this.listTop;
        this.itemSpacing = itemSpacing;
    }

    public MenuScreen(String headline, String leftLabel, String defaultRightLabel, String filledRightLabel, int reserved, int itemSpacing) {
        this.initLayout();
        this.headline = headline;
        this.leftLabel = leftLabel;
        this.defaultRightLabel = defaultRightLabel;
        this.rightLabel = this.defaultRightLabel;
        this.filledRightLabel = filledRightLabel;
        this.allItems = new Vector(1);
        this.selectableItems = new Vector(1);
        BaseItem.setBounds(0, this.listTop, 240, this.listBottom);
        this.maxBottom = this.listTop;
        this.itemSpacing = itemSpacing;
    }

    private void initLayout() {
        this.bottomY = 284;
        // Evaluates to 285, one pixel below the top of the button image.
        this.bottomTextY = this.bottomY + 4 - 3;
        this.listTop = 37;
        this.listBottom = 281;
        this.titlePos[0] = 157;
        this.titlePos[1] = 10;
        this.leftTextX = 39;
        this.rightTextX = 200;
        this.arrowY = 288;
        this.visibleRows = 14;
    }

    // Shifts every letter by delta, but only when all of them stay within A..Z
    public final void shiftLetter(int delta) {
        // The first pass checks every letter and returns with nothing changed if any one would
        // leave the range, so with letters 'A' and 'C' and delta -1 neither moves. Items that are
        // not LetterItem fail the cast and are skipped in both passes.
        int i = 0;
        while (i < this.selectableItems.size()) {
            try {
                LetterItem item = (LetterItem) this.selectableItems.elementAt(i);
                char shifted = (char) (item.letter + delta);
                if (shifted < 65 || shifted > 90) {
                    return;
                }
            } catch (Exception ex) {
            }
            ++i;
        }

        i = 0;
        while (i < this.selectableItems.size()) {
            try {
                LetterItem item = (LetterItem) this.selectableItems.elementAt(i);
                char shifted = (char) (item.letter + delta);
                item.letter = shifted;
            } catch (Exception ex) {
            }
            ++i;
        }
    }

    /**
     * Draw order is background, headline, items, buttons, then arrows, so buttons and arrows sit
     * on top of list items. inputLocked is passed through to each item unchanged.
     */
    public final void paint(Graphics graphics, boolean inputLocked) {
        ++this.frameCount;
        graphics.drawImage(ImageCache.bgImage, 0, 0, Graphics.LEFT | Graphics.TOP);

        TextResources.drawGlyphs(graphics, ImageCache.headlineImage, this.headline, this.titlePos[0], this.titlePos[1], TextResources.inputWidth, TextResources.inputHeight, 32, 8, TextResources.glyphWidthsC);

        // Stays -1 when nothing is selectable, so no item is drawn as selected; the selection is
        // matched by id, not by object.
        int selectedId = -1;
        if (this.selectableItems.size() != 0) {
            selectedId = ((BaseItem) this.selectableItems.elementAt(this.selectedIndex)).id;
        }

        // Items before scrollOffset are skipped; every later item is passed to drawItem with the
        // shift, including those below listBottom.
        int i = this.scrollOffset;
        while (i < this.allItems.size()) {
            int itemId = ((BaseItem) this.allItems.elementAt(i)).id;
            ((BaseItem) this.allItems.elementAt(i)).drawItem(graphics, selectedId == itemId, this.scrollOffset * this.itemSpacing, inputLocked);
            ++i;
        }

        // An empty label hides its button image as well as its text.
        if (!this.leftLabel.equals("")) {
            graphics.drawImage(ImageCache.mediumButImage, 2, this.bottomY, Graphics.LEFT | Graphics.TOP);
            TextResources.drawGlyphs(graphics, ImageCache.butTextImage, this.leftLabel, this.leftTextX, this.bottomTextY, TextResources.largeCharWidth, TextResources.largeCharHeight, 32, 8, TextResources.glyphWidthsB);
        }

        if (!this.rightLabel.equals("")) {
            graphics.drawImage(ImageCache.mediumButImage, 237, this.bottomY, Graphics.RIGHT | Graphics.TOP);
            TextResources.drawGlyphs(graphics, ImageCache.butTextImage, this.rightLabel, this.rightTextX, this.bottomTextY, TextResources.largeCharWidth, TextResources.largeCharHeight, 32, 8, TextResources.glyphWidthsB);
        }

        // The down arrow appears only while the selection is not on the last selectable item and
        // that item's bottom edge lies below listBottom. It is placed just under the up arrow's
        // position, so arrowUpImage must be loaded even when the up arrow is hidden.
        if (this.selectedIndex < this.selectableItems.size() - 1) {
            BaseItem last = (BaseItem) this.selectableItems.elementAt(this.selectableItems.size() - 1);
            if (last.y + last.height > this.listBottom) {
                graphics.drawImage(ImageCache.arrowDownImage, 115, this.arrowY + ImageCache.arrowUpImage.getHeight() + 1, Graphics.LEFT | Graphics.TOP);
            }
        }

        if (this.scrollOffset > 0) {
            graphics.drawImage(ImageCache.arrowUpImage, 115, this.arrowY, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Returns the selectable item only when it is a TextInputField, TextRow or LetterItem; any
     * other item type, or an index outside 0..size-1, gives null.
     */
    public final BaseItem getItem(int index) {
        BaseItem item = null;
        if (index >= 0 && index < this.selectableItems.size()) {
            if (this.selectableItems.elementAt(index) instanceof TextInputField) {
                item = (TextInputField) this.selectableItems.elementAt(index);
            }

            if (this.selectableItems.elementAt(index) instanceof TextRow) {
                item = (TextRow) this.selectableItems.elementAt(index);
            }

            if (this.selectableItems.elementAt(index) instanceof LetterItem) {
                item = (LetterItem) this.selectableItems.elementAt(index);
            }

            return item;
        } else {
            return null;
        }
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException here when no items are selectable.
     */
    public final BaseItem getSelectedItem() {
        return (BaseItem) this.selectableItems.elementAt(this.selectedIndex);
    }

    private void setRightLabel(String unused, String label) {
        this.rightLabel = label;
    }

    public final void addItem(TextRow item) {
        this.insertItem(item);
    }

    public final void addItem(BaseItem item) {
        this.insertItem(item);
    }

    public final void addItem(TextInputField item) {
        this.insertItem(item);
    }

    public final void addItem(ImageItem item) {
        this.insertItem(item);
    }

    /**
     * All addItem overloads end here. maxBottom grows to the lowest bottom edge seen: an item at y
     * 250 with height 40 raises it to 290.
     */
    private void insertItem(BaseItem item) {
        if (item.type == 1 && item.selectable) {
            this.selectableItems.addElement(item);
        }
        this.allItems.addElement(item);
        if (item.y + item.height > this.maxBottom) {
            this.maxBottom = item.y + item.height;
        }
    }

    /**
     * Returns true when the selected item consumed the key or the selection or letters changed,
     * and false at once when nothing is selectable. Text lengths are summed over all fields before
     * the key, so the empty-field branch can tell whether any field had text.
     */
    public final boolean handleKey(int key) {
        boolean moved = false;
        if (this.selectableItems.size() <= 0) {
            return false;
        }
        boolean handled = ((BaseItem) this.selectableItems.elementAt(this.selectedIndex)).handleKey(key);
        int textLength = 0;
        for (int i = 0; i < this.selectableItems.size(); ++i) {
            if (this.selectableItems.elementAt(i) instanceof TextInputField) {
                textLength += ((TextInputField) this.selectableItems.elementAt(i)).getText().length();
            }
        }
        // Every key also goes to moveSelection, even one the item just consumed.
        moved = this.moveSelection(key);
        if (handled) {
            moved = true;
            // When the item takes a key other than 35 or 11 and its field reports isOneBelowMax,
            // key 23 advances the selection to the next item.
            if (key != 35 && key != 11 && ((TextInputField) this.selectableItems.elementAt(this.selectedIndex)).isOneBelowMax()) {
                this.moveSelection(23);
            }
        } else if (this.selectableItems.elementAt(this.selectedIndex) instanceof TextInputField && (key == 35 || key == 11) && ((TextInputField) this.selectableItems.elementAt(this.selectedIndex)).getText().length() - 1 < 0) {
            // Deleting in an empty field moves back and deletes in the previous one
            this.moveSelection(22);
            moved = ((BaseItem) this.selectableItems.elementAt(this.selectedIndex)).handleKey(key);
            if (textLength > 0) {
                // Reports a change whenever any field held text before the key, even if the
                // previous item did not consume it.
                moved = true;
            }
        }

        // The label follows the text the fields hold after the key.
        textLength = 0;
        for (int j = 0; j < this.selectableItems.size(); ++j) {
            if (this.selectableItems.elementAt(j) instanceof TextInputField) {
                textLength += ((TextInputField) this.selectableItems.elementAt(j)).getText().length();
            }
        }
        // Labels change only while a text field is selected; with a LetterItem or TextRow
        // selected, the right label keeps its last value.
        if (this.selectableItems.elementAt(this.selectedIndex) instanceof TextInputField) {
            if (textLength > 0) {
                this.setRightLabel("", this.filledRightLabel);
            } else {
                this.setRightLabel("", this.defaultRightLabel);
            }
        }
        return moved;
    }

    /**
     * Handles keys 20, 21, 22 and 23 and returns whether the selection or a letter changed; other
     * keys return false. Scrolling follows the selection one step at a time. Stepping forward onto
     * an item whose bottom passes listBottom raises scrollOffset by one, and stepping back lowers
     * it while it is above 0.
     */
    public final boolean moveSelection(int key) {
        boolean moved = false;
        switch (key) {
            case 20:
                if (!(this.selectableItems.elementAt(this.selectedIndex) instanceof LetterItem)) {
                    if (this.selectedIndex + 1 < this.selectableItems.size()) {
                        ++this.selectedIndex;
                        if (((BaseItem) this.selectableItems.elementAt(this.selectedIndex)).y + ((BaseItem) this.selectableItems.elementAt(this.selectedIndex)).height > this.listBottom) {
                            ++this.scrollOffset;
                        }
                        moved = true;
                    }
                    break;
                }
                // From a letter item, key 20 jumps to the first TextRow in the list and records
                // where it came from; with no TextRow it returns false.
                int i = 0;
                while (i < this.selectableItems.size()) {
                    if (this.selectableItems.elementAt(i) instanceof TextRow) {
                        this.previousIndex = this.selectedIndex;
                        this.selectedIndex = i;
                        return true;
                    }
                    ++i;
                }
                return false;
            case 21:
                if (!(this.selectableItems.elementAt(this.selectedIndex) instanceof LetterItem)) {
                    // Key 21 on a TextRow directly after a letter item returns to the recorded
                    // letter instead of stepping to the previous item.
                    if (this.selectableItems.elementAt(this.selectedIndex) instanceof TextRow && this.selectedIndex > 0 && this.selectableItems.elementAt(this.selectedIndex - 1) instanceof LetterItem) {
                        this.selectedIndex = this.previousIndex;
                        return true;
                    }
                    if (this.selectedIndex > 0) {
                        --this.selectedIndex;
                        if (this.scrollOffset > 0) {
                            --this.scrollOffset;
                        }
                        moved = true;
                    }
                    break;
                }
                return false;
            case 22:
                // On a letter item in first position, key 22 rolls the letters back by one; the
                // step back below then does nothing because selectedIndex is 0.
                if (this.selectableItems.elementAt(this.selectedIndex) instanceof LetterItem && this.selectedIndex == 0) {
                    this.shiftLetter(-1);
                    moved = true;
                }
                if (this.selectedIndex > 0) {
                    --this.selectedIndex;
                    if (this.scrollOffset > 0) {
                        --this.scrollOffset;
                    }
                    moved = true;
                    break;
                }
                break;
            case 23:
                // Key 23 on the last letter of a run rolls the letters forward instead of moving.
                // This holds whether the letter ends the list or is followed by another item type.
                if (this.selectableItems.elementAt(this.selectedIndex) instanceof LetterItem && this.selectedIndex + 1 >= this.selectableItems.size()) {
                    this.shiftLetter(1);
                    return true;
                }
                if (this.selectedIndex + 1 < this.selectableItems.size() && this.selectableItems.elementAt(this.selectedIndex) instanceof LetterItem && !(this.selectableItems.elementAt(this.selectedIndex + 1) instanceof LetterItem)) {
                    this.shiftLetter(1);
                    return true;
                }
                if (this.selectedIndex + 1 < this.selectableItems.size()) {
                    ++this.selectedIndex;
                    if (((BaseItem) this.selectableItems.elementAt(this.selectedIndex)).y + ((BaseItem) this.selectableItems.elementAt(this.selectedIndex)).height > this.listBottom) {
                        ++this.scrollOffset;
                    }
                    moved = true;
                    break;
                }
                break;
        }
        return moved;
    }

    /**
     * Scrolls the view without moving the selection. The forward limit is allItems.size() -
     * visibleRows, so 20 items with 14 visible rows allow offsets 0 to 6, and 14 or fewer items
     * never scroll forward.
     */
    public final void scroll(int key) {
        switch (key) {
            case 20:
                if (this.scrollOffset < this.allItems.size() - this.visibleRows) {
                    ++this.scrollOffset;
                }
                break;
            case 21:
                if (this.scrollOffset > 0) {
                    --this.scrollOffset;
                }
                break;
            default:
                break;
        }
    }
}
