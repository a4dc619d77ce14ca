/*
 * The first screen: the game's title until a key opens the main menu.
 */
import javax.microedition.lcdui.Graphics;

final class IntroScreen extends BaseScreen {

    public final void paint(Graphics g) {
        this.clearScreen(g);
        g.setColor(0x006600);
        g.fillRoundRect(8, 70, 160, 60, 8, 8);
        GameCanvas.instance.mainFont.drawText(g, Strings.get(11), 88, 90, 1, 0, 1);
        GameCanvas.instance.textFont.drawText(g, Strings.get(55), 88, 112, 1, 0, 1);
        StatusBar.draw(g);
    }

    public final void onKey(int key) {
        ((BaseCanvas) GameCanvas.instance).showScreen(GameCanvas.instance.mainMenu);
    }
}
