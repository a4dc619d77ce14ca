/*
 * A screen with a small numbered menu (the table's in-game menu) and two texts. As a screen of its
 * own it shows its title and text once, after the third game, until a key returns to the table.
 */
import javax.microedition.lcdui.Graphics;

class GameScreen extends BaseScreen {

    /** 0 the screen itself, other values are the subclass's overlays. */
    int screen;
    String[] aboutLines;
    int[] rowY;
    boolean[] rowDone;
    /** Menu row chosen, counted from 1. */
    int menuSelection = 1;
    /** Set when the last key picked menuSelection. */
    boolean menuPicked;
    boolean shown;
    String title;
    String text;

    public void onShow() {
    }

    public void onHide() {
    }

    public void update() {
        super.update();
        this.onShow();
    }

    public void onLeave() {
        this.onHide();
    }

    /** Up and down move the selection within first..last, wrapping; fire or a row's digit picks. */
    final void moveSelection(int key, int first, int last) {
        BaseCanvas canvas = (BaseCanvas) GameCanvas.instance;
        this.menuPicked = false;
        if (key >= '0' + first && key <= '0' + last) {
            this.menuSelection = key - '0';
            this.menuPicked = true;
        } else if (canvas.isFireKey(key)) {
            this.menuPicked = true;
        } else if (canvas.getGameAction(key) == 1) {
            this.menuSelection = this.menuSelection <= first ? last : this.menuSelection - 1;
        } else if (canvas.getGameAction(key) == 6) {
            this.menuSelection = this.menuSelection >= last ? first : this.menuSelection + 1;
        }
    }

    final void setTexts(String title, String text) {
        this.title = title;
        this.text = text;
    }

    final void start() {
        this.shown = true;
        Graphics g = CardGame.instance.graphics;
        this.clearScreen(g);
        this.drawPanel(g, this.title, 54);
        GameCanvas.instance.textFont.drawWrapped(g, this.text, 10, 70, 156, 120, 0, 1, 2);
        ((BaseCanvas) GameCanvas.instance).repaint();
    }

    public void onKey(int key) {
        ((BaseCanvas) GameCanvas.instance).showScreen(GameCanvas.instance.gameView);
        GameCanvas.instance.gameView.refresh();
    }
}
