/*
 * Shows a title and a scrollable text body over the standard frame, and returns to the main menu
 * when back is pressed. setContent must be called before the screen is shown, because it fills the
 * text box.
 */
import javax.microedition.lcdui.Graphics;

final class MessageScreen extends BaseScreen {

    String text;
    String title;

    /**
     * Sets the title and message body and lays out the text box.
     */
    final void setContent(String title, String text) {
        this.text = text;
        this.title = title;
        // The box starts at y 48 and is screenHeight - 84 pixels tall, which fits it inside the
        // panel drawn in update.
        hud.setText(this.text, 10, 48, 151, BaseCanvas.screenHeight - 68 - 10 - 6, 1, 4, GameCanvas.instance.textFont);
    }

    public final void update() {
        super.update();
        Graphics g = CardGame.instance.graphics;
        drawBackground(g);
        drawChrome(g);
        drawPanel(g, title, 26);
        drawFramedBox(g, 5, 36, 166, BaseCanvas.screenHeight - 43 - 10, 2);
        ((BaseCanvas) GameCanvas.instance).repaint();
    }

    public final void paint(Graphics g) {
        super.paint(g);
        hud.paint(g);
    }

    public final void onKey(int keyCode) {
        // The text box sees every key first so it can scroll; the back key then also leaves the
        // screen.
        hud.handleKey(keyCode);
        if (((BaseCanvas) GameCanvas.instance).isBackKey(keyCode)) {
            ((BaseCanvas) GameCanvas.instance).showScreen(GameCanvas.instance.mainMenu);
        }
    }
}
