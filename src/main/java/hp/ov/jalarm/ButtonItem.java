/*
 * Describes one toolbar button, read as four consecutive tokens from a configuration stream, and
 * loads its image either from the local bitmap path for a frame or from a fixed directory on the
 * applet's server. Both image loaders block until the image finishes loading.
 */
package hp.ov.jalarm;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;

class ButtonItem
{
    public ButtonItem()
    {
    }
    
    /**
     * Tokens are read in a fixed order: ID, image file, action and tooltip. An IOException part
     * way through leaves the remaining fields unchanged, which is null on a fresh item.
     */
    public void readButtonItem(StreamTokenizer in)
        // Read in all of the button values from the file specified.
    {
        try {
            in.nextToken();
            button_id = in.sval;
            in.nextToken();
            gif_file_label = in.sval;
            in.nextToken();
            action_id = in.sval;
            in.nextToken();
            tool_tip = in.sval;
        } catch (IOException e) {
            System.out.print("readButtonItem IOException :");
            System.out.println( e.getMessage() );
        }
    }

    public void initImage(Frame f)
    {
        // The bitmap path is joined directly to the file name with no separator, so the path must
        // end with one.
        button_image = f.getToolkit().getImage(ArgumentStore.getBitmapPath()+
                                               gif_file_label);
        MediaTracker tracker = new MediaTracker(f);
        try {
            tracker.addImage(button_image, 0);
            // Waits until the image finishes loading or fails; a failed load is not checked here,
            // so the image may be unusable.
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            System.out.println("Error: interrupted load of gif - "+e);
        }
    }

    public void initImage(Applet a)
    {
        try {
            // Because the spec starts with a slash, it replaces the whole path of the code base
            // and keeps only its protocol, host and port.
            URL iURL = new URL(a.getCodeBase(), 
                               "/OvDocs/C/images/nnm/jalarm/"+gif_file_label);
            button_image = a.getImage(iURL);
            MediaTracker tracker = new MediaTracker(a);

            try {
                tracker.addImage(button_image, 0);
                tracker.waitForID(0);
            } catch (InterruptedException e) {
                System.out.println("Error: interrupted load of gif - "+e);
            }
        } catch (MalformedURLException e) {
            System.out.println("Error: malformed exception: "+e);
        }
    }

    public Image getImage() { return button_image; }
    public String getButtonID() { return button_id; }
    public String getActionID() { return action_id; }
    public String getToolTip() { return tool_tip; }
    public String getGifFileLabel() { return gif_file_label; }


    public void printButtonItem(PrintStream out)
        // Print out all of the button values.
    {
        out.print("ID = "+button_id);
        out.print(" IMAGE = "+gif_file_label);
        out.print(" ACTION = "+action_id);
        out.println(" TOOLTIP = "+tool_tip);
    }

    String button_id = null;
    String gif_file_label = null;
    String action_id = null;
    String tool_tip = null;
    Image button_image = null;
}
