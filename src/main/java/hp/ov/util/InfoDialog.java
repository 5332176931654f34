package hp.ov.util;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

/**
 * A non-modal message dialog with an OK button, centred on the screen because its owner is
 * never shown.
 */
public class InfoDialog extends GeneralCloseDialog
{
    public InfoDialog(Frame parent, String title, String message)
    {
	super(parent, title, new MultiLineLabel(message));
	// Key "2" of the util bundle gives the label, with "OK" as the fallback.
	Button ok = new Button(MsgHandler.getString("2", "OK"));
	addButton(ok);
	watchCloseButton(ok);
	pack();
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension size = getSize();
	// For example, a 1024x768 screen and a 200x100 dialog put it at (412, 334).
	setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
    }
}
