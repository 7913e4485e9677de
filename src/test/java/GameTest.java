/*
 * Plays the quiz through the emulated MIDlet. The tests share one MIDlet for the whole run and run
 * in name order, each starting where the last one left off. Test b leaves a game paused at its
 * third question, and test c then resumes it from both the pause menu and the main menu while
 * recording the music player's calls.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    @Test
    public void a_gamePlayedThroughThenGameLostInRoundOne() throws Exception {
        QuizMachine_N60 midlet = Emulator.startToMenu();
        // Each round shuffles out eleven questions, so at least eleven are needed.
        assertTrue(midlet.gameCanvas.questions.length >= 20);
        Emulator.press('5');
        Emulator.waitFor(20);
        Emulator.press('6', '6', '8'); // Argentina, Bulgaria, then a row down: France
        assertEquals(7, midlet.canvas.selected);
        Emulator.press('2', '4'); // up a row to Bulgaria, left to Argentina
        GameCanvas game = Emulator.newGame();
        assertEquals(1, midlet.settings.playCount);
        HashSet<Integer> opponents = new HashSet<>();
        for (int round = 0; round < 5; ++round) {
            assertEquals(round, game.round);
            assertTrue(game.intro);
            opponents.add(GameCanvas.OPPONENTS[midlet.canvas.shuffled[round]]);
            game.keyPressed('5');
            // Ten right and then the bonus right in each round: 55 answers and 5 x (100 + 50) =
            // 750 points.
            Emulator.answer(game, 10, 0);
            assertEquals(10, game.question); // the bonus question
            assertEquals(round + 1, game.bonusLevel);
            game.keyPressed(Emulator.rightKey(game));
        }
        // Five different opponents, none of them country 1.
        assertEquals(5, opponents.size());
        assertFalse(opponents.contains(1));
        Emulator.waitFor(910);
        assertEquals(55, game.correctAnswers);
        assertEquals(5 * (10 * 10 + 50), game.score);
        Emulator.press('5');
        Emulator.waitFor(13);

        midlet.canvas.topScores = new int[] {900, 900, 900, 900, 900, 0};
        Emulator.press('#');
        Emulator.waitFor(2);
        assertEquals("Play Again", midlet.canvas.mainMenuItems[0]);
        game = Emulator.newGame();
        game.keyPressed('5');
        // Four right is below the five needed, so the game ends in round one with 40 points and no
        // bonus.
        Emulator.answer(game, 4, 6);
        Emulator.waitFor(910);
        assertEquals(0, game.round);
        assertEquals(4, game.correctAnswers);
        assertEquals(40, game.score);
        assertEquals(0, game.bonusLevel);
        Emulator.press('5', '#');
        Emulator.waitFor(2);
    }

    @Test
    public void b_timerRunningOutCountsWrong() throws Exception {
        QuizMachine_N60 midlet = Emulator.startToMenu();
        GameCanvas game = Emulator.newGame();
        assertEquals(298, game.timer);
        game.keyPressed('5');
        game.keyPressed(Emulator.rightKey(game));
        // Three ticks of 100 ms run the clock out. Choice 0 is not the right answer, so
        // correctAnswers stays 1 and the timer restarts near 298.
        game.timer = 3;
        Emulator.waitUntil(() -> game.question == 2, "the next question");
        assertEquals(1, game.correctAnswers);
        assertTrue(game.timer > 250);
        game.keyPressed(-7);
        Emulator.waitFor(100);
        Emulator.press('8', '8', '5');
        Emulator.waitFor(2);
        assertEquals(0, midlet.canvas.mainMenuIndex);
    }

    @Test
    public void c_pausedGameComesBackEachWayWithItsMusic() throws Exception {
        QuizMachine_N60 midlet = Emulator.startToMenu();
        List<String> music = new ArrayList<>();
        // A proxy Player that records each method's name and returns null, so the last entry shows
        // whether the music was last started or stopped.
        midlet.player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class},
            (proxy, method, args) -> music.add(method.getName()) ? null : null);
        GameCanvas game = midlet.gameCanvas;
        assertTrue(midlet.canvas.continueAvailable);
        // Test b left its game paused at question 2.
        QuizMachine_N60.state = 20; // Start Game while paused, as the team choice's paint takes it
        shownAndRunning(game, 2);
        assertEquals("start", music.get(music.size() - 1));
        game.keyPressed(-6);
        Emulator.waitFor(100);
        assertNull(game.teamFlag);
        assertEquals("stop", music.get(music.size() - 1));

        Emulator.press('5'); // the pause menu's Continue
        shownAndRunning(game, 2);
        assertEquals("start", music.get(music.size() - 1));
        game.keyPressed(-7);
        Emulator.waitFor(100);
        Emulator.press('8', '8', '5', '8', '8', '5'); // Main Menu, then Sound Off
        assertEquals(1, midlet.soundState);
        Emulator.press('2', '2', '5'); // the main menu's Continue
        shownAndRunning(game, 2);
        // With the sound off, resume() does not start the player, so the last recorded call is
        // still a stop.
        assertEquals("stop", music.get(music.size() - 1));

        game.keyPressed(-6);
        Emulator.waitFor(100);
        Emulator.press('8', '5'); // New Game
        // New Game from the pause menu drops the paused game and starts again at round one,
        // question one.
        game = Emulator.newGame();
        assertEquals(0, game.question);
        assertEquals(0, game.round);
        assertFalse(midlet.canvas.continueAvailable);
    }

    /**
     * Waits until the game is shown with its flags, checks the question reached, then waits for
     * the timer to fall, which shows the clock thread runs again.
     */
    static void shownAndRunning(GameCanvas game, int question) throws InterruptedException {
        Emulator.waitUntil(() -> game.isShown() && game.teamFlag != null, "the game shown");
        assertEquals(question, game.question);
        int timer = game.timer;
        Emulator.waitUntil(() -> game.timer < timer, "the clock running");
    }
}
