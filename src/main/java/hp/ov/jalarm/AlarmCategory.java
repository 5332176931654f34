/*
 * Turns a category label and a status icon file name into a colour identifier, then builds a
 * labelled box canvas in the matching colour from a list of ColorSpec entries. The canvas is built
 * once, in the three-argument constructor, and later setters do not rebuild it.
 */
package hp.ov.jalarm;

import java.awt.Color;
import java.io.PrintStream;
import java.util.Vector;

class AlarmCategory
{
    /**
     * Leaves every field null, so getColorLabelCanvas() returns null until setColorLabelCanvas()
     * is called.
     */
    public AlarmCategory()
    {
        color_string = null;
        category_label = null;
        cl = null;
    }
    
    public AlarmCategory(String label, String color, Vector cl_spec)
    {
        category_label = label;

        // The five status icon names map to fixed colour IDs, and any other value is used as the
        // ID unchanged, so color must not be null.
        if (color.equals("critical.gif"))
            color_string = new String("c_red");
        else if (color.equals("major.gif"))
            color_string = new String("c_orange");
        else if (color.equals("minor.gif"))
            color_string = new String("c_yellow");
        else if (color.equals("warning.gif"))
            color_string = new String("c_cyan");
        else if (color.equals("normal.gif"))
            color_string = new String("c_green");
        else
            color_string = color;

        cl = null;
        initColorLabelCanvas(cl_spec);
    }

    /**
     * Scans every spec without stopping, so if several share the colour ID the last one wins; with
     * no match, or an empty list, the canvas falls back to Color.gray.
     */
    private void initColorLabelCanvas(Vector cl_spec)
    {
        for (int i=0; i < cl_spec.size(); i++)
            {
                ColorSpec cs = (ColorSpec)cl_spec.elementAt(i);
                if (cs.getColorID().equals(color_string))
                    cl = new ColorLabelCanvas(category_label, 
                                              cs.getColor());
            }
        if (cl==null)
            {
                System.out.println("Could not find: '" + color_string + 
                                   "' defaulting to lightGray.");
                cl = new ColorLabelCanvas(category_label, 
                                          Color.gray);
            }

        // Styling is applied to both the matched and the fallback canvas, so every category row
        // looks the same.
        cl.setLabelType(ColorLabelCanvas.BOX);
        cl.setShapeWidth(20);
        cl.setColorRule(ColorLabelCanvas.COLOR_SYMBOL);
        cl.setPad(15);
        cl.setEnable(true);
    }
    

    /**
     * Changing the colour or label here leaves the existing canvas as it was built.
     */
    public void setColorString(String c) { color_string = c; }
    public String getColorString() { return color_string; }

    public void setLabelString(String l) { category_label = l; }
    public String getLabelString() { return category_label; }

    public void setColorLabelCanvas(ColorLabelCanvas c) { cl = c; }
    public ColorLabelCanvas getColorLabelCanvas() { return cl; }

    public void printAlarmCategory(PrintStream out)
    {
        out.print("Color: " + color_string);
        out.print(" Category: " + category_label);
        out.println();
    }

    String color_string;
    String category_label;
    ColorLabelCanvas cl;
}
