/*
 * Builds a modal AWT input form from label/value string pairs and keeps the user's answers for the
 * caller to read once the dialog closes. Each constructor lays out the panels, centres the dialog
 * on screen and calls setVisible(true); because the dialog is modal, that call returns only after
 * a button or the window close disposes it. One ButtonListener sends every button press to
 * processButton, which checks input, stores answers or marks the dialog cancelled. The caller then
 * checks isCancel first and reads getStrArr only when it is false.
 */
package com.drabenix.fc.layout;

import com.drabenix.fc.bin.FCSocketServerManager;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A customized dialog for data input
 **/
public class D3InputDialog extends Dialog {
	static final long serialVersionUID = 3900L;
	private Frame parent = null;
	private String helpMessage = null;
	/**
	 * Stays false unless Cancel or the window's close box ends the dialog.
	 */
	private boolean cancel = false;
	private TextField[] txfArr = null;
	/**
	 * Filled only when OK passes validation, so after a cancel every entry is still null.
	 */
	private String[] strArr = null;
	/**
	 * Number of label/field pairs, which is half the length of strs rounded down.
	 */
	private int numItems = 0;
	private Button btnOK = null;
	private Button btnCancel = null;
	private Button btnReset = null;
	private Button btnHelp = null;

	/** Constructor of the  D3InputDialog class
	 	@param parent the parent frame of this dialog
	 	@param title the title of this dialog
	 	@param msg the message displayed in the dialog
	 	@param strs the strings that will be shown as the labels beside the text fields
	 	@param help the help message
	**/
	public D3InputDialog(Frame parent, String title, String msg, String[] strs, String help){
		super(parent, title, true);
		this.parent = parent;
		addWindowListener(new ExitD3InputDialog());
		setBackground(Color.lightGray);
		setFont(new Font("dialog", Font.PLAIN, 12));
		setLayout(new MultiLineLayout("CENTER"));

		Panel labelPanel = new Panel();
		labelPanel.setLayout(new BorderLayout());
		Panel labelPanel2 = new Panel();
		labelPanel2.setLayout(new GridLayout(1, 1));
		Label prompt = new Label(msg, Label.CENTER);
		labelPanel2.add(prompt);

		labelPanel.add(labelPanel2, "North");
		labelPanel.add(new Panel(), "South");

		// With 5 strings, numItems is 2 and the last label gets no text field.
		numItems = strs.length/2;

		txfArr = new TextField[ numItems ];
		strArr = new String[ numItems ];

		Panel panel1 = new Panel();
		panel1.setLayout(new GridLayout(numItems, 2));

		int j = 0;
		for(int i = 0; i < strs.length; i++){
			// Even indexes are label texts and odd indexes are the starting field values, so
			// {"Host","x","Port","80"} gives two rows.
			if( i % 2 == 0 ){
				Label l = new Label( strs[ i ] );
				panel1.add( l );
			} else {
				txfArr[ j ] = new TextField( strs[ i ], 25 );

				panel1.add( txfArr[ j ] );
				j++;
			}
		}
		
		helpMessage = help;
		
		ButtonListener bl = new ButtonListener();
		
		Panel panel2 = new Panel();
		panel2.setLayout(new FlowLayout(FlowLayout.CENTER));

		btnOK = new Button("OK");
		btnOK.setFont(new Font("FixedSys", Font.BOLD, 12));
		panel2.add(btnOK);
		btnOK.addActionListener( bl );

		// Reset is added only when strs has entries, though one lone label still gives zero fields
		// to clear.
		if(strs.length > 0){
			btnReset = new Button("Reset");
			btnReset.setFont(new Font("FixedSys", Font.BOLD, 12));
			panel2.add(btnReset);
			btnReset.addActionListener( bl );
		}

		btnCancel = new Button("Cancel");
		btnCancel.setFont(new Font("FixedSys", Font.BOLD, 12));
		panel2.add(btnCancel);
		btnCancel.addActionListener( bl );
		
		btnHelp = new Button("Help");
		btnHelp.setFont(new Font("FixedSys", Font.BOLD, 12));
		panel2.add(btnHelp);
		btnHelp.addActionListener( bl );
		  		
		add(labelPanel2);
		add(panel1);
		add(panel2);
		pack();
		
		Dimension dm = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle r = getBounds();
		// Centres the packed dialog; a 300-pixel-wide dialog on a 1024-pixel screen is placed at x
		// = (1024 - 300) / 2 = 362.
		setLocation((dm.width - r.width)/2, (dm.height - r.height)/2);
		// The constructor blocks here until processButton or the window listener disposes the
		// dialog.
		setVisible(true);
	}

