/*
 * Shows the score server's reply as lines of text. With mode set to 1, each showing fetches the
 * reply again on its own thread, and a failure's message is shown in its place.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

// the global scorecard, fetched from the score server when shown with mode 1: one line an entry, best first
public final class GlobalScoreScreen extends FullCanvas implements Runnable {
    QuizMachine_N60 midlet;
    int mode;
    String text = "";

    GlobalScoreScreen(QuizMachine_N60 midlet) {
        this.midlet = midlet;
    }

    protected void showNotify() {
        if(mode == 1) {
            text = "Connecting...";
            new Thread(this).start();
        }
    }

    public void run() {
        try {
            text = SubmitForm.request(midlet.getAppProperty("Score-Server-URL"), null);
        }
        catch(Exception e) {
            text = "Connection failed: " + e.getMessage();
        }
        repaint();
    }

    public void paint(Graphics g) {
        g.setFont(midlet.font);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.drawString("GLOBAL SCORECARD", getWidth() / 2, 10, Graphics.TOP | Graphics.HCENTER);
        int y = 40;
        // Splits text at each newline, one row per line. A newline at the end adds no empty row,
        // because start then equals the length, while "a\n\nb" gives the rows "a", "" and "b".
        for(int start = 0; start < text.length(); y += midlet.font.getHeight() + 2) {
            int end = text.indexOf('\n', start);
            if(end < 0) {
                end = text.length();
            }
            g.drawString(text.substring(start, end), 10, y, Graphics.TOP | Graphics.LEFT);
            start = end + 1;
        }
        g.drawString("Back(#)", getWidth() - 10, getHeight() - 5, Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected void keyPressed(int keyCode) {
        // '#' or key -7 returns to the canvas with state 2.
        if(keyCode == '#' || keyCode == -7) {
            QuizMachine_N60.state = 2;
            midlet.display.setCurrent(midlet.canvas);
        }
    }
}
