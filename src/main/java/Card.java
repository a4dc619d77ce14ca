/*
 * Playing card that maps a deck index to a rank and suit, and paints itself as a 15 by 20 tile:
 * face up with bitmap-font glyphs, or face down in a fixed colour.
 */
import javax.microedition.lcdui.Graphics;

final class Card {
    int index;
    int rank;
    int suit;
    int highlight;

    final void reset() {
        // -1 marks the slot as holding no card.
        this.index = -1;
        this.rank = 0;
        this.suit = 0;
        this.highlight = 0;
    }

    final void setIndex(final int index) {
        this.index = index;
        // Indices 0 to 51 give rank 1 to 13 and suit 1 to 4. For example, index 27 gives rank
        // 27%13+1 = 2 and suit 27/13+1 = 3.
        this.rank = index % 13 + 1;
        this.suit = index / 13 + 1;
    }

    // A color of 0 draws the card face down
    final void paint(final Graphics g, final int x, final int y, final int color) {
        g.setClip(0, 0, 352, BaseCanvas.screenHeight);
        if (color == 0) {
            g.setColor(12303359);
            g.fillRect(x, y, 15, 20);
            g.setColor(0);
            // drawRect spans width+1 pixels, so a 14 by 19 outline matches the 15 by 20 fill.
            g.drawRect(x, y, 14, 19);
        } else {
            // A nonzero highlight replaces the colour passed in, so a marked card keeps its
            // marking colour.
            if (this.highlight != 0) {
                g.setColor(this.highlight);
            } else {
                g.setColor(color);
            }
            g.fillRect(x, y, 15, 20);
            g.setColor(0);
            g.drawRect(x, y, 14, 19);
            // Font frames are zero-based, hence rank-1 and suit-1.
            CardGame.instance.digitFont.drawFrame(g, x + 3, y + 2, this.rank - 1);
            CardGame.instance.letterFont.drawFrame(g, x + 2, y + 9, this.suit - 1);
        }
    }
}
