/*
 * Connects the MIDlet lifecycle to the current canvas. showScreen must run before startApp has
 * anything to show. Each later call to startApp, pauseApp or destroyApp is forwarded to that
 * canvas as resume, pause or destroy.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

class GameMidlet extends MIDlet {

    BaseCanvas currentScreen;

    boolean started = false;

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
