/*
 * Starts with Splash-Mode 1 and checks, once start-up has run, that the splash was counted once.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SplashTest {
    @Test
    public void splashShowsBetweenLoadingAndIntro() throws Exception {
        QuizMachine_N60 midlet = Emulator.start("Splash-Mode: 1");
        Emulator.waitFor(8888);
        Emulator.waitFor(1);
        assertEquals(1, midlet.settings.splashCount);
    }
}
