/*
 * Frames left of a screen transition; framed boxes leave out the bars while one runs.
 */
final class Transition {

    static int remaining;
}
