/*
 * The texts shown on screen, by number. Texts drawn in the fonts of GameCanvas's first width table
 * keep to capitals, digits, '.' and spaces, the glyphs that table has. A '$' stands where language
 * 1 writes the currency after the amount; '|' starts a new line in a dialog.
 */
final class Strings {

    /**
     * Entries are looked up only by position, so inserting or removing one shifts every later
     * number; the trailing numbers mark every fifth index, and the empty slots keep later entries
     * in place. Equal texts such as "OK" at 9 and 33, or "SPEED" at 88 and 89, sit at separate
     * numbers, so editing one leaves the other as it is. Entries ending in '$' or a space are
     * prefixes that a value is appended to, and entries 19 to 24 start with '|', so each place
     * begins a new dialog line when they are joined.
     */
    static final String[] TEXTS = {
        "",
        "NAME: ",                                   // 1
        "AVATAR: ",
        "MAN",
        "WOMAN",
        "CHIPS: $",                                 // 5
        "settings",
        "PLAYER",
        "YOUR CHIPS WERE TOPPED UP TO $",
        "OK",
        "YOU STILL HAVE CHIPS TO PLAY",             // 10
        "POKER TABLE",
        "NAME",
        "BACK",
        "AVATAR",
        "ERROR",                                    // 15
        "USE LETTERS AND DIGITS ONLY",
        "PLEASE ENTER A NAME",
        "BUY-IN: $",
        "|1ST PLACE: $",
        "|2ND PLACE: $",                            // 20
        "|3RD PLACE: $",
        "|4TH PLACE: $",
        "|5TH PLACE: $",
        "|6TH PLACE: $",
        " ON",                                      // 25
        " OFF",
        " FAST",
        " NORMAL",
        "ALL IN",
        "AMOUNT",                                   // 30
        "CLOSE",
        "MAX",
        "OK",
        "QUIT THE GAME?",
        "CANCEL",                                   // 35
        "THE BUY-IN IS $",
        "YOU NEED $",
        " TO PLAY",
        "NEW HAND",
        "FLOP",                                     // 40
        "TURN",
        "RIVER",
        "BLINDS GO UP (",
        " PLAYERS SHARE THIS PLACE",
        "6TH",                                      // 45
        "1ST",
        "2ND",
        "3RD",
        "4TH",
        "5TH",                                      // 50
        "YOU FINISHED ",
        " AND WON $",
        "POT ",
        "SIDE ",
        "PRESS ANY KEY",                            // 55
        "RULES",
        "EACH PLAYER GETS TWO CARDS AND SHARES FIVE CARDS ON THE TABLE. THE BEST FIVE OF YOUR SEVEN CARDS"
            + " WIN THE POT. FROM THE BEST: STRAIGHT FLUSH, FOUR OF A KIND, FULL HOUSE, FLUSH, STRAIGHT,"
            + " THREE OF A KIND, TWO PAIRS, PAIR, HIGH CARD. KEYS 1 TO 4 PLAY THE MOVES SHOWN, LEFT AND RIGHT"
            + " LOOK ROUND THE TABLE, THE RIGHT SOFT KEY OPENS THE MENU. IN A TOURNAMENT EVERYONE PAYS THE"
            + " BUY-IN, THE BLINDS DOUBLE EVERY HAND AND THE PRIZES GO BY PLACE.",
        "ABOUT",
        "A CARD TABLE FOR ONE PLAYER AND UP TO FIVE COMPUTER PLAYERS. VERSION 1.0",
        "GAMES PLAYED: ",                           // 60
        "",
        "",
        "",
        "MENU",
        "NO",                                       // 65
        "",
        "",
        "ON",
        "OFF",
        "FAST",                                     // 70
        "NORMAL",
        "YOU HAVE NO CHIPS LEFT. GET NEW CHIPS?",
        "CASH GAME",
        "YOU FOLDED. PLEASE WAIT FOR THE NEXT HAND",
        "PRESS A KEY TO DEAL",                      // 75
        "PLAY",
        "PLAYER",
        "SETTINGS",
        "HELP",
        "SCORES",                                   // 80
        "EXIT",
        "CASH GAME",
        "TOURNAMENT",
        "GET CHIPS",
        "EDIT PLAYER",                              // 85
        "SOUND",
        "AUTO BLINDS",
        "SPEED",
        "SPEED",
        "QUIT",                                     // 90
        "SMALL BLIND",
        "BIG BLIND",
        "FOLD",
        "CHECK",
        "CALL",                                     // 95
        "BET",
        "RAISE",
        "LEAVE",
        "JACK",
        "TOM",                                      // 100
        "MIKE",
        "SAM",
        "DAN",
        "BEN",
        "ANNA",                                     // 105
        "KATE",
        "LISA",
        "MARY",
        "EMMA",
        "JANE",                                     // 110
        "KEYS 1 TO 4 PLAY A MOVE. LEFT AND RIGHT LOOK ROUND THE TABLE. THE RIGHT SOFT KEY OPENS THE MENU."
    };

    /**
     * Returns the entry at n by plain array indexing with no range check, so valid numbers run
     * from 0 to 111 and any other number throws ArrayIndexOutOfBoundsException. Messages are built
     * by concatenation: get(8) followed by 1500 gives "YOUR CHIPS WERE TOPPED UP TO $1500", the
     * text the chip top-up shows.
     */
    static String get(int n) {
        // get(18) joined with 500, then 19 to 24 each joined with a prize, gives "BUY-IN: $500|1ST
        // PLACE: $1500|...", which the bars split into seven lines.
        return TEXTS[n];
    }
}
