/*
 * A two-row menu screen whose first row opens the registration form and whose second row returns
 * to the main menu. It draws its header using the second main menu label.
 */
import javax.microedition.lcdui.Graphics;

final class OptionMenu extends MenuScreen {

    /** Creates options menu screen and assign menu labels */
    OptionMenu() {
        // Its labels come from playerItems, so only two rows carry text.
        menu = GameCanvas.instance.playerItems;

        rowYs = new int[]{
            72, 93, 114, 135
        };

        // One state flag is kept per row position.
        rowToggles = new boolean[rowYs.length];
    }

    /** Renders options menu UI */
    final void paintRows(Graphics g, int[] menuLayout) {
        switch (currentState) {
            case 0:
                super.paintRows(g, menuLayout);
                drawStats(g, GameCanvas.instance.mainMenuItems[1]);
                break;
        }
    }

    /** Handles key press for options menu navigation */
    public final void onKey(int keyCode) {
        switch (currentState) {
            case 0:
                selectKey(keyCode);
                if (super.handled) {
                    switch (selected) {
                        case 1:
                            // The form makes itself the current display in its constructor, so the
                            // object needs no reference.
                            new RegistrationForm();
                            break;
                        case 2:
                            ((BaseCanvas) GameCanvas.instance).showScreen(GameCanvas.instance.mainMenu);
                            break;
                    }
                }
                break;
        }
        // Runs for every key, after the menu's own handling.
        navigateKey(keyCode);
    }
}
