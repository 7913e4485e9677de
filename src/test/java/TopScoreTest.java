/*
 * Seeds the six-entry top-score table, finishes a game at 40 points, and enters a name and a
 * country. It then checks the new entry's place in the table. It also checks that loadScores reads
 * the same table back after the in-memory arrays are overwritten.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TopScoreTest {
    @Test
    public void scoreTakesItsPlaceAndIsReadBackAtStart() throws Exception {
        QuizMachine_N60 midlet = Emulator.startToMenu();
        QuizCanvas canvas = midlet.canvas;
        canvas.topNames = new String[] {"Ann", "Bob", "Cy", "Di", "Ed", "F"};
        canvas.topScores = new int[] {100, 50, 30, 20, 10, 0};
        GameCanvas game = Emulator.newGame();
        game.keyPressed('5');
        Emulator.answer(game, 4, 6);
        Emulator.waitFor(910);
        Emulator.press('5', '#');
        Emulator.waitUntil(() -> midlet.nameForm.isShown(), "the name form");

        // An empty name is refused: the form shows a message, state stays 13 and the name form
        // stays on display.
        midlet.nameForm.commandAction(null, midlet.nameForm);
        assertNotEquals("", midlet.nameForm.message.getText());
        assertEquals(13, QuizMachine_N60.state);
        assertSame(midlet.nameForm, midlet.display.getCurrent());

        midlet.nameForm.nameField.setString("Zoe");
        midlet.nameForm.commandAction(null, midlet.nameForm);
        Emulator.waitFor(99999);
        Emulator.press('6', '8', '5'); // the letter b, its second country
        Emulator.waitFor(2);
        assertEquals("Bangladesh", midlet.nameForm.country);
        String[] names = {"Ann", "Bob", "Zoe", "Cy", "Di", "Ed"};
        int[] scores = {100, 50, 40, 30, 20, 10};
        // 40 ranks below 50 and above 30, so Zoe goes in at index 2, the entries after her move
        // down one, and F with 0 drops off the end.
        assertArrayEquals(names, canvas.topNames);
        assertArrayEquals(scores, canvas.topScores);

        canvas.topNames = new String[] {"A", "B", "C", "D", "E", "F"};
        canvas.topScores = new int[6];
        // The arrays are overwritten first, so matching tables after loadScores can only come from
        // stored data.
        midlet.loadScores();
        assertArrayEquals(names, canvas.topNames);
        assertArrayEquals(scores, canvas.topScores);
    }
}
