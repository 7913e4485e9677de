/*
 * Checks four things: an eighth game is stopped for activation, a code is refused before any
 * request exists, sending the request produces the expected message to the JAD's number, and wrong
 * codes leave the game unactivated.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ActivationTest {
    @Test
    public void eighthGameAsksForActivationAndWrongCodesAreRefused() throws Exception {
        QuizMachine_N60 midlet = Emulator.startToMenu();
        CodeForm form = midlet.codeForm;
        midlet.settings.playCount = 7; // as after seven games
        Emulator.press('5');
        Emulator.waitFor(20);
        Emulator.press('5');
        // The game is not reached: state 7777 comes instead, and playCount stays at 7.
        Emulator.waitFor(7777);
        assertEquals(7, midlet.settings.playCount);

        Emulator.press('8', '5'); // enter the code before any request was sent
        Emulator.waitUntil(form::isShown, "the code form");
        form.codeField.setString("123456");
        form.commandAction(null, form);
        assertEquals("Send the activation message first.", form.message.getText());
        form.commandAction(form.back, form);
        Emulator.waitUntil(midlet.canvas::isShown, "the activation screen");

        PrintStream out = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The emulator reports sent messages on System.out, so output is captured until one
        // appears and then restored.
        System.setOut(new PrintStream(sent, true));
        try {
            Emulator.press('2', '5'); // send the request
            Emulator.waitUntil(() -> sent.toString().contains("SMS to"), "the message");
        } finally {
            System.setOut(out);
        }
        String request = midlet.settings.activationCode;
        assertTrue(request, request.matches("CHECKGAME 0000[A-Z0-9]{2}[0-9][A-Z0-9][0-9][A-Z0-9]{5}[0-9]"));
        assertEquals("SMS to sms://8055: " + request, sent.toString().trim());

        Emulator.press('8', '5');
        Emulator.waitUntil(form::isShown, "the code form");
        // Neither can match. The expected code is the decimal text of a number below a million, at
        // most six digits with no leading zero, and never empty.
        for (String code : new String[] {"0000000", ""}) {
            form.codeField.setString(code);
            form.commandAction(null, form);
            assertEquals("Wrong activation code.", form.message.getText());
            assertEquals(7777, QuizMachine_N60.state);
        }
        form.commandAction(form.back, form);
        Emulator.press('8', '5'); // leave
        Emulator.waitFor(24);
        assertEquals(0, midlet.settings.activated);
    }
}
