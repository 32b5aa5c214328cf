package com.drabenix.fc.layout;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** This class provides selection dialog function
 **/
public class D3SelectionDialog extends Dialog {
	static final long serialVersionUID = 3900L;
	private Frame parent = null;
	private boolean cancel = false;
	private Button btnOK = null;
	private Button btnCancel = null;
	private Checkbox[] cbArr = null;
	private CheckboxGroup cbg = null;
	private int numItems = 0;
	/**
	 * Stays -1 until OK finds a checked box, so it is still -1 after a cancel.
	 */
	private int chosen = -1;
	
	/** Constructor for D3SelectionDialog
	 	@param parent	the parent frame
	 	@param title		the title for the dialog
	 	@param strs		an array of strings for the options to be provided to the user
	**/
	public D3SelectionDialog(Frame parent, String title, String[] strs){
		super(parent, title, true);
		this.parent = parent;
		addWindowListener(new ExitD3SelectionDialog());
		
		setFont(new Font("dialog", Font.PLAIN, 12));
		setBackground(Color.lightGray);
		setLayout(new MultiLineLayout("CENTER"));

		// The group makes the boxes exclusive, so at most one is checked.
		cbg = new CheckboxGroup();
		
		numItems = strs.length;
		cbArr = new Checkbox[ numItems ];

		Panel panel1 = new Panel();
		// The extra grid row holds the button panel below the options.
		panel1.setLayout(new GridLayout(numItems + 1, 1));

		for(int i = 0; i < numItems; i++){
			 // Nothing is preselected, so pressing OK before choosing shows the error.
			 cbArr[ i ] = new Checkbox(strs[ i ], cbg, false);
			 panel1.add( cbArr[ i ] );
		}

		Panel panel2 = new Panel();
		panel2.setLayout(new FlowLayout(FlowLayout.CENTER));

		btnOK = new Button("OK");
		btnOK.setFont(new Font("FixedSys", Font.BOLD, 12));
		btnCancel = new Button("Cancel");
		btnCancel.setFont(new Font("FixedSys", Font.BOLD, 12));
		
		panel2.add(btnOK);
		panel2.add(btnCancel);
		panel1.add(panel2);
		
		ButtonListener bl = new ButtonListener();
		btnOK.addActionListener( bl );
		btnCancel.addActionListener( bl );
		
		add(panel1);
		pack();
		
		Dimension dm = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle r = getBounds();
		setLocation((dm.width - r.width)/2, (dm.height - r.height)/2);

		// Modal: blocks until the dialog is hidden. Callers read getChosen and isCancel
		// afterwards.
		setVisible(true);
	}

	/** return the position of the selected item

	 	@return int	an integer indicating what item has been selected
	**/
	public int getChosen() {
		return chosen;
	}

	/**
	 	@return boolean	true if this dialog has been cancelled
	**/
	public boolean isCancel() {
		return cancel;
	}
	
	/** process button press action
	 	@param b the Button that has been pressed
	**/
	public void processButton(Button b){
		if (b == btnOK){
			if(validateInput()){
				   setVisible(false);
			       dispose();
			} else {
			   // The dialog stays open after the error so a choice can still be made.
			   new D3MessageDialog(parent, true, "Error",
			     "You must choose one item or press \"Cancel\" to cancel\n\n");
			}
		} else if (b == btnCancel){
			setCancel( true );
			setVisible(false);
			dispose();
		}
	}

    /** set the cancelled state of this dialog
	 	@param cancel boolean the state being set to this dialog
	**/
	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	/** 
	 	@param chosen position in the options being selected
	**/
	public void setChosen(int chosen) {
		this.chosen = chosen;
	}

	/** validate the user input, checks of the user has selected one item from the list
	 	@return boolean	true, if one option has been selected; false otherwise
	**/
	public boolean validateInput(){
		boolean s = false;
		
		// Takes the first checked box; the group allows at most one. An empty option list never
		// validates.
		for(int i = 0; i < numItems; i++){
			if( cbArr[ i ].getState() ){
				s = true;
				setChosen( i );
				break;
			}
		}
		
		return s;
	}
	
	class ButtonListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			Button source = (Button) e.getSource();
			processButton(source);
		}
	}

	class ExitD3SelectionDialog extends WindowAdapter{
		public void windowClosing(WindowEvent e){
			// Closing the window counts as a cancel.
			setCancel(true);
			setVisible(false);
			dispose();
		}
	}
}
