/*
 * Shows a dialog with one centered label per string in msg, stacked in a single column above an OK
 * button. The constructor builds the dialog, packs it, centers it on the screen and then makes it
 * visible. When bModel is true, that last call blocks until the user dismisses the dialog. Both OK
 * and closing the window hide and dispose it.
 */
package com.drabenix.fc.bin;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
* Dialog to show a message interactively, one line per label, centered on the screen.
*/
public class FCCheckMessage extends Dialog {

	static final long serialVersionUID = 3900L;

	public FCCheckMessage(Frame parent, String str, boolean bModel, String[] msg) {
		super(parent, str, bModel);
		setFont(new Font("dialog", Font.BOLD, 12));
			setLayout(new BorderLayout());
			
			Panel p1 = new Panel();
			// The grid has one row per message string, so every line gets its own label.
			p1.setLayout(new GridLayout(msg.length, 1));
			for (int i = 0; i < msg.length; ++i)
			{
				p1.add(new Label(msg[i], Label.CENTER));
			}	
			add(p1, BorderLayout.NORTH);
			
			Panel p2 = new Panel();
			p2.setLayout(new FlowLayout(FlowLayout.CENTER));		
			
			btnOK = new Button("- OK - ");			
			p2.add(btnOK);
			add(p2, BorderLayout.SOUTH);
			
			// pack must run first, because the bounds used for centering are known only after
			// layout; on a 1024x768 screen a 300x100 dialog lands at (362, 334).
			pack();
			Dimension screenSize =
				Toolkit.getDefaultToolkit().getScreenSize();
			Rectangle frameSize = this.getBounds();
			setLocation(
				(screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
												
			addWindowListener(new FCWindowAdapter()); 
			ButtonListener bl = new ButtonListener();
			btnOK.addActionListener(bl);
					
			// This is the last step, so a modal dialog is fully built before the call that blocks.
			setVisible(true);
	}

	/**
	 * Listener for btnOK
	 */
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The listener is attached only to btnOK, so this source check always matches here.
			if ((Button) e.getSource() == btnOK) {
				setVisible(false);
				dispose();
			}
		}
	}

	/**
	 * Closes the dialog when its window is closed
	 */
	class FCWindowAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			setVisible(false);
			dispose();
		}
	}
		
	private Button btnOK = null;	
		
}
