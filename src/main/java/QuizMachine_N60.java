/*
 * Starts the quiz by building every screen once, loading the saved scores and the looping music,
 * and showing the main canvas. A thread then calls canvas.refresh() every 50 ms until destroyApp.
 * The static state is shared by all screens, and each one sets it before handing the display back
 * to canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class QuizMachine_N60 extends MIDlet implements Runnable {
    static int state;

    Display display;
    QuizCanvas canvas;
    GameCanvas gameCanvas;
    NameForm nameForm;
    SubmitForm submitForm;
    CodeForm codeForm;
    GlobalScoreScreen globalScoreScreen;
    Settings settings;
    Font font;
    Player player;
    int soundState;
    int screenWidth, screenHeight;
    String scoreMessage = "";

    protected void startApp() {
        // startApp runs again after a pause, and the screens are built only the first time.
        if(display != null) {
            return;
        }
        display = Display.getDisplay(this);
        settings = new Settings(this);
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Set before any screen can send an activation message.
        MessageSender.number = getAppProperty("Activation-SMS-Number");
        canvas = new QuizCanvas(this);
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
        gameCanvas = new GameCanvas(this);
        nameForm = new NameForm(this);
        submitForm = new SubmitForm(this);
        codeForm = new CodeForm(this);
        globalScoreScreen = new GlobalScoreScreen(this);
        // Comes after canvas, whose parseSaveData takes the record.
        loadScores();
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
            // A count of -1 loops without end. If the player cannot be made, it stays null, and
            // the screens' calls to it fail inside their own catch blocks.
            player.setLoopCount(-1);
        }
        catch(Exception exception) {
        }
        display.setCurrent(canvas);
        new Thread(this).start();
    }

    // the saved top scores, written by NameForm.saveScore()
    void loadScores() {
        try {
            RecordStore rs = RecordStore.openRecordStore("scores", true);
            if(rs.getNumRecords() > 0) {
                canvas.parseSaveData(new String(rs.getRecord(1), "UTF-8"));
            }
            rs.closeRecordStore();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void run() {
        while(display != null) {
            canvas.refresh();
            try {
                Thread.sleep(50);
            }
            catch(InterruptedException e) {
            }
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        display = null;
        if(player != null) {
            player.close();
        }
    }
}
