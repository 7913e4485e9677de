/*
 * Plays a game through to a score of 40, submits it to an in-memory HTTP score server on a free
 * local port, then checks the rank replies, the ranked scorecard and the failure message after the
 * server stops. The server URL reaches the MIDlet through the Score-Server-URL attribute given at
 * start. Each later submission reuses the same SubmitForm, refilled with setScore, so the server's
 * list grows from step to step.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

public class GlobalScoreTest {
    @Test
    public void submittedScoresComeBackInOrderAndAFailureShows() throws Exception {
        // Port 0 lets the system pick a free port, and the URL below reads the chosen port back
        // from the server's address.
        HttpServer server = ScoreServer.start(0);
        QuizMachine_N60 midlet = Emulator.startToMenu(
            "Score-Server-URL: http://localhost:" + server.getAddress().getPort() + "/scores");
        SubmitForm form = midlet.submitForm;
        GameCanvas game = Emulator.newGame();
        game.keyPressed('5');
        Emulator.answer(game, 4, 6);
        Emulator.waitFor(910);
        Emulator.press('5', '*'); // Yes: submit
        midlet.nameForm.nameField.setString("Ann");
        midlet.nameForm.commandAction(null, midlet.nameForm);
        Emulator.waitFor(99999);
        Emulator.press('4', '8', '5'); // the letter z, Zimbabwe
        Emulator.waitFor(11);
        Emulator.waitUntil(form::isShown, "the submit form");
        assertEquals("40", form.scoreItem.getText());
        form.commandAction(form.submit, form);
        // The test polls for the reply instead of reading the status straight after commandAction.
        Emulator.waitUntil(() -> form.status.getText().startsWith("Your rank"), "the reply");
        assertEquals("Your rank: 1 of 1", form.status.getText());

        form.setScore(300, "Bob");
        // The server scans from the top while each stored score is at least the new one; 40 is not
        // at least 300, so Bob goes in at index 0 and the reply is rank 1 of 2.
        form.commandAction(form.submit, form);
        Emulator.waitUntil(() -> form.status.getText().startsWith("Your rank"), "the reply");
        assertEquals("Your rank: 1 of 2", midlet.scoreMessage);
        form.commandAction(form.back, form);
        Emulator.waitFor(2);

        Emulator.press('8', '8', '8', '8', '5');
        Emulator.waitFor(24);
        Emulator.press('*');
        Emulator.waitFor(12);
        GlobalScoreScreen screen = midlet.globalScoreScreen;
        Emulator.waitUntil(() -> screen.text.startsWith("1."), "the scorecard");
        // A GET lists entries best first, so Bob's 300 comes before Ann's 40.
        assertEquals("1. Bob, Zimbabwe, 300\n2. Ann, Zimbabwe, 40\n", screen.text);
        screen.keyPressed('#');
        Emulator.waitFor(2);

        server.stop(0);
        form.setScore(10, "Cy");
        form.commandAction(form.submit, form);
        Emulator.waitUntil(() -> !form.status.getText().startsWith("Sending"), "the reply");
        // With the server stopped, the request cannot connect and the form reports that in place
        // of a rank.
        assertTrue(form.status.getText().startsWith("Connection failed"));
    }
}
