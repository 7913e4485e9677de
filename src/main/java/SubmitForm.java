/*
 * Shows the name, country and score to send. Submit posts them as three lines to the score server
 * on a new thread, shows the reply and keeps it in midlet.scoreMessage, which saveScore stores
 * with the score table. GlobalScoreScreen also uses request(), with no body, to fetch the
 * scorecard.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

// sends the player's name, country and score to the global score server named by the JAD's Score-Server-URL
public final class SubmitForm extends Form implements CommandListener, Runnable {
    QuizMachine_N60 midlet;
    StringItem nameItem = new StringItem("Name: ", "");
    StringItem countryItem = new StringItem("Country: ", "");
    StringItem scoreItem = new StringItem("Score: ", "");
    StringItem status = new StringItem("", "");
    Command submit = new Command("Submit", Command.OK, 1);
    Command back = new Command("Back", Command.BACK, 2);

    SubmitForm(QuizMachine_N60 midlet) {
        super("Global Scorecard");
        this.midlet = midlet;
        append(nameItem);
        append(countryItem);
        append(scoreItem);
        append(status);
        addCommand(submit);
        addCommand(back);
        setCommandListener(this);
    }

    void setScore(int score, String name) {
        nameItem.setText(name);
        // The country is read when this runs, so the canvas must set nameForm.country first.
        countryItem.setText(midlet.nameForm.country);
        scoreItem.setText("" + score);
        status.setText("");
    }

    public void commandAction(Command c, Displayable d) {
        if(c == back) {
            QuizMachine_N60.state = 2;
            midlet.display.setCurrent(midlet.canvas);
        }
        else {
            status.setText("Sending...");
            // The network call runs off the event thread, and each Submit starts another request.
            new Thread(this).start();
        }
    }

    public void run() {
        try {
            midlet.scoreMessage = request(midlet.getAppProperty("Score-Server-URL"),
                                          nameItem.getText() + "\n" + countryItem.getText() + "\n" + scoreItem.getText());
            status.setText(midlet.scoreMessage);
        }
        catch(Exception e) {
            status.setText("Connection failed: " + e.getMessage());
        }
    }

    // GET the url, or POST the body to it where there is one; returns the reply's text
    static String request(String url, String body) throws Exception {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            // Only with a body is the method set to POST and the body sent as UTF-8; otherwise the
            // connection keeps its default GET.
            if(body != null) {
                connection.setRequestMethod(HttpConnection.POST);
                OutputStream out = connection.openOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads the reply byte by byte to the end of the stream and decodes it all at once, so
            // multi-byte UTF-8 characters are not split.
            for(int b = in.read(); b != -1; b = in.read()) {
                bytes.write(b);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        }
        finally {
            // Closes the connection even when reading or writing throws; the exception still
            // reaches the caller, which shows its message.
            connection.close();
        }
    }
}
