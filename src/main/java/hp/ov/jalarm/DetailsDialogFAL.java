/*
 * Closes and disposes the details window when its Ok button is pressed or the window is closed.
 * Help asks the AlarmCallback to open the help page, or shows an informational dialog when no
 * callback was given. Action commands are matched by exact text, so the buttons must carry "Ok"
 * and "Help" as their commands.
 */
package hp.ov.jalarm;

import hp.ov.util.InfoDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/** 
 * Action and window listener for the alarm details dialog.
 */
class DetailsDialogFAL implements ActionListener, WindowListener {
    Object close;
    Object help;
    Frame frame;
    AlarmCallback alarmCallback;

    public DetailsDialogFAL(Frame frame, Object close, Object help, AlarmCallback alarmCallback) {
        this.close = close;
        this.help = help;
        this.frame = frame;
        this.alarmCallback = alarmCallback;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("Ok")) {
            frame.setVisible(false);
            frame.dispose();
        }
        if (e.getActionCommand().equals("Help")) {
            // Without a callback there is no way to open the page, so the message appears in a
            // dialog owned by a new, separate Frame.
            if (alarmCallback == null) {
                Debug.println(2, "Details dialog action listener, no available URL launcher.");
                String message = MsgHandler
                        .getString("23", "Could not open the Help web page.");
                new InfoDialog(new Frame(), MsgHandler.getString("24", "Informational"), message)
                        .show();
            } else {
                alarmCallback
                        .openURL(
                                "/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=Alarm_Details",
                                "OvHelp");
            }
        }
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    /**
     * Uses the same hide-and-dispose steps as the Ok button, so the window's close control behaves
     * like Ok.
     */
    public void windowClosing(WindowEvent e) {
        frame.setVisible(false);
        frame.dispose();
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }
}
