/*
 * Drives the quiz MIDlet's main menu with key presses in the emulator: start-up, moving and
 * wrapping the cursor, opening and leaving screens, toggling sound, and exiting. Most tests check
 * the cursor through canvas.mainMenuIndex. The last test also checks that a fresh Settings reads
 * back a value that was set before exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Runs the tests in name order, a to e, so the exit test runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @Test
    public void a_startShowsLoadingThenIntroThenMenu() throws Exception {
        QuizMachine_N60 midlet = Emulator.start();
        assertEquals(240, midlet.screenWidth);
        assertEquals(320, midlet.screenHeight);
        Emulator.waitFor(1);
        Emulator.press('5');
        Emulator.waitFor(2);
        assertEquals(0, midlet.canvas.mainMenuIndex);
    }

    @Test
    public void b_menuMovesAndWraps() throws Exception {
        QuizMachine_N60 midlet = Emulator.startToMenu();
        Emulator.press('2');
        // Key 2 moves up and wraps from the first item to index 6, and key 8 moves down, so three
        // presses from 6 pass through 0 and 1 to land on 2.
        assertEquals(6, midlet.canvas.mainMenuIndex);
        Emulator.press('8', '8', '8');
        assertEquals(2, midlet.canvas.mainMenuIndex);
        Emulator.press('2', '2');
        assertEquals(0, midlet.canvas.mainMenuIndex);
    }

    @Test
    public void c_screensOpenAndGoBack() throws Exception {
        QuizMachine_N60 midlet = Emulator.startToMenu();
        Emulator.press('8', '5');
        Emulator.waitFor(21);
        Emulator.press('*');
        Emulator.waitFor(2);
        Emulator.press('8', '8', '8', '8', '5');
        Emulator.waitFor(25);
        Emulator.press('5');
        Emulator.waitFor(2);
        Emulator.press('2', '5');
        Emulator.waitFor(24);
        Emulator.press('#');
        Emulator.waitFor(2);
        Emulator.press('2', '2', '2', '2');
        // Four presses of key 2 end at 0 only if the cursor stood at index 4 when the last screen
        // closed.
        assertEquals(0, midlet.canvas.mainMenuIndex);
    }

    @Test
    public void d_soundToggles() throws Exception {
        QuizMachine_N60 midlet = Emulator.startToMenu();
        Emulator.press('8', '8', '5');
        // Toggling writes the new label into slot 2 of the menu items and flips soundState between
        // 0 and 1.
        assertEquals("Sound Off", midlet.canvas.mainMenuItems[2]);
        assertEquals(1, midlet.soundState);
        Emulator.press('5');
        assertEquals("Sound On", midlet.canvas.mainMenuItems[2]);
        assertEquals(0, midlet.soundState);
        Emulator.press('2', '2');
    }

    @Test
    public void e_exitSavesAndEnds() throws Exception {
        QuizMachine_N60 midlet = Emulator.startToMenu();
        midlet.settings.splashCount = 3;
        // Moving up once from 0 wraps to index 6, and selecting that item ends the MIDlet.
        Emulator.press('2', '5');
        Emulator.waitFor(26);
        long end = System.currentTimeMillis() + 10000;
        // The MIDlet does not end at once, so the loop polls every 10 ms for up to 10 seconds
        // until the emulator drops its context.
        while (MIDletBridge.getMIDletContext(midlet) != null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNull(MIDletBridge.getMIDletContext(midlet));
        // A fresh Settings on the same MIDlet reads 3, which shows that exit stored the changed
        // splashCount.
        assertEquals(3, new Settings(midlet).splashCount);
    }
}
