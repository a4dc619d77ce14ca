/*
 * Connects the MIDlet lifecycle to the current canvas. showScreen must run before startApp has
 * anything to show. Each later call to startApp, pauseApp or destroyApp is forwarded to that
 * canvas as resume, pause or destroy.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {

    static GameMidlet instance;

    /** Set to put the intro straight on the canvas instead of handing it to Launcher. */
    boolean directStart;

    BaseCanvas currentScreen;

    boolean started = false;

    /** Loads the saved player, builds the canvas, the table and the screens, and shows the canvas. */
    public GameMidlet() {
        instance = this;
        PlayerData.loadSettings();
        PlayerData.loadFromStore();
        GameCanvas canvas = new GameCanvas(176, 220, 0x999999);
        canvas.dealer = new Dealer();
        try {
            canvas.gameView = new CardGame();
            canvas.gameView.loadImages(Image.createImage(176, 220));
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.gameScreen = new GameScreen();
        canvas.mainMenu = new MainMenu();
        canvas.optionsScreen = new OptionMenu();
        canvas.aboutScreen = new AboutScreen();
        canvas.scoreScreen = new ScoreScreen();
        canvas.resultScreen = new MessageScreen();
        showScreen(canvas);
    }

    final void showScreen(BaseCanvas screen) {
        currentScreen = screen;
        // Gives the canvas a back-reference, which others use to get this MIDlet's Display.
        currentScreen.midlet = this;
        Display.getDisplay(this).setCurrent(this.currentScreen);
    }

    public final void startApp() {
        if (currentScreen != null) {
            // startApp also runs when the app resumes, so the screen is shown again and resumed
            // each time.
            Display.getDisplay(this).setCurrent(currentScreen);
            if (!started) {
                started = true;
            }
            currentScreen.resume();
        }
    }

    public final void pauseApp() {
        if (currentScreen != null) {
            currentScreen.pause();
        }
    }

    public final void destroyApp(boolean unconditional) {
        if (currentScreen != null) {
            currentScreen.destroy();
        }
    }

}
