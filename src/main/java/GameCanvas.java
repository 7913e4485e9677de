/*
 * Runs one quiz game. The constructor loads every question from questions.txt, and startRound
 * picks eleven of them at random. Key presses and the clock thread both feed answer(), under the
 * object's lock; it scores, steps through the ten questions and the bonus, and chooses between the
 * next round and the end. resume() must follow each change of round, since it loads that round's
 * flags, and paint draws nothing until it has.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// the quiz: 5 rounds of 10 questions against the teams in canvas.shuffled, with a bonus question for 7 right
public final class GameCanvas extends FullCanvas implements Runnable {
    // the countryNames index of each row of canvas.trivia
    static final int[] OPPONENTS = { 0, 1, 6, 7, 8, 12 };

    QuizMachine_N60 midlet;

    int score, correctAnswers, bonusLevel, round, timer;
    int question, roundCorrect;
    boolean intro;

    String[][] questions; // question, its answers, the number of the right one
    int[] order;          // order[0..9] are the round's questions, order[10] its bonus question
    Random random = new Random();
    Thread clock;

    Image teamFlag, opponentFlag;

    GameCanvas(QuizMachine_N60 midlet) {
        this.midlet = midlet;
        Vector entries = new Vector(), lines = new Vector();
        try {
            Reader in = new InputStreamReader(getClass().getResourceAsStream("/questions.txt"), "UTF-8");
            StringBuffer line = new StringBuffer();
            // Entries are blocks of lines separated by an empty line, each line trimmed, and the
            // last line holds the number of the right answer: "Q\nA\nB\n2\n\n..." gives the entry
            // {"Q", "A", "B", "2"}. Carriage returns are dropped, and the end of the file closes
            // the last block.
            for(int c = in.read(); ; c = in.read()) {
                if(c == '\n' || c == -1) {
                    boolean blank = line.length() == 0;
                    if(!blank) {
                        lines.addElement(line.toString().trim());
                        line.setLength(0);
                    }
                    // Empty lines in a row add no empty entries, because a block must hold lines.
                    if((blank || c == -1) && !lines.isEmpty()) {
                        String[] entry = new String[lines.size()];
                        lines.copyInto(entry);
                        entries.addElement(entry);
                        lines.removeAllElements();
                    }
                    if(c == -1) {
                        break;
                    }
                }
                else if(c != '\r') {
                    line.append((char) c);
                }
            }
            in.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        questions = new String[entries.size()][];
        entries.copyInto(questions);
        order = new int[questions.length];
        for(int i = 0; i < order.length; ++i) {
            order[i] = i;
        }
    }

    void newGame() {
        QuizMachine_N60.state = 999;
        round = 0;
        startRound();
    }

    /**
     * Shuffles only the first eleven places, a partial Fisher-Yates, so order[0..10] are eleven
     * different questions. It needs at least eleven entries, or nextInt would get zero. Each round
     * reshuffles the order the last one left, so a question can come back in a later round.
     */
    void startRound() {
        for(int i = 0; i < 11; ++i) {
            int j = i + random.nextInt(order.length - i);
            int temp = order[i];
            order[i] = order[j];
            order[j] = temp;
        }
        question = 0;
        roundCorrect = 0;
        intro = true;
    }

    // brings a paused game back: its images, its music and its clock
    void resume() {
        QuizMachine_N60.state = 999;
        try {
            teamFlag = Image.createImage("/f" + midlet.canvas.selected + ".png");
            opponentFlag = Image.createImage("/f" + OPPONENTS[midlet.canvas.shuffled[round]] + ".png");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        try {
            if(midlet.soundState == 0) {
                midlet.player.start();
            }
        }
        catch(Exception exception) {
        }
        if(clock == null) {
            clock = new Thread(this);
            clock.start();
        }
    }

    void unloadImages() {
        teamFlag = null;
        opponentFlag = null;
    }

    protected void showNotify() {
        resume();
    }

    protected void hideNotify() {
        clock = null;
        try {
            midlet.player.stop();
        }
        catch(Exception exception) {
        }
    }

    /**
     * Ticks every 100 ms for as long as this thread is still the clock, so a timer of 298 lasts
     * about 30 s. The timer only counts down after the intro. When it runs out, the question is
     * answered with choice 0, which the keys 1 to 4 never send.
     */
    public void run() {
        Thread self = Thread.currentThread();
        while(clock == self) {
            try {
                Thread.sleep(100);
            }
            catch(InterruptedException e) {
            }
            synchronized(this) {
                // Checked again inside the lock, so a clock that was stopped while this thread
                // slept does not answer.
                if(clock == self && !intro && --timer <= 0) {
                    answer(0);
                }
            }
            repaint();
        }
    }

    synchronized void answer(int choice) {
        String[] entry = questions[order[question]];
        if(choice == Integer.parseInt(entry[entry.length - 1])) {
            correctAnswers++;
            if(question < 10) {
                roundCorrect++;
                score += 10;
            }
            else {
                score += 50;
            }
        }
        timer = 298;
        question++;
        // Index 10 is the bonus question, reached only with seven or more right. Answering it
        // takes question to 11, which falls to the round's end below; without seven right the
        // round ends at once.
        if(question == 10 && roundCorrect >= 7) {
            bonusLevel++;
        }
        else if(question >= 10) {
            // Five or more right in rounds 1 to 4 starts the next round. Anything else, including
            // finishing round 5, ends the game with state 9999. Ten right plus the bonus in each
            // of the five rounds scores 5 x (100 + 50) = 750.
            if(roundCorrect >= 5 && round < 4) {
                round++;
                startRound();
                // Loads the new opponent's flag; the clock is already running, so no second thread
                // starts.
                resume();
            }
            else {
                QuizMachine_N60.state = 9999;
                midlet.display.setCurrent(midlet.canvas);
            }
        }
        repaint();
    }

    protected synchronized void keyPressed(int keyCode) {
        if(keyCode == -6 || keyCode == -7) {
            QuizMachine_N60.state = 15;
            midlet.display.setCurrent(midlet.canvas);
        }
        else if(intro) {
            if(keyCode == '5' || keyCode == -5) {
                intro = false;
            }
        }
        else if(keyCode >= '1' && keyCode <= '4') {
            answer(keyCode - '0');
        }
        repaint();
    }

    public void paint(Graphics g) {
        int w = getWidth();
        g.setFont(midlet.font);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, w, getHeight());
        if(teamFlag == null) {
            return;
        }
        int opponent = midlet.canvas.shuffled[round];
        g.drawImage(teamFlag, 40, 10, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(opponentFlag, w - 40, 10, Graphics.TOP | Graphics.HCENTER);
        g.setColor(255, 255, 255);
        g.drawString(midlet.canvas.countryNames[midlet.canvas.selected] + " v " + midlet.canvas.countryNames[OPPONENTS[opponent]],
                     w / 2, 35, Graphics.TOP | Graphics.HCENTER);
        int lineHeight = midlet.font.getHeight() + 2;
        if(intro) {
            g.drawString("Round " + (round + 1), w / 2, 60, Graphics.TOP | Graphics.HCENTER);
            for(int i = 0; i < midlet.canvas.trivia[opponent].length; ++i) {
                g.drawString(midlet.canvas.trivia[opponent][i], w / 2, 90 + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
            }
            g.drawString("Press 5 to start", w / 2, 200, Graphics.TOP | Graphics.HCENTER);
            return;
        }
        g.drawString(question < 10 ? "Question " + (question + 1) + "/10" : "Bonus question", 10, 60, Graphics.TOP | Graphics.LEFT);
        // Tenths of a second shown as whole seconds: 298 shows as 29.
        g.drawString("Time " + timer / 10, w - 10, 60, Graphics.TOP | Graphics.RIGHT);
        g.drawString("Score " + score, w - 10, 60 + lineHeight, Graphics.TOP | Graphics.RIGHT);
        // Answers go two line heights apart, and the last element, the right answer's number, is
        // not printed.
        String[] entry = questions[order[question]];
        for(int i = 0; i < entry.length - 1; ++i) {
            g.drawString(entry[i], 10, 100 + i * 2 * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }
}
