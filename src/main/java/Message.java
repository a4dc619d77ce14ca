/*
 * One message from the dealer to the table: 40 a deal, 42 the seating, 43 a move. value is the
 * starting seat or the move code; data carries the cards or the move's packed amount.
 */
final class Message {

    int type;
    int value;
    char[] data;

    Message(int type, int value, char[] data) {
        this.type = type;
        this.value = value;
        this.data = data;
    }

    final int getType() {
        return type;
    }

    final int getValue() {
        return value;
    }
}
