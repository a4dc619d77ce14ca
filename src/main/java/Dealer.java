/*
 * The local game server. The table's calls become messages queued here, which the game loop hands
 * to the current screen through BaseScreen.processPending: play seats the table (42), deal starts
 * a hand with its cards (40) and playMove plays the move of the seat on turn (43). stop closes the
 * table and empties its seats.
 */
final class Dealer {

    /** The table's seats, shared with CardGame. */
    static Pile[] piles;

    /** Never replaced, since processPending reads it while messages are added. */
    final Message[] items = new Message[1024];
    int count;
    boolean open;

    final void start() {
        clear();
        open = true;
    }

    final void play(int seat) {
        add(new Message(42, seat, null));
    }

    final void deal(char[] cards, boolean tournament) {
        add(new Message(40, 0, cards));
    }

    final void playMove(int move, long amount) {
        char[] data = new char[11];
        BinaryCodec.packLong(data, 3, amount, 8);
        add(new Message(43, move, data));
    }

    final void stop() {
        open = false;
        clear();
        for (int i = 0; piles != null && i < piles.length; i++) {
            piles[i].leave();
        }
    }

    final void clear() {
        synchronized (items) {
            count = 0;
        }
    }

    private void add(Message message) {
        synchronized (items) {
            if (open && count < items.length) {
                items[count++] = message;
            }
        }
    }
}
