/*
 * Takes the player's name for the score table, then hands back to the canvas. saveScore later
 * writes the table to the record store "scores", which loadScores reads when the MIDlet starts.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

// asks the player's name for the top scores; the country is then picked on the canvas (state 99999)
public final class NameForm extends Form implements CommandListener {
    QuizMachine_N60 midlet;
    TextField nameField = new TextField("Your name", "", 12, TextField.ANY);
    StringItem message = new StringItem("", "");
    String playerName, country;

    NameForm(QuizMachine_N60 midlet) {
        super("Top Score");
        this.midlet = midlet;
        append(nameField);
        append(message);
        addCommand(new Command("OK", Command.OK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        // A name made only of spaces is refused, and it is the trimmed name that is kept.
        if(nameField.getString().trim().length() == 0) {
            message.setText("Please enter your name.");
            return;
        }
        message.setText("");
        playerName = nameField.getString().trim();
        QuizMachine_N60.state = 99999;
        midlet.display.setCurrent(midlet.canvas);
    }

    // puts the entry in topNames[5]/topScores[5] in its place and saves the table as parseSaveData reads it
    void saveScore() {
        String[] names = midlet.canvas.topNames;
        int[] scores = midlet.canvas.topScores;
        // Moves the new entry up past every score it equals or beats, so it ends above older equal
        // scores. {900, 800, 700, 600, 500, 750} passes 500, 600 and 700 and stops under 800,
        // giving {900, 800, 750, 700, 600, 500}.
        for(int i = 5; i > 0 && scores[i] >= scores[i - 1]; --i) {
            String name = names[i];
            names[i] = names[i - 1];
            names[i - 1] = name;
            int score = scores[i];
            scores[i] = scores[i - 1];
            scores[i - 1] = score;
        }
        try {
            // All six slots are written, the sixth now holding the lowest score, with the server's
            // last reply after "$".
            Settings.write("scores", (names[0] + "@" + scores[0] + "/" + names[1] + "*" + scores[1] + "~" + names[2] + "^" + scores[2]
                       + "(" + names[3] + ")" + scores[3] + "!" + names[4] + "#" + scores[4] + "%" + names[5] + "&" + scores[5]
                       + "$" + midlet.scoreMessage).getBytes("UTF-8"));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
