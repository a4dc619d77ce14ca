/*
 * The canvas every screen is drawn on. Keys pressed on the display thread are queued and handed
 * to the current screen by the game loop thread, which also runs the screen's pending state change
 * and the dealer's messages. Blocking calls (dialogs, animations, waiting for the user's move) keep
 * the loop going by calling processEvents themselves.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class BaseCanvas extends Canvas implements Runnable {

    static int screenWidth;
    static int screenHeight;
    static int panelWidth;
    /** True while a game is being played at the table. */
    static boolean active;

    GameMidlet midlet;
    BaseScreen screen;
    boolean keyEnabled = true;
    boolean running;
    /** The right soft key closes dialogs with a no and leaves screens. */
    int cancelKey = -7;
    int backgroundColor;
    /** 1 makes the loop run its next pass at once. */
    int mode;

    private final int[] keys = new int[16];
    private int keyCount;
    private int handledKeys;
    private Thread loop;

    BaseCanvas(int width, int height, int bgColor) {
        setFullScreenMode(true);
        screenWidth = width;
        screenHeight = height;
        panelWidth = width;
        backgroundColor = bgColor;
    }

    void resume() {
        running = true;
        if (loop == null || !loop.isAlive()) {
            loop = new Thread(this);
            loop.start();
        }
        repaint();
    }

    void pause() {
    }

    void destroy() {
        running = false;
    }

    final void showScreen(BaseScreen next) {
        if (screen != null) {
            screen.onLeave();
        }
        screen = next;
        next.update();
        repaint();
    }

    final void setBackgroundColor(int color) {
        backgroundColor = color;
        repaint();
    }

    protected final void paint(Graphics g) {
        render(g);
    }

    void render(Graphics g) {
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(backgroundColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (screen != null) {
            screen.paint(g);
        }
    }

    final void repaintNow() {
        repaint();
        serviceRepaints();
    }

    final void repaintAndWait(int ms) {
        repaintNow();
        pause((long) ms);
    }

    final void repaintRegion(int ms, int x, int y, int w, int h) {
        repaint(x, y, w, h);
        serviceRepaints();
        pause((long) ms);
    }

    final void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    protected final void keyPressed(int keyCode) {
        if (!keyEnabled) {
            return;
        }
        synchronized (keys) {
            if (keyCount < keys.length) {
                keys[keyCount++] = keyCode;
            }
        }
        setMode(1);
    }

    /** Hands every queued key to handleKey, on the calling thread. */
    final void processEvents() {
        while (true) {
            int key;
            synchronized (keys) {
                if (keyCount == 0) {
                    return;
                }
                key = keys[0];
                System.arraycopy(keys, 1, keys, 0, --keyCount);
            }
            handleKey(key);
            handledKeys++;
        }
    }

    public void handleKey(int keyCode) {
        if (screen != null) {
            screen.onKey(keyCode);
        }
    }

    /** Runs the events until one key has been handled. */
    final void awaitInput() {
        int seen = handledKeys;
        while (running && handledKeys == seen) {
            pause(50L);
            processEvents();
        }
    }

    final void setMode(int mode) {
        this.mode = mode;
    }

    public void run() {
        while (running) {
            if (screen != null) {
                screen.processPending();
            }
            processEvents();
            if (mode == 0) {
                pause(40L);
            }
            mode = 0;
        }
    }

    public int getGameAction(int keyCode) {
        try {
            return super.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    final boolean isFireKey(int keyCode) {
        return keyCode == -5 || getGameAction(keyCode) == FIRE;
    }

    final boolean isSoftKey(int keyCode) {
        return keyCode == -6 || keyCode == cancelKey;
    }

    final boolean isBackKey(int keyCode) {
        return keyCode == cancelKey;
    }

    final boolean isMenuKey(int keyCode) {
        return keyCode == cancelKey;
    }
}
