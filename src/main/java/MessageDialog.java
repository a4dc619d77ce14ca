/*
 * Single shared popup that shows a line or a wrapped block of text, optionally with a choice row
 * below it, and can block the caller until it closes. askFull and askBottomFull set the text, font
 * and layout. When asked to block, they loop, repainting and pumping events, until onKey hides the
 * dialog, the timeout runs out or the canvas stops. The other show and ask methods pass fixed
 * argument sets to these two. paintDialog draws the dialog while it is visible.
 */
import javax.microedition.lcdui.Graphics;

final class MessageDialog extends ListView {
    static MessageDialog instance = new MessageDialog();
    String text;
    boolean wide;
    boolean visible;
    boolean result;
    boolean compact = false;
    boolean large = false;
    int top;
    int textHeight;
    boolean hasSubtitle;
    BitmapFont fontSet;

    final void show(String s) {
        this.showAndWait(s, false);
    }

    final void showAndWait(String s, boolean b) {
        this.askFull(s, null, null, -1L, false, b, false, true);
        ((BaseCanvas) GameCanvas.instance).repaint();
    }

    final void showAt(String text, int y, boolean wait) {
        this.showAtWithFlag(text, y, wait, false);
    }

    /**
     * Shows the dialog without blocking, keeps it up through one repaintAndWait(y) call, then
     * hides it.
     */
    final void showAtWithFlag(String text, int y, boolean wait, boolean flag) {
        this.askFull(text, null, null, -1L, false, wait, flag, true);
        ((BaseCanvas) GameCanvas.instance).repaintAndWait(y);
        this.hide();
    }

    final void showNoWait(String s, boolean b) {
        this.askFull(s, null, null, -1L, false, b, false, false);
    }

    /**
     * Blocks with wrapping allowed, and with a timeout of n seconds, where a negative n waits
     * indefinitely.
     */
    final boolean ask(String s, String s2, String s3, long n) {
        return this.askFull(s, s2, s3, n, true, false, true, true);
    }

    final boolean askFull(String text, String wrappedLines, String subtitle, long n, boolean b, boolean compact, boolean wide, boolean hasSubtitle) {
        GameCanvas.instance.stopSound();
        GameCanvas.instance.playSound(2);
        this.text = text;
        this.wide = wide;
        // The compact flag picks mainFont, otherwise selectedFont.
        this.fontSet = compact ? GameCanvas.instance.mainFont : GameCanvas.instance.selectedFont;
        // A choice row is shown only when wrappedLines is non-null; the hasSubtitle argument
        // itself is stored in result.
        this.hasSubtitle = wrappedLines != null;
        this.result = hasSubtitle;
        // Seconds become milliseconds, and each loop pass takes 200, so 3 gives 3000 and 15
        // passes.
        long n2 = n * 1000L;
        if (this.wide) {
            this.textHeight = this.fontSet.wrappedHeight(this.text, 90, 1, 2);
            // Text that wraps at width 90 into a single line is drawn unwrapped instead.
            if (this.textHeight == this.fontSet.lineHeight()) {
                this.wide = false;
            }
            this.textHeight += 10;
            // Subtraction binds tighter than >>, so this centres the box: screenHeight 220 and
            // textHeight 30 give top 95.
            this.top = BaseCanvas.screenHeight - this.textHeight >> 1;
        } else {
            this.textHeight = this.fontSet.lineHeight() + 10;
            this.top = BaseCanvas.screenHeight - this.textHeight >> 1;
        }
        if (this.hasSubtitle) {
            // The box moves up 8 pixels, and the choice row goes directly under the text, centred
            // at x 88.
            this.top -= 8;
            this.addRow(wrappedLines, subtitle, 88, this.top + this.textHeight, true);
        }
        this.visible = true;
        if (b) {
            // a negative timeout waits until the dialog is dismissed
            while (this.visible && n2 != 0L && ((BaseCanvas) GameCanvas.instance).running) {
                ((BaseCanvas) GameCanvas.instance).repaintAndWait(200);
                ((BaseCanvas) GameCanvas.instance).processEvents();
                // Only a positive timeout counts down, so -1000 never reaches 0 and the loop ends
                // only by hiding or shutdown.
                if (n2 > 0L) {
                    n2 -= 200L;
                }
            }
            this.hide();
        }
        return this.accepted;
    }

