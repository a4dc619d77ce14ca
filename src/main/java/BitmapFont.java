/*
 * A font drawn from a strip image that holds the glyphs from '!' on, side by side, each as wide as
 * its entry in the width table; a width of 0 means the font has no such glyph. The glyphs keep the
 * colours of the strip, so each colour of text is a strip of its own. Alignment: 0 left, 1 centre,
 * 2 right of x. In wrapped text, '|' starts a new line.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class BitmapFont {

    static final int SPACE = 3;

    Image image;
    short[] widths;
    int[] offsets;

    final void load(Image image, short[] widths) {
        this.image = image;
        this.widths = widths;
        this.offsets = new int[widths.length];
        int x = 0;
        for (int i = 0; i < widths.length; i++) {
            this.offsets[i] = x;
            x += widths[i];
        }
    }

    final int lineHeight() {
        return this.image.getHeight();
    }

    private int glyphWidth(char c) {
        int i = c - 33;
        return i >= 0 && i < this.widths.length ? this.widths[i] : 0;
    }

    /** Width of the first len chars of s, or of all of s when len is 0 or less. */
    final int stringWidth(String s, int spacing, int len) {
        if (len <= 0 || len > s.length()) {
            len = s.length();
        }
        int w = 0;
        for (int i = 0; i < len; i++) {
            int gw = this.glyphWidth(s.charAt(i));
            w += (gw > 0 ? gw : SPACE) + spacing;
        }
        return len > 0 ? w - spacing : 0;
    }

    /** Width of s from index from. */
    final int layout(String s, int from, int spacing) {
        return this.stringWidth(s.substring(from), spacing, 0);
    }

    /** Draws one glyph with its top left at x, y and returns its width. */
    final int drawChar(Graphics g, char c, int x, int y) {
        int w = this.glyphWidth(c);
        if (w > 0) {
            int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
            g.clipRect(x, y, w, this.lineHeight());
            g.drawImage(this.image, x - this.offsets[c - 33], y, Graphics.TOP | Graphics.LEFT);
            g.setClip(cx, cy, cw, ch);
            return w;
        }
        return SPACE;
    }

    final void drawString(Graphics g, String s, int x, int y, int spacing) {
        for (int i = 0; i < s.length(); i++) {
            x += this.drawChar(g, s.charAt(i), x, y) + spacing;
        }
    }

    /** color is kept for the callers: the glyphs carry the strip's own colour. */
    final void drawText(Graphics g, String s, int x, int y, int spacing, int color, int align) {
        this.drawString(g, s, x - (this.stringWidth(s, spacing, 0) * align >> 1), y, spacing);
    }

    /** Like drawText, on a box of colour background; -1 draws no box. */
    final void drawColored(Graphics g, String s, int x, int y, int spacing, int color, int align, int background) {
        if (background != -1) {
            int w = this.stringWidth(s, spacing, 0);
            g.setColor(background);
            g.fillRect(x - (w * align >> 1) - 1, y - 1, w + 2, this.lineHeight() + 2);
        }
        this.drawText(g, s, x, y, spacing, color, align);
    }

    /** Breaks text into lines no wider than width, at spaces and at '|'. */
    final Vector wrap(String text, int width, int spacing) {
        Vector lines = new Vector();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('|', start);
            String para = text.substring(start, end < 0 ? text.length() : end);
            String line = "";
            int p = 0;
            while (p < para.length()) {
                int sp = para.indexOf(' ', p);
                String word = para.substring(p, sp < 0 ? para.length() : sp);
                String next = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && this.stringWidth(next, spacing, 0) > width) {
                    lines.addElement(line);
                    line = word;
                } else {
                    line = next;
                }
                p = sp < 0 ? para.length() : sp + 1;
            }
            lines.addElement(line);
            if (end < 0) {
                break;
            }
            start = end + 1;
        }
        return lines;
    }

    final int wrappedHeight(String text, int width, int spacing, int gap) {
        int n = this.wrap(text, width, spacing).size();
        return n * (this.lineHeight() + gap) - gap;
    }

    /** Draws the wrapped lines centred in the box x, y, width, height; lines below it are cut. */
    final void drawWrapped(Graphics g, String text, int x, int y, int width, int height, int color, int spacing, int gap) {
        Vector lines = this.wrap(text, width, spacing);
        for (int i = 0; i < lines.size(); i++) {
            int ly = y + i * (this.lineHeight() + gap);
            if (ly + this.lineHeight() > y + height) {
                break;
            }
            this.drawText(g, (String) lines.elementAt(i), x + (width >> 1), ly, spacing, color, 1);
        }
    }
}
