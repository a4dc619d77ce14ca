/*
 * Puts the first screen on the game canvas once the canvas is built.
 */
final class Launcher {

    static void launch(BaseScreen first) {
        ((BaseCanvas) GameCanvas.instance).showScreen(first);
    }
}
