/*
 * A row of two choices, such as ON and OFF or a dialog's OK and CANCEL. accepted is true while the
 * first choice is selected; a row without a second choice always stays on the first.
 */
import javax.microedition.lcdui.Graphics;

class ListView {

    String first;
    String second;
    int x;
    int y;
    /** The choices stand one under the other instead of side by side. */
    boolean stacked;
    boolean accepted;

    /** Lays out the two choices side by side, centred on x. */
    final void addRow(String first, String second, int x, int y, boolean accepted) {
        this.first = first;
        this.second = second;
        this.x = x;
        this.y = y;
        this.stacked = false;
        this.accepted = accepted || second == null;
    }

    final void addRowBottom(String first, String second, int x, int y, boolean accepted) {
        this.addRow(first, second, x, y, accepted);
        this.stacked = true;
    }

    /** Any direction key switches between the two choices; returns whether the first is chosen. */
    final boolean handleKey(int key) {
        int action = ((BaseCanvas) GameCanvas.instance).getGameAction(key);
        if (action == 1 || action == 6) {
            this.toggle();
        }
        this.moveKey(key);
        return this.accepted;
    }

    /** Left and right switch between the two choices. */
    final void moveKey(int key) {
        int action = ((BaseCanvas) GameCanvas.instance).getGameAction(key);
        if (action == 2 || action == 5) {
            this.toggle();
        }
    }

    private void toggle() {
        if (this.second != null) {
            this.accepted = !this.accepted;
        }
    }

    /** Draws the choices, the selected one on a filled mark. */
    void drawBackground(Graphics g) {
        this.drawChoice(g, this.first, this.accepted, 0);
        if (this.second != null) {
            this.drawChoice(g, this.second, !this.accepted, 1);
        }
    }

    private void drawChoice(Graphics g, String label, boolean chosen, int index) {
        int cx = this.second == null || this.stacked ? this.x : this.x - 24 + index * 48;
        int cy = this.stacked ? this.y + index * 12 : this.y;
        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
        if (chosen) {
            g.setColor(0x5555ff);
            g.fillRoundRect(cx - 22, cy - 2, 44, 11, 4, 4);
        }
        BitmapFont font = chosen ? GameCanvas.instance.selectedFont : GameCanvas.instance.textFont;
        font.drawText(g, label, cx, cy, 1, 0, 1);
    }
}
