/*
 * Plays through the main menu on the emulator. It covers a six-seat cash hand from deal to
 * showdown and into the next hand, the tournament buy-in with both cancel and confirm, and a bet
 * of the maximum amount without the fixed limit. The user's seat is pile 1, and gameState is 0
 * before the deal, 1 while moves are made and 2 at the showdown. Each test ends with Emu.home.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The table through the main menu: a cash game hand from deal to payout, and a tournament's buy-in. */
public class TableTest {

    @Test
    public void aCashHandIsDealtPlayedPaidAndTheNextOneBegins() throws Exception {
        GameCanvas canvas = Emu.start();
        Emu.home();
        PlayerData.setBalance(1500);
        // With auto blinds off, the blinds come up as moves that the user plays by key, and the
        // loops below press through them.
        PlayerData.autoBlinds = false;
        Emu.key(-5);                       // PLAY
        assertTrue(canvas.screen instanceof BetSelectScreen);
        Emu.key(-5);                       // CASH GAME: the seat count
        Emu.key(-5);                       // 6 seats
        CardGame game = CardGame.instance;
        Emu.until(() -> canvas.screen == game && CardGame.selectedPile == 1);
        assertEquals(6, game.activeCount);
        long games = PlayerData.slotValues[PlayerData.slot];
        Emu.key('9');                      // any key deals
        Emu.until(() -> game.gameState != 0);
        boolean played = false;
        long end = System.currentTimeMillis() + 120000;
        // Every turn with moves on offer is answered with key '1'; the loop stops at the showdown
        // or after 120 seconds.
        while (game.gameState == 1 && System.currentTimeMillis() < end) {
            if (game.isOwnTurn() && game.hasMoves()) {
                Emu.key('1');              // the first move offered
                played = true;
            }
            Thread.sleep(200);
        }
        assertTrue("the user's keys play moves", played);
        assertEquals("the showdown is reached", 2, game.gameState);
        long total = 0;
        int winners = 0;
        for (int i = 0; i < 6; i++) {
            total += game.piles[i].chips;
            if (game.piles[i].rank == 0) {
                winners++;
            }
        }
        // Six seats of 1500 make 9000, and after the payout the chips must still add up to 9000,
        // so nothing is left in the pot.
        assertEquals("the pot is paid out", 6 * 1500L, total);
        assertTrue(winners >= 1);
        long chips = game.piles[1].chips;
        Emu.key('9');                      // a key ends the results, and the next hand begins
        // The game counter in the current slot rises by one when the results close, and by then
        // the user's chips have been saved as the balance.
        Emu.until(() -> PlayerData.slotValues[PlayerData.slot] == games + 1);
        assertEquals("the balance is saved", chips, PlayerData.getBalance());
        PlayerData.slotValues[PlayerData.slot] = 0;
        // The counter is zeroed and then reloaded from the store, which shows that the new count
        // was written.
        PlayerData.loadFromStore();        // the game counter is stored
        assertEquals(games + 1, PlayerData.slotValues[PlayerData.slot]);
        Emu.home();
    }

    @Test
    public void theBuyInConfirmAnswersNoThenYes() throws Exception {
        GameCanvas canvas = Emu.start();
        Emu.home();
        PlayerData.setBalance(2000);
        Emu.key(-5);                       // PLAY
        Emu.key(-2);
        Emu.key(-5);                       // TOURNAMENT
        Emu.until(() -> MessageDialog.instance.visible);
        // The buy-in is 500 of the 2000 balance; cancelling must leave both the balance and the
        // screen as they were.
        assertEquals("THE BUY-IN IS $500", MessageDialog.instance.text);
        Emu.key(-4);                       // to CANCEL
        Emu.key(-5);
        Emu.until(() -> !MessageDialog.instance.visible);
        assertTrue(canvas.screen instanceof BetSelectScreen);
        assertEquals(2000L, PlayerData.getBalance());

        Emu.key(-5);                       // TOURNAMENT again, and OK
        Emu.until(() -> MessageDialog.instance.visible);
        Emu.key(-5);
        Emu.until(() -> MessageDialog.instance.visible && MessageDialog.instance.text.startsWith("BUY-IN"));
        // The places add up to 1500 + 800 + 500 + 200 = 3000, which is six buy-ins of 500.
        assertEquals("the payout table comes out whole",
                "BUY-IN: $500|1ST PLACE: $1500|2ND PLACE: $800|3RD PLACE: $500|4TH PLACE: $200|5TH PLACE: $0|6TH PLACE: $0",
                MessageDialog.instance.text);
        Emu.key(-5);
        Emu.until(() -> canvas.screen == CardGame.instance && CardGame.selectedPile == 1);
        // Confirming takes the 500 from the balance and puts it on the user's seat as chips.
        assertEquals(1500L, PlayerData.getBalance());
        assertEquals(500L, CardGame.instance.piles[1].chips);
        assertTrue(CardGame.instance.tournament);
        Emu.home();
    }

    @Test
    public void withoutTheFixedLimitFireGoesToAllInAndThenBets() throws Exception {
        GameCanvas canvas = Emu.start();
        Emu.home();
        PlayerData.setBalance(1500);
        PlayerData.autoBlinds = false;
        Emu.key(-5);                       // PLAY, CASH GAME, 6 seats
        Emu.key(-5);
        Emu.key(-5);
        CardGame game = CardGame.instance;
        Emu.until(() -> canvas.screen == game && CardGame.selectedPile == 1);
        game.betLimit = 'N';
        Emu.key('9');
        Emu.until(() -> {
            boolean turn = game.isOwnTurn() && game.hasMoves();
            if (turn && game.moveCodes[0] < 2) {
                Emu.key('1');              // the blind
            }
            // Presses the blind whenever it is offered and waits until the second move is code 5
            // or 6 and is enabled.
            return turn && (game.moveCodes[1] == 5 || game.moveCodes[1] == 6) && game.moveEnabled[1];
        });
        Emu.key('2');
        assertEquals(2, game.screen);
        Emu.key(-5);                       // MAX
        Emu.until(() -> game.currentBet == game.upperBet);
        Thread.sleep(1200);
        // After MAX has set the amount to upperBet and 1.2 seconds have passed, the amount screen
        // is still open, so MAX only fills in the amount and a second fire places the bet.
        assertEquals("the amount is only shown", 2, game.screen);
        Emu.key(-5);                       // and bet it
        Emu.until(() -> game.piles[1].chips == 0);
        assertEquals(0, game.screen);
        Emu.home();
    }
}
