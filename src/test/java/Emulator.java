import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// starts the real MIDlet in MicroEmulator without a window, once per test JVM, and drives it by its keys
final class Emulator {
    static QuizMachine_N60 midlet;

    // attributes: "Name: value" lines that replace the JAD's own
    static QuizMachine_N60 start(String... attributes) throws Exception {
        // The MIDlet starts once per JVM, so the attributes of later calls are ignored.
        if (midlet == null) {
            String jad = new String(Files.readAllBytes(Paths.get("QuizMachine_N60.jad")), StandardCharsets.UTF_8);
            for (String attribute : attributes) {
                // The text before ':' picks the JAD line to replace. A name the JAD lacks adds
                // nothing.
                jad = jad.replaceAll("(?m)^" + attribute.substring(0, attribute.indexOf(':')) + ":.*$", attribute);
            }
            Path file = Files.createTempFile("quiz", ".jad");
            Files.write(file, jad.getBytes(StandardCharsets.UTF_8));
            // The record store lives in memory, so each JVM starts with no saved settings or
            // scores on a 240×320 screen.
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320",
                "--propertiesjad", file.toString(), "QuizMachine_N60"});
            midlet = (QuizMachine_N60) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    // from the start to the main menu
    static QuizMachine_N60 startToMenu(String... attributes) throws Exception {
        start(attributes);
        // A test that starts at the main menu skips the splash steps.
        if (QuizMachine_N60.state != 2) {
            waitFor(1);
            press('5');
            waitFor(2);
        }
        return midlet;
    }

    static void press(int... keys) {
        for (int key : keys) {
            // Keys go straight to the canvas's keyPressed on the test thread.
            midlet.canvas.keyPressed(key);
        }
    }

    static void waitFor(int state) throws InterruptedException {
        waitUntil(() -> QuizMachine_N60.state == state, "state " + state);
    }

    static void waitUntil(BooleanSupplier condition, String what) throws InterruptedException {
        // Fails after 15 seconds and names the state it was left in.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail(what + " awaited; state " + QuizMachine_N60.state);
            }
            Thread.sleep(10);
        }
    }

    // from the main menu's first item or the team choice (the team selected before) into the game shown
    static GameCanvas newGame() throws InterruptedException {
        if (QuizMachine_N60.state == 2) {
            press('5');
            waitFor(20);
        }
        press('5');
        // The game counts as started once resume has loaded the team flag.
        waitUntil(() -> midlet.display.getCurrent() == midlet.gameCanvas && midlet.gameCanvas.teamFlag != null, "the game");
        return midlet.gameCanvas;
    }

    // answers the round's next questions: first so many right, then so many wrong
    static void answer(GameCanvas game, int right, int wrong) {
        for (int i = 0; i < right + wrong; ++i) {
            int key = rightKey(game);
            // A wrong key is '2' when the right one is '1', and '1' otherwise.
            game.keyPressed(i < right ? key : key == '1' ? '2' : '1');
        }
    }

    // the key of the right answer to the question on screen, from the game's own question data
    static int rightKey(GameCanvas game) {
        String[] entry = game.questions[game.order[game.question]];
        // The stored number 1 to 4 becomes the key '1' to '4'.
        return '0' + Integer.parseInt(entry[entry.length - 1]);
    }
}
