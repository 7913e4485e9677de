/*
 * Loads the splash and activation counters from record 1 of the store "settings" when it is
 * constructed, and save() writes them back. The record holds three ints and then a string, in the
 * same order both ways.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

// kept in the record store "settings" across runs; splashMode comes from the JAD
final class Settings {
    int splashMode, splashCount, playCount, activated;
    String activationCode = "";
    Image splashImage;

    Settings(MIDlet midlet) {
        // Any value but "1", or no attribute at all, gives 0.
        splashMode = "1".equals(midlet.getAppProperty("Splash-Mode")) ? 1 : 0;
        try {
            splashImage = Image.createImage("/splash.png");
            RecordStore rs = RecordStore.openRecordStore("settings", true);
            // A new store has no record, so the fields keep their defaults: zeros and an empty
            // activationCode.
            if(rs.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                splashCount = in.readInt();
                playCount = in.readInt();
                activated = in.readInt();
                activationCode = in.readUTF();
            }
            rs.closeRecordStore();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(splashCount);
            out.writeInt(playCount);
            out.writeInt(activated);
            out.writeUTF(activationCode);
            write("settings", bytes.toByteArray());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    // the one record of the record store that holds this data
    static void write(String store, byte[] data) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, true);
        // The first record added to a store gets id 1, so later writes replace it rather than add
        // more.
        if(rs.getNumRecords() > 0) {
            rs.setRecord(1, data, 0, data.length);
        }
        else {
            rs.addRecord(data, 0, data.length);
        }
        rs.closeRecordStore();
    }
}
