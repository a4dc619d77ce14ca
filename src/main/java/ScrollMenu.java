/*
 * Holds a list of items and draws a window of up to visibleCount rows starting at scrollOffset.
 * The selected row is drawn with a filled highlight, up and down arrows and a different font.
 * handleKey moves the selection with wrap-around and then shifts scrollOffset so the selection
 * stays in view. Any item's toString is used as its label.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Scrollable menu component with selection highlighting and scroll indicators.
 *
 * Displays a list of items with a selected item highlighted by a colored box,
 * arrow indicators, and automatic scrolling when the list exceeds visible space.
 */
final class ScrollMenu {

    Vector items = new Vector();
    int x;
    int y;
    int itemWidth;
    int itemHeight;
    int visibleCount;
    int textColor;
    /**
     * Index into items; it stays within 0..items.size()-1 once navigation has run on a non-empty
     * list.
     */
    int selectedIndex;
    /**
     * Index of the first drawn row; it is kept so that selectedIndex lies in [scrollOffset,
     * scrollOffset + visibleCount - 1].
     */
    int scrollOffset;

    /**
     * Configures the menu layout and initial state.
     */
    final void setLayout(int x, int y, int width, int itemHeight, int visibleCount, int textColor, int selectedIndex) {
        // Empties the item list, so items must be added after the layout is set.
        clear();
        this.x = x;
        this.y = y;
        this.itemWidth = width;
        this.itemHeight = itemHeight;
        this.visibleCount = visibleCount;
        this.textColor = textColor;
        this.selectedIndex = selectedIndex;

        // Places the window so the initial selection is visible; with visibleCount 4 and
        // selectedIndex 6, scrollOffset becomes 3 and rows 3 to 6 are shown.
        scrollOffset = 0;
        if (this.selectedIndex < scrollOffset) {
            scrollOffset = this.selectedIndex;
        } else if (this.selectedIndex > scrollOffset + (this.visibleCount - 1)) {
            scrollOffset = this.selectedIndex - (this.visibleCount - 1);
        }
    }

    final void clear() {
        items.removeAllElements();
    }

    final void add(Object item) {
        items.addElement(item);
    }

    final Object getItem(int index) {
        return items.elementAt(index);
    }

    /**
     * Renders the selected item with highlight box and scroll arrows.
     */
    final void drawSelected(Graphics g, String itemName, int x, int y, int width, int height, boolean isScrollable, boolean isScrollableDown) {
        // Resets the clip to the full 176-pixel width before filling, because the arrow drawing
        // below narrows the clip.
        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
        g.setColor(0x5555FF); // Accent color
        g.fillRoundRect(x, y - 1, width, height, 4, 4);

        int arrowX = x + width - 5;

        if (isScrollable) {
            // A 3x2 clip shows only one slice of iconImage; the down arrow draws the image 3
            // pixels further left so that a different slice appears.
            g.setClip(arrowX, y - 4, 3, 2);
            g.drawImage(CardGame.instance.iconImage, arrowX, y - 4, Graphics.TOP | Graphics.LEFT);
        }

        if (isScrollableDown) {
            g.setClip(arrowX, y + height + 1, 3, 2);
            g.drawImage(CardGame.instance.iconImage, arrowX - 3, y + height + 1, Graphics.TOP | Graphics.LEFT);
        }

        GameCanvas.instance.selectedFont.drawText(g, itemName, x + (width >> 1), y, 1, textColor, 1);
    }

    /**
     * Renders the menu with items and selection highlight.
     */
    final void paint(Graphics g) {
        // Remaining items capped at visibleCount; with 6 items, scrollOffset 3 and visibleCount 4,
        // only 3 rows are drawn.
        int visible = items.size() - scrollOffset;
        if (visible > visibleCount) {
            visible = visibleCount;
        }

        int posY = y;
        for (int i = scrollOffset; i < scrollOffset + visible; i++) {
            String itemText = items.elementAt(i).toString();
            if (selectedIndex == i) {
                // Highlight with scroll arrows if not at edges
                drawSelected(g, itemText, x, posY, itemWidth, 7, i > 0, i < items.size() - 1);
            } else {
                // Render normal text centered
                GameCanvas.instance.textFont.drawText(g, itemText, x + (itemWidth >> 1), posY, 1, textColor, 1);
            }
            // Rows advance by itemHeight, while the highlight box always has a fixed height of 7.
            posY += itemHeight;
        }
    }

    /**
     * Handles keyboard input for navigation.
     */
    final int handleKey(int keyCode) {
        // Check for back action first
        if (((BaseCanvas) GameCanvas.instance).isBackKey(keyCode)) {
            // The back key is checked before the emptiness test, so it works even on an empty
            // menu.
            return -2; // Signal to close menu
        }

        if (!items.isEmpty()) {
            // Check for fire/confirm action
            if (((BaseCanvas) GameCanvas.instance).isFireKey(keyCode)) {
                // The fire key returns the chosen index, which is 0 or more.
                return selectedIndex;
            }

            // Handle directional input
            switch (((BaseCanvas) GameCanvas.instance).getGameAction(keyCode)) {
                case Canvas.UP:
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        // The list is known to be non-empty here, so moving up from index 0 wraps
                        // to the last item.
                        selectedIndex = items.isEmpty() ? 0 : items.size() - 1;
                    }
                    break;
                case Canvas.DOWN:
                    selectedIndex++;
                    if (selectedIndex > items.size() - 1) {
                        selectedIndex = 0;
                    }
                    break;
            }

            // Auto-scroll if selection goes outside visible area
            if (selectedIndex < scrollOffset) {
                scrollOffset = selectedIndex;
            } else if (selectedIndex > scrollOffset + (visibleCount - 1)) {
                scrollOffset = selectedIndex - (visibleCount - 1);
            }
        }

        // -1 means the key was handled, or ignored, without any choice being made.
        return -1; // No action completed yet
    }
}
