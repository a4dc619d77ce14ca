/*
 * A native form for editing the player name and the avatar. It takes its starting values
 * from PlayerData and shows itself as soon as it is constructed. Save checks the name, stores both
 * values through PlayerData.saveSettings and returns to the game canvas; Back returns without
 * saving.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class RegistrationForm extends Form implements CommandListener {

    Command saveCommand;
    Command backCommand;
    TextField nameField;
    Display display;
    ChoiceGroup avatarChoice;

    RegistrationForm() {
        super("REGISTRATION");

        try {
            System.out.println(Strings.get(12));
            System.out.println(PlayerData.playerName);
            // The field holds at least 6 characters, or more if the current name is longer, so the
            // existing name always fits.
            int fieldWidth = PlayerData.playerName.length() < 6 ? 6 : PlayerData.playerName.length();
            nameField = new TextField(Strings.get(12), PlayerData.playerName, fieldWidth, TextField.ANY);
            append(nameField);
            setCommandListener(this);
            saveCommand = new Command(Strings.get(9), Command.OK, 1);
            backCommand = new Command(Strings.get(13), Command.CANCEL, 1);
            avatarChoice = new ChoiceGroup(Strings.get(14), Choice.EXCLUSIVE);
            avatarChoice.append(Strings.get(3), null);
            avatarChoice.append(Strings.get(4), null);
            // avatar must be 0 or 1, because only two entries were added.
            avatarChoice.setSelectedIndex(PlayerData.avatar, true);
            append(avatarChoice);
            addCommand(saveCommand);
            addCommand(backCommand);
            // Depends on GameMidlet.showScreen having set midlet earlier.
            display = Display.getDisplay(((BaseCanvas) GameCanvas.instance).midlet);
            display.setCurrent(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void commandAction(Command cmd, Displayable dis) {
        if (cmd == backCommand) {
            display.setCurrent(GameCanvas.instance);
            ((BaseCanvas) GameCanvas.instance).setBackgroundColor(0x00999999);
        } else if (cmd == saveCommand) {
            // An empty or all-space field shows alert 17 instead of saving.
            if (nameField.getString().trim().length() > 0) {
                // VALIDATE NAME FIELD
                String name = nameField.getString().trim();
                char[] n = name.toCharArray();
                for (int x = 0; x < n.length; x++) {
                    // Accepts 0-9, A-Z and every char from '`' through 'z'; space and '_' raise
                    // alert 16.
                    if (n[x] < '0' || (n[x] > '9' && n[x] < 'A') || (n[x] > 'Z' && n[x] < '`') || n[x] > 'z') {
                        showAlert(Strings.get(15), Strings.get(16), 1500);
                        return;
                    }
                }
                // Save settings and return
                PlayerData.playerName = nameField.getString().trim();
                PlayerData.avatar = (byte) avatarChoice.getSelectedIndex();
                PlayerData.saveSettings();
                display.setCurrent(GameCanvas.instance);
                // Redraws the options screen so that it is current when the canvas reappears.
                GameCanvas.instance.optionsScreen.renderTo(CardGame.instance.graphics);
                ((BaseCanvas) GameCanvas.instance).setBackgroundColor(0x00999999);
            } else {
                showAlert(Strings.get(15), Strings.get(17), 1500);
            }
        }
    }

    final void showAlert(String title, String text, int time) {
        // After the timeout, given in milliseconds, the display returns to this form so the player
        // can correct the entry.
        Alert error = new Alert(title, text, null, AlertType.ERROR);
        error.setTimeout(time);
        display.setCurrent(error);
    }

}
