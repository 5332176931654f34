package hp.ov.jalarm;

import java.awt.Color;
import java.io.IOException;
import java.io.StreamTokenizer;

/**
 * One color as red, green and blue components from 0 to 255.
 */
class RGBval {

    /**
     * The fields keep the values as read, so the getters can return numbers outside 0..255.
     */
    int red, green, blue;

    public RGBval() {
    }

    public RGBval(int r, int g, int b) {
        red = r;
        green = g;
        blue = b;
    }

    /**
     * Reads the three numbers red, green and blue, and no other token.
     */
    public void readRGB(StreamTokenizer in) throws IOException {
        in.nextToken();
        // The cast truncates, so 12.7 becomes 12.
        red = (int) in.nval;
        in.nextToken();
        green = (int) in.nval;
        in.nextToken();
        blue = (int) in.nval;
    }

    /**
     * Values outside 0..255 are clamped.
     */
    public Color getColor() {
        // For example, 300 gives 255 and -5 gives 0.
        return new Color(Math.max(0, Math.min(255, red)),
                Math.max(0, Math.min(255, green)),
                Math.max(0, Math.min(255, blue)));
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
