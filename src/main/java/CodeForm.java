/*
 * Checks a six-digit activation code against the request stored in Settings.activationCode. On a
 * match it saves the game as activated and returns to the canvas with state 7778. Any command but
 * Back runs the check, while Back returns to the canvas without touching the state.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

// takes the activation code that the activation service sends back for the stored request
public final class CodeForm extends Form implements CommandListener {
    QuizMachine_N60 midlet;
    TextField codeField = new TextField("Activation code", "", 10, TextField.NUMERIC);
    StringItem message = new StringItem("", "");
    Command back = new Command("Back", Command.BACK, 2);

    CodeForm(QuizMachine_N60 midlet) {
        super("Activation");
        this.midlet = midlet;
        append(codeField);
        append(message);
        addCommand(new Command("OK", Command.OK, 1));
        addCommand(back);
        setCommandListener(this);
    }

    void clear() {
        codeField.setString("");
        message.setText("");
    }

    public void commandAction(Command c, Displayable d) {
        String request = midlet.settings.activationCode;
        if(c == back) {
            midlet.display.setCurrent(midlet.canvas);
        }
        else if(request.length() == 0) {
            message.setText("Send the activation message first.");
        }
        // the service's code for a request: its hash, as a number below a million
        else if(!codeField.getString().equals(String.valueOf((request.hashCode() & 0x7fffffff) % 1000000))) {
            message.setText("Wrong activation code.");
        }
        else {
            midlet.settings.activated = 1;
            midlet.settings.save();
            QuizMachine_N60.state = 7778;
            midlet.display.setCurrent(midlet.canvas);
        }
    }
}
