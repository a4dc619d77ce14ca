/*
 * Checks that launch shows the canvas on the intro or the main menu, that a fresh intro paints
 * over 1000 non-background pixels, and that key '5' leaves the intro for the main menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void launchShowsTheIntroThenTheMainMenu() throws Exception {
        GameCanvas canvas = Emu.start();
        assertSame(GameMidlet.instance.currentScreen, canvas);
        assertTrue(canvas.screen instanceof IntroScreen || canvas.screen instanceof MenuScreen);
        canvas.showScreen(new IntroScreen());
        assertTrue("the intro is painted", Emu.painted() > 1000);
        Emu.key('5');
        assertSame(canvas.mainMenu, canvas.screen);
        assertNotNull(CardGame.instance.boardImage);
    }
}
