/*
 * Drives the main menu through the emulator with Emu.pick, which presses -2 to move the cursor and
 * -5 to fire. Each test starts from Emu.home, opens one screen, checks what it changed and goes
 * back. Values that should persist are checked by resetting the field in memory and calling
 * PlayerData.loadSettings, so a pass shows that the store holds them.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import org.junit.Test;

/** The main menu's rows, each through its screen and back, and what they save. */
public class MenuTest {

    @Test
    public void aSettingIsToggledSavedAndReloaded() throws Exception {
        GameCanvas canvas = Emu.start();
        Emu.home();
        Emu.pick(3);
        SettingsScreen settings = (SettingsScreen) canvas.screen;
        boolean before = PlayerData.autoBlinds;
        Emu.pick(2);                       // AUTO BLINDS opens its ON/OFF row
        // currentState is 2 while a choice row is open and returns to 0 once fire closes it.
        assertEquals(2, settings.currentState);
        Emu.key(-3);                       // the other choice
        Emu.key(-5);                       // closes the row and saves
        assertEquals(0, settings.currentState);
        assertEquals(!before, PlayerData.autoBlinds);
        // The old value is restored in memory first, so the reload can only show the toggled value
        // if that value was stored.
        PlayerData.autoBlinds = before;
        PlayerData.loadSettings();         // as the MIDlet does when it starts again
        assertEquals(!before, PlayerData.autoBlinds);
        Emu.pick(4);
        assertSame(canvas.mainMenu, canvas.screen);
    }

    @Test
    public void theRegistrationFormRefusesABadNameAndSavesAGoodOne() throws Exception {
        GameCanvas canvas = Emu.start();
        Emu.home();
        Emu.pick(2);
        assertSame(canvas.optionsScreen, canvas.screen);
        Emu.pick(1);
        Display display = Display.getDisplay(GameMidlet.instance);
        Emu.until(() -> display.getCurrent() instanceof RegistrationForm);
        RegistrationForm form = (RegistrationForm) display.getCurrent();
        String name = PlayerData.playerName;
        // An underscore is neither a letter nor a digit, so saving must bring up an Alert and
        // leave the player name unchanged.
        form.nameField.setString("A_B");
        form.commandAction(form.saveCommand, form);
        Emu.until(() -> display.getCurrent() instanceof Alert);
        assertEquals(name, PlayerData.playerName);

        form.nameField.setString("ACE7");
        form.avatarChoice.setSelectedIndex(1, true);
        form.commandAction(form.saveCommand, form);
        Emu.until(() -> display.getCurrent() == canvas);
        // Same check as for the setting: reset in memory and reload, and the new name and avatar
        // index 1 must come back from the store.
        PlayerData.playerName = name;
        PlayerData.loadSettings();
        assertEquals("ACE7", PlayerData.playerName);
        assertEquals(1, PlayerData.avatar);
        Emu.pick(2);
        assertSame(canvas.mainMenu, canvas.screen);
    }

    @Test
    public void helpScrollsItsTextAndScoresAndPlayReturn() throws Exception {
        GameCanvas canvas = Emu.start();
        Emu.home();
        Emu.pick(4);
        Emu.pick(1);
        MessageScreen rules = canvas.resultScreen;
        assertSame(rules, canvas.screen);
        assertEquals("RULES", rules.title);
        // The rules text wraps to more lines than the box shows, which gives the scroll keys below
        // room to move.
        assertTrue(BaseScreen.hud.lines.size() > BaseScreen.hud.visibleLines());
        Emu.key(-2);
        assertEquals(1, BaseScreen.hud.top);
        // Two up presses from top 1 end at 0 and not at -1, so scrolling stops at the first line.
        Emu.key(-1);
        Emu.key(-1);
        assertEquals(0, BaseScreen.hud.top);
        Emu.key('0');                      // the key help, on any screen
        Emu.until(() -> MessageDialog.instance.visible);
        assertEquals(Strings.get(111), MessageDialog.instance.text);
        Emu.key(-5);
        Emu.until(() -> !MessageDialog.instance.visible);
        Emu.key(-7);
        assertSame(canvas.mainMenu, canvas.screen);

        Emu.pick(5);
        assertSame(canvas.scoreScreen, canvas.screen);
        Emu.key(-5);
        assertSame(canvas.mainMenu, canvas.screen);

        Emu.pick(1);
        assertTrue(canvas.screen instanceof BetSelectScreen);
        Emu.pick(4);
        assertSame(canvas.mainMenu, canvas.screen);
    }

    @Test
    public void getChipsTopsUpOnlyABalanceBelow1500() throws Exception {
        GameCanvas canvas = Emu.start();
        Emu.home();
        // 100 is below 1500, so PLAY and then row 3, GET CHIPS, must raise the balance to exactly
        // 1500.
        PlayerData.setBalance(100);
        Emu.pick(1);
        Emu.pick(3);
        Emu.until(() -> MessageDialog.instance.visible);
        assertEquals("YOUR CHIPS WERE TOPPED UP TO $1500", MessageDialog.instance.text);
        // Zeroing the field and then reloading shows that the 1500 was stored and not only set in
        // memory.
        PlayerData.balance = 0;
        PlayerData.loadSettings();
        assertEquals(1500L, PlayerData.getBalance());
        Emu.key(-5);
        Emu.until(() -> !MessageDialog.instance.visible);
        Emu.key(-5);                       // GET CHIPS again
        Emu.until(() -> MessageDialog.instance.visible);
        // At 1500 the balance is no longer below the limit, so the same row only shows a note and
        // leaves the balance as it is.
        assertEquals("YOU STILL HAVE CHIPS TO PLAY", MessageDialog.instance.text);
        Emu.key(-5);
        assertEquals(1500L, PlayerData.getBalance());
        Emu.home();
    }
}
