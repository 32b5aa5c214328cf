package com.drabenix.fc.layout;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.AccessControlException;

/** A customized dialog for outputting messages
 **/
public class D3MessageDialog extends Dialog {
	static final long serialVersionUID = 3900L;
	private Button btnOK = null;

	/**
	 	@param parent parent frame for this dialog
	 	@param modal true if this dialog is modal
	 	@param title title of this dialog
	 	@param message message string to be shown in the dialog
	**/
	public D3MessageDialog(Frame parent, boolean modal, String title, String message){
		// When modal is true, the setVisible(true) at the end blocks the caller until OK or close.
		super(parent, title, modal);
		setBackground(Color.lightGray);
		setFont(new Font("dialog", Font.PLAIN, 12));
		setLayout(new MultiLineLayout("CENTER"));
		
		Panel panel1 = new Panel();
		panel1.setLayout(new BorderLayout(5, 5));
		panel1.add(new MultiLineLabel(message), "Center");
		add(panel1, "North");
		
		Panel panel2 = new Panel();
		panel2.setLayout(new FlowLayout(FlowLayout.CENTER));
		btnOK = new Button("- OK - ");
		btnOK.setFont(new Font("FixedSys", Font.BOLD, 12));
		
		panel2.add(btnOK);
		add(panel2);
		pack();
		
		Dimension dm = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle r = getBounds();
		// Centers the packed dialog on screen, using the same arithmetic as the input dialog.
		setLocation((dm.width - r.width)/2, (dm.height - r.height)/2);
		
		// Listeners must be attached before setVisible, since a modal show blocks the constructor.
		addWindowListener( new FCWindowAdapter() );
		ButtonListener bl = new ButtonListener();
		btnOK.addActionListener( bl );
		
		setVisible(true);
	}

	/**
	 	@param parent parent frame for this dialog
	 	@param modal true if this dialog is modal
	 	@param title title of this dialog
	 	@param icon to be shown in the dialog
	 	@param message message string to be shown in the dialog
	**/
	public D3MessageDialog(Frame parent, boolean modal, String title, String icon, String message){
		super(parent, title, modal);
		setBackground(Color.lightGray);
		setFont(new Font("dialog", Font.PLAIN, 12));
		setLayout(new MultiLineLayout("CENTER"));
		Panel panel1 = new Panel();
		panel1.setLayout(new BorderLayout(5, 5));
		// Loading the icon may be refused under a security manager. The message is still shown,
		// just without the icon.
		try{
			panel1.add(new IconCanvas(icon), "West");
		}catch(AccessControlException a){
			System.out.println("AccessControlException");
		}
		panel1.add(new MultiLineLabel(message), "Center");
		add(panel1, "North");
		
		Panel panel2 = new Panel();
		panel2.setLayout(new FlowLayout(FlowLayout.CENTER));
		btnOK = new Button("- OK - ");
		btnOK.setFont(new Font("FixedSys", Font.BOLD, 12));
		
		panel2.add(btnOK);
		add(panel2);
		pack();
		
		Dimension dm = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle r = getBounds();
		setLocation((dm.width - r.width)/2, (dm.height - r.height)/2);
		
		addWindowListener( new FCWindowAdapter() );
		ButtonListener bl = new ButtonListener();
		btnOK.addActionListener( bl );
		
		setVisible(true);
	}

/** @see java.awt.event.ActionListener
**/
	class ButtonListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			Button source = (Button)e.getSource();
			// Only OK is wired to this listener; any other source is ignored.
			if (source == btnOK){
				setVisible(false);
				dispose();
			}
		}
	}
		
/** @see java.awt.event.WindowAdapter
**/
	class FCWindowAdapter extends WindowAdapter{
		public void windowClosing(WindowEvent we){
			// Closing the window dismisses the dialog just like OK; no result is recorded.
			setVisible(false);
			dispose();
		}
	}
}
