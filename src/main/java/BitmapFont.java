import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// draws text from a strip of fixed-width glyphs, one for each character of CHARS, centred on x with its top at y
final class BitmapFont {
    /**
     * Any character not in CHARS, a space included, draws nothing but still takes its slot, so it
     * leaves a gap of WIDTH + spacing.
     */
    static final String CHARS = "!#&'()*,-./0123456789:?@ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz{}";
    static final int WIDTH = 7, HEIGHT = 9;

    static Image defaultFont, selectedFont, normalFont;

    static {
        try {
            // If one load throws, the later images are never tried and stay null.
            defaultFont = Image.createImage("/font.png");
            selectedFont = Image.createImage("/fontselected.png");
            normalFont = Image.createImage("/fontnormal.png");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    static void drawString(Graphics g, String text, int x, int y, int anchor, Image font) {
        drawString(g, text, x, y, anchor, 0, font);
    }

    // anchor is always taken as top centre; spacing adds pixels between glyphs
    static void drawString(Graphics g, String text, int x, int y, int anchor, int spacing, Image font) {
        // Moves x left by half the run's width. For example, 4 characters at spacing 1 span 32
        // pixels, so drawing starts 16 pixels left of x.
        x -= text.length() * (WIDTH + spacing) / 2;
        for(int i = 0; i < text.length(); ++i) {
            int glyph = CHARS.indexOf(text.charAt(i));
            if(glyph >= 0) {
                g.drawRegion(font, glyph * WIDTH, 0, WIDTH, HEIGHT, 0, x + i * (WIDTH + spacing), y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
