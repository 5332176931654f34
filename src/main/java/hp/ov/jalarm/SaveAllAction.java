/*
 * Asks the user for a filename and sends a save-all request for one thread to the server on the
 * fixed port 2346. init takes the host and thread id from its arguments and asks the server for
 * its save directory. It then opens a dialog whose label names the host and directory. The nested
 * listener handles Enter, OK, Cancel and Help. Enter and OK copy the typed text into field_val,
 * call sendCommandMessage to send the request on a new connection, and hide the dialog.
 */
package hp.ov.jalarm;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.StringTokenizer;

class SaveAllAction implements AlarmAction
{
  static final int SERVICE_PORT = 2346;

  /**
   * Uses the outer fields df, acb and field_val; field_val must be set before sendCommandMessage
   * reads it.
   */
  class OCHTFDListener implements ActionListener
  {
    Object ok, cancel, help;
    TextField tf;

    public OCHTFDListener(TextField tf, Object ok, Object cancel, Object help)
    {
      this.tf = tf;
      this.tf.addActionListener(this);
      this.ok = ok;
      this.cancel = cancel;
      this.help = help;
    }

    public void actionPerformed(ActionEvent e)
    {
      Object source = e.getSource();

      // Pressing Enter in the text field behaves exactly like OK.
      if (source == tf)
      {
	Debug.println(2, "SAA Text FIELD hit return:");
        field_val = tf.getText();
        sendCommandMessage();
        Debug.println(2, "SAA <return> closing dialog.");
        df.setVisible(false);
      }
      else if (source == ok)
      {
	Debug.println(2, "SAA Ok pressed:");
        field_val = tf.getText();
        sendCommandMessage();
        Debug.println(2, "SAA Ok closing dialog.");
        df.setVisible(false);
      }
      else if (source == cancel)
      {
	Debug.println(2, "SAA Cancel pressed:");
        df.setVisible(false);
        Debug.println(2, "SAA Cancel closing dialog.");
      }
      else if (source == help)
      {
        // Help leaves the dialog open.
        acb.openURL("/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=AB_File_Menu", "OvHelp");
        Debug.println(2, "HELP pressed.");
      }
    }
  }

  DialogFrame df = null;
  LabeledTextField ltf;
  String hostname;
  String th_id;
  String field_val;
  AlarmCallback acb;

  /**
   * Needs at least two arguments, host then thread id; fewer throws ArrayIndexOutOfBoundsException
   * before anything is sent.
   */
  public void init(String [] args, AlarmCallback acb)
  {
    Debug.println(2, "SaveAllAction() starting...");
    printArgs(args);
    hostname = args[0];
    th_id = args[1];
    this.acb = acb;
    Debug.println(2, "SAA hostname = " + hostname);
    Debug.println(2, "SAA thread_id = " + th_id);
    String category_val = acb.getCategoryString();
    Debug.println(2, "SAA category_val = " + category_val);

    // get save directory.
    String dir_val = "/tmp";
    PSIConnection psi_connection = null;

    try
    {

      // Open a connection
      psi_connection = new PSIConnection(hostname, SERVICE_PORT);
      Debug.println(2, "SAA Opened connection to ["+ hostname+":<"+SERVICE_PORT+">]");
      PrintWriter server_out = psi_connection.getOutputStream();
      BufferedReader server_in = psi_connection.getInputStream();
      StringTokenizer st;
      String dialog_command;
      String response_string = null;

      dialog_command = "63";
      Debug.printMessageString(2, "SAA REQUEST_SAVE_DIR sending: "+ dialog_command);
      server_out.println(dialog_command);

      // Expects "64 <dir>"; only the first token after the code is taken, so a directory is cut at
      // its first space.
      response_string = server_in.readLine();
      st = new StringTokenizer(response_string);
      String response = st.nextToken();
      if (response .equals("64"))
      {
         dir_val = st.nextToken();
      }
      else
      {
	Debug.println(0, "SAA received improper response: '"+response+"'");
      }

      Debug.println(2, "SAA Closing connection to ["+ hostname+":<"+SERVICE_PORT+">]");
      psi_connection.closeConnection();
    }
    catch (Exception e)
    {
      Debug.println(0, "SAA Exception Message caught: "+e);
      if (psi_connection != null)
        psi_connection.closeConnection();
    }

    // MessageFormat fills {0} with the host from ArgumentStore and {1} with the directory.
    String label_format_string = MsgHandler.getString("74",
      "Enter the filename to be saved\non the Network Management Server ( {0} )\nin the directory ( {1} )");
    Object[] label_args = {new String(ArgumentStore.getHostName()), dir_val};
    MessageFormat label_format = new MessageFormat(label_format_string);
    String label_text = label_format.format(label_args);

    Debug.println(2, "SAA Text Label: " + label_text);

    ltf = new LabeledTextField(label_text);
    df = new DialogFrame(ltf.getPanel(), true, false, true, false, true,
	false);
    df.addActionListeners(new OCHTFDListener(ltf.getTextField(),
      df.getOKButton(), df.getCancelButton(), df.getHelpButton()));


    df.setSize(500,170);

    String dialog_title_string = MsgHandler.getString("50", " Save All in {0}");
    Object[] title_args = {new String(category_val)};
    MessageFormat dialog_title_format = new MessageFormat(dialog_title_string);
    String dialog_title = dialog_title_format.format(title_args);
    df.setTitle(dialog_title);
    Debug.println(2, "SAA dialog title: " + dialog_title);

    df.setVisible(true);
  }

  /**
   * Sends "45 <thread id> 0 0 <filename>" with the filename as typed, spaces included. It closes
   * the connection without reading a reply, and IOExceptions are only logged.
   */
  public void sendCommandMessage()
  {
    try
    {
      PSIConnection psi_connection;

      // Open a connection
      psi_connection = new PSIConnection(hostname, SERVICE_PORT);
      Debug.println(2, "SAA Opened connection to ["+ hostname+":<"+SERVICE_PORT+">]");
      PrintWriter server_out = psi_connection.getOutputStream();
      BufferedReader server_in = psi_connection.getInputStream();
      String dialog_command;

      dialog_command = "45 "+ th_id +" 0 0 "+ field_val;

      Debug.printMessageString(2, "SAA REQUEST_SAVE sending: "+ dialog_command);
      server_out.println(dialog_command);
      Debug.println(2, "SAA Closing connection to ["+ hostname+":<"+SERVICE_PORT+">]");
      psi_connection.closeConnection();
    }
    catch (IOException e)
    {
      Debug.println(0, "SAA Exception Message caught: "+e);
    }
  }

  public void printArgs(String [] argv)
  {
    Debug.println(2, "SAA argc = " + argv.length);
    for (int i = 0; i < argv.length; i++)
      Debug.println(2, "SAA argv[" + i + "] = '" + argv[i] + "'");
  }
}
