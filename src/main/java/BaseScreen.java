/*
 * Base class for the game's screens. Each screen keeps a current state and a pending one.
 * scheduleState records a request, and processPending later applies it by calling onLeave,
 * switching states, then calling update, which by default runs onEnter. processPending also drains
 * the dealer's queued messages into onMessage while holding a lock on the queue array. Subclasses
 * override the empty hooks and use the drawing helpers on a 176-pixel-wide clip. The list view,
 * number picker and HUD are static, so every screen shares one instance of each.
 */
import javax.microedition.lcdui.Graphics;

class BaseScreen {
    /**
     * -1 means no state change is waiting, which is the value processPending tests for.
     */
    int pendingState;
    int currentState;
    static ListView listView = new ListView();
    static ScrollMenu numberPad = new ScrollMenu();
    static Hud hud = new Hud();
    
    BaseScreen() {
        this.pendingState = -1;
        this.currentState = 0;
    }

    // Fills the whole screen with white
    final void clearScreen(final Graphics g) {
        // The clip is reset first because earlier drawing may have narrowed it, and a narrow clip
        // would leave part of the screen unfilled.
        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
        g.setColor(0xffffff);
        g.fillRect(0, 0, 176, BaseCanvas.screenHeight);
    }

    void onEnter() {
    }

    public void onKey(int key) {
    }

    public void onLeave() {
    }

    public void update() {
        this.onEnter();
    }

    public void reset() {
        this.pendingState = -1;
        this.currentState = 0;
    }

    // The new state takes effect in processPending()
    void scheduleState(final int pendingState) {
        // Every state change request silences the current sound and puts the canvas into mode 1
        // until the change is processed.
        GameCanvas.instance.stopSound();
        this.pendingState = pendingState;
        ((BaseCanvas) GameCanvas.instance).setMode(1);
    }

    /**
     * Draws a black rounded box with a white one inset 2 pixels, leaving a thin border. For
     * example w=104, h=86 at (5,72) gives a white area 99 by 81 at (7,74).
     */
    final void drawRoundedBox(final Graphics g, final int x, final int y, final int w, final int h) {
        g.setClip(0, 0, 176, BaseCanvas.screenHeight); 
        g.setColor(0x000000);
        g.fillRoundRect(x, y, w, h, 8, 8);
        g.setColor(0xffffff);
        g.fillRoundRect(x + 2, y + 2, w - 5, h - 5, 7, 7);
    }

    final void drawStats(final Graphics g, final String s) {
        // The panel height of 54 leaves room for the three stat lines at y 24, 34 and 44, drawn
        // right-aligned at x 165.
        this.drawPanel(g, s, 54);
        (GameCanvas.instance.nameFont).drawText(g,
            Strings.get(1) + PlayerData.playerName, 165, 24, 1, 15, 2);
        (GameCanvas.instance.nameFont).drawText(g,
            Strings.get(2) + ((PlayerData.avatar == 0) ? Strings.get(3) : Strings.get(4)), 165, 34, 1, 15, 2);

        // For language 1 the currency sign follows the number: each '$' in the label becomes a
        // space, and "$" is appended after the balance.
        if(Device.language == 1){
        	(GameCanvas.instance.nameFont).drawText(g,
                    Strings.get(5).replace('$', ' ') + PlayerData.balance + "$", 165, 44, 1, 0, 2);
        }else{
                    (GameCanvas.instance.nameFont).drawText(g,
                "" + Strings.get(5) + PlayerData.balance, 165, 44, 1, 0, 2);
        }
    }

    /**
     * Draws two bordered boxes, a small one on the left and a larger one on the right, with the
     * title at the top right. For example, height 54 gives a left box 65 by 38 at (5,21) and a
     * right box 110 by 54 at (61,5), each with a white inner area inset 2 pixels.
     */
    final void drawPanel(final Graphics g, final String s, final int height) {
        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
        g.setColor(0);
        g.fillRoundRect(5, 21, 65, height - 16, 8, 8);
        g.fillRoundRect(61, 5, 110, height, 8, 8);
        g.setColor(16777215);
        g.fillRoundRect(7, 23, 60, height - 16 - 5, 7, 7);
        g.fillRoundRect(63, 7, 105, height - 5, 7, 7);
        g.drawImage(CardGame.instance.frameImage, 51, 5, 20);
        GameCanvas.instance.mainFont.layout(s, 0, 1);
        GameCanvas.instance.mainFont.drawColored(g, s, 168, 9, 1, 0, 2, 0);
    }

    final void drawChrome(final Graphics g) {
        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
        g.drawImage(CardGame.instance.infoImage, 0, 0, 20);
        g.drawImage(CardGame.instance.panelImage, 148, 42, 20);
        g.setColor(0x000000);
        // The black bar covers the bottom 13 pixels; the clip cuts the 352 width down to 176.
        g.fillRect(0, BaseCanvas.screenHeight - 13, 352, 13);
        // Anchor 3 is HCENTER|VCENTER, so the hint image is centred on (88, 213).
        g.drawImage(CardGame.instance.hintImage, 88, 213, 3);
    }

    public final void processPending() {
        // pendingState is cleared before update, so a state that onEnter schedules during update
        // survives until the next call rather than being wiped.
        if (this.pendingState != -1) {
            this.onLeave();
            this.currentState = this.pendingState;
            this.pendingState = -1;
            this.update();
        }
        if (GameCanvas.instance.dealer != null) {
            // Holding the lock on the items array keeps the dealer from changing the queue
            // mid-read. count is read again on each pass, and clear empties the queue only after
            // every message has been handled.
            synchronized (GameCanvas.instance.dealer.items) {
                final Message[] items = GameCanvas.instance.dealer.items;
                for (int i = 0; i < GameCanvas.instance.dealer.count; ++i) {
                    this.onMessage(items[i]);
                    ((BaseCanvas) GameCanvas.instance).processEvents();
                }
                GameCanvas.instance.dealer.clear();
            }
        }
    }

    // Screens draw into the back buffer, so painting copies it
    public void paint(final Graphics g) {
        this.drawBackground(g);
    }

    public void drawBackground(final Graphics g) {
        g.drawImage(CardGame.instance.backBuffer, 0, 0, 20);
    }

    void onMessage(final Message message) {
    }

    void paintBase(final Graphics g) {
        StatusBar.draw(g);
        this.drawFooter(g);
    }

    private void drawFooter(final Graphics g) {
        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
        // Anchor 0 is TOP|LEFT, so the image's right edge lands at x 173.
        g.drawImage(CardGame.instance.textImageA, 173 - CardGame.instance.textImageA.getWidth(), 196, 0);
    }

    // Bit 1 of n draws the status bar, bit 2 the footer
    void drawFramedBox(final Graphics g, final int x, final int y, final int w, final int h, final int n) {
        drawRoundedBox(g, x, y, w, h);
        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
        // While a transition still has time left, only the box is drawn. Once remaining reaches 0,
        // n=3 draws both the status bar and the footer.
        if (Transition.remaining <= 0) {
            if ((0x1 & n) != 0x0) {
                StatusBar.draw(g);
            }
            if ((0x2 & n) != 0x0) {
                this.drawFooter(g);
            }
        }
    }
}
