/*
 * Builds a dialog that shows a multi-line message and two buttons from the caller, adds its own
 * Cancel button, passes Cancel to watchCloseButton, then packs.
 */
package hp.ov.util;

import java.awt.Button;
import java.awt.Frame;

public class ChoiceDialog extends GeneralCloseDialog {

    protected Button cancel;

    public ChoiceDialog (Frame f, String title, String message, Button choice1,
      Button choice2) {
	super (f, title, new MultiLineLabel(message));
	addButton(choice1);
	addButton(choice2);
	cancel = new Button(MsgHandler.getString("1", "Cancel"));
	addButton(cancel);
	watchCloseButton(cancel);
	pack();
    }
}
