/*
 * The central canvas, published through the static instance field so that screens and helpers can
 * reach shared fonts, menu label arrays and other screens. The constructor loads the eight bitmap
 * fonts and then starts the intro screen. Dialog gets the first chance at painting over the screen
 * and at handling keys. A sound player is stopped when the app pauses, and sounds play only
 * while sound is enabled and the canvas is active.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main game screen - sets up resources, renders UI and menu system.
 *
 * Manages all game screens, menus, and player controls.
 */
final class GameCanvas extends BaseCanvas {

    /**
     * Assigned in the constructor; other classes dereference it, so it must exist before they run.
     */
    static GameCanvas instance;

    /** Main menu screen */
    MainMenu mainMenu;
    /** About page screen */
    AboutScreen aboutScreen;
    /** Options menu screen */
    OptionMenu optionsScreen;
    /** Leaderboard screen */
    ScoreScreen scoreScreen;
    /** Game result message screen */
    MessageScreen resultScreen;

    /** Game screen instance */
    GameScreen gameScreen;
    /** Reference to the card game logic */
    CardGame gameView;

    /** Bitmap fonts */
    BitmapFont mainFont, countFont, boldFont, menuFont, textFont, buttonFont, nameFont, selectedFont;

    boolean ready = false;
    /** The local game server that the table plays through */
    Dealer dealer;
    /**
     * Field initializers run before the constructor body, so these labels are ready once instance
     * is assigned.
     */
    String foldedText = Strings.get(74);
    String dealText = Strings.get(75);
    String[] mainMenuItems = {
        Strings.get(76), Strings.get(77), Strings.get(78), Strings.get(79), Strings.get(80), Strings.get(81)
    };
    String[] playItems = {
        Strings.get(82), Strings.get(83), Strings.get(84), Strings.get(13)
    };
    String[] playerItems = {
        Strings.get(85), Strings.get(13)
    };
    String[] settingsItems = {
        Strings.get(86), Strings.get(87), Strings.get(88), Strings.get(13)
    };
    String[] tableMenuItems = {
        Strings.get(86), Strings.get(87), Strings.get(89), Strings.get(90)
    };
    String[] moveLabels = {
        Strings.get(91), Strings.get(92), Strings.get(93), Strings.get(94),
        Strings.get(95), Strings.get(96), Strings.get(97), Strings.get(98)
    };
    String[] maleNames = {
        Strings.get(99), Strings.get(100), Strings.get(101), Strings.get(102),
        Strings.get(103), Strings.get(104)
    };
    String[] femaleNames = {
        Strings.get(105), Strings.get(106), Strings.get(107), Strings.get(108),
        Strings.get(109), Strings.get(110)
    };

    String statusText;
    /**
     * A negative value means no sound is active, and stopSound then skips SoundPlayer.stop.
     */
    int activeLevel = -1;

    /**
     * Constructs the game canvas and loads resources.
     */
    GameCanvas(int canWidth, int canHeight, int bgColor) {
        super(canWidth, canHeight, bgColor);
        instance = this;

        try {
            // A width table shared by the three fonts below, so their images must share one glyph
            // layout.
            short[] spriteCoords = new short[]{
                0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 6, 3, 6, 6, 6, 6, 6, 6, 6, 6, 0, 0, 0, 0, 0, 0, 0, 6, 6, 6, 6, 5, 5, 7, 6, 2, 5, 6,
                5, 8, 6, 8, 6, 8, 6, 6, 6, 6, 6, 10, 6, 6, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 6, 8, 6, 2, 6, 5, 5, 8, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 1, 6, 6, 2, 6, 9, 6, 4,
                4, 5, 0
            };
            mainFont = new BitmapFont();
            mainFont.load(Image.createImage("/035.png"), spriteCoords);
            boldFont = new BitmapFont();
            boldFont.load(Image.createImage("/071.png"), spriteCoords);
            menuFont = new BitmapFont();
            menuFont.load(Image.createImage("/073.png"), spriteCoords);

            short[] bodyCoords = new short[]{
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 2, 6, 6, 6, 6, 6, 6, 6, 6
            };
            countFont = new BitmapFont();
            // countFont has its own shorter table, so it covers fewer glyphs than the other fonts.
            countFont.load(Image.createImage("/037.png"), bodyCoords);

            short[] menuCoords = new short[]{
                1, 3, 5, 5, 5, 5, 1, 2, 2, 5, 3, 2, 3, 1, 3, 5, 3, 5, 5, 5, 5, 5, 4, 5, 5, 1, 2, 3, 3, 3, 4, 5, 5, 5, 5, 5, 4, 4, 5, 5, 1, 5, 5, 4,
                5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 7, 5, 5, 5, 2, 5, 2, 3, 4, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 3, 1, 3, 5, 5, 5, 5, 5, 1, 5, 4, 4, 5, 5, 5,
                5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 1, 5, 5, 2, 5, 8, 6, 3, 3, 4, 3
            };
            textFont = new BitmapFont();
            textFont.load(Image.createImage("/044.png"), menuCoords);
            buttonFont = new BitmapFont();
            buttonFont.load(Image.createImage("/045.png"), menuCoords);
            nameFont = new BitmapFont();
            nameFont.load(Image.createImage("/046.png"), menuCoords);
            selectedFont = new BitmapFont();
            selectedFont.load(Image.createImage("/047.png"), menuCoords);

            // directStart decides whether the intro screen is set on this canvas directly or
            // handed to Launcher.
            if (GameMidlet.instance.directStart) {
                showScreen(new IntroScreen());
            } else {
                Launcher.launch(new IntroScreen());
            }
        } catch (Exception ex) {
        }
    }

    final void render(Graphics g) {
        super.render(g);
        // The dialog is painted after the screen so that it overlays it.
        MessageDialog.instance.paintDialog(g);
    }

    public final void handleKey(int keyCode) {
        // The current screen receives the key only when the dialog does not consume it.
        if (!MessageDialog.instance.onKey(keyCode)) {
            super.handleKey(keyCode);
        }
        if (MessageDialog.instance.visible) { // Handle dialog
            // The fire key closes a visible dialog and forces a repaint to remove it from view.
            if (isFireKey(keyCode)) {
                MessageDialog.instance.hide();
                ((BaseCanvas) instance).repaint();
            }
        }

        // The '0' key opens the dialog built from strings 111 and 9.
        if (keyCode == '0') {
            MessageDialog.instance.ask(Strings.get(111), Strings.get(9), null, -1);
        }
    }

    final void pause() {
        stopSound();
        // When a pile is selected, sends a '0' key through keyPressed as if the player had pressed
        // it.
        if (CardGame.selectedPile >= 0) {
            ((BaseCanvas) instance).keyPressed('0');
        }
    }

    /**
     * Stops the sound if one is active.
     */
    final synchronized boolean stopSound() {
        // Both paths return true; only an active level stops sound.
        if (activeLevel < 0) {
            return true;
        }
        SoundPlayer.stop();
        return true;
    }

    final synchronized void playSound(int sound) {
        // Sounds are played only when sound is enabled and the canvas is active.
        if (!PlayerData.soundOn) {
            return;
        }
        if (!active) {
            return;
        }
        SoundPlayer.playOnce(sound);
    }
}
