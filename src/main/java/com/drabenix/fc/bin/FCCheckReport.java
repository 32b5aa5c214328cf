/*
 * Modal dialog that shows diagnostic results as read-only text. The constructor turns the result
 * groups and host name into text through addToReport, then shows the dialog, which blocks until it
 * is closed. Open, Save, Reset and Exit all act on the same text area. A report file holds exactly
 * one serialized String: save writes the area's text that way and open reads it back, refusing any
 * other class.
 */
package com.drabenix.fc.bin;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Vector;

/** Modal dialog showing the diagnostic report, which can be opened, saved and reset */
class FCCheckReport extends Dialog implements Serializable
{
	static final long serialVersionUID = 3900L;

	/**
	 * data is a Vector of Vectors; in each inner Vector, element 0 must be an FCCheckID and the
	 * other elements must be Strings.
	 */
	public FCCheckReport(Frame parent, String title, Vector data, String host)
	{

		super(parent, title, true);

		addWindowListener(new FCWindowListener());
		setLocation(50, 50);
		setTitle(title);
		setLayout(new BorderLayout());

		txaReport = new TextArea(24, 80);
		txaReport.setEditable(false);
		txaReport.setFont(new Font("monoSpaced", Font.PLAIN, 14));
		txaReport.setBackground(Color.cyan);
		addToReport(data, host);
		add(txaReport, BorderLayout.CENTER);

		setFont(new Font("FixedSys", Font.BOLD, 12));
		Panel titlePanel = new Panel();
		titlePanel.setLayout(new GridLayout(2, 1));
		titlePanel.add(new Label("FCServlet Diagnostic Report", Label.CENTER));
		add(titlePanel, BorderLayout.NORTH);

		//Get button panel
		Panel buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		btnOpen = new Button("- Open -"); 
		btnSave = new Button("- Save -");
		btnReset = new Button("- Reset -");
		btnExit = new Button("- Exit -");

		buttonPanel.add(btnOpen);
		buttonPanel.add(btnSave);
		buttonPanel.add(btnReset);
		buttonPanel.add(btnExit);
		add(buttonPanel, BorderLayout.SOUTH);

		ButtonListener bl = new ButtonListener();
		btnOpen.addActionListener(bl);
		btnSave.addActionListener(bl);
		btnReset.addActionListener(bl);
		btnExit.addActionListener(bl);

		pack();
		setVisible(true);

	}


	/**
	 * Adds Vector data to the panel including the hostname as a report
	 * @param	data	Vector
	 * @param	host	String
	 */
	private void addToReport(Vector data, String host)
	{
		Vector oms = null;
		// The area is cleared first, so the report replaces any earlier text instead of adding to
		// it.
		txaReport.setText("");

		txaReport.append(host + "\n");

		// Each group becomes the test name joined directly to its result, then one line per other
		// element, then a separator and a blank line; for example [ID("T1 ", "OK"), "detail"]
		// gives "T1 OK", then "detail", then the separator.
		for (int i = 0; i < data.size(); ++i)
		{
			//List
			oms = (Vector) data.elementAt(i);
			for (int j = 0; j < oms.size(); ++j)
			{
				// the first entry is the test id with its result
				if (j == 0)
				{
					FCCheckID callID = (FCCheckID) oms.elementAt(j);
					txaReport.append(callID.getTestName() + callID.getTestResult() + "\n");
				}
				else
				{
					// The cast means any element after the first that is not a String throws
					// ClassCastException.
					txaReport.append((String) oms.elementAt(j) + "\n");
				}
			}
			txaReport.append("\n$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$\n\n");

		}
	}

	/**
	 * To open a report file
	 * Open a dialog for the user to select a file then load the file
	 */
	private void open()
	{
		FileDialog fd = new FileDialog(new Frame(), "open", FileDialog.LOAD);
		fd.show();
		// getFile returns null when the user cancels, and then nothing is loaded.
		String filename = fd.getFile();
		if (null != filename)
		{
			try
			{
				FileInputStream fis = new FileInputStream(new File(fd.getDirectory(), filename));
				ObjectInputStream ois = new ObjectInputStream(fis)
				{
					// Only the String class may be resolved; any other class named in the stream
					// throws InvalidClassException before it is loaded, and the catch below
					// handles it.
					protected Class resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException
					{
						if (!String.class.getName().equals(desc.getName()))
						{
							throw new InvalidClassException(desc.getName(), "Unexpected class in report file");
						}
						return super.resolveClass(desc);
					}
				};
				// The text is replaced only after a successful read, so a failed open leaves the
				// current report as it was.
				txaReport.setText(ois.readObject().toString());
				ois.close();
			}
			catch (Exception ex)
			{
				// Any failure, whether I/O, an unexpected class or a bad stream, is reported in a
				// modal error dialog that names the file.
				String[] msg =
					{
						"Error occured while trying to open file the " + filename,
						"File open process abort!" };
				new FCCheckMessage(new Frame(), "Error", true, msg);
			}
		}
	}


	/**
	 * To save a report file
	 * Open a dialog for the user to name a file then store in the directory
	 */
	private void save()
	{
		FileDialog fd = new FileDialog(new Frame(), "save", FileDialog.SAVE);
		fd.show();
		String filename = fd.getFile();
		if (null != filename)
		{
			try
			{
				FileOutputStream fos = new FileOutputStream(new File(fd.getDirectory(), filename));
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				// Stores the whole text as one String object, the only form open accepts.
				oos.writeObject(txaReport.getText());
				oos.flush();
				oos.close();
			}
			catch (Exception ex)
			{
				String[] msg =
					{
						"Error occured while trying to save file the " + filename,
						"File save process abort!" };
				new FCCheckMessage(new Frame(), "Error", true, msg);
			}
		}
	}
	/**
	 * Handle the button action
	 * For Open, Save, Reset and Exit
	 */
	class ButtonListener implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			// One listener serves all four buttons and tells them apart by the identity of the
			// event source.
			if (e.getSource() == btnExit)
			{
				setVisible(false);
				dispose();
			}
			else if (e.getSource() == btnOpen)
				open();
			else if (e.getSource() == btnSave)
				save();
			else if (e.getSource() == btnReset)
				txaReport.setText("");
		}
	}

	/**
	 * Handle the window action
	 * For window closing and exit
	 */
	class FCWindowListener extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Created in the constructor before addToReport runs, which writes into it.
	 */
	private TextArea txaReport = null;
	private Button btnSave = null;
	private Button btnExit = null;
	private Button btnOpen = null;
	private Button btnReset = null;
}
