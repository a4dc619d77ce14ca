/*
 * The language of the texts; 1 writes amounts with '$' after the number. The table in Strings
 * is English, language 0.
 */
final class Device {

    static int language;
}
