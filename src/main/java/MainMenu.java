/*
 * The main menu: play, player, settings, help, scores and exit.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The main menu of six rows, whose labels come from GameCanvas.mainMenuItems; fire on a row opens
 * that row's screen or ends the midlet.
 */
final class MainMenu extends MenuScreen {

    MainMenu() {
        // AboutScreen and ScoreScreen read their titles from this same array, at indices 3 and 4.
        this.menu = GameCanvas.instance.mainMenuItems;
        this.rowYs = new int[]{64, 83, 102, 121, 140, 159};
        this.rowToggles = new boolean[this.rowYs.length];
    }

    final void paintRows(Graphics g, int[] rows) {
        super.paintRows(g, rows);
        this.drawStats(g, Strings.get(11));
    }

    public final void onKey(int key) {
        BaseCanvas canvas = (BaseCanvas) GameCanvas.instance;
        this.selectKey(key);
        if (this.handled) {
            switch (this.selected) {
                case 1:
                    // The bet and settings screens are built anew on each choice; the other rows
                    // show shared instances.
                    canvas.showScreen(new BetSelectScreen());
                    break;
                case 2:
                    canvas.showScreen(GameCanvas.instance.optionsScreen);
                    break;
                case 3:
                    canvas.showScreen(new SettingsScreen());
                    break;
                case 4:
                    canvas.showScreen(GameCanvas.instance.aboutScreen);
                    break;
                case 5:
                    canvas.showScreen(GameCanvas.instance.scoreScreen);
                    break;
                case 6:
                    canvas.midlet.destroyApp(true);
                    canvas.midlet.notifyDestroyed();
                    // Returns so that navigateKey does not redraw after the midlet is destroyed.
                    return;
            }
        }
        // Redraws only when no row opened a new screen.
        this.navigateKey(key);
    }
}
