/*
 * A box of wrapped text that up and down scroll a line at a time.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Holds text wrapped by a BitmapFont and shows the part of it that starts at line top; setText
 * must come before paint or handleKey, since both need the font.
 */
final class Hud {

    Vector lines = new Vector();
    int x;
    int y;
    int width;
    int height;
    int spacing;
    int gap;
    BitmapFont font;
    /** First line shown. */
    int top;

    final void setText(String text, int x, int y, int width, int height, int spacing, int gap, BitmapFont font) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.spacing = spacing;
        this.gap = gap;
        this.font = font;
        this.lines = font.wrap(text, width, spacing);
        this.top = 0;
    }

    final int visibleLines() {
        // Counts the whole lines that fit: n lines take n line heights plus n-1 gaps, so with
        // height 100, lineHeight 10 and gap 2 it gives 102 / 12 = 8.
        return (this.height + this.gap) / (this.font.lineHeight() + this.gap);
    }

    final void paint(Graphics g) {
        int shown = Math.min(this.visibleLines(), this.lines.size() - this.top);
        for (int i = 0; i < shown; i++) {
            g.setClip(0, 0, 176, BaseCanvas.screenHeight);
            this.font.drawString(g, (String) this.lines.elementAt(this.top + i), this.x, this.y + i * (this.font.lineHeight() + this.gap), this.spacing);
        }
    }

    final void handleKey(int key) {
        int action = ((BaseCanvas) GameCanvas.instance).getGameAction(key);
        // top stays between 0 and the last start that still fills the box, so scrolling down stops
        // once the last line is shown.
        if (action == 1 && this.top > 0) {
            this.top--;
        } else if (action == 6 && this.top + this.visibleLines() < this.lines.size()) {
            this.top++;
        }
        ((BaseCanvas) GameCanvas.instance).repaint();
    }
}