    final boolean askBottom(String text, String wrappedLines, String subtitle, long n) {
        return this.askBottomFull(text, wrappedLines, subtitle, n, true, false, true, true);
    }

    final boolean askBottomFull(String text, String wrappedLines, String subtitle, long n, boolean b, boolean compact, boolean wide, boolean hasSubtitle) {
        GameCanvas.instance.stopSound();
        GameCanvas.instance.playSound(2);
        this.text = text;
        this.wide = wide;
        this.fontSet = compact ? GameCanvas.instance.mainFont : GameCanvas.instance.selectedFont;
        this.hasSubtitle = wrappedLines != null;
        this.result = hasSubtitle;
        long n2 = n * 1000L;
        if (this.wide) {
            this.textHeight = this.fontSet.wrappedHeight(this.text, 90, 1, 2);
            if (this.textHeight == this.fontSet.lineHeight()) {
                this.wide = false;
            }
            this.textHeight += 10;
            // Bottom placement puts top at panelWidth minus twice the text height: 200 and 30 give
            // 140.
            this.top = BaseCanvas.panelWidth - this.textHeight * 2;
        } else {
            this.textHeight = this.fontSet.lineHeight() + 10;
            this.top = BaseCanvas.panelWidth - this.textHeight * 2;
        }
        if (this.hasSubtitle) {
            this.top -= 8;
            this.addRowBottom(wrappedLines, subtitle, 64, this.top + this.textHeight, false);
            // After the row is placed, the box comes back down 6 pixels, a net rise of 2.
            this.top += 6;
        }
        this.visible = true;
        if (b) {
            while (this.visible && n2 != 0L && ((BaseCanvas) GameCanvas.instance).running) {
                ((BaseCanvas) GameCanvas.instance).repaintNow();
                ((BaseCanvas) GameCanvas.instance).processEvents();
                ((BaseCanvas) GameCanvas.instance).pause(200L);
                if (n2 > 0L) {
                    n2 -= 200L;
                }
            }
            this.hide();
        }
        return this.accepted;
    }

    final void hide() {
        // result is cleared together with visibility, so paintDialog reports false once hidden.
        this.visible = false;
        this.result = false;
        ((BaseCanvas) GameCanvas.instance).repaint();
    }

    final boolean paintDialog(Graphics g) {
        if (this.visible) {
            g.setClip(0, 0, 176, BaseCanvas.screenHeight);
            if (instance.large) {
                paintBox(g, 10, 70, 156, 87);
            } else {
                paintBox(g, 40, 80, 96, 30);
            }
            if (instance.compact) {
                paintBox(g, 10, 80, 156, 47);
            } else if (!instance.large) {
                paintBox(g, 40, 80, 96, 30);
            }
            if (this.wide) {
                // Wrapped text fills a 146-wide area from (20,85), as tall as the measured text.
                this.fontSet.drawWrapped(g, this.text, 20, 85, 146, this.textHeight - 10, 0, 1, 2);
            } else {
                this.fontSet.drawText(g, this.text, 88, 85, 1, 0, 1);
            }
        }
        return this.result;
    }

    final boolean onKey(int key) {
        // result is read before the key is handled because hide clears it.
        final boolean result = this.result;
        if (this.visible && this.hasSubtitle) {
            if (instance.compact) {
                // The compact flag chooses handleKey; otherwise moveKey moves the selection.
                super.handleKey(key);
            } else {
                super.moveKey(key);
            }
            if (((BaseCanvas) GameCanvas.instance).isSoftKey(key)) {
                // Only the cancel soft key clears accepted; other soft keys and the fire key close
                // the dialog and keep the current choice.
                if (key == ((BaseCanvas) GameCanvas.instance).cancelKey) {
                    accepted = false;
                }
                this.hide();
            }
            if (((BaseCanvas) GameCanvas.instance).isFireKey(key)) {
                this.hide();
            }
        }
        return result;
    }

    // Draws the dialog frame, with room for the choice row when there is one
    final void paintBox(Graphics g, int x, int y, int w, int h) {
        // The 15 extra pixels make room for the choice row.
        if (hasSubtitle) h += 15;
        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
        g.setColor(0);
        g.fillRoundRect(x, y, w, h, 6, 6);
        g.setColor(16777215);
        g.drawRoundRect(x + 1, y + 1, w - 3, h - 3, 6, 6);
        if (hasSubtitle) {
            // The inherited drawing paints the choice row inside the frame.
            super.drawBackground(g);
        }
    }
}
