/*
 * Builds seats by hand and calls Pile's evaluation and CardGame's ranking and payout directly,
 * with no deal. rankPiles gives rank 0 to the best hand and gives equal hands the same rank.
 * distributePayout shares a rank's winnings among its seats and passes whatever is left to the
 * next rank. scorePiles adds up what the seats paid and works out each all-in seat's shortfall.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** The rules the payout rests on: hand ranking, split pots and all-in shortfalls. */
public class RulesTest {

    /** A seat in the hand holding cards given as rank (1 ace .. 13 king) and suit (1..4) pairs. */
    static Pile seat(Pile p, int... cards) {
        p.state = 'g';
        for (int i = 0; i < cards.length; i += 2) {
            // The card code is (suit - 1) × 13 + rank - 1, so the ace of suit 1 is 0 and the king
            // of suit 2 is 25, and codes run from 0 to 51.
            p.addCard((char) ((cards[i + 1] - 1) * 13 + cards[i] - 1));
        }
        p.evaluate(0, 7);
        return p;
    }

    static Pile seat(int... cards) {
        return seat(new Pile(), cards);
    }

    @After
    public void emptyTheTable() {
        // The seats belong to the shared CardGame.instance, so each seat is emptied and the pot
        // cleared before the next test.
        if (CardGame.instance != null) {
            for (Pile p : CardGame.instance.piles) {
                p.leave();
            }
            CardGame.instance.totalValue = 0L;
        }
    }

    @Test
    public void handsRankByCategoryThenByTheirCards() {
        // A-2-3-4-5 counts as a straight but must rank below 2-3-4-5-6, so the ace plays low here.
        Pile wheel = seat(1, 1, 2, 2, 3, 3, 4, 4, 5, 1, 13, 2, 9, 3);
        Pile sixHigh = seat(2, 1, 3, 2, 4, 3, 5, 4, 6, 1, 13, 2, 9, 3);
        Pile trips = seat(12, 1, 12, 2, 12, 3, 2, 4, 7, 1, 13, 2, 9, 3);
        Pile flush = seat(2, 2, 6, 2, 9, 2, 11, 2, 13, 2, 3, 1, 4, 3);
        Pile fullHouse = seat(2, 2, 2, 3, 9, 2, 9, 1, 9, 3, 3, 1, 4, 3);
        Pile quads = seat(7, 1, 7, 2, 7, 3, 7, 4, 13, 1, 3, 1, 4, 3);
        Pile straightFlush = seat(5, 4, 6, 4, 7, 4, 8, 4, 9, 4, 13, 1, 13, 2);
        Pile[] order = {trips, wheel, sixHigh, flush, fullHouse, quads, straightFlush};
        for (int i = 1; i < order.length; i++) {
            assertTrue("hand " + i, order[i].compareTo(order[i - 1]) > 0);
        }
        Pile kingsAceKicker = seat(13, 1, 13, 2, 1, 3, 4, 4, 6, 1, 8, 2, 10, 3);
        Pile kingsQueenKicker = seat(13, 3, 13, 4, 12, 3, 4, 1, 6, 2, 8, 3, 10, 4);
        assertTrue(kingsAceKicker.compareTo(kingsQueenKicker) > 0);
        // Both hands hold a pair of nines with K Q J; the 2 3 and the 4 5 fall outside the best
        // five, so the hands tie.
        assertEquals("the two unused cards do not count", 0,
                seat(9, 1, 9, 2, 13, 1, 12, 2, 11, 3, 2, 4, 3, 1).compareTo(seat(9, 3, 9, 4, 13, 2, 12, 3, 11, 4, 4, 1, 5, 2)));
        int[] best = flush.best;
        for (int i = 0; i < 5; i++) {
            assertEquals("the best five are the flush", 2, flush.cards[best[i]].suit);
        }
    }

    @Test
    public void tiedHandsShareARankAndSplitThePot() throws Exception {
        Emu.start();
        CardGame game = CardGame.instance;
        Pile[] p = game.piles;
        seat(p[0], 9, 1, 9, 2, 13, 1, 12, 2, 11, 3, 2, 4, 3, 1).chips = 0;
        seat(p[1], 9, 3, 9, 4, 13, 2, 12, 3, 11, 4, 4, 1, 5, 2).chips = 0;
        seat(p[2], 1, 3, 1, 4, 13, 3, 12, 4, 11, 1, 4, 2, 5, 3).chips = 0;
        seat(p[3], 2, 3, 3, 4, 13, 4, 12, 1, 11, 2, 5, 4, 7, 3).chips = 0;
        game.rankPiles();
        assertEquals(1, p[0].rank);
        assertEquals(1, p[1].rank);
        assertEquals(0, p[2].rank);
        assertEquals(2, p[3].rank);
        // rankPiles left seats 0 and 1 tied at rank 1 behind seat 2's aces; setting seat 2 to 1
        // and seat 3 to 2 makes a three-way tie for rank 1.
        p[2].rank = 1;                     // three seats share the best hand
        p[3].rank = 2;
        game.distributePayout(1, 100L);
        // 100 split three ways is 33 each, and the 1 left over goes to the rank 2 seat.
        assertEquals(33L, p[0].chips);
        assertEquals(33L, p[1].chips);
        assertEquals(33L, p[2].chips);
        assertEquals("the odd chip goes on to the next rank", 1L, p[3].chips);
    }

    @Test
    public void anAllInSeatWinsOnlyWhatItCovered() throws Exception {
        Emu.start();
        CardGame game = CardGame.instance;
        Pile[] p = game.piles;
        for (int i = 0; i < 3; i++) {
            p[i].state = 'g';
            p[i].chips = i == 0 ? 0L : 100L;
            p[i].paid = i == 0 ? 50L : 80L;
            p[i].rank = i;
        }
        p[2].action = 2;                   // folded after paying, so out of the hand
        game.scorePiles();
        assertEquals(210L, game.totalValue);
        // Seat 0 paid 50, so it can win at most 50 from each of the three seats, 150 of the 210,
        // and the other 60 is its shortfall.
        assertEquals(60L, p[0].shortfall);
        assertEquals(0L, p[1].shortfall);
        game.distributePayout(0, game.totalValue);
        assertEquals(150L, p[0].chips);
        assertEquals("the rest goes to the next best hand", 160L, p[1].chips);
        assertEquals(100L, p[2].chips);
    }
}
