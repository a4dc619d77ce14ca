/*
 * A menu of labelled rows drawn into the back buffer. State 0 is the menu itself; a subclass opens
 * its other states with scheduleState and handles them in its own onKey. After selectKey, handled
 * tells whether a row was chosen and selected gives that row, counted from 1.
 */
import javax.microedition.lcdui.Graphics;

class MenuScreen extends BaseScreen {

    String[] menu;
    int[] rowYs;
    /** A row whose flag is set is not drawn. */
    boolean[] rowToggles;
    /** Row under the cursor, from 0. */
    int cursor;
    boolean handled;
    int selected;

    /** Up and down move the cursor, wrapping; fire chooses the row under it. */
    final void selectKey(int key) {
        BaseCanvas canvas = (BaseCanvas) GameCanvas.instance;
        this.handled = false;
        if (canvas.isFireKey(key)) {
            this.handled = true;
            this.selected = this.cursor + 1;
        } else if (canvas.getGameAction(key) == 1) {
            this.cursor = this.cursor == 0 ? this.menu.length - 1 : this.cursor - 1;
        } else if (canvas.getGameAction(key) == 6) {
            this.cursor = (this.cursor + 1) % this.menu.length;
        }
    }

    /** Runs after a screen's own key handling: fire or back closes an open state, then redraws. */
    final void navigateKey(int key) {
        BaseCanvas canvas = (BaseCanvas) GameCanvas.instance;
        if (this.currentState != 0 && this.pendingState == -1 && (canvas.isFireKey(key) || canvas.isBackKey(key))) {
            this.scheduleState(0);
        }
        if (canvas.screen == this) {
            this.renderTo(CardGame.instance.graphics);
            canvas.repaint();
        }
    }

    void paintRows(Graphics g, int[] rows) {
        for (int i = 0; i < this.menu.length; i++) {
            if (!this.rowToggles[i]) {
                this.drawRoundedBox(g, 5, rows[i], 104, 19);
                if (i == this.cursor) {
                    g.setColor(0x5555ff);
                    g.fillRoundRect(8, rows[i] + 3, 97, 12, 6, 6);
                }
            }
        }
    }

    void paintMenu(Graphics g) {
        for (int i = 0; i < this.menu.length; i++) {
            if (!this.rowToggles[i]) {
                BitmapFont font = i == this.cursor ? GameCanvas.instance.selectedFont : GameCanvas.instance.textFont;
                font.drawText(g, this.menu[i], 57, this.rowYs[i] + 6, 1, 0, 1);
            }
        }
    }

    final void renderTo(Graphics g) {
        this.clearScreen(g);
        this.drawChrome(g);
        this.paintRows(g, this.rowYs);
        this.paintMenu(g);
    }

    public void update() {
        super.update();
        this.renderTo(CardGame.instance.graphics);
        ((BaseCanvas) GameCanvas.instance).repaint();
    }
}
