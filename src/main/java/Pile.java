/*
 * One seat at the table: who sits there, the chips, this hand's cards and bets, and the hand's
 * value. state is 0 for an empty seat, 's' for a seat that waits for the next hand and 'g' for a
 * seat dealt into this hand; a seat whose last move was 2 has left the hand.
 */
import javax.microedition.lcdui.Graphics;

final class Pile {

    /** Width of a seat's panel. */
    static int width;

    char state;
    char avatar;
    long chips;
    String seatName;
    String name;
    long betTotal;
    long paid;
    long shortfall;
    int rank = -1;
    int action = -1;
    int actionCount;
    long startChips;
    /** The two hole cards, then the five shared cards. */
    Card[] cards = new Card[7];
    int cardCount;
    /** Value of the best five cards; a higher value wins. */
    int value;
    /** Indices in cards of the best five. */
    int[] best = new int[5];
    String label;

    Pile() {
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new Card();
        }
    }

    final boolean isEmpty() {
        return state == 0;
    }

    final boolean isInHand() {
        return state == 'g' && action != 2;
    }

    final boolean isAllIn() {
        return isInHand() && chips <= 0L;
    }

    final boolean hasChips() {
        return chips > 0L;
    }

    /** Clears the hand; an occupied seat waits for the next one. */
    final void reset() {
        if (state != 0) {
            state = 's';
        }
        cardCount = 0;
        betTotal = 0L;
        paid = 0L;
        shortfall = 0L;
        rank = -1;
        action = -1;
        actionCount = 0;
        value = 0;
        label = null;
    }

    final void newHand() {
        reset();
        state = 'g';
        startChips = chips;
    }

    final void leave() {
        state = 0;
        chips = 0L;
        reset();
    }

    final void addCard(char card) {
        cards[cardCount++].setIndex(card);
    }

    /** Finds the best five of the count cards from first. */
    final void evaluate(int first, int count) {
        int[] pick = new int[5];
        value = -1;
        for (int a = first; a < first + count; a++)
            for (int b = a + 1; b < first + count; b++)
                for (int c = b + 1; c < first + count; c++)
                    for (int d = c + 1; d < first + count; d++)
                        for (int e = d + 1; e < first + count; e++) {
                            pick[0] = a;
                            pick[1] = b;
                            pick[2] = c;
                            pick[3] = d;
                            pick[4] = e;
                            int v = score(pick);
                            if (v > value) {
                                value = v;
                                System.arraycopy(pick, 0, best, 0, 5);
                            }
                        }
    }

    /** Category (8 straight flush down to 0 high card) in the top bits, then the deciding ranks. */
    private int score(int[] pick) {
        int[] counts = new int[15];
        boolean flush = true;
        for (int i = 0; i < 5; i++) {
            Card card = cards[pick[i]];
            counts[card.rank == 1 ? 14 : card.rank]++;
            flush &= card.suit == cards[pick[0]].suit;
        }
        int high = 0;
        for (int r = 14; r >= 5 && high == 0; r--) {
            if (counts[r] == 1 && counts[r - 1] == 1 && counts[r - 2] == 1 && counts[r - 3] == 1
                    && (r == 5 ? counts[14] : counts[r - 4]) == 1) {
                high = r;
            }
        }
        // Ranks ordered by how often they occur, then by rank
        int kickers = 0;
        int[] shape = new int[5];
        int n = 0;
        for (int times = 4; times >= 1; times--) {
            for (int r = 14; r >= 2; r--) {
                if (counts[r] == times) {
                    kickers = (kickers << 4) | r;
                    shape[n++] = times;
                }
            }
        }
        for (int i = n; i < 5; i++) {
            kickers <<= 4;
        }
        int category;
        if (high > 0 && flush) {
            category = 8;
        } else if (shape[0] == 4) {
            category = 7;
        } else if (shape[0] == 3 && shape[1] == 2) {
            category = 6;
        } else if (flush) {
            category = 5;
        } else if (high > 0) {
            category = 4;
        } else if (shape[0] == 3) {
            category = 3;
        } else if (shape[0] == 2 && shape[1] == 2) {
            category = 2;
        } else if (shape[0] == 2) {
            category = 1;
        } else {
            category = 0;
        }
        return category << 20 | (high > 0 ? high << 16 : kickers);
    }

    final int compareTo(Pile other) {
        return value - other.value;
    }

    /** The two hole cards; colour 0 shows their backs. */
    final void drawCards(Graphics g, int x, int y, int color) {
        for (int i = 0; i < 2 && i < cardCount; i++) {
            cards[i].paint(g, x + i * 16, y, color);
        }
    }

    final void drawBestHand(Graphics g, int x, int y, int color) {
        for (int i = 0; i < 5 && cardCount == 7; i++) {
            cards[best[i]].paint(g, x + i * 16, y, color);
        }
    }

    /** The seat's panel: its name once seated by message 42, or its last move, over its chips. */
    final void paint(Graphics g, int x, int y, boolean focused) {
        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
        g.setColor(focused ? 0xffd801 : 0xffffff);
        g.fillRect(x, y, width, 20);
        g.setColor(0);
        g.drawRect(x, y, width - 1, 19);
        String text = label != null ? label : name;
        if (text != null) {
            GameCanvas.instance.mainFont.drawText(g, text, x + (width >> 1), y + 2, 1, 0, 1);
        }
        GameCanvas.instance.countFont.drawText(g, String.valueOf(chips), x + (width >> 1), y + 11, 1, 0, 1);
    }

    final void showLabel(String text, int x, int y) {
        label = text;
        paint(CardGame.instance.graphics, x, y, true);
    }
}