	/** Constructor of the  D3InputDialog class
	 	@param parent the parent frame of this dialog
	 	@param title the title of this dialog
	 	@param msg the message displayed in the dialog
	 	@param icon the icon to show
	 	@param strs the strings that will be shown as the labels beside the text fields
	 	@param help the help message
	**/
	public D3InputDialog(Frame parent, String title, String msg, String icon, String[] strs, String help){
		super(parent, title, true);
		this.parent = parent;
		helpMessage = help;
		addWindowListener(new ExitD3InputDialog());
		setBackground(Color.lightGray);
		setFont(new Font("dialog", Font.PLAIN, 12));
		setLayout(new MultiLineLayout("CENTER"));

		Panel panel1 = new Panel();
		panel1.setLayout(new BorderLayout());
		panel1.add(new IconCanvas(icon), "West");
		panel1.add(new Label(msg, Label.CENTER), "Center");

		// As in the first constructor, strs is read as alternating label and starting value.
		numItems = strs.length/2;

		txfArr = new TextField[ numItems ];
		strArr = new String[ numItems ];

		Panel panel2 = new Panel();
		panel2.setLayout(new GridLayout(numItems, 2));
		
		int j = 0;
		for(int i = 0; i < strs.length; i++){
			if( i % 2 == 0 ){
				Label l = new Label( strs[ i ] );
				panel2.add( l );
			} else {
				txfArr[ j ] = new TextField( strs[ i ], 25 );
				panel2.add( txfArr[ j ] );
				j++;
			}
		}

		ButtonListener bl = new ButtonListener();

		Panel panel3 = new Panel();
		panel3.setLayout(new FlowLayout(FlowLayout.CENTER));

		btnOK = new Button("OK");
		btnOK.setFont(new Font("FixedSys", Font.BOLD, 12));
		panel3.add(btnOK);
		btnOK.addActionListener( bl );

		if(strs.length > 0){
			btnReset = new Button("Reset");
			btnReset.setFont(new Font("FixedSys", Font.BOLD, 12));
			panel3.add(btnReset);
			btnReset.addActionListener( bl );
		}
		
		btnCancel = new Button("Cancel");
		btnCancel.setFont(new Font("FixedSys", Font.BOLD, 12));
		panel3.add(btnCancel);
		btnCancel.addActionListener( bl );
		
		btnHelp = new Button("Help");
		btnHelp.setFont(new Font("FixedSys", Font.BOLD, 12));
		panel3.add(btnHelp);
		btnHelp.addActionListener( bl );
		  		
		add(panel1);
		add(panel2);
		add(panel3);
		pack();
		
		Dimension dm = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle r = getBounds();
		setLocation((dm.width - r.width)/2, (dm.height - r.height)/2);
		// Blocks like the first constructor until the dialog is disposed.
		setVisible(true);
	}
	
	/** @see java.lang.Object#finalize() 
	**/
	public void finalize() throws Throwable{		
		parent = null;
		helpMessage = null;
		
		if(txfArr != null){
			for(int i = 0; i < txfArr.length; i++){
				txfArr[ i ] = null;
			}
			txfArr = null;
		}
		
		if(strArr != null){
			for(int i = 0; i < strArr.length; i++){
				strArr[ i ] = null;
			}
			strArr = null;		
		}
		
		super.finalize();
	}
	
	/**
	 * @return String[]
	**/
	public String[] getStrArr() {
		return strArr;
	}

	/**
	 	@return boolean true if this dialog has been cancelled;
	 					false otherwise
	**/
	public boolean isCancel() {
		return cancel;
	}

	/**
	 	@param Button b
	**/
	private void processButton(Button b){
		// The image path is ROOTDIR, separator, IMAGEDIR, separator, then rdinfo.jpg, and only the
		// Help branch uses it.
		String file = FCSocketServerManager.getROOTDIR() + FCSocketServerManager.getSEPARATOR() + 
						FCSocketServerManager.getIMAGEDIR() + FCSocketServerManager.getSEPARATOR() +
							"rdinfo.jpg";

		if (b == btnOK){
			if(validateInput()){
				for(int i = 0; i < numItems; i++){
					// Values are trimmed, so "  abc " is stored as "abc" at the same index as its
					// field.
					strArr[ i ] = txfArr[ i ].getText().trim();
				}
				setVisible(false);
				dispose();
			} else {
				// The error dialog is modal over the parent, and this input dialog stays open for
				// another try.
				new D3MessageDialog(parent, true, "Error",
				   "Text field(s) input cannot be empty\n\n");
			}
		} else if (b == btnReset){
			for(int i = 0; i < numItems; i++){
				// Clears the fields only; strArr and the cancel flag are left as they are.
				txfArr[ i ].setText( "" );
			}
		} else if (b == btnCancel){
			// The flag is set before dispose so the constructor's caller sees it once setVisible
			// returns.
			setCancel( true );
			setVisible(false);
			dispose();
		} else if(b == btnHelp){
			// Help uses the icon constructor of D3MessageDialog with the image path built above.
			new D3MessageDialog(parent, true, "Help", file, helpMessage);
		}
	}

	/** 
	 	@param boolean cancel
	**/
	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
    
	/**
	 	@return boolean
	**/
	private boolean validateInput(){
		boolean s = true;
		// Stops at the first null or blank field; with zero items the loop never runs and the
		// result is true.
		for(int i = 0; i < numItems && s; i++){
			if(txfArr[ i ] == null){
				s = false;
			} else if( 0 == txfArr[ i ].getText().trim().length() ){
				s = false;
			}
		}
		return s;
	}
	
	/**
	 * Closing the window counts as a cancel, the same as pressing Cancel.
	 */
	class ExitD3InputDialog extends WindowAdapter{
		public void windowClosing(WindowEvent e){
			setCancel(true);
			setVisible(false);
			dispose();
		}
	}
	
	class ButtonListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// Only the four buttons register this listener, so the source is always a Button.
			Button source = (Button)e.getSource();
			processButton(source);
		}
	}

}
