/*
 * Screen for starting a game. State 0 shows the play menu with the player's stats, and state 1
 * shows a picker for the number of players. From the menu the player can open the picker through
 * scheduleState, start a six-player game at once, show the bankrupt screen or return to the main
 * menu. Picking a number saves it and starts a game with that count. On every update, a balance of
 * zero or less first raises a blocking question.
 */
import javax.microedition.lcdui.Graphics;

final class BetSelectScreen extends MenuScreen {

    BetSelectScreen() {
        this.menu = GameCanvas.instance.playItems;
        // One y position per menu row; rowToggles gets one flag per row.
        this.rowYs = new int[]{72, 93, 114, 135};
        this.rowToggles = new boolean[this.rowYs.length];
    }

    @Override
    public final void update() {
        super.update();
        // Only a balance of 0 or less goes on to the question below.
        if (PlayerData.getBalance() > 0L) return;
        // A timeout of -1 never counts down, so the dialog blocks until it is dismissed. Accepting
        // shows the bankrupt screen and redraws the back buffer at once.
        if (MessageDialog.instance.ask(Strings.get(72), Strings.get(9), Strings.get(65), -1L)) {
            PlayerData.showBankrupt();
            this.renderTo(CardGame.instance.graphics);
            ((BaseCanvas) GameCanvas.instance).repaint();
        }
    }

    // Fills the picker with the values 6 down to 2
    final void onEnter() {
        switch (this.currentState) {
            case 1:
                // The picker sits 20 pixels below the first row. Its last argument, 6 -
                // playerCount, equals the index of the current count among the items added below:
                // 4 players gives 2, the position of "4".
                BaseScreen.numberPad.setLayout(30, this.rowYs[this.currentState - 1] + 20, 55, 10, 6, 10, 6 - PlayerData.playerCount);
                BaseScreen.numberPad.add("6");
                BaseScreen.numberPad.add("5");
                BaseScreen.numberPad.add("4");
                BaseScreen.numberPad.add("3");
                BaseScreen.numberPad.add("2");
                return;
            default:
        }
    }

    final void paintMenu(Graphics g) {
        switch (this.currentState) {
            case 0:
                super.paintMenu(g);
                return;
            case 1:
                BaseScreen.numberPad.paint(g);
                return;
            default:
        }
    }

    final void paintRows(Graphics g, int[] rows) {
        switch (this.currentState) {
            case 0:
                super.paintRows(g, rows);
                this.drawStats(g, GameCanvas.instance.mainMenuItems[0]);
                return;
            case 1:
                // The picker's frame is drawn at the first row's y, 72.
                this.drawRoundedBox(g, 5, this.rowYs[this.currentState - 1], 104, 86);
                return;
            default:
        }
    }

    @Override
    public final void onKey(int key) {
        switch (this.currentState) {
            case 0:
                // selectKey sets handled and selected once a row is chosen; rows are numbered from
                // 1.
                this.selectKey(key);
                if (this.handled) {
                    switch (this.selected) {
                        case 1:
                            // Row 1 opens the picker because its row number is also the picker's
                            // state number.
                            this.scheduleState(this.selected);
                            break;
                        case 2:
                            GameCanvas.instance.dealer.stop();
                            // Starts a game straight away with the count "6" and the fourth
                            // argument true, where the picker path passes false.
                            CardGame.instance.setupGame(Strings.get(73), "6", true, true, 'L', 20L, 40L, 500L, 1500L, 800L, 500L, 200L, 0L, 0L);
                            break;
                        case 3:
                            PlayerData.showBankrupt();
                            this.renderTo(CardGame.instance.graphics);
                            ((BaseCanvas) GameCanvas.instance).repaint();
                            break;
                        case 4:
                            ((BaseCanvas) GameCanvas.instance).showScreen(GameCanvas.instance.mainMenu);
                    }
                }
                break;
            case 1:
                final int choice;
                // -2 means the picker was cancelled, so the menu comes back. Any other negative
                // value falls through to navigateKey.
                if ((choice = BaseScreen.numberPad.handleKey(key)) == -2) {
                    this.scheduleState(0);
                    break;
                }
                if (choice > -1) {
                    // The items are the strings "6" to "2" added in onEnter, so the parse yields 2
                    // to 6, which fits in a byte.
                    PlayerData.playerCount = (byte) Integer.parseInt((String) BaseScreen.numberPad.getItem(choice));
                    PlayerData.saveSettings();
                    GameCanvas.instance.dealer.stop();
                    CardGame.instance.setupGame(Strings.get(73), "" + PlayerData.playerCount, true, false, 'L', 20L, 40L, 500L, 1500L, 800L, 500L, 200L, 0L, 0L);
                    // The state is set directly rather than through scheduleState, and the early
                    // return keeps navigateKey from seeing this key.
                    this.currentState = 0;
                    return;
                }
                break;
            default:
        }
        this.navigateKey(key);
    }
}
