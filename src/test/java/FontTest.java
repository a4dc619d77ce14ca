/*
 * Checks how the canvas's main BitmapFont measures and wraps text once the emulator is running.
 * Widths add up per glyph, with spacing only between glyphs, and a glyph the font lacks measures
 * as a space. Wrapping splits at '|' and at the given width without losing any word.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The width and wrap rules that layout and the dialogs rest on, on the game's own font. */
public class FontTest {

    @Test
    public void widthsAddUpAndAMissingGlyphIsASpace() throws Exception {
        BitmapFont font = Emu.start().mainFont;
        int a = font.stringWidth("A", 1, 0);
        int b = font.stringWidth("B", 1, 0);
        assertTrue(a > 0);
        // With spacing 1, "AB" measures a + 1 + b, so the gap is added between glyphs and not
        // after the last one.
        assertEquals("spacing between glyphs only", a + 1 + b, font.stringWidth("AB", 1, 0));
        assertEquals("len counts a prefix", font.stringWidth("AB", 1, 0), font.stringWidth("ABC", 1, 2));
        assertEquals(BitmapFont.SPACE, font.stringWidth(" ", 1, 0));
        assertEquals(BitmapFont.SPACE, font.stringWidth("~", 1, 0));
        assertEquals(font.stringWidth("BC", 1, 0), font.layout("ABC", 1, 1));
    }

    @Test
    public void textWrapsAtBarsAndAtTheWidth() throws Exception {
        BitmapFont font = Emu.start().mainFont;
        int line = font.lineHeight();
        assertEquals("one line is one line high", line, font.wrappedHeight("OK", 90, 1, 2));
        // The bar splits the text into two lines, and the 2 passed as the line gap is added once
        // between them, giving 2 × line + 2.
        assertEquals(2 * line + 2, font.wrappedHeight("OK|OK", 90, 1, 2));
        String text = "QUIT THE GAME AND LOSE THE CHIPS ON THE TABLE";
        java.util.Vector lines = font.wrap(text, 60, 1);
        assertTrue(lines.size() > 1);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            String l = (String) lines.elementAt(i);
            // A line may be wider than 60 only when it is a single word that has no space to break
            // at.
            assertTrue(l, font.stringWidth(l, 1, 0) <= 60 || l.indexOf(' ') < 0);
            joined.append(i > 0 ? " " : "").append(l);
        }
        assertEquals("no word is lost", text, joined.toString());
    }
}
