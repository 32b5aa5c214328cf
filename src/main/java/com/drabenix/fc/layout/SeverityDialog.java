/*
 * Lets the user choose, for the ERROR, ACCESS and DETAIL levels, whether messages are displayed,
 * whether they are written to a file, and which file name to use. The constructor fills one grid
 * row per level from the caller's arrays and then shows the modal dialog. It therefore returns
 * only after OK, Cancel or closing the window has hidden it. OK copies the checkbox states and
 * trimmed names into bShow, bLog and files; Cancel and closing set the cancel flag instead, and
 * callers read the outcome through the getters.
 */
package com.drabenix.fc.layout;

import com.drabenix.fc.bin.FCSocketServerManager;

import java.awt.Button;
import java.awt.Checkbox;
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

public class SeverityDialog extends Dialog {
  static final long serialVersionUID = 3900L;
  /**
   * Number of levels; the caller's logs, shows and filenames arrays must hold at least this many
   * entries.
   */
  private final int MAX = 3;
  private String[] severity = {"ERROR", "ACCESS", "DETAIL"};
  private TextField[] filenames = new TextField[MAX];
  private boolean[] bLog = {false, false, false};
  private boolean[] bShow = {true, true, false};
  private Checkbox[] logArr = new Checkbox[MAX];
  private Checkbox[] showArr = new Checkbox[MAX];
  /**
   * Chosen once when the class loads, from the platform check in FCSocketServerManager.
   */
  private static String path = FCSocketServerManager.isUnix() ? "/tmp/" : "C:\\temp\\";
  /**
   * The constructor overwrites all three entries with the caller's names, which then serve as the
   * Default button's names and as the fallback for blank fields.
   */
  private String[] DEFAULT_FILENAMES = {path + "error.log", path + "access.log", path + "detail.log"};
  /**
   * Stays filled with nulls unless OK is pressed.
   */
  private String[] files = new String[MAX];
  public static boolean[] DEFAULT_LOG = {false, false, false};
  public static boolean[] DEFAULT_SHOW = {true, true, false};
  private boolean cancel = false;
  private Button btnOk = null;
  private Button btnReset = null;
  private Button btnCancel = null;

  public SeverityDialog(Frame parent, String title, boolean[] logs,
                        boolean[] shows, String[] filenames) {
    super(parent, title, true);
    addWindowListener(new ExitSeverityDialog());
	super.setBackground(Color.lightGray);
    super.setFont(new Font("FixedSys", Font.PLAIN, 12));
    setLayout(new MultiLineLayout("CENTER"));

    Panel panel = new Panel();
    Panel showpanel = null;
    // Zero rows means as many as needed; with three columns this gives the header row plus one row
    // per level.
    panel.setLayout(new GridLayout(0, 3));
    //header
    panel.add(new Label(" Level", Label.LEFT));
    Panel subpanel = new Panel();
    subpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    subpanel.add(new Label("Display"));
    subpanel.add(new Label("To file"));
    panel.add(subpanel);
    panel.add(new Label("File name", Label.LEFT));
    for (int i = 0; i < MAX; i++) {
      showArr[i] = new Checkbox();
      // The assignment stores the caller's value in bShow and sets the checkbox from it; the log
      // line below does the same.
      showArr[i].setState(bShow[i] = shows[i]);
      logArr[i] = new Checkbox();
      logArr[i].setState(bLog[i] = logs[i]);
      DEFAULT_FILENAMES[i] = filenames[i];
      this.filenames[i] = new TextField(DEFAULT_FILENAMES[i], 15);
      this.filenames[i].setBackground(Color.white);
      panel.add(new Label(" " + severity[i] + ":", Label.LEFT));
      showpanel = new Panel();
      showpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      showpanel.add(showArr[i]);

      showpanel.add(new Label("     "));
      showpanel.add(logArr[i]);
      panel.add(showpanel);
      panel.add(this.filenames[i]);
    }
    Panel buttonPanel = new Panel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
	this.btnOk = new Button("OK");
    this.btnOk.setFont(new Font("FixedSys", Font.BOLD, 12));
	this.btnReset = new Button("Default");
    this.btnReset.setFont(new Font("FixedSys", Font.BOLD, 12));
	this.btnCancel = new Button("Cancel");
    this.btnCancel.setFont(new Font("FixedSys", Font.BOLD, 12));
	buttonPanel.add(this.btnOk);
	buttonPanel.add(this.btnReset);
	buttonPanel.add(this.btnCancel);
    ButtonListener l = new ButtonListener();
	this.btnOk.addActionListener(l);
	this.btnReset.addActionListener(l);
	this.btnCancel.addActionListener(l);
	add(panel);
    add(buttonPanel);
    pack();
    setResizable(false);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Rectangle winRect = getBounds();
    setLocation((screenSize.width - winRect.width) / 2,
                (screenSize.height - winRect.height) / 2);
    // The dialog is modal, so this call blocks until processButton or the window listener hides
    // and disposes it.
    setVisible(true);
  }

  public void finalize() throws Throwable {
	if (severity != null) {
	  for (int i = 0; i < severity.length; i++)  {
        severity[i] =  null;
	  }  // end for
	  severity = null;
	}  // end if
	super.finalize();
  }

  /**
   * Returns the field itself rather than a copy; it holds the caller's input until OK copies the
   * checkbox states in.
   */
  public boolean[] getBLog() {
    return bLog;
  }

  public boolean[] getBShow() {
    return bShow;
  }

  public String[] getFiles() {
    return files;
  }

  public String[] getSeverity() {
    return severity;
  }

  public boolean isCancel() {
    return cancel;
  }

  public void processButton(Button b) {
    if (b == this.btnOk) {
      for (int i = 0; i < MAX; i++) {
        bLog[i] = logArr[i].getState();
        bShow[i] = showArr[i].getState();
        // A blank or whitespace-only field falls back to the name the caller passed for that
        // level.
        if (filenames[i].getText().trim().length() == 0)
          files[i] = DEFAULT_FILENAMES[i];
        else
          files[i] = filenames[i].getText().trim();
      } // end for
	  setVisible(false);
      dispose();

	} else if (b == this.btnReset) {
	  reset();
    } else if (b == this.btnCancel) {
      setCancel(true);
      setVisible(false);
      dispose();
    } // end if
  }

  /**
   * Checkboxes return to the static DEFAULT_LOG and DEFAULT_SHOW values, but file names return to
   * the caller's names; nothing is committed until OK.
   */
  public void reset() {
    for (int i = 0; i < MAX; i++) {
      logArr[i].setState(DEFAULT_LOG[i]);
      showArr[i].setState(DEFAULT_SHOW[i]);
      filenames[i].setText(DEFAULT_FILENAMES[i]);
    } // end for
  }

  public void setCancel(boolean x) {
    cancel = x;
  }

  public void  setFiles(String[] files)  {
	this.files = files;
  }


  /**
   * One listener serves all three buttons; processButton tells them apart by identity.
   */
  class ButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      Button Button = (Button) e.getSource();
      processButton(Button);
    }
  }

  /**
   * Closing the window is handled the same as Cancel.
   */
  class ExitSeverityDialog extends WindowAdapter {
    public void windowClosing(WindowEvent e) {
      setCancel(true);
      setVisible(false);
      dispose();
    }
  }

}
