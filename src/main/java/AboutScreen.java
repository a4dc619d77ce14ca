/*
 * The help menu: the rules and the about text, each shown in GameCanvas.resultScreen.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A help menu of three rows: the first two open the result screen with the row's label as title
 * and the next string in the table as text, and the third returns to the main menu.
 */
final class AboutScreen extends MenuScreen {

    AboutScreen() {
        this.menu = new String[]{Strings.get(56), Strings.get(58), Strings.get(13)};
        this.rowYs = new int[]{72, 93, 114};
        this.rowToggles = new boolean[this.rowYs.length];
    }

    final void paintRows(Graphics g, int[] rows) {
        super.paintRows(g, rows);
        this.drawStats(g, GameCanvas.instance.mainMenuItems[3]);
    }

    public final void onKey(int key) {
        BaseCanvas canvas = (BaseCanvas) GameCanvas.instance;
        this.selectKey(key);
        if (this.handled) {
            if (this.selected == 3) {
                canvas.showScreen(GameCanvas.instance.mainMenu);
            } else {
                // Row 1 shows string 57 and row 2 string 59, each one past its label's index.
                GameCanvas.instance.resultScreen.setContent(this.menu[this.selected - 1], Strings.get(55 + 2 * this.selected));
                canvas.showScreen(GameCanvas.instance.resultScreen);
            }
        }
        this.navigateKey(key);
    }
}
