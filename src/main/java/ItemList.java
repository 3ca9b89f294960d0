/*
 * Scrollable list of item numbers drawn as icon-plus-label rows, where each stored byte indexes
 * both the icons array given to paint and ItemTable.items. A key press moves the cursor once and
 * sets a direction flag; paint, called every frame, counts ticks and keeps moving the cursor while
 * that flag holds, and key release clears it. topIndex follows the cursor so the selected row
 * stays among the visibleRows rows drawn.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemList {
    private byte[] items;
    public int count;
    private int topIndex;
    private int selectedIndex;
    private int visibleRows;
    public static final int ICON_SIZE;
    public static final int ROW_HEIGHT;
    public static final int LIST_WIDTH;
    private int animTicks;
    private boolean scrollingUp;
    private boolean scrollingDown;

    static {
        // Icons are one kanji wide, the list is eight of them wide, and rows are one text line
        // high.
        LIST_WIDTH = (ICON_SIZE = FontMetrics.kanjiWidth) * 8;
	ROW_HEIGHT = FontMetrics.lineHeight;
    }

    /**
     * elements is the fixed capacity; height is how many rows are drawn at once.
     */
    public ItemList(int elements, int height) {
	this.visibleRows = height;
	this.items = new byte[elements];
	this.count = 0;
	this.selectedIndex = 0;
    }

    public final void clear() {
	this.items = new byte[this.items.length];
	this.count = 0;
	this.selectedIndex = 0;
	this.topIndex = 0;
	this.animTicks = 0;
	this.resetCursor();
    }

    public final void paint(Graphics graphics, int startX, int startY, Image[] icons) {
	// A key press resets the ticks to 0, so the first repeat comes on the twelfth paint after it,
	// then one row every second paint.
	this.animTicks++;
	int highlightY = startY;
	graphics.setColor(0);
	// keep scrolling every second frame while a direction key is held
	if (this.animTicks > 10 && this.animTicks % 2 == 0) {
	    if (this.scrollingUp) {
		--this.selectedIndex;
		if (this.selectedIndex < 0) {
		    this.selectedIndex = 0;
		}
		if (this.topIndex > this.selectedIndex) {
		    this.topIndex = this.selectedIndex;
		}
	    } else if (this.scrollingDown) {
		++this.selectedIndex;
		if (this.selectedIndex >= this.count) {
		    this.selectedIndex = this.count - 1;
		}
		if (this.selectedIndex < 0) {
		    this.selectedIndex = 0;
		}
		// Example: visibleRows 5 and the cursor moving to 5 give topIndex 1, so rows 1 to 5 are
		// shown.
		if (this.topIndex < this.selectedIndex - this.visibleRows + 1) {
		    this.topIndex = this.selectedIndex - this.visibleRows + 1;
		}
	    }
	}
	// Rows stop at visibleRows or at count; the icon is centred (anchor 3) in a ROW_HEIGHT square
	// and the label starts 10 pixels right of that square (anchor 20).
	for (int row = 0; row < this.visibleRows && this.topIndex + row < this.count; ++row) {
	    graphics.drawImage(icons[this.items[this.topIndex + row]], startX + (ROW_HEIGHT >> 1), startY + row * ROW_HEIGHT + (ROW_HEIGHT >> 1), 3);
	    graphics.drawString(ItemTable.items[this.items[this.topIndex + row]].label, startX + ROW_HEIGHT + 10, startY + row * ROW_HEIGHT, 20);
	    // If the cursor row is not among those drawn, the highlight stays at startY.
	    if (this.topIndex + row == this.selectedIndex) {
		highlightY = startY + row * ROW_HEIGHT;
	    }
	}
	graphics.setColor(16711680);
	graphics.drawRect(startX, highlightY, LIST_WIDTH, ROW_HEIGHT);
    }

    public final void resetCursor() {
	this.selectedIndex = 0;
	this.scrollingUp = false;
	this.scrollingDown = false;
    }

    public final byte getItem(int index) {
	try {
	    return this.items[index];
	}
	catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
	    System.out.println("[ItemList.getItemByIndex()]: Illeagle item index");
	    throw arrayIndexOutOfBoundsException;
	}
    }

    public final TextEntry getSelectedItem() {
	return ItemTable.items[this.items[this.selectedIndex]];
    }

    public final byte getSelectedItemNumber() {
	return this.items[this.selectedIndex];
    }

    /**
     * A full list ignores further items; duplicates are accepted.
     */
    public final void addItem(byte itemIndex) {
	if (this.count < this.items.length) {
	    this.items[this.count] = itemIndex;
	    ++this.count;
	}
    }

    public final boolean contains(int itemIndex) {
	for (int i = 0; i < this.count; ++i) {
	    if (this.items[i] != itemIndex) continue;
	    return true;
	}
	return false;
    }

    public final void onKeyPressed(int gameAction) {
	switch (gameAction) {
	    case Canvas.UP: {
		--this.selectedIndex;
		if (this.selectedIndex < 0) {
		    this.selectedIndex = 0;
		}
		if (this.topIndex > this.selectedIndex) {
		    this.topIndex = this.selectedIndex;
		}
		this.animTicks = 0;
		this.scrollingUp = true;
		break;
	    }
	    case Canvas.DOWN: {
		// On an empty list the first clamp gives -1 and the second brings the cursor back to 0.
		++this.selectedIndex;
		if (this.selectedIndex >= this.count) {
		    this.selectedIndex = this.count - 1;
		}
		if (this.selectedIndex < 0) {
		    this.selectedIndex = 0;
		}
		if (this.topIndex < this.selectedIndex - this.visibleRows + 1) {
		    this.topIndex = this.selectedIndex - this.visibleRows + 1;
		}
		this.animTicks = 0;
		this.scrollingDown = true;
	    }
	}
    }

    public final void onKeyReleased(int gameAction) {
	switch (gameAction) {
	    case Canvas.UP: {
		this.scrollingUp = false;
		break;
	    }
	    case Canvas.DOWN: {
		this.scrollingDown = false;
	    }
	}
    }
}
