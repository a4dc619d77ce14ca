import javax.microedition.lcdui.Image;

/** Starts GameMidlet once in MicroEmulator's headless host and drives it by keys. */
final class Emu {

    static GameCanvas canvas;

    static synchronized GameCanvas start() throws Exception {
        if (canvas == null) {
            Thread host = new Thread(() -> org.microemu.app.Headless.main(new String[]{
                "--rms", "memory", "--appclassloader", "system", "GameMidlet"}));
            host.setDaemon(true);
            host.start();
            until(() -> GameCanvas.instance != null && GameCanvas.instance.running);
            canvas = GameCanvas.instance;
            PlayerData.soundOn = false;
            PlayerData.fastMode = true;
        }
        return canvas;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void until(Check check) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Presses a key and waits until the game loop has taken it. */
    static void key(int code) throws Exception {
        canvas.keyPressed(code);
        Thread.sleep(250);
    }

    /** Moves the current menu's cursor to row, counted from 1, and fires. */
    static void pick(int row) throws Exception {
        MenuScreen menu = (MenuScreen) canvas.screen;
        while (menu.cursor != row - 1) {
            key(-2);
        }
        key(-5);
    }

    /** Leaves whatever is open and goes back to the main menu. */
    static void home() throws Exception {
        start();
        if (MessageDialog.instance.visible && MessageDialog.instance.hasSubtitle) {
            key(-5);                       // a question: yes
        }
        if (canvas.screen == canvas.gameScreen) {
            key('9');                      // the note after the third game goes back to the table
        }
        if (canvas.screen == CardGame.instance && BaseCanvas.active) {
            key(-7);                       // the table's menu, its QUIT row, and yes
            key('4');
            key(-5);
            until(() -> canvas.screen == canvas.mainMenu);
        }
        canvas.keyEnabled = true;
        canvas.showScreen(canvas.mainMenu);
        Thread.sleep(100);
    }

    /** Paints the canvas as the display would and counts the pixels that are not the background. */
    static int painted() {
        Image image = Image.createImage(176, 220);
        canvas.render(image.getGraphics());
        int[] rgb = new int[176 * 220];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 220);
        int n = 0;
        for (int p : rgb) {
            if ((p & 0xffffff) != canvas.backgroundColor) {
                n++;
            }
        }
        return n;
    }
}
