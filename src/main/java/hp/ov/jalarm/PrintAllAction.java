/*
 * Asks the user for a printer name and sends one print request to the service on SERVICE_PORT of
 * the host given in args[0]. init reads the host and thread ID from args and stores the callback.
 * It builds a dialog whose label names ArgumentStore's host and whose title names the callback's
 * category, then shows it. When the user presses Enter or OK, the inner listener copies the text
 * into field_val and calls sendCommandMessage. That method opens a PSIConnection, writes one
 * request line and closes the connection.
 */
package hp.ov.jalarm;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;

class PrintAllAction implements AlarmAction{
	DialogFrame df;
	LabeledTextField ltf;
	String hostname, th_id, field_val;
	AlarmCallback acb;
	final static int SERVICE_PORT = 2346;

	/**
	 * Compares each event source by identity with the text field and the three buttons; the
	 * constructor registers the listener on the text field itself so that Enter there is handled
	 * like OK.
	 */
	class OCHTFDListener implements ActionListener{
		Object ok, cancel, help;
		TextField tf;

		public OCHTFDListener(TextField tfield, Object okb, Object cb, Object hb){
			tf = tfield;
			tf.addActionListener(this);
			ok = okb; cancel = cb; help = hb;
		}

	public void actionPerformed(ActionEvent e){
		Object struck = e.getSource();
		if(struck == tf){ //Text_Field
			Debug.println(2,"PAA Text FIELD hit return:");
			// field_val has to be set before the call, because sendCommandMessage builds the
			// request from this field and not from the text field.
			field_val = tf.getText();
			sendCommandMessage();
			Debug.println(2,"PAA <return> closing dialog.");
			// The dialog is hidden even when the send failed, because sendCommandMessage logs and
			// swallows IOException.
			df.setVisible(false);
		} else if(struck == ok){ 
			Debug.println(2,"PAA Ok pressed:");
			field_val = tf.getText();
			sendCommandMessage();
			Debug.println(2,"PAA Ok closing dialog.");
			df.setVisible(false);
		} else if(struck == cancel){
			Debug.println(2,"PAA Cancel pressed:");
			Debug.println(2,"PAA Cancel closing dialog.");
			df.setVisible(false);
		} else if(struck == help){
			// Help opens the help page through the callback and leaves the dialog open.
			acb.openURL("/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=AB_File_Menu","OvHelp");
			Debug.println(2,"HELP pressed:");
			}
		}//end of actionPerformed
	}//end inner class

	public void init(String args[], AlarmCallback acb){
		String text_label;
		String category;
		String dialog_title;
		String dialog_title_format;

		Debug.println(2,"PrintAllAction() starting...");
		printArgs(args);

		// args needs at least two entries, host then thread ID, or this throws
		// ArrayIndexOutOfBoundsException; acb is stored because the listener's help branch uses it
		// later.
		hostname = args[0]; th_id = args[1]; this.acb = acb;
		Debug.println(2,"PAA hostname = "+hostname);
		Debug.println(2,"PAA thread_id = "+th_id);

		category = acb.getCategoryString();
		Debug.println(2,"PAA category_val = " + category);

		dialog_title_format = MsgHandler.getString("43"," Enter the name of a printer attached to the Network Management Server ( {0} )");

		Object[] label_arguments = {new String(ArgumentStore.getHostName())};
		MessageFormat formatter=new MessageFormat(dialog_title_format);
		text_label = formatter.format(label_arguments);

		Debug.println(2,"PAA Text Label: " + text_label);
		ltf = new LabeledTextField(text_label);
		df = new DialogFrame(ltf.getPanel(), true, false, true, false, true, false);

		df.addActionListeners(new OCHTFDListener(
			ltf.getTextField(), df.getOKButton(), df.getCancelButton(), df.getHelpButton()));

		df.setSize(900,150);

		dialog_title_format = MsgHandler.getString("44"," Print All in {0}");
		Object[] title_arguments = {new String(category)};
		formatter=new MessageFormat(dialog_title_format);
		dialog_title = formatter.format(title_arguments);

		df.setTitle(dialog_title);
		Debug.println(2,"PAA dialog title: " + dialog_title);

		df.setVisible(true);
	}//end init

	public void sendCommandMessage(){
		try{
			PSIConnection pc = new PSIConnection(hostname,SERVICE_PORT);
			Debug.println(2,"PAA Opened connection to [" + hostname + ":<" + SERVICE_PORT + ">]");
			PrintWriter pw = pc.getOutputStream();
			pc.getInputStream();

			// The printer name goes last and unquoted, e.g. thread ID 7 and printer lp1 give "25 7
			// 0 0 lp1".
			String command_string = "25 " + th_id + " 0 0 " + field_val;

			Debug.printMessageString(2,"PAA REQUEST_PRINT sending: "+ command_string);
			pw.println(command_string);

			Debug.println(2,"PAA Closing connection to [" + hostname + ":<" + SERVICE_PORT + ">]");
			pc.closeConnection();

		} catch (IOException E){
			Debug.println(0,"PAA Exception Message caught: "+E);
		}
	}//end sendCommandMessage

	public void printArgs(String argv[]){
		int i;
		Debug.println(2,"PAA argc = " + argv.length);
		for(i=0;i<argv.length;i++){
			Debug.println(2,"PAA argv[" + i + "] = \'" + argv[i] + "\'");
		}
	}//end printArgs

}//end PrintAllAction
