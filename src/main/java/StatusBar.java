/*
 * The black bar along the bottom of the screen, with GameCanvas.statusText when one is set.
 */
import javax.microedition.lcdui.Graphics;

final class StatusBar {

    static void draw(Graphics g) {
        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
        g.setColor(0);
        g.fillRect(0, BaseCanvas.screenHeight - 13, 176, 13);
        if (GameCanvas.instance.statusText != null) {
            GameCanvas.instance.mainFont.drawText(g, GameCanvas.instance.statusText, 88, BaseCanvas.screenHeight - 10, 1, 0, 1);
        }
    }
}
