/*
 * Settings screen. State 0 shows the settings menu, and states 1 to 3 each show an on/off row for
 * soundOn, autoBlinds or fastMode. Each key in a row state writes its result straight into
 * PlayerData. Menu rows 1 to 3 are reached through scheduleState, and row 4 returns to the main
 * menu. Settings are saved on every state entry, so a changed flag is stored once the screen
 * enters another state.
 */
import javax.microedition.lcdui.Graphics;

final class SettingsScreen extends MenuScreen {

    SettingsScreen() {
        this.menu = GameCanvas.instance.settingsItems;
        this.rowYs = new int[]{72, 93, 114, 135};
        this.rowToggles = new boolean[this.rowYs.length];
    }

    // Saves the settings and opens the toggle for the chosen row
    final void onEnter() {
        // Saving here on every entry is what persists the flag changed in the previous state.
        PlayerData.saveSettings();
        switch (this.currentState) {
            case 1:
                // Each toggle row is placed 25 pixels below the menu row that opened it and is
                // given the flag's current value.
                BaseScreen.listView.addRow(Strings.get(68), Strings.get(69), 55, this.rowYs[this.currentState - 1] + 25, PlayerData.soundOn);
                break;
            case 2:
                BaseScreen.listView.addRow(Strings.get(68), Strings.get(69), 55, this.rowYs[this.currentState - 1] + 25, PlayerData.autoBlinds);
                break;
            case 3:
                // Fast mode uses its own pair of labels instead of the ones shared by the first
                // two rows.
                BaseScreen.listView.addRow(Strings.get(70), Strings.get(71), 55, this.rowYs[this.currentState - 1] + 25, PlayerData.fastMode);
                break;
            default:
        }
    }

    final void paintRows(Graphics g, int[] rows) {
        switch (this.currentState) {
            case 0:
                super.paintRows(g, rows);
                break;
            case 1:
            case 2:
            case 3:
                // The frame is drawn at the y of the row that opened it, 72, 93 or 114.
                this.drawRoundedBox(g, 5, this.rowYs[this.currentState - 1], 104, 60);
                break;
            default:
        }
        // The stats panel is drawn in every state, menu or toggle.
        this.drawStats(g, GameCanvas.instance.mainMenuItems[2]);
    }

    final void paintMenu(Graphics g) {
        switch (this.currentState) {
            case 0:
                super.paintMenu(g);
                break;
            case 1:
            case 2:
            case 3:
                BaseScreen.listView.drawBackground(g);
                break;
            default:
        }
    }

    @Override
    public final void onKey(int key) {
        switch (this.currentState) {
            case 0:
                this.selectKey(key);
                if (this.handled) {
                    // Row 4 goes back to the main menu, and rows 1 to 3 open their toggle state.
                    if (this.selected == 4) {
                        ((BaseCanvas) GameCanvas.instance).showScreen(GameCanvas.instance.mainMenu);
                    } else if (this.selected != this.currentState) {
                        this.scheduleState(this.selected);
                    }
                }
                break;
            case 1:
                // Each key updates the flag at once; it is written to storage by the next state
                // entry.
                PlayerData.soundOn = BaseScreen.listView.handleKey(key);
                break;
            case 2:
                PlayerData.autoBlinds = BaseScreen.listView.handleKey(key);
                break;
            case 3:
                PlayerData.fastMode = BaseScreen.listView.handleKey(key);
                break;
            default:
        }
        this.navigateKey(key);
    }
}
