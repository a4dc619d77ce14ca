/*
 * The player's record: name, avatar and chips, and the number of games played.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Draws the player's record into the back buffer each time the screen is shown, and returns to the
 * main menu on fire or back.
 */
final class ScoreScreen extends BaseScreen {

    public final void update() {
        super.update();
        Graphics g = CardGame.instance.graphics;
        this.clearScreen(g);
        this.drawChrome(g);
        this.drawStats(g, GameCanvas.instance.mainMenuItems[4]);
        this.drawFramedBox(g, 5, 70, 166, 40, 2);
        // String 60 followed by the value kept for the current player slot.
        GameCanvas.instance.textFont.drawText(g, Strings.get(60) + PlayerData.slotValues[PlayerData.slot], 88, 86, 1, 0, 1);
        ((BaseCanvas) GameCanvas.instance).repaint();
    }

    public final void onKey(int key) {
        BaseCanvas canvas = (BaseCanvas) GameCanvas.instance;
        // Any other key does nothing.
        if (canvas.isBackKey(key) || canvas.isFireKey(key)) {
            canvas.showScreen(GameCanvas.instance.mainMenu);
        }
    }
}
