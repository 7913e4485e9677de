/*
 * Sends one text message on its own thread, so the caller never waits for the connection, and any
 * failure is only printed. number must be set before the first send, as startApp does from the
 * JAD.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// sends a text message to the activation service, whose number the JAD gives
final class MessageSender implements Runnable {
    static String number;
    String text;

    static void send(String text) {
        MessageSender sender = new MessageSender();
        sender.text = text;
        new Thread(sender).start();
    }

    public void run() {
        try {
            MessageConnection connection = (MessageConnection) Connector.open("sms://" + number);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            connection.send(message);
            connection.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
