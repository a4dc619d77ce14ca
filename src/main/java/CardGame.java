/*
 * Runs a six-seat card table on a 352-pixel-wide board, of which one 176-pixel half is shown at a
 * time. Each hand has forced opening bets, two cards per seat, five shared cards, betting rounds
 * and a pot split by rank. User keys (onKey) and computer seats (chooseMove) both end in playMove,
 * which hands a move code and amount to dealer. onMessage applies deal (40),
 * seating (42) and move (43) messages to the Pile array and calls updateTurn, which picks the next
 * seat, closes rounds through scorePiles and advanceStage, and ends hands through finishGame and
 * drawStats. All drawing goes into backBuffer through graphics, and paint only copies that buffer
 * and adds the menu and soft-key label. setupGame must run after loadImages and before a hand,
 * because it sets dealer, the bet sizes and the seats.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class CardGame extends GameScreen
{

    /**
     * Widest of the six possible settings-menu rows in boldFont. It is measured once in the
     * constructor, so drawMenu's box fits whichever suffix each toggle currently shows.
     */
    int menuWidth = 0;
    /**
     * Widest move label in mainFont. It sets Pile.width and the button width in drawMoveButtons
     * (labelWidth + 23).
     */
    int labelWidth = 0;

    /**
     * Set by the constructor; drawing helpers read images such as tileImage, hintImage and
     * badgeImage through it.
     */
    static CardGame instance;
    Image cursorImage;
    Image menuImage;
    Image infoImage;
    Image panelImage;
    Image tableImage;
    Image boardImage;
    Image iconImage;
    Image tileImage;
    Image badgeImage;
    Image markImage;
    Image labelImage;
    Image modeImage;
    Image retryImage;
    Image cancelImage;
    Image yesImage;
    Image noImage;
    Image hintImage;
    Image frameImage;
    /** Drawn by BaseScreen at the bottom right of the menus. */
    Image textImageA;
    /**
     * Seat portraits indexed by screen slot from mapSlot, not by seat. drawPiles uses faceImages
     * when a pile's avatar is 0 and backImages otherwise.
     */
    Image[] faceImages;
    Image[] backImages;
    FrameSprite digitFont;
    FrameSprite letterFont;
    /**
     * Off-screen image that every drawing method paints into through graphics. paint only copies
     * it, so a change shows only after refresh, refreshWait or another repaint call.
     */
    Image backBuffer;
    Graphics graphics;
    /**
     * Receives every outgoing move, deal, start, play and stop call. It is assigned from
     * GameCanvas.instance.dealer in setupGame and is null until then, which resetGame
     * checks before stopping it.
     */
    Dealer dealer;
    /**
     * One Pile per seat, indices 0–5, and the same array as Dealer.piles, so both sides see the
     * same objects. A seat whose isEmpty() is true is unoccupied.
     */
    Pile[] piles;
    /**
     * Seat from which dealing and turn order start, set by message 42. drawPiles draws the cursor
     * image at this seat, not at the seat whose turn it is.
     */
    int focusPile;
    Random random;
    /**
     * 0 = waiting for a key to ask for a deal, 1 = a hand is being played, 2 = drawStats is
     * waiting for a key before the next hand.
     */
    int gameState;
    /**
     * The user's own seat, found by name in message 42, or -1 when there is none. mapSlot rotates
     * the table so that this seat is always drawn at slot 0.
     */
    public static int selectedPile;
    /**
     * Occupied seats, counted in message 42 and recounted after tournament hands. dealCards sends
     * a deal only when this is above 1.
     */
    int activeCount;
    /**
     * While true, paintBoard draws only the board and skips cards, bets, pot and move buttons.
     * slideTo and showResult set it during their animations.
     */
    boolean busy = false;
    /**
     * Move code 5 or 6 picked by key, held while screen 2 edits its amount.
     */
    int pendingMove;
    int dialogTimeout;
    /**
     * Set to focusIndex + 1 when a seat plays move 0. planMoves offers move 3 instead of 4 to the
     * seat whose index equals it, and then clears it to -1.
     */
    int bigBlindSeat;
    /**
     * Number of moves 0, 1, 5 and 6 applied in the current betting round. planMoves, prepareMoves
     * and chooseMove branch on it, and scorePiles resets it.
     */
    int successCount;
    /**
     * Counts moves 3 and 4 since the last move 0/1 (which resets it to -1) or 5/6 (which resets it
     * to 0). updateTurn closes the round when it reaches the number of seats in the hand minus
     * one.
     */
    int stackCount;
    /**
     * Hand progress: 2 while betting before any shared card, then 5, 6 and 7 once three, four and
     * five shared cards are shown. Values 3 and 4 exist only inside the three animateSlot calls.
     */
    int stage;
    /**
     * Seat whose turn it is. Moves from message 43 are applied to this seat.
     */
    int focusIndex;
    /**
     * Pot: scorePiles adds every seat's paid amount here at the end of each round, and finishGame
     * hands it out.
     */
    long totalValue;
    /**
     * Highest betTotal reached by any seat in the current round. A seat owes this minus its own
     * betTotal.
     */
    long currentTotal;
    /**
     * Amount sent with the next move. On screen 2 it is edited and kept between maxBet and
     * upperBet.
     */
    long currentBet;
    long maxBet;
    long upperBet;
    /**
     * One press of game action 2 or 5 on screen 2 moves currentBet by this amount; actions 6 and 1
     * move it by four times this.
     */
    long betStep;
    /**
     * Amount of opening move 0, half of baseBet. In a tournament both values double after each
     * hand.
     */
    long halfBet;
    long baseBet;
    /**
     * Parallel lists of at most four offered moves. Digit key n selects entry n-1; disabled
     * entries are drawn grey and are never chosen by a key or by bestMove.
     */
    boolean[] moveEnabled;
    int[] moveCodes;
    int moveCount;

    @Override
    public final void onShow()
    {
    }

    @Override
    public final void onHide()
    {
    }
    /**
     * The five shared cards. They are set when move 1 is applied and revealed one at a time by
     * animateSlot.
     */
    Card[] stackViews;
    /**
     * The 17 cards of a deal with the +33 offset removed. nextChar consumes them in order: two for
     * each of six seats, then five shared.
     */
    char[] dealtChars;
    int charIndex;
    /**
     * Board translation. An x of -176 shows the right half of the 352-pixel board, and 0 shows the
     * left half.
     */
    int offsetX;
    int offsetY;
    /**
     * View index into homeXY, statusXY and statsXY. slideTo sets it to a slot number, so views 1–3
     * show the left half and views 0, 4 and 5 show the right half.
     */
    int layoutMode;
    /**
     * Card sprite moved across the screen by animateSlot.
     */
    Card stackAnim = new Card();
    /**
     * True only while settleStacks is evaluating the hands.
     */
    boolean settling = false;
    /**
     * Slot tables of x,y pairs in board coordinates before the offset is applied; slot s uses
     * entries s*2 and s*2+1.
     */
    short[] faceXY;
    short[] markXY;
    short[] pileXY;
    /**
     * Unlike the slot tables, homeXY, statusXY and statsXY are indexed by layoutMode.
     */
    short[] homeXY;
    short[] statusXY;
    short[] statsXY;
    short[] cursorXY;
    short[] badgeXY;
    short[] countXY;
    /**
     * The tournament flag passed to setupGame. It switches on the
     * buy-in, prize payout, doubling bets and seats leaving when they have no chips.
     */
    boolean tournament;
    /**
     * The limit char from setupGame. 'L' keeps upperBet equal to maxBet, and 'P' caps upperBet at
     * the pot minus what is owed. With 'N', screen 2 shows Strings.get(29) once currentBet reaches
     * upperBet.
     */
    char betLimit;
    /**
     * Tournament buy-in. It is also each computer seat's starting chips in a tournament.
     */
    long wager;
    /**
     * Prize for each finishing place, index 0 for first place.
     */
    long[] payouts = new long[6];
    /**
     * Chips the user starts with: the stored balance, or what PlayerData.spend returned for the
     * buy-in. If it is below baseBet, the game does not start.
     */
    long userChips;
    /**
     * Move labels indexed by move code. They are used both for the buttons and for the label shown
     * over a seat after its move.
     */
    String[] labels = GameCanvas.instance.moveLabels;
    /**
     * While true, paint draws the settings menu over the board, and a key in gameState 2 does not
     * end the results wait.
     */
    public static boolean menuOpen = false;
    /**
     * activeCount at the moment the cards were dealt. showTournamentResult compares it with the
     * later count to find how many seats went out in the hand.
     */
    int savedCount;

    /**
     * Builds the seats, the coordinate tables and the text widths, then leaves the game reset.
     * loadImages and setupGame must still run before anything can be drawn or played.
     */
    CardGame()
    {
        instance = this;

        // Every slot table holds six x,y pairs. Slots 0, 4 and 5 have x values of 176 or more, so
        // they lie on the right half of the board.
        faceXY = (new short[]
        {
            225, 141, 85, 141, 4, 63, 83, 0, 200, 0, 303, 63
        });
        pileXY = (new short[]
        {
            270, 138, 19, 153, 1, 43, 112, 1, 240, 1, 288, 43
        });
        cursorXY = (new short[]
        {
            219, 136, 78, 136, 44, 107, 125, 38, 243, 38, 296, 107
        });
        badgeXY = (new short[]
        {
            237, 126, 96, 126, 55, 80, 92, 49, 210, 49, 284, 80
        });
        markXY = (new short[]
        {
            245, 141, 104, 141, 41, 86, 101, 36, 219, 36, 304, 86
        });
        countXY = (new short[]
        {
            247, 131, 106, 131, 55, 92, 102, 54, 220, 54, 297, 92
        });
        // Board offset for each view: -176 for views 0, 4 and 5 and 0 for views 1–3. This matches
        // the half where the seats of those slots are drawn.
        homeXY = (new short[]
        {
            -176, 0, 0, 0, 0, 0, 0, 0, -176, 0, -176, 0
        });
        // Pot text position for each view. The left-half views place it at x 174, and drawPot
        // right-aligns it there.
        statsXY = (new short[]
        {
            2, 102, 174, 102, 174, 102, 174, 102, 2, 102, 2, 102
        });
        // Start of the shared-card row for each view, used by drawStacks and as the target in
        // animateSlot.
        statusXY = (new short[]
        {
            2, 78, 95, 78, 95, 78, 95, 78, 2, 78, 2, 78
        });
        moveEnabled = new boolean[4];
        moveCodes = new int[4];
        faceImages = new Image[6];
        backImages = new Image[6];
        dealtChars = new char[17];
        piles = new Pile[6];
        // Dealer reads and updates the same Pile objects this class draws and scores.
        Dealer.piles = piles;

        for (int i = 0; i < 6; i++)
        {
            piles[i] = new Pile();
        }

        stackViews = new Card[5];

        for (int i = 0; i < 5; i++)
        {
            stackViews[i] = new Card();
        }

        digitFont = new FrameSprite();
        letterFont = new FrameSprite();
        aboutLines = GameCanvas.instance.tableMenuItems;

        // Each toggle row is measured with both of its suffixes, so the menu box never needs
        // resizing when a setting changes.
        menuWidth = measureHeaders(new String[]
        {
            aboutLines[0] + Strings.get(25), aboutLines[0] + Strings.get(26),
            aboutLines[1] + Strings.get(25), aboutLines[1] + Strings.get(26),
            aboutLines[2] + Strings.get(27), aboutLines[2] + Strings.get(28)
        });

        labelWidth = measureLabels(labels);

        // Pile.width is labelWidth + 10 but never below 51. For example, labelWidth 30 gives 51
        // and labelWidth 48 gives 58.
        if (labelWidth + 10 > 51)
        {
            Pile.width = labelWidth + 10;
        }
        else
        {
            Pile.width = 51;
        }

        // Screen y of each settings-menu row. rowDone has one flag per row, and drawMenu skips
        // every row whose flag is set.
        rowY = (new int[]
        {
            167, 174, 182, 190
        });
        rowDone = new boolean[rowY.length];
        random = new Random();
        // Seeded again in setupGame, so each game gets a new seed.
        random.setSeed(System.currentTimeMillis());
        // dealer is still null here, so resetGame only clears state and does no repaint or stop.
        resetGame();
    }

    /**
     * Clears hand and round state, the shared cards, every seat's Pile and the move list, and
     * returns the view to mode 0. Occupied seats, selectedPile, activeCount and focusPile are left
     * for resetGame to clear.
     */
    final void resetState()
    {
        bigBlindSeat = -1;
        layoutMode = 0;
        offsetX = homeXY[0];
        offsetY = homeXY[1];
        busy = false;
        successCount = 0;
        // Starting at -1 means the first betting round needs one more move 3/4 than a round opened
        // by move 5 or 6.
        stackCount = -1;
        gameState = 0;
        focusIndex = 0;
        charIndex = 0;
        stage = 0;
        totalValue = 0L;
        currentTotal = 0L;

        for (int i = 0; i < stackViews.length; i++)
        {
            stackViews[i].reset();
        }

        for (int i = 0; i < 6; i++)
        {
            piles[i].reset();
        }

        clearMoves();
    }

    /**
     * Prepares the board for the next hand after a reset. It also counts the game in
     * PlayerData.slotValues[PlayerData.slot] and saves it. From the third count on, it shows
     * GameCanvas.instance.gameScreen if that screen has not been shown yet.
     */
    final void beginGame()
    {
        resetState();
        MessageDialog.instance.hide();
        MessageDialog.instance.showNoWait(GameCanvas.instance.dealText, true);
        refresh();
        PlayerData.slotValues[PlayerData.slot]++;
        PlayerData.save();

        if (PlayerData.slotValues[PlayerData.slot] >= 3L && !GameCanvas.instance.gameScreen.shown)
        {
            GameCanvas.instance.gameScreen.setTexts("", "");
            ((BaseCanvas) GameCanvas.instance).showScreen(GameCanvas.instance.gameScreen);
            GameCanvas.instance.gameScreen.start();
        }
    }

    /**
     * Moves focusPile to seat 0 when it is unset, and on to the next occupied seat when its own
     * seat is empty. nextSeated returns -1 when no seat is occupied.
     */
    final void updateCursor()
    {
        if (focusPile == -1)
        {
            focusPile = 0;
        }

        if (piles[focusPile].isEmpty())
        {
            focusPile = nextSeated(focusPile);
        }
    }

    /**
     * Reveals the board through a band that grows from the vertical centre by 5 pixels per frame,
     * drawn at the home offset. In a tournament it then lists the buy-in and all six prizes in a
     * modal alert.
     */
    public final void showResult()
    {
        dialogTimeout = -1;
        menuSelection = 4;
        // busy and the zero offsets only last through the reveal loop; the home offset is restored
        // right after it.
        busy = true;
        offsetX = 0;
        offsetY = 0;

        for (int i = 0; i < BaseCanvas.screenHeight; i += 5)
        {
            // The clip is i*2 pixels tall and centred on half the height. With a height of 208 and
            // i = 10, rows 94 to 113 are drawn.
            graphics.setClip(0, 0 + (BaseCanvas.screenHeight >> 1) - i, 176, i << 1);
            drawPiles(graphics, homeXY[0], homeXY[1]);
            ((BaseCanvas) GameCanvas.instance).repaintAndWait(60);
        }

        offsetX = homeXY[0];
        offsetY = homeXY[1];
        busy = false;

        if (tournament)
        {
            MessageDialog.instance.large = true;

            // For Device.language 1, each '$' in the fetched texts becomes a space, and "$"
            // follows each number instead of an empty separator.
            if (Device.language != 1)
            {
                String currency = "";
                MessageDialog.instance.ask(new StringBuffer().append(Strings.get(18)).append(wager).append(currency).append(Strings.get(19)).append(payouts[0]).append(currency).append(Strings.get(20)).append(payouts[1]).append(currency).append(Strings.get(21)).append(payouts[2]).append(currency).append(Strings.get(22)).append(payouts[3]).append(currency).append(Strings.get(23)).append(payouts[4]).append(currency).append(Strings.get(24)).append(payouts[5]).append(currency).toString(), Strings.get(9), null, dialogTimeout);
            }
            else
            {
                String currency = "$";
                MessageDialog.instance.ask(new StringBuffer().append(Strings.get(18).replace('$', ' ')).append(wager).append(currency).append(Strings.get(19).replace('$', ' ')).append(payouts[0]).append(currency).append(Strings.get(20).replace('$', ' ')).append(payouts[1]).append(currency).append(Strings.get(21).replace('$', ' ')).append(payouts[2]).append(currency).append(Strings.get(22).replace('$', ' ')).append(payouts[3]).append(currency).append(Strings.get(23).replace('$', ' ')).append(payouts[4]).append(currency).append(Strings.get(24).replace('$', ' ')).append(payouts[5]).append(currency).toString(), Strings.get(9), null, dialogTimeout);
            }
        }

        MessageDialog.instance.large = false;
        MessageDialog.instance.showNoWait(GameCanvas.instance.dealText, true);
        refresh();
    }

    /**
     * Screen 0 is the board, 1 the settings menu and 2 the bet-amount box; onKey and paintBoard
     * both switch on it.
     */
    final void setScreen(int screen)
    {
        this.screen = screen;
        refresh();
    }

    /**
     * Tells whether the slot lies in the half shown by layoutMode. Slots 0, 4 and
     * 5 match views 0, 4 and 5, and slots 1–3 match views 1–3. paintBoard uses it to skip the
     * seats that are off screen.
     */
    final boolean isSlotShown(int slot)
    {
        if (layoutMode == 0 || layoutMode == 4 || layoutMode == 5)
        {
            if (slot != 0 && slot != 4 && slot != 5)
            {
                return false;
            }
        }
        else if (slot != 1 && slot != 2 && slot != 3)
        {
            return false;
        }

        return true;
    }

    /**
     * True for views 1–3, which show the left half at offset 0. animateSlot and drawPot use
     * it to mirror their layout.
     */
    final boolean showsLeftHalf()
    {
        return layoutMode == 1 || layoutMode == 2 || layoutMode == 3;
    }

    /**
     * Copies the back buffer with anchor 20 (TOP|LEFT), then overlays the menu and the soft-key
     * label, which are never stored in the buffer.
     */
    public final void paint(Graphics g)
    {
        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
        g.drawImage(backBuffer, 0, 0, 20);

        if (menuOpen)
        {
            drawMenu(g);
        }

        drawSoftKey(g);
    }

    /**
     * Tiles tileImage over the screen. The x step is one pixel less than the tile width, so
     * neighbouring tiles overlap by one column.
     */
    private void drawTiles(Graphics g)
    {
        g.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);

        for (int y = 0; y < BaseCanvas.screenHeight; y += instance.tileImage.getHeight())
        {
            for (int x = 0; x < BaseCanvas.screenWidth; x += instance.tileImage.getWidth() - 1)
            {
                g.drawImage(instance.tileImage, x, y, 20);
            }
        }
    }

    /**
     * Returns the widest width that mainFont reports for the given strings, or 0 for an empty
     * array.
     */
    private int measureLabels(String[] items)
    {
        int widest = 0;

        for (int i = 0; i < items.length; ++i)
        {
            BitmapFont font;
            int width;

            if ((width = (font = GameCanvas.instance.mainFont).stringWidth(items[i], 1, items[i].length())) > widest)
            {
                widest = width;
            }
        }

        return widest;
    }

    /**
     * Same as measureLabels, but measured with boldFont.
     */
    private int measureHeaders(String[] items)
    {
        int widest = 0;
        BitmapFont font;
        int width;

        for (int i = 0; i < items.length; ++i)
        {
            if ((width = (font = GameCanvas.instance.boldFont).stringWidth(items[i], 1, items[i].length())) > widest)
            {
                widest = width;
            }
        }

        return widest;
    }

    /**
     * Draws the settings menu over a tiled background as a filled box with an outline at the
     * bottom right. Each visible row is numbered from 1, carries its toggle state, and is drawn in
     * boldFont when it matches menuSelection.
     */
    private void drawMenu(Graphics g)
    {
        drawTiles(g);
        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
        g.setColor(0);
        // The box is menuWidth + 13 wide and starts menuWidth + 15 pixels from the right edge,
        // leaving a 2-pixel margin.
        int x = 176 - menuWidth - 15;
        g.fillRect(x, BaseCanvas.screenHeight - 12 - 45, menuWidth + 13, 43);
        g.setColor(65535);
        g.drawRect(x, BaseCanvas.screenHeight - 12 - 44, menuWidth + 13, 41);

        // Rows
        for (int ix = 0; ix < aboutLines.length; ++ix)
        {
            if (!rowDone[ix])
            {
                int y = rowY[ix];
                BitmapFont f = (ix == menuSelection - 1) ? GameCanvas.instance.boldFont : GameCanvas.instance.menuFont;
                // 48 + 1 is the character '1', so row index 0 is labelled 1.
                f.drawChar(g, (char)(48 + (ix + 1)), x + 4, y);
                f.drawChar(g, '.', x + 9, y);

                String text = aboutLines[ix];

                // Only the first three rows get a suffix from their PlayerData toggle; any later
                // row is drawn as its plain text.
                switch (ix)
                {
                    case 0:
                        text += PlayerData.soundOn ? Strings.get(25) : Strings.get(26);
                        break;
                    case 1:
                        text += PlayerData.autoBlinds ? Strings.get(25) : Strings.get(26);
                        break;
                    case 2:
                        text += PlayerData.fastMode ? Strings.get(27) : Strings.get(28);
                        break;
                }

                f.drawString(g, text, x + 12, y, 1);
            }
        }
    }

    /**
     * Redraws the whole scene into the given graphics. It draws the board at the current offset
     * and the bottom bar and hint. Unless busy, it then draws the shared cards, pot, the user's
     * cards, the visible seats with their bets, the move buttons and the overlay for the current
     * screen.
     */
    final void paintBoard(Graphics g)
    {
        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
        drawPiles(g, offsetX, offsetY);
        g.setColor(0);
        g.fillRect(0, BaseCanvas.screenHeight - 13, 352, 13);
        // Anchor 3 is HCENTER|VCENTER, so the hint image is centred on (88, 213).
        g.drawImage(instance.hintImage, 88, 213, 3);

        if (busy)
        {
            return;
        }

        // Shared cards, pot and the user's cards appear only in gameState 1, while a hand is
        // running.
        if (gameState != 2 && gameState != 0)
        {
            drawStacks(g);
            drawPot(g);

            // The user's cards are drawn at a fixed screen position, whichever half of the board
            // is shown.
            if (selectedAlive())
            {
                piles[selectedPile].drawCards(g, 143, 174, 0xffffff);
            }
        }

        if (gameState != 2)
        {
            for (int i = 0; i < 6; i++)
            {
                if (piles[i].isEmpty())
                {
                    continue;
                }

                // Seat panels are drawn only for slots in the visible half. mapSlot keeps the
                // user's seat at slot 0.
                int slot = mapSlot(i);

                if (!isSlotShown(slot))
                {
                    continue;
                }

                g.setClip(0, 0, 176, BaseCanvas.screenHeight);
                piles[i].paint(g, pileXY[slot << 1] + offsetX, pileXY[(slot << 1) + 1] + offsetY, i == focusIndex);

                // The badge and paid amount appear once a seat has put chips in this round.
                // scorePiles clears betTotal and paid when the round closes.
                if (piles[i].isInHand() && piles[i].betTotal > 0L)
                {
                    GameCanvas.instance.countFont.drawColored(g, String.valueOf(piles[i].paid), countXY[slot << 1] + offsetX, countXY[(slot << 1) + 1] + offsetY, 1, 0, slot != 5 ? 0 : 2, 0x99dd99);
                    g.setClip(0, 0, 176, BaseCanvas.screenHeight);
                    g.drawImage(instance.badgeImage, badgeXY[slot << 1] + offsetX, badgeXY[(slot << 1) + 1] + offsetY, 20);
                }
            }

            // Draws the move buttons, which show only on the user's turn in view 0.
            drawMoveButtons(g);
        }

        switch (screen)
        {
            default:
                break;

            case 1:
                drawMenu(g);
                break;

            case 2:
                // Shows the total the seat would reach, currentTotal plus currentBet. When
                // betLimit is 'N' and the amount has reached upperBet, it shows Strings.get(29)
                // instead, the same text message 43 shows for an all-in move.
                long amount = currentBet + currentTotal;
                drawFrame(g, 0, 122, 80, 35);
                g.setClip(0, 0, 176, BaseCanvas.screenHeight);
                g.setColor(0xcc0000);
                g.fillRect(3, 125, 75, 7);
                g.fillRect(3, 148, 75, 7);
                BitmapFont font = GameCanvas.instance.boldFont;
                String text = Strings.get(33);
                int width = font.stringWidth(text, 1, 0);

                if (betLimit == 'N' && currentBet == upperBet)
                {
                    GameCanvas.instance.buttonFont.drawText(g, Strings.get(29), 40, 137, 1, 0, 1);
                }
                else
                {
                    GameCanvas.instance.buttonFont.drawText(g, String.valueOf(amount), 40, 137, 1, 0, 1);
                }

                GameCanvas.instance.boldFont.drawText(g, Strings.get(30), 40, 126, 1, 0, 1);

                if (betLimit == 'L')
                {
                    GameCanvas.instance.boldFont.drawString(g, Strings.get(33), 77 - width, 149, 1);
                }
                else
                {
                    GameCanvas.instance.boldFont.drawString(g, Strings.get(32), 77 - width, 149, 1);
                }

                GameCanvas.instance.boldFont.drawString(g, Strings.get(31), 5, 149, 1);
                break;
        }
    }

    /**
     * Draws menuImage at the bottom right with a black strip over it, then the menu word in the
     * spelling for Device.language 3, 4 or the default.
     */
    private void drawSoftKey(Graphics g)
    {
        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
        g.drawImage(menuImage, BaseCanvas.screenWidth - menuImage.getWidth(), BaseCanvas.screenHeight - menuImage.getHeight() - 2, 20);
        BitmapFont f = GameCanvas.instance.mainFont;
        g.setColor(0);
        g.fillRect(BaseCanvas.screenWidth - menuImage.getWidth() + 10, BaseCanvas.screenHeight - menuImage.getHeight() - 3, 29, 9);

        if (Device.language == 3)
        {
            f.drawString(g, "MEN\u00dc", BaseCanvas.screenWidth - menuImage.getWidth() + 10, BaseCanvas.screenHeight - menuImage.getHeight() - 1, 1);
        }
        else if (Device.language == 4)
        {
            f.drawString(g, "MEN\u00da", BaseCanvas.screenWidth - menuImage.getWidth() + 10, BaseCanvas.screenHeight - menuImage.getHeight() - 1, 1);
        }
        else
        {
            f.drawString(g, "MENU", BaseCanvas.screenWidth - menuImage.getWidth() + 10, BaseCanvas.screenHeight - menuImage.getHeight() - 1, 1);
        }
    }

    /**
     * Every visible state change ends here: the scene is painted into the back buffer, then the
     * canvas is asked to show it.
     */
    final void refresh()
    {
        paintBoard(graphics);
        ((BaseCanvas) GameCanvas.instance).repaintNow();
    }

    /**
     * Like refresh, but passes delay to repaintAndWait; the animation loops use this to pace their
     * frames.
     */
    final void refreshWait(int delay)
    {
        paintBoard(graphics);
        ((BaseCanvas) GameCanvas.instance).repaintAndWait(delay);
    }

    /**
     * Routes a key by screen. On the board it opens the menu, asks for a deal, slides the view or
     * plays a numbered move. In the menu it toggles settings or asks to quit. On screen 2 it
     * changes or confirms the bet amount.
     */
    public final void onKey(int keyCode)
    {
        switch (screen)
        {
            case 0:
                if (((BaseCanvas) GameCanvas.instance).isMenuKey(keyCode))
                {
                    menuOpen = true;
                    setScreen(1);
                    return;
                }
                switch (gameState)
                {
                    // In gameState 0, any key that is not the menu key asks for a deal. dealCards
                    // sends nothing unless more than one seat is occupied.
                    case 0:
                        dealCards();
                        return;

                    case 1:
                        switch (((BaseCanvas) GameCanvas.instance).getGameAction(keyCode))
                        {
                            // Game actions 2 and 5 slide to views 1 and 0, the two halves of the
                            // board.
                            case 2:
                                slideTo(1);
                                return;

                            case 5:
                                slideTo(0);
                                return;
                        }
                        // Key code 49 is the digit 1, so key n selects offered move n-1, but only
                        // if moves are offered and that entry exists and is enabled.
                        if (hasMoves() && keyCode >= 49)
                        {
                            int action = keyCode - 49;

                            if (action < moveCount && moveEnabled[action])
                            {
                                switch (moveCodes[action])
                                {
                                    // Move 0 sends halfBet and move 1 sends baseBet - halfBet.
                                    // Message 43 adds what the seat owes, so with 10 and 20 the
                                    // first seat reaches betTotal 10 and the second reaches 20.
                                    case 0:
                                        currentBet = halfBet;
                                        playMove(moveCodes[action], currentBet);
                                        return;

                                    case 1:
                                        currentBet = baseBet - halfBet;
                                        playMove(moveCodes[action], currentBet);
                                        return;

                                    case 2:
                                    case 3:
                                    case 4:
                                        currentBet = 0L;
                                        playMove(moveCodes[action], currentBet);
                                        return;

                                    // Moves 5 and 6 need an amount, so the move is remembered and
                                    // screen 2 opens with the smallest allowed amount, maxBet.
                                    case 5:
                                    case 6:
                                        pendingMove = moveCodes[action];
                                        currentBet = maxBet;
                                        setScreen(2);
                                        return;

                                    // Move 7 abandons the game and resets everything.
                                    case 7:
                                        resetGame();
                                        return;
                                }
                            }
                        }
                        return;

                    // Ends drawStats' wait, but only while the menu is closed.
                    case 2:
                        if (!menuOpen)
                        {
                            gameState = 0;
                        }
                        return;
                }
                return;

            case 1:
                // After closing the menu, key code -100 is passed back through onKey with screen
                // 0, so board key handling runs again. For example, drawStats' wait can end now
                // that menuOpen is false.
                if (((BaseCanvas) GameCanvas.instance).isMenuKey(keyCode))
                {
                    menuOpen = false;
                    setScreen(0);
                    onKey(-100);
                    return;
                }

                moveSelection(keyCode, 1, aboutLines.length);

                if (menuPicked)
                {
                    switch (menuSelection)
                    {
                        case 1:
                            PlayerData.soundOn = !PlayerData.soundOn;
                            break;

                        case 2:
                            PlayerData.autoBlinds = !PlayerData.autoBlinds;
                            break;

                        case 3:
                            PlayerData.fastMode = !PlayerData.fastMode;
                            break;

                        // The fourth row asks for confirmation to quit. On yes, BaseCanvas.active is
                        // cleared and the game is reset; refresh first redraws the board behind
                        // the dialog.
                        case 4:
                            refresh();

                            if (MessageDialog.instance.ask(Strings.get(34), Strings.get(9), Strings.get(35), dialogTimeout))
                            {
                                BaseCanvas.active = false;
                                resetGame();
                            }

                            return;
                    }
                }

                refresh();
                return;

            case 2:
                // Key -5 plays the pending move at once when betLimit is 'L'. Otherwise it runs
                // currentBet up to upperBet in five equal steps and then sets it exactly, and once
                // the amount is at upperBet it plays the move. From 20 to 123 it shows 40, 60, 80,
                // 100 and 120, then 123.
                if (keyCode == -5)
                {
                    if (betLimit == 'L')
                    {
                        playMove(pendingMove, currentBet);
                    }
                    else if (currentBet < upperBet)
                    {
                        long step = (upperBet - currentBet) / 5L;

                        for (int j = 0; j < 5; j++)
                        {
                            currentBet += step;
                            refreshWait(80);
                        }

                        currentBet = upperBet;
                        refreshWait(700);
                    }
                    else
                    {
                        playMove(pendingMove, currentBet);
                    }
                }
                else if (((BaseCanvas) GameCanvas.instance).isMenuKey(keyCode) || keyCode == -5 || keyCode == 35)
                {
                    setScreen(0);
                }

                // Game actions 2 and 5 change the amount by betStep, and 6 and 1 by four betSteps,
                // always clamped to maxBet..upperBet. With betStep 20, upperBet 150 and currentBet
                // 100, action 1 gives 180, which is clamped to 150.
                switch (((BaseCanvas) GameCanvas.instance).getGameAction(keyCode))
                {
                    case 6:
                        if (currentBet > maxBet)
                        {
                            currentBet -= betStep << 2;

                            if (currentBet < maxBet)
                            {
                                currentBet = maxBet;
                            }

                            refresh();
                        }
                        break;

                    case 2:
                        if (currentBet > maxBet)
                        {
                            currentBet -= betStep;

                            if (currentBet < maxBet)
                            {
                                currentBet = maxBet;
                            }

                            refresh();
                        }
                        break;

                    case 1:
                        if (currentBet < upperBet)
                        {
                            currentBet += betStep << 2;

                            if (currentBet > upperBet)
                            {
                                currentBet = upperBet;
                            }

                            refresh();
                        }
                        break;

                    case 5:
                        if (currentBet < upperBet)
                        {
                            currentBet += betStep;

                            if (currentBet > upperBet)
                            {
                                currentBet = upperBet;
                            }

                            refresh();
                        }
                        break;
                }
                return;
        }
    }

    /**
     * Closes the bet screen unless the menu is open, and withdraws the offered moves so digit keys
     * no longer play. It then repaints and only then sends the move code and amount to dealer.
     */
    final void playMove(int move, long amount)
    {
        if (screen != 1)
        {
            setScreen(0);
        }

        clearMoves();
        refresh();
        dealer.playMove(move, amount);
    }

    /**
     * Builds a random order of the card numbers 0–51 in two passes. Each pass starts at a random
     * position and probes forward, wrapping around, to the next slot still holding 0. The first 17
     * values go to dealer, each plus 33, starting at index 3 of a 20-char array.
     */
    final void dealCards()
    {
        if (activeCount > 1)
        {
            int order[] = new int[52];
            int shuffled[] = new int[52];
            int i = 0;

            // Two shuffle passes; slots holding 0 count as free
            while (i < 52)
            {
                int pos = Math.abs(random.nextInt()) % 52;

                do
                {
                    if (order[pos] == 0)
                    {
                        order[pos] = (char)i;
                        i++;
                        break;
                    }

                    if (++pos >= 52)
                    {
                        pos = 0;
                    }
                }
                while (true);
            }

            int j = 0;

            while (j < 52)
            {
                int pos = Math.abs(random.nextInt()) % 52;

                do
                {
                    if (shuffled[pos] == 0)
                    {
                        shuffled[pos] = order[j];
                        j++;
                        break;
                    }

                    if (++pos >= 52)
                    {
                        pos = 0;
                    }
                }
                while (true);
            }

            // Indices 0–2 stay 0. This is the layout message 40 reads back: data[3..19] minus 33.
            char cards[] = new char[20];

            for (int k = 0; k < 17; k++)
            {
                cards[k + 3] = (char)(shuffled[k] + 33);
            }

            dealer.deal(cards, tournament);
        }
    }

    /**
     * Starts a game from its settings. A tournament first asks to confirm the buy-in. Bets, prizes
     * and the user's chips are then stored. If those chips cover baseBet, computer players take
     * the first count seats, seat 1 becomes the user, and the table is shown; otherwise an alert
     * names the amount needed.
     */
    final void setupGame(String title, String seats, boolean option, boolean tournament, char limit, long blind, long extra, long buyIn, long prize1, long prize2, long prize3,
            long prize4, long prize5, long prize6)
    {
        if (tournament)
        {
            // locked stays true only while the confirmation is open and is cleared on either
            // answer.
            MessageDialog.instance.compact = true;

            if (Device.language != 1)
            {
                if (!MessageDialog.instance.ask(new StringBuffer().append(Strings.get(36)).append(buyIn).toString(), Strings.get(9), Strings.get(35), -1L))
                {
                    MessageDialog.instance.compact = false;
                    return;
                }

                MessageDialog.instance.compact = false;
            }
            else
            {
                if (!MessageDialog.instance.ask(new StringBuffer().append(Strings.get(36).replace('$', ' ')).append(buyIn).append("$").toString(), Strings.get(9), Strings.get(35), -1L))
                {
                    MessageDialog.instance.compact = false;
                    return;
                }

                MessageDialog.instance.compact = false;
            }
        }

        this.tournament = tournament;
        betLimit = limit;
        wager = buyIn;
        payouts[0] = prize1;
        payouts[1] = prize2;
        payouts[2] = prize3;
        payouts[3] = prize4;
        payouts[4] = prize5;
        payouts[5] = prize6;
        // halfBet is an integer half: a blind of 25 gives 12, so move 1 then sends 13.
        halfBet = blind / 2L;
        baseBet = blind;
        maxBet = baseBet;
        upperBet = baseBet;
        betStep = baseBet;
        // A tournament spends the buy-in now, and the returned value becomes the user's chips; a
        // normal game uses the stored balance.
        userChips = !tournament ? PlayerData.getBalance() : PlayerData.spend(wager);
        dealer = GameCanvas.instance.dealer;
        random.setSeed(System.currentTimeMillis());

        if (userChips >= baseBet)
        {
            BaseCanvas.active = true;
            menuOpen = false;

            // Seats 0 to count-1 are filled; for example, "4" fills seats 0–3.
            int count = Integer.parseInt(seats);
            dealer.start();

            for (int j = 0; j < count; j++)
            {
                piles[j].state = 's';
                // Avatar 0 or 1 selects both the portrait set in drawPiles and the list the seat's
                // name comes from.
                piles[j].avatar = (char)(Math.abs(random.nextInt()) % 2);
                piles[j].chips = tournament ? wager : 1500L;
                piles[j].seatName = piles[j].avatar == 0 ? GameCanvas.instance.maleNames[j] : GameCanvas.instance.femaleNames[j];
            }

            // Seat 1 is then overwritten with the user, so the user always sits at seat 1, with
            // userChips as chips.
            piles[1].state = 's';
            piles[1].avatar = (char)PlayerData.avatar;
            piles[1].chips = userChips;
            piles[1].seatName = PlayerData.playerName;
            dealer.play(0);
            showGame();
            return;
        }

        // The alert names the buy-in in a tournament and baseBet otherwise.
        if (Device.language != 1)
        {
            MessageDialog.instance.ask(new StringBuffer().append(Strings.get(37)).append(tournament ? wager : baseBet).append(Strings.get(38)).toString(), Strings.get(9), null, -1L);
        }
        else
        {
            MessageDialog.instance.ask(new StringBuffer().append(Strings.get(37).replace('$', ' ')).append(tournament ? wager : baseBet).append("$").append(Strings.get(38)).toString(), Strings.get(9), null, -1L);
        }

        BaseCanvas.active = false;
    }

    /**
     * Stores the back buffer, loads the board images and the two fonts, and renders small button
     * images from text. Each button is 12 pixels plus the text width wide and 9 high, filled from
     * x 12, with an icon image at the left and the text at x 12. A missing resource throws and
     * leaves later images unset.
     */
    final void loadImages(Image image) throws Exception
    {
        backBuffer = image;
        graphics = backBuffer.getGraphics();
        cursorImage = Image.createImage("/029.png");
        menuImage = Image.createImage("/030.png");
        infoImage = Image.createImage("/031.png");
        panelImage = Image.createImage("/032.png");
        tableImage = Image.createImage("/034.png");
        boardImage = Image.createImage("/036.png");
        textImageA = Image.createImage("/038.png");
        Image.createImage("/044.png");
        Image.createImage("/045.png");
        Image.createImage("/046.png");
        Image.createImage("/047.png");
        iconImage = Image.createImage("/048.png");
        tileImage = Image.createImage("/049.png");
        badgeImage = Image.createImage("/050.png");
        markImage = Image.createImage("/052.png");
        letterFont.setImage(Image.createImage("/053.png"), 4, 1);
        digitFont.setImage(Image.createImage("/054.png"), 13, 1);
        Image _s = Image.createImage("/_s.png");
        Image _p = Image.createImage("/_p.png");

        Image imgMode = null;
        String text = Strings.get(64);
        imgMode = Image.createImage(12 + GameCanvas.instance.mainFont.stringWidth(text, 1, text.length()), 9);
        Graphics g = imgMode.getGraphics();
        g.fillRect(12, 0, imgMode.getWidth() - 12, imgMode.getHeight());
        g.drawImage(_p, 0, 0, 0);
        GameCanvas.instance.mainFont.drawString(g, text, 12, 1, 1);
        modeImage = imgMode;

        text = Strings.get(13);
        Image imgLabel = null;
        imgLabel = Image.createImage(12 + GameCanvas.instance.mainFont.stringWidth(text, 1, text.length()), 9);
        g = imgLabel.getGraphics();
        g.fillRect(12, 0, imgLabel.getWidth() - 12, imgLabel.getHeight());
        g.drawImage(_p, 0, 0, 0);
        GameCanvas.instance.mainFont.drawString(g, text, 12, 1, 1);
        labelImage = imgLabel;

        Image imgAlertButton = null;
        text = Strings.get(9);
        imgAlertButton = Image.createImage(12 + GameCanvas.instance.mainFont.stringWidth(text, 1, text.length()), 9);
        g = imgAlertButton.getGraphics();
        g.fillRect(12, 0, imgAlertButton.getWidth() - 12, imgAlertButton.getHeight());
        g.drawImage(_s, 0, 0, 0);
        GameCanvas.instance.mainFont.drawString(g, text, 12, 1, 1);
        retryImage = imgAlertButton;

        // Retry
        Image imgRetry = null;
        text = "RETRY";
        imgRetry = Image.createImage(12 + GameCanvas.instance.mainFont.stringWidth(text, 1, text.length()), 9);
        g = imgRetry.getGraphics();
        g.fillRect(12, 0, imgRetry.getWidth() - 12, imgRetry.getHeight());
        g.drawImage(_s, 0, 0, 0);
        GameCanvas.instance.mainFont.drawString(g, text, 12, 1, 1);
        cancelImage = imgRetry;

        // Cancel
        Image imgCancel = null;
        text = "CANCEL";
        imgCancel = Image.createImage(12 + GameCanvas.instance.mainFont.stringWidth(text, 1, text.length()), 9);
        g = imgCancel.getGraphics();
        g.fillRect(12, 0, imgCancel.getWidth() - 12, imgCancel.getHeight());
        g.drawImage(_s, 0, 0, 0);
        GameCanvas.instance.mainFont.drawString(g, text, 12, 1, 1);

        // Yes
        Image imgYes = null;
        text = "YES";
        imgYes = Image.createImage(12 + GameCanvas.instance.mainFont.stringWidth(text, 1, text.length()), 9);
        g = imgYes.getGraphics();
        g.fillRect(12, 0, imgYes.getWidth() - 12, imgYes.getHeight());
        g.drawImage(_s, 0, 0, 0);
        GameCanvas.instance.mainFont.drawString(g, text, 12, 1, 1);
        yesImage = imgYes;

        // No
        Image imgNo = null;
        text = "NO";
        imgNo = Image.createImage(12 + GameCanvas.instance.mainFont.stringWidth(text, 1, text.length()), 9);
        g = imgNo.getGraphics();
        g.fillRect(12, 0, imgNo.getWidth() - 12, imgNo.getHeight());
        g.drawImage(_s, 0, 0, 0);
        GameCanvas.instance.mainFont.drawString(g, text, 12, 1, 1);
        noImage = imgNo;

        faceImages[0] = Image.createImage("/062.png");
        faceImages[1] = Image.createImage("/063.png");
        faceImages[2] = Image.createImage("/064.png");
        faceImages[3] = Image.createImage("/065.png");
        faceImages[4] = Image.createImage("/066.png");
        faceImages[5] = Image.createImage("/067.png");
        hintImage = Image.createImage("/075.png");
        frameImage = Image.createImage("/033.png");
        Image.createImage("/051.png");
        backImages[0] = Image.createImage("/077.png");
        backImages[1] = Image.createImage("/078.png");
        backImages[2] = Image.createImage("/079.png");
        backImages[3] = Image.createImage("/080.png");
        backImages[4] = Image.createImage("/081.png");
        backImages[5] = Image.createImage("/082.png");
    }

    /**
     * Rotates a seat index so the user's seat becomes slot 0 while table order is kept. With
     * selectedPile 2, seats 2, 3, 4, 5, 0 and 1 become slots 0–5. Without a user seat, the index
     * is returned unchanged.
     */
    final int mapSlot(int i)
    {
        if (selectedPile == -1)
        {
            return i;
        }

        int j;

        if ((j = i - selectedPile) < 0)
        {
            j = 6 + j;
        }

        return j;
    }

    /**
     * For each occupied seat, draws the board, the seat's portrait, the cursor if it is focusPile,
     * and a mark while it is still in the hand. Everything is drawn in board coordinates shifted
     * by dx and dy, inside the caller's clip, and the translation is undone before returning so
     * callers draw in screen coordinates again.
     */
    final void drawPiles(Graphics g, int dx, int dy)
    {
        g.translate(dx, dy);
        g.clipRect(0, 0, 352, BaseCanvas.screenHeight);
        g.drawImage(boardImage, 0, 0, 20);

        for (int k = 0; k < 6; k++)
        {
            if (piles[k].isEmpty())
            {
                continue;
            }

            int slot = mapSlot(k);
            g.clipRect(0, 0, 352, BaseCanvas.screenHeight);

            if (piles[k].avatar == 0)
            {
                g.drawImage(faceImages[slot], faceXY[slot << 1], faceXY[(slot << 1) + 1], 20);
            }
            else
            {
                g.drawImage(backImages[slot], faceXY[slot << 1], faceXY[(slot << 1) + 1], 20);
            }

            if (k == focusPile)
            {
                g.drawImage(cursorImage, cursorXY[slot << 1], cursorXY[(slot << 1) + 1], 20);
            }

            if (piles[k].isInHand())
            {
                g.drawImage(markImage, markXY[slot << 1], markXY[(slot << 1) + 1], 20);
            }
        }

        g.translate(-dx, -dy);
    }

    /**
     * Applies a game message: 40 starts a hand with its cards, 42 sets the starting seat and finds
     * the user's seat, and 43 applies one seat's move. Other types are ignored, and any exception
     * during handling resets the whole game.
     */
    final void onMessage(Message message)
    {
        try
        {
            switch (message.getType())
            {
                default:
                    return;

                case 40:
                    // A deal is ignored until message 42 has found the user's seat.
                    if (!hasSelection())
                    {
                        return;
                    }

                    // Records how many seats hold cards now; showTournamentResult later compares
                    // it with the number that remain.
                    savedCount = activeCount;
                    gameState = 1;

                    for (int k = 0; k < 6; k++)
                    {
                        if (!piles[k].isEmpty())
                        {
                            piles[k].newHand();
                        }
                    }

                    MessageDialog.instance.hide();
                    showBanner(Strings.get(39));

                    char cards[] = message.data;

                    // The cards sit at data[3..19]; subtracting 33 undoes the offset that
                    // dealCards adds.
                    for (int l = 0; l < 17; l++)
                    {
                        dealtChars[l] = (char)(cards[l + 3] - 33);
                    }

                    // advanceStage turns stage 1 into 2, and updateTurn gives the first turn to
                    // the first seat in the hand after focusPile.
                    charIndex = 0;
                    stage = 1;
                    advanceStage();
                    updateTurn();
                    return;

                // Counts the occupied seats and copies each seat's seatName into name. The seat
                // whose seatName equals PlayerData.playerName becomes selectedPile.
                case 42:
                    focusPile = message.getValue();
                    activeCount = 0;

                    for (int i1 = 0; i1 < 6; i1++)
                    {
                        Pile seat;

                        if (!(seat = piles[i1]).isEmpty())
                        {
                            seat.name = seat.seatName;
                            activeCount++;

                            if (seat.seatName.equals(PlayerData.playerName))
                            {
                                selectedPile = i1;
                            }
                        }
                    }

                    refresh();
                    return;

                // The move belongs to focusIndex. The view slides to that seat's half before the
                // move label is shown over it.
                case 43:
                    GameCanvas.instance.playSound(1);
                    slideTo(mapSlot(focusIndex));
                    Pile pile;
                    (pile = piles[focusIndex]).action = message.getValue();
                    long amount = -1L;

                    // Move 2 carries no amount. For the user's own seat, a caption alert appears
                    // and keys stay disabled until finishGame turns them back on.
                    if (pile.action == 2)
                    {
                        if (focusIndex == selectedPile)
                        {
                            MessageDialog.instance.show(GameCanvas.instance.foldedText);
                            ((BaseCanvas) GameCanvas.instance).keyEnabled = false;
                        }
                    }
                    else
                    {
                        // Every other move carries an 8-byte amount starting at data[3].
                        amount = BinaryCodec.unpackLong(message.data, 3, 8);

                        switch (pile.action)
                        {
                            // Move 0 marks the seat index after it for planMoves, then is counted
                            // like move 1.
                            case 0:
                                bigBlindSeat = focusIndex + 1;
                                // falls through

                            case 1:
                                pile.actionCount++;
                                successCount++;
                                // A move 0 or 1 restarts the answer count at -1.
                                stackCount = -1;
                                break;

                            case 3:
                            case 4:
                                stackCount++;
                                break;

                            case 5:
                            case 6:
                                bigBlindSeat = -1;
                                pile.actionCount++;
                                successCount++;
                                // A move 5 or 6 restarts the count at 0, so every other seat in
                                // the hand must answer it again.
                                stackCount = 0;
                                break;

                            default:
                                break;
                        }

                        // added is what the seat owed plus the sent amount, and paid is capped at
                        // the seat's chips. With currentTotal 40, betTotal 20 and amount 30, added
                        // is 50 and both totals become 70. With only 35 chips, 35 is paid and
                        // chips drop to 0.
                        if (amount != -1L)
                        {
                            long added = (currentTotal - pile.betTotal) + amount;
                            pile.betTotal += added;
                            currentTotal = pile.betTotal;
                            long paid = added >= pile.chips ? pile.chips : added;
                            pile.paid += paid;
                            pile.chips -= paid;

                            // Outside a tournament the user's chips are the stored balance, so
                            // they are saved after each of the user's own moves.
                            if (isOwnTurn() && !tournament)
                            {
                                PlayerData.setBalance(piles[selectedPile].chips);
                            }
                        }
                    }

                    int slot = mapSlot(focusIndex);
                    int labelX = pileXY[slot << 1] + offsetX;
                    int labelY = pileXY[(slot << 1) + 1] + offsetY;

                    // A move with an amount that leaves the seat all in is labelled with
                    // Strings.get(29) instead of its move label.
                    if (amount > 0L && pile.isAllIn())
                    {
                        pile.showLabel(Strings.get(29), labelX, labelY);
                    }
                    else
                    {
                        pile.showLabel(labels[pile.action], labelX, labelY);
                    }

                    // Holds the label on screen before the next step.
                    refreshWait(400);

                    // Move 1 completes the opening bets and triggers the deal. Two cards go to
                    // each of the six seats, starting at focusPile and wrapping. Five shared cards
                    // are then added to every pile and to stackViews. This uses all 17 cards, and
                    // settleStacks then ranks the hands.
                    if (pile.action == 1)
                    {
                        int next = focusPile;

                        for (int i2 = 0; i2 < 6; i2++)
                        {
                            piles[next].addCard(nextChar());
                            piles[next].addCard(nextChar());

                            if (++next >= 6)
                            {
                                next = 0;
                            }
                        }

                        for (int j1 = 0; j1 < 5; j1++)
                        {
                            char c = nextChar();

                            for (int l2 = 0; l2 < 6; l2++)
                            {
                                piles[l2].addCard(c);
                            }

                            stackViews[j1].setIndex(c);
                        }

                        settleStacks();
                    }

                    updateTurn();
                    return;
            }
        }
        catch (Exception e)
        {
            resetGame();
        }
    }

    /**
     * Slides the next shared card, stackViews[stage-2], from the screen edge (x 0, or 162 on the
     * left-half view) to its place in the status row. The card speeds up by one pixel per frame,
     * and stage then advances so drawStacks includes the card.
     */
    final void animateSlot()
    {
        int card = stackViews[stage - 2].index;
        int target = statusXY[layoutMode << 1] + (stage - 2) * 16;
        short startY = statusXY[(layoutMode << 1) + 1];
        int x = !showsLeftHalf() ? 0 : 162;
        short y = startY;
        Graphics g = graphics;
        stackAnim.setIndex(card);

        // The loop ends once the gap is no larger than the next step, so the card can stop short;
        // drawStacks then draws it at its final place. From 0 to 30 it passes 1, 3, 6, 10, 15, 21
        // and 28.
        for (int step = 0; Math.abs(x - target) > step;)
        {
            ((BaseCanvas) GameCanvas.instance).processEvents();
            step++;

            if (x > target)
            {
                x -= step;
            }
            else
            {
                x += step;
            }

            drawStacks(g);
            stackAnim.paint(g, x, y, 0xffffff);
            ((BaseCanvas) GameCanvas.instance).repaintAndWait(60);
            // Erases the card just shown by redrawing the board under it, clipped to the card's
            // area, before the next frame.
            g.setClip(x, y, 15, 20);
            drawPiles(graphics, offsetX, offsetY);
        }

        stage++;
        drawStacks(g);
        ((BaseCanvas) GameCanvas.instance).repaintNow();
    }

    /**
     * Slides the text in from the right edge, slowing from 16 to 2 pixels per frame while the band
     * darkens, and holds it centred. It then slides it out to the left, speeding up while the band
     * lightens, and finally repaints the board.
     */
    final void showBanner(String s)
    {
        int x = 176;
        int width = GameCanvas.instance.mainFont.stringWidth(s, 1, 0);
        // Shift binds more loosely than minus, so this is (176 - width) / 2; a 60-pixel text stops
        // at x 58.
        int target = 176 - width >> 1;
        int speed = 17;
        int color = 0xbbbbbb;

        while (x > target)
        {
            ((BaseCanvas) GameCanvas.instance).processEvents();

            if (speed > 2)
            {
                speed--;
            }

            // 0xbbbbbb is eleven steps of 0x111111, so the band turns black after eleven frames.
            if (color > 0x111111)
            {
                color -= 0x111111;
            }

            if ((x -= speed) < target)
            {
                x = target;
            }

            graphics.setClip(0, 0, 176, BaseCanvas.screenHeight);
            graphics.setColor(color);
            graphics.fillRect(0, 84, 176, 11);
            GameCanvas.instance.mainFont.drawString(graphics, s, x, 86, 1);
            ((BaseCanvas) GameCanvas.instance).repaintRegion(60, 0, 84, 176, 11);
        }

        GameCanvas.instance.playSound(2);
        GameCanvas.instance.mainFont.drawString(graphics, s, x, 86, 1);
        ((BaseCanvas) GameCanvas.instance).repaintRegion(300, 0, 84, 176, 11);
        graphics.setClip(0, 0, 176, BaseCanvas.screenHeight);
        graphics.fillRect(0, 84, 176, 11);
        ((BaseCanvas) GameCanvas.instance).repaintRegion(300, 0, 84, 176, 11);
        GameCanvas.instance.mainFont.drawString(graphics, s, x, 86, 1);
        ((BaseCanvas) GameCanvas.instance).repaintRegion(300, 0, 84, 176, 11);

        // The exit runs until the whole text has left the screen at x <= -width.
        while (x > -width)
        {
            speed++;

            if (color < 0xdddddd)
            {
                color += 0x111111;
            }

            x -= speed;
            graphics.setClip(0, 0, 176, BaseCanvas.screenHeight);
            graphics.setColor(color);
            graphics.fillRect(0, 84, 176, 11);
            GameCanvas.instance.mainFont.drawString(graphics, s, x, 86, 1);
            ((BaseCanvas) GameCanvas.instance).repaintRegion(60, 0, 84, 176, 11);
        }

        ((BaseCanvas) GameCanvas.instance).pause(100L);
        refresh();
    }

    /**
     * Closes a betting round. It moves every seat's paid amount into the pot, raises the shortfall
     * of each all-in seat by what others paid beyond it, and clears the per-round bets and
     * counters.
     */
    final void scorePiles()
    {
        for (int i = 0; i < 6; i++)
        {
            totalValue += piles[i].paid;
        }

        for (int j = 0; j < 6; j++)
        {
            if (!piles[j].isInHand())
            {
                continue;
            }

            // An all-in seat that paid 50 against two seats paying 80 gains a shortfall of 60.
            // distributePayout later subtracts that from its share.
            if (piles[j].isAllIn())
            {
                for (int k = 0; k < 6; k++)
                {
                    if (piles[k].paid > piles[j].paid)
                    {
                        piles[j].shortfall += piles[k].paid - piles[j].paid;
                    }
                }
            }
        }

        for (int l = 0; l < 6; l++)
        {
            piles[l].actionCount = 0;
            piles[l].betTotal = 0L;
            piles[l].paid = 0L;
        }

        stackCount = -1;
        successCount = 0;
        currentTotal = 0L;
        refresh();
    }

    /**
     * Reveals the next shared cards for the stage that just ended: three after stage 2, one after
     * 5 and one after 6. Each animateSlot call raises stage by one, and any other stage is just
     * incremented.
     */
    final void advanceStage()
    {
        switch (stage)
        {
            case 2:
                showBanner(Strings.get(40));
                animateSlot();
                animateSlot();
                animateSlot();
                break;

            case 5:
                showBanner(Strings.get(41));
                animateSlot();
                break;

            case 6:
                showBanner(Strings.get(42));
                animateSlot();
                break;

            case 1:
            case 3:
            case 4:
            default:
                stage++;
                break;
        }

        refresh();
        // Minus one because updateTurn first moves on with nextActive, which then lands on the
        // first seat in the hand after focusPile.
        focusIndex = findFocus() - 1;
    }

    /**
     * Shows the hand's results as a panel with each seat's name and chip change, then reveals
     * cards in turn order and waits for a key. Afterwards it settles seats without chips and
     * starts the next hand or ends a tournament.
     */
    final void drawStats(Graphics g)
    {
        gameState = 2;
        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
        drawPiles(g, offsetX, offsetY);
        g.setClip(10, 15, 157, BaseCanvas.screenHeight - 42);
        int y = 3;

        for (int row = 0; row < 9; row++)
        {
            g.drawImage(instance.tileImage, 10, y, 20);
            g.drawImage(instance.tileImage, 50, y, 20);
            g.drawImage(instance.tileImage, 90, y, 20);
            g.drawImage(instance.tileImage, 120, y, 20);
            y += 20;
        }

        g.setColor(0);
        g.drawRect(10, 15, 156, BaseCanvas.screenHeight - 43);
        g.setColor(0xffffff);
        g.drawRect(11, 16, 154, BaseCanvas.screenHeight - 43 - 2);
        int inHand = countActive();

        for (int p = 0; p < 6; p++)
        {
            if (piles[p].state != 'g')
            {
                continue;
            }

            int top = 27 + mapSlot(p) * 24;
            GameCanvas.instance.nameFont.drawColored(g, piles[p].name, 20, top + 2, 1, 0, 0, 0);
            long change;
            // A positive change gets a + sign, such as +120; zero and losses are printed as they
            // are.
            String s = (change = piles[p].chips - piles[p].startChips) <= 0L ? String.valueOf(change) : new StringBuffer().append("+").append
                    (change).toString();
            GameCanvas.instance.boldFont.drawColored(g, s, 20, top + 10, 1, 0, 0, 0);
            piles[p].drawCards(g, 80, top, 0);
        }

        ((BaseCanvas) GameCanvas.instance).repaintNow();

        if (inHand > 1)
        {
            int current = findFocus();
            int lastRank = 6;

            // Reveal order follows the seats in the hand from focusPile. A computer seat ranked
            // worse than the last revealed rank shows only its best hand; every other seat shows
            // its cards, and rows with rank 0 are highlighted in red.
            for (int n = 0; n < inHand; n++)
            {
                int top = 27 + mapSlot(current) * 24;

                if (piles[current].rank > lastRank && current != selectedPile)
                {
                    piles[current].drawBestHand(g, 80, top, 0);
                    ((BaseCanvas) GameCanvas.instance).repaintAndWait(1000);
                }
                else
                {
                    lastRank = piles[current].rank;
                    piles[current].drawCards(g, 80, top, 0xffffff);
                    ((BaseCanvas) GameCanvas.instance).repaintAndWait(1500);

                    if (lastRank == 0)
                    {
                        g.setClip(0, 0, 176, BaseCanvas.screenHeight);
                        g.setColor(0xaa0000);
                        g.fillRect(15, top - 1, 147, 22);
                        GameCanvas.instance.boldFont.drawColored(g, piles[current].name, 20, top + 2, 1, 0, 0, -1);
                        long change;
                        String s = (change = piles[current].chips - piles[current].startChips) <= 0L ? String.valueOf(change) : new StringBuffer().append
                                ("+").append(change).toString();
                        GameCanvas.instance.boldFont.drawColored(g, s, 20, top + 10, 1, 0, 0, -1);
                    }

                    piles[current].drawBestHand(g, 80, top, 0xffffff);
                    GameCanvas.instance.playSound(2);
                    ((BaseCanvas) GameCanvas.instance).repaintAndWait(1000);
                }

                current = nextActive(current);
            }
        }

        if (selectedAlive() && piles[selectedPile].rank == 0)
        {
            GameCanvas.instance.playSound(4);
        }

        // Waits here, still processing events, until a key in onKey sets gameState back to 0.
        while (gameState == 2)
        {
            ((BaseCanvas) GameCanvas.instance).pause(100L);
            ((BaseCanvas) GameCanvas.instance).processEvents();
        }

        // Tournament bets double every hand, so 10/20 becomes 20/40.
        if (tournament)
        {
            halfBet = baseBet;
            baseBet *= 2L;
        }

        if (!tournament)
        {
            PlayerData.setBalance(piles[selectedPile].chips);
        }

        // Handles seats left without chips. Outside a tournament, the user going out resets the
        // game and computer seats are refilled to 1500; in a tournament those seats leave.
        for (int p = 0; p < 6; p++)
        {
            if (piles[p].isEmpty() || piles[p].hasChips())
            {
                continue;
            }

            if (p == selectedPile && !tournament)
            {
                resetGame();
                return;
            }

            if (tournament)
            {
                piles[p].leave();
            }
            else
            {
                piles[p].chips = 1500L;
            }
        }

        // Counts the occupied seats after those that left.
        if (tournament)
        {
            activeCount = countSeated();
        }

        if (!showTournamentResult())
        {
            if (tournament)
            {
                MessageDialog.instance.compact = true;
                MessageDialog.instance.showAt(new StringBuffer().append(Strings.get(43)).append(baseBet).append('/').append(baseBet << 1).append(')').toString(), 1500, false);
                MessageDialog.instance.compact = false;
            }

            // The next hand starts from the next occupied seat.
            focusPile = nextSeated(focusPile);
            beginGame();
            return;
        }
        else
        {
            return;
        }
    }

    /**
     * In a tournament, when the user is the last seat with chips or has none left, pays the prize
     * for the user's place, announces it and resets. Otherwise it returns false so play continues.
     */
    final boolean showTournamentResult()
    {
        if (tournament && (activeCount == 1 && piles[selectedPile].hasChips() || !piles[selectedPile].hasChips()))
        {
            int sharers = 1;
            int place = 0;
            long prize = 0L;

            // When the user is the last seat with chips, place is 1 and the prize is payouts[0].
            if (activeCount == 1 && piles[selectedPile].hasChips())
            {
                sharers = 1;
                place = activeCount;
                prize = payouts[place - 1];
            }
            else if (activeCount > 0)
            {
                // Everyone who went out in this hand shares the places they vacated. With
                // savedCount 5 and activeCount 3, place is 4 and the prize is (payouts[4] +
                // payouts[3]) / 2.
                sharers = savedCount - activeCount;
                place = activeCount + 1;

                for (int k = savedCount; k > activeCount; k--)
                {
                    prize += payouts[k - 1];
                }

                if (sharers > 1)
                {
                    prize /= sharers;
                }
            }

            PlayerData.earn(prize);
            String shared = new StringBuffer().append
            ('|').append(sharers <= 1 || prize <= 0L ? "" : new StringBuffer()
            .append(sharers).append(Strings.get(44)).toString())
            .toString();
            String placeText = Strings.get(45);

            // Places 1–5 have their own texts; any other place uses Strings.get(45).
            switch (place)
            {
                case 1:
                    placeText = Strings.get(46);
                    break;

                case 2:
                    placeText = Strings.get(47);
                    break;

                case 3:
                    placeText = Strings.get(48);
                    break;

                case 4:
                    placeText = Strings.get(49);
                    break;

                case 5:
                    placeText = Strings.get(50);
                    break;
            }

            MessageDialog.instance.compact = true;

            if (Device.language != 1)
            {
                MessageDialog.instance.ask(new StringBuffer().append(Strings.get(51)).append(placeText).append(Strings.get(52)).append(prize).append(". ").append(shared).toString(), Strings.get(9), null, -1L);
            }
            else
            {
                MessageDialog.instance.ask(new StringBuffer().append(Strings.get(51)).append(placeText).append(Strings.get(52).replace('$', ' ')).append(prize).append("$. ").append(shared).toString(), Strings.get(9), null, -1L);
            }

            MessageDialog.instance.compact = false;
            resetGame();
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Splits amount evenly among the seats of the given rank. Each takes its share minus its
     * shortfall, never below 0, and what is left goes on to the next rank, up to rank 5. A pot of
     * 210 with one rank-0 seat of shortfall 60 pays 150 and passes 60 on. 100 among three tied
     * seats pays 33 each and passes 1 on.
     */
    final void distributePayout(int rank, long amount)
    {
        int winners = 0;

        for (int j = 0; j < 6; j++)
        {
            if (piles[j].rank == rank)
            {
                winners++;
            }
        }

        if (winners > 0)
        {
            long share = amount / winners;

            for (int k = 0; k < 6; k++)
            {
                if (piles[k].rank == rank)
                {
                    long won;

                    if ((won = share - piles[k].shortfall) < 0L)
                    {
                        won = 0L;
                    }

                    piles[k].chips += won;
                    amount -= won;
                }
            }
        }

        // What the winners could not claim goes to the next rank
        if (amount > 0L && rank < 5)
        {
            distributePayout(rank + 1, amount);
        }
    }

    /**
     * Ends the hand and re-enables keys. When several seats remain, it ranks and pays the pot;
     * otherwise the only seat left takes the whole pot as rank 0. It then shows the results.
     */
    final void finishGame()
    {
        ((BaseCanvas) GameCanvas.instance).keyEnabled = true;
        MessageDialog.instance.hide();
        int count;

        if ((count = countActive()) != 1)
        {
            rankPiles();
            distributePayout(0, totalValue);
        }
        else
        {
            for (int j = 0; j < 6; j++)
            {
                if (piles[j].isInHand())
                {
                    piles[j].chips += totalValue;
                    piles[j].rank = 0;
                    break;
                }
            }
        }

        drawStats(graphics);
    }

    /**
     * Returns the next seat in the hand after i, wrapping, with i itself checked last; -1 when
     * none. From 4 it checks 5, 0, 1, 2, 3 and then 4.
     */
    final int nextActive(int i)
    {
        for (int j = 1; j < 7; j++)
        {
            int k;

            if (piles[k = (j + i) % 6].isInHand())
            {
                return k;
            }
        }

        return -1;
    }

    /**
     * The same walk as nextActive, but over occupied seats.
     */
    final int nextSeated(int i)
    {
        for (int j = 1; j < 7; j++)
        {
            int k;

            if (!piles[k = (j + i) % 6].isEmpty())
            {
                return k;
            }
        }

        return -1;
    }

    /**
     * Number of seats still in the hand.
     */
    final int countActive()
    {
        int i = 0;

        for (int j = 0; j < 6; j++)
        {
            if (piles[j].isInHand())
            {
                i++;
            }
        }

        return i;
    }

    /**
     * Number of occupied seats, whether or not they are still in the hand.
     */
    final int countSeated()
    {
        int i = 0;

        for (int j = 0; j < 6; j++)
        {
            if (!piles[j].isEmpty())
            {
                i++;
            }
        }

        return i;
    }

    /**
     * Evaluates each hand over its seven cards with settling set, then ranks the hands.
     */
    final void settleStacks()
    {
        settling = true;

        for (int i = 0; i < 6; i++)
        {
            if (piles[i].isInHand())
            {
                piles[i].evaluate(0, 7);
            }
        }

        settling = false;
        rankPiles();
    }

    /**
     * Gives the seats in the hand dense ranks from 0 for the best, by repeatedly selecting with
     * compareTo; tied seats share a rank. A > B = C > D gives ranks 0, 1, 1 and 2, and other seats
     * keep -1.
     */
    final void rankPiles()
    {
        for (int i = 0; i < 6; i++)
        {
            piles[i].rank = -1;
        }

        int ranked = 0;

        for (int k = 0; k < 6 && ranked < 6; k++)
        {
            int best = -1;

            for (int i1 = 0; i1 < 6; i1++)
            {
                if (piles[i1].isInHand() && piles[i1].rank == -1 && (best == -1 || piles[i1].compareTo(piles[best]) > 0))
                {
                    best = i1;
                }
            }

            if (best == -1)
            {
                return;
            }

            for (int j1 = 0; j1 < 6; j1++)
            {
                if (piles[j1].isInHand() && piles[j1].rank == -1 && piles[j1].compareTo(piles[best]) == 0)
                {
                    piles[j1].rank = k;
                    ranked++;
                }
            }
        }
    }

    /**
     * Moves the turn to the next seat in the hand and works out that seat's bet range. It then
     * ends the hand, closes the betting round, or lets the user or a computer seat move.
     */
    final void updateTurn()
    {
        int inHand = countActive();
        focusIndex = nextActive(focusIndex);
        // maxBet starts as chips minus what is owed. It is capped at baseBet before stage 6 and at
        // twice that from stage 6. upperBet keeps the uncapped value, equals maxBet for 'L', or is
        // at most the pot minus owed for 'P'. With chips 500, owed 40 and baseBet 20 at stage 5,
        // maxBet is 20 and upperBet 460, or 60 for 'P' with a pot of 100.
        long owed = currentTotal - piles[focusIndex].betTotal;
        upperBet = maxBet = piles[focusIndex].chips - owed;

        if (stage < 6)
        {
            if (maxBet > baseBet)
            {
                maxBet = baseBet;
            }
        }
        else if (maxBet > baseBet << 1)
        {
            maxBet = baseBet << 1;
        }

        if (betLimit == 'L')
        {
            upperBet = maxBet;
        }
        else if (betLimit == 'P')
        {
            long limit;

            if (upperBet > (limit = totalValue - owed))
            {
                upperBet = limit;
            }
        }

        if (inHand == 1)
        {
            scorePiles();
            finishGame();
            return;
        }

        // With no seat left in the hand, the board is reset for another hand.
        if (inHand < 1)
        {
            beginGame();
            return;
        }

        // The round closes once every other seat in the hand has answered the last move 5/6 with a
        // 3 or 4. After the opening bets stackCount is -1, so with three seats all three must
        // answer. At stage 7 the hand ends; otherwise more shared cards follow.
        if (stackCount >= inHand - 1)
        {
            scorePiles();

            if (stage == 7)
            {
                finishGame();
                return;
            }

            advanceStage();
            updateTurn();
            return;
        }

        // The view slides to the half of the seat whose turn it is.
        slideTo(mapSlot(focusIndex));

        if (isOwnTurn())
        {
            // When PlayerData.autoBlinds is set, the user's two opening moves in stage 2 are played
            // automatically. A user who is all in never gets a choice.
            if ((stage != 2 || successCount > 1 || !PlayerData.autoBlinds) && !piles[selectedPile].isAllIn())
            {
                if (PlayerData.soundOn)
                {
                    GameCanvas.instance.playSound(3);
                }

                prepareMoves();
                ((BaseCanvas) GameCanvas.instance).awaitInput();
                refresh();
            }
            else
            {
                chooseMove();
            }
        }
        else
        {
            chooseMove();
        }
    }

    final int findFocus()
    {
        return nextActive(focusPile);
    }

    final boolean isOwnTurn()
    {
        if (selectedAlive() && focusIndex == selectedPile)
        {
            return true;
        }

        return false;
    }

    /**
     * Hands out the dealt cards in order. The move-1 deal in message 43 uses all 17 exactly once.
     */
    final char nextChar()
    {
        return dealtChars[charIndex++];
    }

    /**
     * Draws the pot and, when the user has a shortfall, that amount below it. On the left-half
     * view the text is right-aligned at x 174.
     */
    final void drawPot(Graphics g)
    {
        short x = statsXY[layoutMode << 1];
        short y = statsXY[(layoutMode << 1) + 1];
        int align = 0;

        if (showsLeftHalf())
        {
            align = 2;
        }

        GameCanvas.instance.mainFont.drawColored(g, (new StringBuffer().append(Strings.get(53))).append(totalValue).
                toString(), x, y, 1, 0, align, 0x00aa00);

        if (selectedAlive() && piles[selectedPile].shortfall > 0L)
        {
            GameCanvas.instance.mainFont.drawColored(g,
                    (new StringBuffer().append(Strings.get(54))).append(piles[selectedPile].shortfall).
                    toString(), x, y + 12, 1, 0, align, 0x00aa00);
        }
    }

    /**
     * Draws the stage - 2 shared cards revealed so far, 16 pixels apart.
     */
    final void drawStacks(Graphics g)
    {
        if (stage >= 3)
        {
            int x = statusXY[layoutMode << 1];
            short y = statusXY[(layoutMode << 1) + 1];

            for (int j = 0; j < stage - 2; j++)
            {
                stackViews[j].paint(g, x, y, 0xffffff);
                x += 16;
            }
        }
    }

    final boolean hasSelection()
    {
        if (selectedPile > -1)
        {
            return true;
        }

        return false;
    }

    final boolean selectedAlive()
    {
        if (selectedPile > -1 && piles[selectedPile].isInHand())
        {
            return true;
        }

        return false;
    }

    final void showGame()
    {
        ((BaseCanvas) GameCanvas.instance).showScreen(this);
        showResult();
    }

    /**
     * Ends any game. If one was set up, it clears the screen state, shows it for a moment, stops
     * the dealer and returns to the main menu. It then clears the hand state, the seats and the
     * user's seat.
     */
    final void resetGame()
    {
        BaseCanvas.active = false;

        if (dealer != null)
        {
            screen = 0;
            gameState = 0;
            refreshWait(1000);
            dealer.stop();
            MessageDialog.instance.hide();
            ((BaseCanvas) GameCanvas.instance).showScreen(GameCanvas.instance.mainMenu);
        }

        resetState();
        activeCount = 0;
        focusPile = 0;
        selectedPile = -1;
        screen = 0;
    }

    /**
     * Scrolls the board to view mode in 20-pixel steps on each axis, clamped at the target, with
     * busy set so only the board is drawn. PlayerData.fastMode makes it jump at once. From -176 to
     * 0 it draws -156 through -16, then stops at 0.
     */
    final void slideTo(int mode)
    {
        busy = true;
        layoutMode = mode;
        short targetX = homeXY[layoutMode << 1];
        short targetY = homeXY[(layoutMode << 1) + 1];

        if (PlayerData.fastMode)
        {
            offsetX = targetX;
            offsetY = targetY;
        }

        do
        {
            if (offsetX != targetX)
            {
                if (offsetX > targetX)
                {
                    offsetX -= 20;

                    if (offsetX < targetX)
                    {
                        offsetX = targetX;
                    }
                }
                else if (offsetX < targetX)
                {
                    offsetX += 20;

                    if (offsetX > targetX)
                    {
                        offsetX = targetX;
                    }
                }
            }

            if (offsetY != targetY)
            {
                if (offsetY > targetY)
                {
                    offsetY -= 20;

                    if (offsetY < targetY)
                    {
                        offsetY = targetY;
                    }
                }
                else if (offsetY < targetY)
                {
                    offsetY += 20;

                    if (offsetY > targetY)
                    {
                        offsetY = targetY;
                    }
                }
            }

            if (offsetX == targetX && offsetY == targetY)
            {
                break;
            }

            refreshWait(40);
        }
        while (true);

        busy = false;
        refresh();
    }

    final void queueMove(int move)
    {
        addMove(move, true);
    }

    /**
     * Appends a move. moveCodes has four entries, and prepareMoves queues at most three.
     */
    final void addMove(int move, boolean enabled)
    {
        moveEnabled[moveCount] = enabled;
        moveCodes[moveCount++] = move;
    }

    /**
     * Sets every code to -1 and empties the list, so hasMoves is false and digit keys are ignored.
     */
    final void clearMoves()
    {
        for (int i = 0; i < moveCodes.length; i++)
        {
            moveCodes[i] = -1;
        }

        moveCount = 0;
    }

    final boolean hasMoves()
    {
        if (moveCount != 0)
        {
            return true;
        }

        return false;
    }

    final void drawFrame(Graphics g, int x, int y, int w, int h)
    {
        drawBox(g, x, y, w, h, 0xffd801, 0xfdffab, 0xdb8f00);
    }

    /**
     * Draws a bevelled box: a light line along the inside top and left, a shade along the inside
     * bottom and right, and a black outline. The clip is one pixel larger because drawRect covers
     * w + 1 by h + 1 pixels.
     */
    final void drawBox(Graphics g, int x, int y, int w, int h, int fill, int light, int shade)
    {
        g.setClip(x, y, w + 1, h + 1);
        g.setColor(fill);
        g.fillRect(x, y, w, h);
        g.setColor(light);
        g.drawLine(x, y + 1, x + w, y + 1);
        g.drawLine(x + 1, y, x + 1, y + h);
        g.setColor(shade);
        g.drawLine(x, y + h - 1, x + w, y + h - 1);
        g.drawLine(x + w - 1, y, x + w - 1, y + h);
        g.setColor(0);
        g.drawRect(x, y, w, h);
    }

    /**
     * Draws the offered moves as numbered buttons stacked down from y 157, grey when disabled.
     * They appear only on the user's turn and only in view 0.
     */
    final void drawMoveButtons(Graphics g)
    {
        if (!isOwnTurn() || layoutMode != 0)
        {
            return;
        }

        int y = 157;

        for (int i = 0; i < moveCount; i++)
        {
            if (moveEnabled[i])
            {
                drawFrame(g, 0, y, labelWidth + 23, 12);
            }
            else
            {
                drawBox(g, 0, y, labelWidth + 23, 12, 0xbbbbbb, 0xfdfdfd, 0x909090);
            }

            GameCanvas.instance.buttonFont.drawChar(g, (char)(49 + i), 5, y + 3);
            GameCanvas.instance.buttonFont.drawChar(g, '.', 12, y + 3);
            GameCanvas.instance.buttonFont.drawString(g, labels[moveCodes[i]], 17, y + 3, 1);
            y += 12;
        }
    }

    /**
     * Picks a computer seat's move through a ceiling code. Better-ranked seats tend toward 6 or 5
     * early in the round; a seat may drop to 2 when it owes chips; otherwise the ceiling is 4.
     * bestMove then takes the highest offered code not above the ceiling, and the amount follows
     * the same rules as for keys.
     */
    final void chooseMove()
    {
        int i = 4;
        long owed = currentTotal - piles[focusIndex].betTotal;

        // nextInt() % 2 is -1, 0 or 1, so each coin test passes about half the time. The third
        // test fails one time in 6 - rank, for example one in three for rank 3.
        if (piles[focusIndex].rank < 2 && random.nextInt() % 2 == 0 && successCount < 3)
        {
            i = 6;
        }
        else if (piles[focusIndex].rank < 3 && random.nextInt() % 2 != 0 && successCount < 3)
        {
            i = 5;
        }
        else if (random.nextInt() % (6 - piles[focusIndex].rank) != 0)
        {
            i = 4;
        }
        else if (owed > 0L && successCount > 0 && !piles[focusIndex].isAllIn())
        {
            i = 2;
        }

        prepareMoves();
        // With ceiling 4 and offered moves 3, 6 and 2, it gives 3; with only 0 and 7 offered, it
        // gives 0.
        i = bestMove(i);
        clearMoves();

        switch (i)
        {
            case 0:
                currentBet = halfBet;
                break;

            case 1:
                currentBet = baseBet - halfBet;
                break;

            case 2:
            case 3:
            case 4:
                currentBet = 0L;
                break;

            case 5:
            case 6:
                currentBet = maxBet;
                break;
        }

        playMove(i, currentBet);
    }

    /**
     * Returns the highest enabled offered code not above i, or -1 when there is none.
     */
    final int bestMove(int i)
    {
        int j = -1;

        for (int k = 0; k < moveCount; k++)
            if (moveEnabled[k] && moveCodes[k] > j && moveCodes[k] <= i)
            {
                j = moveCodes[k];
            }

        return j;
    }

    /**
     * Offers the moves for a betting turn. Before any move 0/1/5/6 in the round it offers 3 and 5;
     * afterwards it offers 3 or 4, and 6. Move 5 or 6 is offered but disabled when the seat cannot
     * cover more than it owes or every other seat in the hand is all in; 6 is also disabled after
     * four such moves. Move 2 is always last.
     */
    final void planMoves()
    {
        long owed = currentTotal - piles[focusIndex].betTotal;

        if (successCount == 0)
        {
            queueMove(3);

            if (piles[focusIndex].chips > owed && !allOthersAllIn())
            {
                queueMove(5);
            }
            else
            {
                addMove(5, false);
            }
        }

        if (successCount > 0)
        {
            if (bigBlindSeat == focusIndex)
            {
                queueMove(3);
                bigBlindSeat = -1;
            }
            else
            {
                queueMove(4);
            }

            if (piles[focusIndex].chips > owed && !allOthersAllIn() && successCount < 4)
            {
                queueMove(6);
            }
            else
            {
                addMove(6, false);
            }
        }

        queueMove(2);
    }

    /**
     * True when every other seat still in the hand is all in.
     */
    final boolean allOthersAllIn()
    {
        for (int i = 0; i < 6; i++)
        {
            if (piles[i].isInHand() && i != focusIndex && !piles[i].isAllIn())
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Rebuilds the offered moves for the turn. In stage 2, the first two turns offer only 0 or 1,
     * plus 7. Later stage-2 turns and stages 5–7 use planMoves, and other stages offer nothing.
     */
    final void prepareMoves()
    {
        clearMoves();

        switch (stage)
        {
            case 2:
                if (successCount == 0)
                {
                    queueMove(0);
                    queueMove(7);
                    return;
                }

                if (successCount == 1)
                {
                    queueMove(1);
                    queueMove(7);
                    return;
                }

                planMoves();
                return;

            case 5:
            case 6:
            case 7:
                planMoves();
                return;

            case 1:
            case 3:
            case 4:
            default:
                return;
        }
    }
}
