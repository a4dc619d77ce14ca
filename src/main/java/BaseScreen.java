import javax.microedition.lcdui.Graphics;

class BaseScreen {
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
        g.setClip(0, 0, 176, WPT.height);
        g.setColor(0xffffff);
        g.fillRect(0, 0, 176, WPT.height);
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
        ((GameDisplay) GameCanvas.instance).pause();
        this.pendingState = pendingState;
        ((GameDisplay) GameCanvas.instance).setMode(1);
    }

    final void drawRoundedBox(final Graphics g, final int x, final int y, final int w, final int h) {
        g.setClip(0, 0, 176, WPT.height); 
        g.setColor(0x000000);
        g.fillRoundRect(x, y, w, h, 8, 8);
        g.setColor(0xffffff);
        g.fillRoundRect(x + 2, y + 2, w - 5, h - 5, 7, 7);
    }

    final void drawStats(final Graphics g, final String s) {
        this.drawPanel(g, s, 54);
        (GameCanvas.instance.sprite7).drawText(g,
            Texts.get(1) + PlayerData.playerName, 165, 24, 1, 15, 2);
        (GameCanvas.instance.sprite7).drawText(g,
            Texts.get(2) + ((PlayerData.choiceIndex == 0) ? Texts.get(3) : Texts.get(4)), 165, 34, 1, 15, 2);

        if(Region.variant == 1){
        	(GameCanvas.instance.sprite7).drawText(g,
                    Texts.get(5).replace('$', ' ') + PlayerData.balance + "$", 165, 44, 1, 0, 2);
        }else{
                    (GameCanvas.instance.sprite7).drawText(g,
                "" + Texts.get(5) + PlayerData.balance, 165, 44, 1, 0, 2);
        }
    }

    final void drawPanel(final Graphics g, final String s, final int height) {
        g.setClip(0, 0, 176, WPT.height);
        g.setColor(0);
        g.fillRoundRect(5, 21, 65, height - 16, 8, 8);
        g.fillRoundRect(61, 5, 110, height, 8, 8);
        g.setColor(16777215);
        g.fillRoundRect(7, 23, 60, height - 16 - 5, 7, 7);
        g.fillRoundRect(63, 7, 105, height - 5, 7, 7);
        g.drawImage(CardGame.instance.frameImage, 51, 5, 20);
        GameCanvas.instance.sprite1.layout(s, 0, 1);
        GameCanvas.instance.sprite1.drawTextAligned(g, s, 168, 9, 1, 0, 2, 0);
    }

    final void drawChrome(final Graphics g) {
        g.setClip(0, 0, 176, WPT.height);
        g.drawImage(CardGame.instance.infoImage, 0, 0, 20);
        g.drawImage(CardGame.instance.panelImage, 148, 42, 20);
        g.setColor(0x000000);
        g.fillRect(0, WPT.height - 13, 352, 13);
        g.drawImage(CardGame.instance.hintImage, 88, 213, 3);
    }

    public final void processPending() {
        if (this.pendingState != -1) {
            this.onLeave();
            this.currentState = this.pendingState;
            this.pendingState = -1;
            this.update();
        }
        if (GameCanvas.instance.pendingAction != null) {
            synchronized (GameCanvas.instance.pendingAction.items) {
                final Message[] items = GameCanvas.instance.pendingAction.items;
                for (int i = 0; i < GameCanvas.instance.pendingAction.count; ++i) {
                    this.onEvent(items[i]);
                    ((GameDisplay) GameCanvas.instance).tick();
                }
                GameCanvas.instance.pendingAction.clear();
            }
        }
    }

    public void drawBackground(final Graphics g) {
        g.drawImage(CardGame.instance.backBuffer, 0, 0, 20);
    }

    void onEvent(final Message message) {
    }

    void paintBase(final Graphics g) {
        StatusBar.draw(g);
        this.drawFooter(g);
    }

    private void drawFooter(final Graphics g) {
        g.setClip(0, 0, 176, WPT.height);
        g.drawImage(CardGame.instance.textImageA, 173 - CardGame.instance.textImageA.getWidth(), 196, 0);
    }

    // Bit 1 of n draws the status bar, bit 2 the footer
    void drawFramedBox(final Graphics g, final int x, final int y, final int w, final int h, final int n) {
        drawRoundedBox(g, x, y, w, h);
        g.setClip(0, 0, 176, WPT.height);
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
