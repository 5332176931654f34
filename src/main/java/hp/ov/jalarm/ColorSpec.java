/*
 * Holds a color identifier and its RGB value, taken either from a built-in table of names or from
 * tokens in a definition stream. The name constructor looks the color up at once. The no-argument
 * constructor leaves both fields null until readColorSpec fills them, so getColor and
 * printColorSpec need a successful read first. getColor builds its Color from the stored RGBval.
 */
package hp.ov.jalarm;

import java.awt.Color;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;

/**
 *class -- ColorSpec
 *
 *description:  This class is used to store IDs and Color Specs that are to be
 *used in rendering the maplet.  In the Maplet definition file, the ID is
 *is specified first, then the Color Spec.  The Color Spec can be an RGBval
 *class, or another ID that represents the color.
 */

class ColorSpec {

    /**
     * The identifier the color is known by; with the name constructor it is the color name itself.
     */
    String color_id;
    RGBval rgb;

    /**
     * Selector value in the stream meaning a color name follows; any other number means RGB values
     * follow.
     */
    static final int string_val = 0;
    static final int rgb_val = 1;

    public ColorSpec() {
        color_id = null;
        rgb = null;
    }

    public ColorSpec(String record) {
        color_id = record;
        lookupColorString(record);
    }

    /**
     * Names are matched exactly and case-sensitively. Most take the components of the
     * java.awt.Color constant of the same name; tan, salmon and brown use fixed triples, and clear
     * uses light gray. Any other name prints a message and gives black, so rgb is always set on
     * return. The name must be non-null.
     */
    private void lookupColorString(String record) {
        if (record.equals("black")) {
            rgb = new RGBval(Color.black.getRed(),
                    Color.black.getGreen(),
                    Color.black.getBlue());
            return;
        }

        if (record.equals("blue")) {
            rgb = new RGBval(Color.blue.getRed(),
                    Color.blue.getGreen(),
                    Color.blue.getBlue());
            return;

        }

        if (record.equals("cyan")) {
            rgb = new RGBval(Color.cyan.getRed(),
                    Color.cyan.getGreen(),
                    Color.cyan.getBlue());
            return;
        }

        if (record.equals("darkGray")) {
            rgb = new RGBval(Color.darkGray.getRed(),
                    Color.darkGray.getGreen(),
                    Color.darkGray.getBlue());
            return;
        }

        if (record.equals("gray")) {
            rgb = new RGBval(Color.gray.getRed(),
                    Color.gray.getGreen(),
                    Color.gray.getBlue());
            return;
        }

        if (record.equals("green")) {
            rgb = new RGBval(Color.green.getRed(),
                    Color.green.getGreen(),
                    Color.green.getBlue());
            return;
        }

        if (record.equals("lightGray")) {
            rgb = new RGBval(Color.lightGray.getRed(),
                    Color.lightGray.getGreen(),
                    Color.lightGray.getBlue());
            return;
        }

        if (record.equals("magenta")) {
            rgb = new RGBval(Color.magenta.getRed(),
                    Color.magenta.getGreen(),
                    Color.magenta.getBlue());
            return;
        }

        if (record.equals("orange")) {
            rgb = new RGBval(Color.orange.getRed(),
                    Color.orange.getGreen(),
                    Color.orange.getBlue());
            return;
        }

        if (record.equals("pink")) {
            rgb = new RGBval(Color.pink.getRed(),
                    Color.pink.getGreen(),
                    Color.pink.getBlue());
            return;
        }

        if (record.equals("red")) {
            rgb = new RGBval(Color.red.getRed(),
                    Color.red.getGreen(),
                    Color.red.getBlue());
            return;
        }

        if (record.equals("white")) {
            rgb = new RGBval(Color.white.getRed(),
                    Color.white.getGreen(),
                    Color.white.getBlue());
            return;
        }

        if (record.equals("yellow")) {
            rgb = new RGBval(Color.yellow.getRed(),
                    Color.yellow.getGreen(),
                    Color.yellow.getBlue());
            return;
        }

        if (record.equals("tan")) {
            rgb = new RGBval(255, 191, 102);
            return;
        }

        if (record.equals("salmon")) {
            rgb = new RGBval(233, 150, 122);
            return;
        }

        if (record.equals("brown")) {
            rgb = new RGBval(165, 42, 42);
            return;
        }

        if (record.equals("clear")) {
            rgb = new RGBval(Color.lightGray.getRed(),
                    Color.lightGray.getGreen(),
                    Color.lightGray.getBlue());
            return;
        }

        System.err.println("Error: could not find the color: '" +
                record + "', defaulting to black.");
        rgb = new RGBval(Color.black.getRed(),
                Color.black.getGreen(),
                Color.black.getBlue());
        return;

    }

    public void readColorSpec(StreamTokenizer in) {
        try {
            // Reads the tokens in order: the identifier word, the numeric selector, then either a
            // name word or the RGB tokens that RGBval.readRGB consumes.
            in.nextToken();
            color_id = in.sval;
            in.nextToken();
            // The cast truncates, so a selector of 0.5 counts as 0 and picks the name branch.
            if ((int) in.nval == string_val) {
                in.nextToken();
                lookupColorString(in.sval);
            } else {
                rgb = new RGBval();
                rgb.readRGB(in);
            }
        } catch (IOException e) {
            System.out.print("ColorSpec IOException : ");
            System.out.println(e.getMessage());
        }
    }

    public String getColorID() {
        return color_id;
    }

    public Color getColor() {
        return rgb.getColor();
    }

    /**
     * Prints a single line of the form "ID = name RGB = r, g, b".
     */
    public void printColorSpec(PrintStream out) {
        out.print("ID = " + color_id + " RGB = ");
        out.print(rgb.getRed());
        out.print(", ");
        out.print(rgb.getGreen());
        out.print(", ");
        out.println(rgb.getBlue());
    }
}
