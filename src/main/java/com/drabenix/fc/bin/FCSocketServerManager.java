/*
 * Runs one or more socket server listeners, each on its own thread, either behind an AWT
 * management window or from the console. main parses the port and the gui, nogui and -D arguments.
 * It then starts the logger and displayer threads and either runs a single listener (background or
 * console mode) or builds the window, whose constructor starts the first listener. The window's
 * buttons, server list and dialogs start and stop more listeners, close client sockets and change
 * log options, all through the shared static server list, log flags and monitoring area. The
 * static log method formats each event and hands it to the logger and displayer according to those
 * flags.
 */
package com.drabenix.fc.bin;

import com.drabenix.fc.include.ClientElement;
import com.drabenix.fc.include.ClientList;
import com.drabenix.fc.include.FCSocketServerWorker;
import com.drabenix.fc.include.NoGuiKeyStroke;
import com.drabenix.fc.include.ServerElement;
import com.drabenix.fc.include.ServerList;
import com.drabenix.fc.include.Severity;
import com.drabenix.fc.layout.D3InputDialog;
import com.drabenix.fc.layout.D3MessageDialog;
import com.drabenix.fc.layout.D3SelectionDialog;
import com.drabenix.fc.layout.SeverityDialog;
import com.drabenix.fc.layout.SocketServerMenuBar;
import com.drabenix.fc.omnis.ProtocolWorkerProperty;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * FlashConnect Socket Server Manager -- a complete stand-alone application that
 * allows executing multiple Socket servers.
 */
public class FCSocketServerManager extends Frame implements Serializable {
	static final long serialVersionUID = 3900L;

	/**
	 * Builds an untitled frame with no panels, no listener and no logging threads; only the
	 * two-argument constructor sets up a working manager.
	 */
	public FCSocketServerManager() {
		super();
	}

	/**
	 * FlashConnect Socket Server Manager constructor.  
	 * This frame is divided into three cells: North (top), Center (center), and South (bottom) 
	 * - North: The list of servers  (fcsPanel)	
	 * - Center:  output  (infoPanel)  
	 * - South: buttons (btnPanel, eastPanel)
	 * 
	 * The following methods are declared to start the frame show:
	 * - setLayout : to set the layout of the window
	 * - add : to add each of the above components mentioned to the main frame
	 * - setMenubar : the top selections to the main frame
	 * - show : to start display the frame
	 */
	public FCSocketServerManager(String title, int port) {
	  // Order matters here: the panels are built first, then the logging threads are started, and
	  // only after that is the first listener created. The log calls near the end need the logger
	  // and displayer to exist by then.
	  super(title);
	  setFont(new Font("dialog",Font.PLAIN, 12));
	  // Closing the window runs the same confirmation as the Exit button, so the frame is never
	  // closed without the prompt.
	  addWindowListener(new Exit());
	  setLayout(new BorderLayout());
	  
	  // construct the top panel (fcsPanel) that contains the
	  // FCSocketServer list
	  Panel fcsPanel = new Panel();
	  fcsPanel.setLayout(new BorderLayout());
	  fcsPanel.add(new Label(" FC SOCKET SERVER LIST", Label.LEFT),
		  BorderLayout.NORTH);
	  // Twelve visible rows with single selection. Every entry has the form "@FCSocketServer on
	  // port [n]", and several methods parse the port back out of the brackets, so entries must
	  // keep that bracketed form.
	  serverArea = new List(12, false);
		// Selecting an entry only records its port as the value the Stop dialog proposes; it
		// starts no action by itself.
		serverArea.addItemListener(new ItemHighLighted());
	  fcsPanel.add(serverArea, BorderLayout.CENTER);
	  //Construct the center panel (infoPanel) that contains the 
	  // output area which is the "MONITORING"
	  Panel infoPanel = new Panel();
	  infoPanel.setLayout(new BorderLayout());
	  infoPanel.add(new Label(" MONITORING", Label.LEFT), BorderLayout.NORTH);
	  // Stored in a static field so getInfoArea and the static log method can reach it without an
	  // instance; it stays null in the console modes, where this constructor never runs.
	  infoArea = new TextArea();
	  infoArea.setEditable(false);
	  infoPanel.add(infoArea, BorderLayout.CENTER);
	  // Construct the bottom panel (southPanel) that contains the buttons
	  Panel btnPanel = new Panel();
	  btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
	  btnStart = new Button("Start");
	  btnStop = new Button("Stop");
	  btnKill = new Button("Terminate Client");
      btnLog = new Button ("Log Option");
	  btnClear = new Button("Clear");
	  btnHelp = new Button("Help...");
	  btnExit = new Button("Exit");
	  btnExit.setForeground(Color.red);
	  btnStart.setFont(new Font("dialog",Font.BOLD, 12));
	  btnStop.setFont(new Font("dialog",Font.BOLD, 12));
	  btnKill.setFont(new Font("dialog",Font.BOLD, 12));
	  btnClear.setFont(new Font("dialog",Font.BOLD, 12));
	  btnLog.setFont(new Font("dialog",Font.BOLD, 12));
	  btnExit.setFont(new Font("dialog",Font.BOLD, 12));
	  btnHelp.setFont(new Font("dialog",Font.BOLD, 12));
	  btnPanel.add(btnStart);
	  btnPanel.add(btnStop);
	  btnPanel.add(btnKill);
      btnPanel.add(btnLog);
	  btnPanel.add(btnClear);
	  // Help and Exit sit apart at the right edge, while the action buttons flow from the left of
	  // the bottom strip.
	  Panel eastPanel = new Panel();
	  eastPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	  eastPanel.add(btnHelp);
	  eastPanel.add(btnExit);
	  Panel southPanel = new Panel();
	  southPanel.setLayout(new BorderLayout());
	  southPanel.add(btnPanel, BorderLayout.WEST);
	  southPanel.add(eastPanel, BorderLayout.EAST);
	  /**
	   * Register an event listener to handle the actions if a button is selected
	   * from the bottom of the frame, for ex: "Start", "Stop", "Terminate
	   * Client", "Clear","Exit",'Help..."
	   */
	  ButtonListener btnListener = new ButtonListener();
			// The list shares the button listener, so an action event on an entry (a double-click
			// or Enter) opens the per-server options through doItemSelected.
			serverArea.addActionListener(btnListener);
	  btnStart.addActionListener(btnListener);
	  btnStop.addActionListener(btnListener);
	  btnKill.addActionListener(btnListener);
	  btnClear.addActionListener(btnListener);
	  btnLog.addActionListener(btnListener);
	  btnExit.addActionListener(btnListener);
	  btnHelp.addActionListener(btnListener);
	  /**
	   * Add the panels to the frame
	   */
      add(fcsPanel, BorderLayout.NORTH);
	  add(infoPanel, BorderLayout.CENTER);
	  add(southPanel, BorderLayout.SOUTH);
	  /*
	   * Construct the menu bar of "FCSocketServerManager" class
	   */
	  menubar = new SocketServerMenuBar();
	  setMenuBar(menubar);
	  /*
	   * Start the logging threads
	   */
	  startLoggerThreads();
	  // With no root directory set yet, the fixed platform default is used. Every image path built
	  // by setLogo and the dialogs starts from this root, so it must be set before setLogo runs.
	  if (rootDir.length() == 0) setRootDir(); 
	  /*
	   * Set the logo picture
	   */
	  setLogo();
	  // center the window
	  Dimension scrnSize = Toolkit.getDefaultToolkit().getScreenSize();
	  // Centers the frame using its current bounds; show() at the end of this constructor sets the
	  // size and position again, so that later placement is the one that remains.
	  Rectangle wndSize  = getBounds();
	  setLocation( (scrnSize.width - wndSize.width)/2, (scrnSize.height - wndSize.height)/2);
	  
	  // An IOException from the worker's constructor is only logged and the window still opens
	  // with an empty list. A worker that reports getSuccess false instead ends the whole process
	  // with status 1.
	  FCSocketServerWorker fscWorker = null;
	  try {
		fscWorker = new FCSocketServerWorker(port, baFCServletDebug);
		if (!fscWorker.getSuccess()) {
		  System.exit(1);
		}
		// The thread name makes the listener easy to find in thread dumps; the worker itself is
		// the Runnable.
		Thread fscThread = new Thread(fscWorker);
		fscThread.setName("FCListener");
		// store the server & and thread in an element
		sList.add(new ServerElement(fscThread, fscWorker));
		// The element goes into sList before the thread starts and before the list entry appears,
		// so portAlreadyInUse already sees this port when the user next tries Start or Stop.
		fscThread.start();
		serverArea.add("@FCSocketServer on port [" + port + "]");
		String info = serverStartInfo(fscWorker.getPort());
		log("ACCESS", new ProtocolWorkerProperty(port, "N/A", 0, 0), info, false);
		// The next Start dialog proposes the following port; for example, starting on 8000 makes
		// it offer 8001.
		defaultStartPort = port+1;
	  } catch (IOException e) {
		String text = "Error! cannot create an FCSocketServer at port [" + port + "].";
		log("ERROR", new ProtocolWorkerProperty(port, "N/A", 0, 0), text, false);
	  } // end catch
	  // This calls the overriding show() below, which sizes the frame from the screen before
	  // displaying it.
	  show();
	  
	}
	
	/*
	 * Define inner class to handle the event when selecting on one of the servers.
	 */
	class ItemHighLighted implements ItemListener {
	public void itemStateChanged(ItemEvent evt) {
		int k = serverArea.getSelectedIndex();
		if (k < 0) return;
		String s = serverArea.getItem(k);
		String portStr = s.substring(s.indexOf("[")+1, s.indexOf("]"));
		defaultStopPort = Integer.parseInt(portStr);
	}
	
	}
	
	/*
	 * Handling the event when the window is being closed:
	 * asks for confirmation before exiting.
	 */
	class Exit extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			closeOnExit();
		}
	}
	
	/**
	 * The confirmation dialog has no input fields (an empty array) and its result is read right
	 * after it is built. Only when it is not cancelled does the frame get hidden and disposed, the
	 * shutdown logged, and the JVM ended with status 0. System.exit also ends the listener
	 * threads.
	 */
	void closeOnExit() {
		String title = "Confirm to exit";
		String  mesg = "Warning! Do you really want to terminate all FCSocketServers and exit?";
		String comments =
		  "This dialog to confirm that you are requesting to terminate\n" +
		  "all of the current running FCSocketServers, all of the current\n" +
		  "connected FCSocketClients, and ready to exit the application.\n";
		// Image paths are built as root, separator, images directory, separator, file name; the
		// same pattern recurs in every dialog that shows an image.
		String imageName = rootDir + SEP + IMAGEDIR + SEP + WARN_IMG;
		D3InputDialog dlg = new D3InputDialog(this, title, mesg, imageName, new String[0], comments);
	    boolean isCancel = dlg.isCancel();
		if (!isCancel) {
		  this.setVisible(false);
		  // Cleans up all resources used for frame
		  this.dispose();  
		  logger.log("*** FCSocketServerManager was terminated. No more services.");
		  System.exit(0);
		}
	}
	
	/**
	 * This function is to create the dialog that contains the information of this product
	 */
	void doAbout() {
	  // Assembles the fixed about text in a buffer and shows it in a message dialog owned by this
	  // frame.
	  StringBuffer buf = new StringBuffer();
	  buf.append("\n\nVersion: " + "3.9.0.0" + '\n');
	  buf.append("\u00A9" + " Acme Corporation or its affiliates 1982-2014.   ");
	  buf.append("All Rights Reserved." + " \n\n");
	  String mesg = buf.toString();
	  new D3MessageDialog(this, true, "About", mesg);
	}
	
	/**
	 * Opens the FCServlet Diagnostic frame, or warns if it is already open.
	 */
	private void doDiagnostic() {
	  // A static flag lets only one diagnostic frame be open at a time. It is set here when the
	  // frame is created, and a second request just beeps and warns. setFCSDStart(false) must be
	  // called when that frame closes, or diagnostics can never be opened again.
	  if (!isFCSDStart()) {
		// The new frame is not kept in any field; nothing here refers to it after construction.
		FCCheckFrame FCSD = new FCCheckFrame("FCServlet Diagnostic");
		setFCSDStart(true);
	  } else {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		toolkit.beep();
		String imageName = rootDir + SEP + IMAGEDIR + SEP + WARN_IMG;
		String mesg = "FCServlet Diagnostic is currently opened\n";
		new D3MessageDialog(this, true, "Warning", imageName, mesg);
	  }
	}
	/**
	 * Help function offering quick help, diagnostics and the about dialog.
	 */
	private void doHelp() {
		// getChosen returns an index into this array: 0 gives quick help, 1 the diagnostics
		// submenu, and 2 the about dialog.
		String[] options = {"Quick Help", "Diagnostics...",  "About"};
		D3SelectionDialog dlg = null;
	    dlg = new D3SelectionDialog(this, "Help Options", options);
		boolean isCancel = dlg.isCancel();
		if (!isCancel) {
		  int choice = dlg.getChosen();
		  switch (choice) {
			case 0:
			  String mesg = "FCSocket Server Manager Quick Reference\n";
			  mesg += "-----------------------------------------------------------\n";
			  mesg += "Start - Start another FCSocketServer\n";
			  mesg += "Stop - Stop a running FCSocketServer\n";
			  mesg += "Terminate Client - Terminate client connections\n";
              mesg += "Log Option - Setup the log options\n";
			  mesg += "Clear - Clear the \"MONITORING\" area\n";
			  mesg += "Help... - help items options\n";
			  mesg += "Exit - Close all servers and clients then exit\n";
			  mesg += "-----------------------------------------------------------\n\n\n";
			  String imgName = rootDir + SEP + IMAGEDIR + SEP + INFO_IMG;
			  new D3MessageDialog(this, false, "Quick Help", imgName, mesg);
			  break;
			case 1:
			  // The options array is reused for the submenu. Choosing "Back..." calls doHelp again
			  // as a nested call, which reopens the top-level help choices.
			  options = new String[] {"FCServlet Diagnostic","Back..."};
			  D3SelectionDialog dlgDiagnostic = new D3SelectionDialog(this, "Diagnostic Options", options);
			  isCancel = dlgDiagnostic.isCancel();
				if (!isCancel) {
				  int selected = dlgDiagnostic.getChosen();
				  switch(selected) {
				    case 0: doDiagnostic(); break;
				    case 1: doHelp(); break;
				    default: break;
				  }
				}
			  break;
			case 2:
			  doAbout();
			  break;
			default:
			  break;
		  }
		}
		dlg = null;
	}
    /**
     * Function to help users to use the mouse to
     * manage a selected FCSocketServer.
     */
	void doItemSelected() {      
	  // Runs on an action event from the server list. It parses the port from the selected entry,
	  // finds its ServerElement, and dispatches the chosen option. Index 0 stops the server, 1 and
	  // 2 print server or client details to the monitoring area and the logger, and 3 and 4 search
	  // that server's clients.
	  int k = serverArea.getSelectedIndex();
	  if (k < 0) return;
	  String s = serverArea.getItem(k);
	  String portStr = s.substring(s.indexOf("[")+1, s.indexOf("]"));
	  int port = Integer.parseInt(portStr);
	  // Every list entry has a matching sList element, because start adds both together and
	  // stopServer removes both together.
	  ServerElement server = sList.getServerElement(port);
	  FCSocketServerWorker fcServer = server.getServer();
	  String[] options = {"Stop Server", "Show the Server information",
		"Show all connected clients with this server",
		"Search a connected client with a specified WorkerID",
		"Search a connected client with a specified IP Adress"};
	  D3SelectionDialog dlg = new D3SelectionDialog(this, "FCSocketServer Options", options); 
	  int selected = -1;
	  boolean isCancel = dlg.isCancel();
	 if (!isCancel) {
		selected = dlg.getChosen();
		switch (selected) {
		  case 0: stopServer(port); break;
		  case 1: 
			String stStr = server.toString();
			infoArea.append(stStr+'\n');
			logger.log(stStr); 
			break;
		  case 2:
			infoArea.append(fcServer.toString()+'\n');
			String info = null;
			// An empty client list yields a notice line and a message dialog instead of the list's
			// text.
			if (fcServer.getCList().size() > 0) {
			  info = fcServer.getCList().toString();
			  infoArea.append(info+'\n');
			  logger.log(info);
			} else {
			  String mesg = "There is no client currenly running on this server";
			  infoArea.append("*** "+mesg+'\n');
			  logger.log(mesg);
			  new D3MessageDialog(this, true, "Result", mesg);
			} 
			break;
		  case 3: searchClientByWorkerId(fcServer); break;
		  case 4: searchClientByIPAddress(fcServer); break;
		  // Reached only if the dialog returns an index outside the five offered options.
		  default: 
			logger.log(new ErrorLog("Error! case processed is not recognized"));
			break;
		} // end switch
	  } // end if
	  dlg = null;
	}
	  /**
	   * Function to help users to use the mouse to  terminate a connection
	   * from a specified client.
	   */
	  void doKill() {
		// Index 0 closes a single connection picked by worker id; index 1 closes every connection
		// from one host on one server.
		String[] options = {
		  "Terminate a connection from a client using the WorkerID",
		  "Terminate all connections from a client using the IP address"};
		D3SelectionDialog dlg = new D3SelectionDialog
		(this, "Terminate connections", options);
		boolean isCancel = dlg.isCancel();
		if (!isCancel) {
		  int selected = dlg.getChosen(); 
		  switch (selected) {
			case 0: killClientByWorkerId(); break;
			case 1: killClientByIPAddress(); break;
			default: 
				logger.log(new ErrorLog("Error! case processed is not recognized"));
				break;
		  }
		}
		dlg = null;
	  }
	  /**
	   * Function to support for the users to select arguments for
	   * loggers.
	   */
	void doLogOption() {
	  // The dialog is seeded from the values Severity holds. On confirmation the new values are
	  // written back to Severity and then copied into this class's static flags, which log()
	  // reads. Each boolean array is indexed 0 for error, 1 for access and 2 for detail.
	  SeverityDialog dlg = new SeverityDialog(this, "Set Log Options",
		  Severity.getLogs(), Severity.getShows(), Severity.getFiles() );
	  boolean isCancel = dlg.isCancel();
	  if (!isCancel) {
		Severity.setType(dlg.getSeverity());
		Severity.setLogs(dlg.getBLog());
		// The flags are read back from Severity rather than straight from the dialog, so this
		// class's flags match exactly what Severity stores.
		boolean[] b = Severity.getLogs();
		setLogError(b[0]);
		setLogAccess(b[1]);
		setLogDetail(b[2]);
		Severity.setShows(dlg.getBShow());
		b = Severity.getShows();
		setShowError(b[0]);
		setShowAccess(b[1]);
		setShowDetail(b[2]);
		Severity.setFiles(dlg.getFiles());
		setFileNames(dlg.getFiles());
	  }
	  dlg = null;
	}
	
	/*
	 * Function to stop a running FCSocketServer. getServerPort() prompts the
	 * user for the port number and checks that a server is running on it.
	 */
	void doStop(String command) { 
	  // getServerPort returns -1 on cancel or any invalid input, so in those cases nothing is
	  // stopped.
	  int port = getServerPort(command);
	  if (port != -1) {
		stopServer(port);
	  }
	}
	/**
	 * Function to start a new FCSocketServer on a requested port.
	 * getServerPort() prompts the user for the port number and checks that
	 * it is valid and not already used by an FCSocketServer.
	 */
	void doStart(String command) {   
	  // Once a valid, unused port is entered, a worker is built with the shared -D debug bytes. A
	  // constructor IOException is logged as ERROR and ends the method. A worker whose getSuccess
	  // is false is neither registered nor started.
	  int port = getServerPort(command);
	  if (port != -1) {  // create a new Server and ServerElement
	  FCSocketServerWorker fscWorker = null;
	  try {
		fscWorker = new FCSocketServerWorker(port,baFCServletDebug);
	  } catch (IOException e) {
		String text = "Cannot start an FCSocketServer at port [" + port + "]";
		log("ERROR", new ProtocolWorkerProperty(port, "N/A", 0, 0), text, false);
		return;
	  }
	  if (fscWorker.getSuccess()) {
		Thread fscThread = new Thread(fscWorker);
		// store the server & and thread in an element
		sList.add(new ServerElement(fscThread, fscWorker));
		fscThread.start();
		serverArea.add("@FCSocketServer on port [" + port + "]");
		String info = serverStartInfo(port);
		log("ACCESS", new ProtocolWorkerProperty(port, "N/A", 0, 0), info, false);
		// As in the constructor, the next Start dialog proposes the port after the one just
		// opened.
		defaultStartPort = port+1;
	  }
	  }
	}
	// builds a single log line for the log outputs
	private static String formatMessage(String severity, ProtocolWorkerProperty property, String s, boolean in) {
	  // Builds one space-separated line: local port, client host, date (MMddyy) and time (HHmmss),
	  // client port, worker id, then R when in is true or S otherwise, and finally "SEVERITY:
	  // text". For example, local port 8000, host N/A, client port 0, worker 0 and in false give
	  // "8000 N/A <date> <time> 0 0 S ACCESS: text".
	  int port = property.getLocalPort();
	  String host = property.getClientHost();
	  int cPort = property.getClientPort();
	  int cWid = property.getWorkerId();
	  StringBuffer buf = new StringBuffer(port + " ");
	  buf.append(host + ' ');
	  // The formatters are created per call because SimpleDateFormat instances are not
	  // thread-safe, so none is shared between callers.
	  SimpleDateFormat fmtDate = new SimpleDateFormat("MMddyy");
	  SimpleDateFormat fmtTime = new SimpleDateFormat("HHmmss");
	  Date dt = new Date();
	  String time = fmtDate.format(dt) + ' ' + fmtTime.format(dt) + ' ';
	  buf.append(time);
	  buf.append(cPort + " ");
	  buf.append(cWid + " ");
	  String direction = null;
	  if (in) direction = "R";
	  else direction = "S";
	  buf.append(direction + " ");
	  // Tabs and newlines in the text become spaces, so each message stays one line ending in the
	  // single newline appended next.
	  s = s.replace('\t',' ');
	  s = s.replace('\n',' ');
	  buf.append(severity+": "+s+ '\n');
	  String message = buf.toString();
	  s = null;
	  return message;
	}
	
	static Displayer getDisplayer() {
	  return displayer;
	}
	
	/**
	 * Returns the shared array itself, so changes made through this reference also change the
	 * stored names.
	 */
	static synchronized String[] getFileNames() {
	  return fileNames;
	}
	public static String getIMAGEDIR() {
	  return IMAGEDIR;
	}
	
	/**
	 * Function to get the pointer to the output "MONITORING" area  
	 * @return Object of type TextArea -- pointer to the output area.
	 */
	static TextArea getInfoArea() {
	  // Null until the window constructor runs, so callers in the console modes get null.
	  return infoArea;
	}
	
	static Logger getLogger() {
	  return logger;
	}
	
	static String getLogoImagePath() {
	  return logoImagePath;
	}
	
	public static String getROOTDIR() {
	  return rootDir;
	}
	
	public static String getSEPARATOR() {
	  return SEP;
	}
	
	/*
	 * function to check if the user requested port is valid (in range [1-65535]) 
	 * and also to 
	 * check the port against the available ports on the server that have been used.
	 */  
	private int getServerPort(String command) {
	  // Shows a port dialog for "start" or "stop" and returns the entered port. It returns -1 when
	  // the dialog is cancelled, the text is not an integer, the value is outside 1 to 65535, or
	  // the port is in the wrong state for the command. For start the port must not be in sList;
	  // for stop it must be. Any other command returns -1 without a dialog.
	  int port = -1;
	  String mesg = null, title = null;
	  if (command.equals("start")) {
		title = "Start FCSocket Server";
		mesg = "Port to open a new FCSocket Server";
		String[] strArr = {"Enter the port number: ", 
			String.valueOf(defaultStartPort)};
		String instrText 
		= "Enter the FCSocketServer port number [1 - 65535]\n"
			+ "The port number must NOT be currently used by the FCSocketServer\n";
		D3InputDialog dlg = new D3InputDialog
		  (FCSocketServerManager.this, title, mesg, strArr, instrText); 
		boolean isCancel = dlg.isCancel();
		if (!isCancel) {
		  try {
			port = Integer.parseInt(dlg.getStrArr()[0]);
			dlg = null;  // no longer needed         
			if ( !(1 <= port && port <= 65535)) {
			  mesg = "Port input out of range: "+String.valueOf(port)+'\n';
			  mesg += "Port value should be in the range [1 - 65535 ]"+'\n';
			  dlg = null;
			  new D3MessageDialog(FCSocketServerManager.this, true, "Error", 
				  mesg);
			  return -1;
			}
		  } catch (Exception e) {
			// On a parse failure dlg has not been cleared yet, since the null assignment comes
			// after the parse, so the rejected text can be echoed back.
			mesg = "Invalid port input: "+dlg.getStrArr()[0]+'\n';
			dlg = null;
			new D3MessageDialog(FCSocketServerManager.this, true, "Error", 
				mesg);
			return -1;
		  }
		  // Only sList is consulted, meaning ports of servers started by this manager; a port held
		  // by another process is not detected here.
		  if (sList.portAlreadyInUse(port) ) {
			mesg = "Error, port # " + String.valueOf(port) +" already been used."
			+ '\n';
			mesg += "Please, choose another port number in the range [1 - 65535]" + '\n';
			dlg = null;
			new D3MessageDialog(FCSocketServerManager.this, true, "Error", 
				mesg);
			return -1;
		  }
		}
		dlg = null;
	  }
	  else if (command.equals("stop")) {
		title = "Stop FCSocket Server";
		mesg = "Stop the running FCSocket Server at request port";
		// Prefilled with the port of the last selected list entry, or 1 when none was selected or
		// after a stop.
		String[] strArr = {"Enter the port number: ", 
			String.valueOf(defaultStopPort)
		};
		String instrText 
		= "Enter the FCSocketServer port number [1 - 65535]\n"
			+ "The port number must be currently used by FCSocketServer\n";
		D3InputDialog dlg = new D3InputDialog
		  (FCSocketServerManager.this, title, mesg, strArr, instrText); 
		boolean isCancel = dlg.isCancel();
		if (!isCancel) {
		  try {
			port = Integer.parseInt(dlg.getStrArr()[0]);
			dlg = null; // no longer needed
			if ( !(1 <= port && port <= 65535))   {
			  mesg = "Port input out of range: "+String.valueOf(port)+'\n';
			  mesg += "Value of port connection should be in the range [1 - 65535 ]"+'\n';
			  dlg = null;
			  new D3MessageDialog(FCSocketServerManager.this, true, "Error", 
				  mesg);
			  return -1;
			}
		  } catch (Exception e) {
			mesg = "Invalid port input: "+dlg.getStrArr()[0]+'\n';
			dlg = null;
			new D3MessageDialog(FCSocketServerManager.this, true, "Error", 
				mesg);
			return -1;
		  }
		  // Stopping requires the port to belong to a running server in sList, which is what
		  // stopServer then relies on.
		  if (!sList.portAlreadyInUse(port) ) {
			mesg = "Error, port # "+String.valueOf(port)
			+" not found from any FCSocketServer"+'\n';
			mesg += "Please, enter another port number in the range [1 - 65535]"+ '\n';
			dlg = null;
			new D3MessageDialog(FCSocketServerManager.this, true, "Error", 
				mesg);
			return -1;
		  }
		}                               
		dlg = null;
	  }
	  else return -1;  // unknown command
	  return port;
	}
	private static synchronized boolean isClientDied() {
	  return clientDied;
	}
	/**
	 * These static synchronized getters and their setters all lock on the class. Flags changed
	 * from a dialog or console thread are therefore visible to the threads that call log.
	 */
	static synchronized boolean isFCSDStart() {
	  return FCSDStart;
	}
	static synchronized boolean isLogAccess() {
	  return logAccess;
	}
	static synchronized boolean isLogDetail() {
	  return logDetail;
	}
	static synchronized boolean isLogError() {
	  return logError;
	}
	/**
	 * Not synchronized; noGui is only set in main, before any other thread is started.
	 */
	public static boolean isNoGui() {
	  return noGui;
	}
	static synchronized boolean isShowAccess() {
	  return showAccess;
	}
	static synchronized boolean isShowDetail() {
	  return showDetail;
	}
	static synchronized boolean isShowError() {
	  return showError;
	}
	/**
	 * Computed once at class load from the os.name property: any name not starting with "Windows"
	 * counts as Unix.
	 */
	public static synchronized boolean isUnix() {
	  return isUnix;
	}
	/**
	 * Function to support the task of terminating client connections
	 * to the server. Prompts for the server port and the client's
	 * domain name or IP address, then closes every connection of
	 * that client on the server.
	 */
	private void killClientByIPAddress() {
	  String title = "Terminate a Client";
	  String mesg = "Terminate all connections of a client using "
		+"client's IP address";
	  String[] strArr = {"Enter the FCSocketServer port number :", "", 
		  "Enter the client domain name or IP address:", ""
	  };
	  String instrText =
		"Intentionally terminate all connections of client to a server.\n" +
		"From the input box, enter the port number of the FCSocketServer\n" +
		"that the client connected to, and also the domain name or \n" +
		"IP Address of that client. The task will be successful if both\n" +
		"the FCSocketServer port number and the client IP address are\n" +
		"found; otherwise, the encountered errors will display instead.\n";
	  int port = 0;
	  // The input has two fields: getStrArr()[0] is read as the port and [1] as the host, one
	  // value per label/default pair in strArr.
	  D3InputDialog dlg = new D3InputDialog(this, title, mesg, strArr, instrText);
	  boolean isCancel = dlg.isCancel();
	  if (!isCancel) {
		try  {
		  port = Integer.parseInt(dlg.getStrArr()[0]);
		  if ( !(1 <= port && port <= 65535)) {
			mesg = "Port input out of range: "+String.valueOf(port)+'\n';
			mesg += "Port value should be in the range [1 - 65535 ]"+'\n';
			dlg = null;
			new D3MessageDialog(this, true, "Error", mesg);
			return;
		  }
		} catch (Exception e) {
		  mesg = "Invalid port input: "+dlg.getStrArr()[0]+'\n';
		  dlg = null;
		  new D3MessageDialog(this, true, "Error", mesg);
		  return;
		}
		// The port must be in sList before findServer is called, so the lookup below has a server
		// to return.
		if (!sList.portAlreadyInUse(port)) {
		  mesg = "Error, port # " + String.valueOf(port)
		  + " not found from any" + '\n' 
		  +"currently running FCSocketServerWorker"+'\n';
		  dlg = null;
		  new D3MessageDialog(this, true, "Error", mesg);
		  return;
		}
		FCSocketServerWorker fscWorker = sList.findServer(port).getServer();
		String ipAddr = dlg.getStrArr()[1];
		// search by host returns a Vector of every matching ClientElement on this server. Only
		// their sockets are closed; this method does not edit the client list.
		Vector v = fscWorker.getCList().search(ipAddr);
		if (v.size() > 0) {
		  ClientElement arrClient = null;     
		  Socket socket = null;
		  arrClient = null;
		  for (int k = 0; k < v.size(); k++) {
			arrClient = (ClientElement) v.elementAt(k);
			socket = arrClient.getCSocket();
			// A client without a socket is skipped rather than failing the loop.
			if ( null != socket ) {
			  try {
				socket.close();
			  } catch (Exception e) {
				logger.log(new ErrorLog(e.toString()));
			  }
			}
		  } // end for loop
		} else {          
		  mesg = "Domain name or IP Adrress requested [" + ipAddr + "]  is not found"+'\n';
		  new D3MessageDialog(this,true,"Terminate Failed", mesg);
		}
	  }
	  dlg = null;
	}
	/**
	 * Provide task to check for a valid Client Worker ID from the input
	 * box.  Function checks the WorkerID against the list of clients
	 * connected to the server and closes the matching connection.
	 */
	private void killClientByWorkerId() {
	  String title = "Terminate a Client";
	  String mesg = "Terminate a client connection using client's specified Worker Id";
	  String[] strArr = {"Enter the FCSocketServer port number :", "", 
		  "Enter the Client Worker Id:", ""
	  };
	  String instrText =
		"Intentionally terminate a connection of a client to the server.\n" +
		"From the input box, enter the port number of the FCSocketServer that\n" +
		"the client connected to, and also the Worker Id of the connection\n" + 
		"from the client to be terminated. The task will be successful\n" +
		"if both the FCSocketServer port number and the client Worker Id\n" +
		"are found; otherwise the encountered errors will display instead\n";
	  int port = 0; 
	  D3InputDialog dlg = new D3InputDialog(this, title, mesg, strArr, instrText);
	  boolean isCancel = dlg.isCancel();
	  if (!isCancel) {
		try {
		  port = Integer.parseInt(dlg.getStrArr()[0]);
		  if ( !(1 <= port && port <= 65535))   {
			mesg = "Port input out of range: "+String.valueOf(port)+'\n';
			mesg += "Port value should be in the range [1 - 65535 ]"+'\n';
			dlg = null;
			new D3MessageDialog(this, true, "Error", mesg);
			return;
		  }
		} catch (Exception e) {
		  mesg = "Invalid port input: "+dlg.getStrArr()[0]+'\n';
		  dlg = null;
		  new D3MessageDialog(this, true, "Error", mesg);
		  return;
		}
		if (!sList.portAlreadyInUse(port)) {
		  mesg = "Error, port # "+ String.valueOf(port)
		  +" not found from any"+'\n'
		  +"currently running FCSocketServerWorker" + '\n';
		  dlg = null;
		  new D3MessageDialog(this, true, "Error", mesg);
		  return;
		}
		FCSocketServerWorker fscWorker = sList.findServer(port).getServer();
		ClientElement arrClient = null;
		Socket    socket = null;
		int pos = -1;
		// The second field is parsed as the worker id; a non-numeric value shows an error and
		// returns before any socket is touched.
		String workerID = dlg.getStrArr()[1];
		int id = 0;
		try {
		  id = Integer.parseInt(workerID);
		} catch (Exception e) {
		  mesg = "Invalid WorkerID input: " + workerID + '\n';
		  new D3MessageDialog(this, true, "Error", mesg);
		  return;
		}
		// search with an int returns the client's position in the list, or -1 when absent; the
		// element is then fetched from getList() at that position.
		pos = fscWorker.getCList().search(id);
		if (pos != -1) {
		  arrClient = (ClientElement)
		  fscWorker.getCList().getList().elementAt(pos);
		  socket = arrClient.getCSocket();
		  if ( null != socket ) {
			try {     
			  socket.close();
			} catch (Exception e) {
			  logger.log(new ErrorLog(e.toString()));
			}
		  }
		} else {                 
		  mesg = "WorkerID # [" + id + "]  is not found"+'\n';
		  infoArea.append("\n***"+mesg);
		  // The not-found notice is owned by a new, separate Frame instead of this window, and the
		  // same text is appended to the monitoring area.
		  Frame f = new Frame();
		  new D3MessageDialog(f,  true, "Terminate Failed", mesg);
		}
	  }
	  dlg = null;
	}
	
	/*
	 * Logs the message to the logger and the displayer according to
	 * the current log options.
	 */
	public static synchronized void log(String severity,
		ProtocolWorkerProperty property, String st, boolean in){
	  // A message of each known severity is formatted and sent to both the logger and the
	  // displayer when its file flag is on, or when its show flag is on outside background mode.
	  // For example, ERROR with logError false, showError true and bBackground false is forwarded.
	  // A severity other than ERROR, ACCESS or DETAIL is not forwarded.
	  if (severity.equals("ERROR")) {
		  if (isLogError() || (isShowError() && !bBackground)) {
			  // ERROR and DETAIL messages are wrapped in ErrorLog and DetailLog objects, while
			  // ACCESS below is passed as a plain String.
			  ErrorLog errLog = new ErrorLog(formatMessage(severity, property, st, in));
			  logger.log(errLog);
			  displayer.log(errLog);
			  errLog = null;
		  }
	  }
	  else if (severity.equals("ACCESS")) {
		  if (isLogAccess() || (isShowAccess() && !bBackground)) {
			String log1 = formatMessage(severity, property, st, in);
			logger.log(log1);
			displayer.log(log1);
		  }
	  }
	  else if (severity.equals("DETAIL")) {
		  if (isLogDetail() || (isShowDetail() && !bBackground)) {
			  DetailLog detLog = new DetailLog(formatMessage(severity, property, st, in));
			  logger.log(detLog);
			  displayer.log(detLog);
			  detLog = null;
		  }
	  }
	  // In window mode this tracks how many characters the monitoring area holds. If the next line
	  // would push textLen past TXTMAXLEN (48 * 1024 = 49152), the area is cleared and counting
	  // restarts. With textLen at 49100 and a 60-character line, 49160 exceeds 49152, so the area
	  // is cleared and textLen becomes 60.
	  if ((!noGui)&&(!bBackground)) {
		  // Formatted once more here only to measure its length; this runs whatever the severity
		  // or log flags are.
		  String log1 = formatMessage(severity, property, st, in);
		  if ((textLen+log1.length()) > TXTMAXLEN) {
			  infoArea.setText(""); 
			  textLen = 0;
		  }
		  textLen += log1.length();   
		  // A pending clientDied flag makes this call remove the client keyed by the property's
		  // client port. It is removed from the list of the server on the property's local port,
		  // then the flag is cleared. This happens only in window mode outside background.
		  if (isClientDied()) {
			  // find corresponding ServerElement
			  ServerElement e = sList.getServerElement(property.getLocalPort());
			  if (e != null) {
				  // remove the dead client from the server's client list
				  e.getServer().getCList().remove(property.getClientPort());
			  }
			  setClientDied(false);
		  }
	  }
	}
    public static boolean isBackground( ) {
        return bBackground;
    }
	public static void main(String [] args){
      // Expects one to three arguments: the port first, then at most one of gui or nogui and at
      // most one -D option. With neither gui nor nogui, bBackground stays true: only the logging
      // threads and one listener start, with no window and no prompts. nogui gives console prompts
      // plus a single listener, and gui opens the manager window.
      int portnum = 0;
      int iarg = 0;
	  if ((args.length < 1)||(args.length > 3)) {
		System.out.println("Usage: cmd <port#> [[no]gui] [-D[0][1][2][3]]");
        System.out.println("No user interface unless either gui or nogui is present");
		System.exit(1);
	  }
	  boolean _args_gui = false;
	  boolean _args_debug = false;
			
      try {
        portnum = Integer.parseInt(args[iarg]);
		// Out-of-range ports end the process with status 1; for example, 0 or 70000 are rejected.
		if (1 > portnum || portnum > 65535) {
		  System.out.println("Illegal port number input: "+portnum+"\n"+
			"Port # input should be in the range [1-65535]\n");
		  System.exit(1);
        }
      } catch (Exception e) {
		  // A non-numeric port prints the stack trace and returns without starting any thread.
		  e.printStackTrace();
		  return;
	  }
	  if (args.length > 1) {
		// The pre-increment skips args[0], which was already read as the port.
		while (++iarg < args.length) {
		  // Arguments shorter than two characters are ignored, which also keeps substring(0, 2)
		  // below from failing.
		  if (args[iarg].length() < 2) {
			continue;
		  }
		  // gui and nogui share one flag, so a second mode word of either kind ends the process;
		  // "8000 gui nogui" exits with status 1.
		  if (args[iarg].equals("nogui")) {
			if (_args_gui) {
			  System.out.println("illegal! Expected only one of either gui or nogui");
			  System.exit(1);
			} else {
			  _args_gui = true;
			  noGui = true;
                bBackground  = false;
			}
		  } else if (args[iarg].equals("gui")) {
              if (_args_gui) {
                  System.out.println("illegal! Expected only one of either gui or nogui");
                  System.exit(1);
              } else {
                  _args_gui = true;
                bBackground  = false;
              }
          } else if (args[iarg].substring(0,2).equals("-D")) {
			if (_args_debug) {
			  System.out.println("illegal! Expected only one -D option");
			  System.exit(1); 
			} else {
			  _args_debug = true;
			  baFCServletDebug = args[iarg].getBytes();
			}
		  }
		}
	  }
    // Background mode starts no window and no keyboard thread, only the logging threads and one
    // listener.
    if (bBackground) {
        startLoggerThreads();
        startListenerThread(portnum);
    }
      else if (noGui) {
        startLoggerThreads();
        System.out.println(
        "\n**************************************************************************");
        System.out.println("Logging System Configuration (version: 3.9.0.0)");
        System.out.println("=============================================\n");
        // Both prompts read standard input; if input has ended they switch to background mode,
        // which the check below uses to skip the keyboard thread.
        noGuiLogConsole();
        noGuiLogFiles();
        if (!bBackground) {
          System.out.println("Successfully configured the logging system.\n");
          System.out.println("Notice: You can press the Enter Key any time to re-configure the log options.");
          System.out.println(
        "**************************************************************************\n\n");
          // The keyboard thread is a daemon so it never keeps the JVM alive; the non-daemon
          // listener thread keeps the process running.
          Thread tKey = new Thread(new NoGuiKeyStroke());
          tKey.setDaemon(true);
          tKey.setName("FCKeyboard");
          tKey.start();
          tKey = null;
        }
        // startListenerThread exits the process if the worker cannot be built, so reaching this
        // test means a worker exists.
        if (startListenerThread(portnum)) {
          System.out.println("Single Server Mode");
          System.out.println("FCSocketServer started on port ["+portnum+"].\n");
        }
	  } else 
		new FCSocketServerManager("FlashConnect Socket Server Manager", portnum);
		  args = null;
	}
	public static synchronized void noGuiLogConsole() {
        // Does nothing in background mode. Only an answer of "y" or "Y" enables anything, and a
        // "no" to the first question turns all three console flags off. If input ends at the first
        // question, background mode is switched on and the flags keep their defaults: error and
        // access shown, detail not.
        if (bBackground) return;
		String input = "";
		InputStreamReader isr = new InputStreamReader(System.in);
		BufferedReader br = new BufferedReader(isr);
			System.out.print("I.\tDo you want to display the log to Console (Y,y/Any other key is no) ? ");
			System.out.flush();
		try {
			 input = br.readLine();
             // readLine returns null when standard input is closed or exhausted, which is how a
             // detached process is recognised.
             if (null == input) {
                 bBackground = true;
                 System.out.println("");
                 System.out.println("        (Background mode; no user input available; using defaults.)");
                 System.out.println("");
                 return;
             }
			if (input.equalsIgnoreCase("y")) {
				input = "";
                String error = "";
                String access = "";
				System.out.print("\t1)\tLog Error to console (Y,y/Any other key is no) ? ");
				System.out.flush();
				error = br.readLine();
                System.out.print("\t2)\tLog Access to console (Y,y/Any other key is no) ? ");
				System.out.flush();
				access = br.readLine();
                System.out.print("\t3)\tLog Detail to console (Y,y/Any other key is no) ? ");
				System.out.flush();
				String detail = br.readLine();
				if (error.equalsIgnoreCase("y")) {
					setShowError(true);
                } else {
                    setShowError(false);
				}
				if (access.equalsIgnoreCase("y")) {
					setShowAccess(true);
				} else {
					setShowAccess(false);
                }
                if (detail.equalsIgnoreCase("y")) {
					setShowDetail(true);
                } else {
                    setShowDetail(false);
                }
            } else {
                setShowError(false);
            setShowAccess(false);
                setShowDetail(false);
            }
        } catch (Exception e) {}
     }
public static synchronized void noGuiLogFiles() {
	 // Does nothing in background mode; if input ends at the first question, background mode is
	 // switched on with no message. A "yes" asks about each of the three file logs and then stores
	 // a fixed temporary-directory path per log for the current platform. A "no" turns all three
	 // file flags off.
	 if (bBackground) return;
		String input = "";
		InputStreamReader isr = new InputStreamReader(System.in);
		BufferedReader br = new BufferedReader(isr);
			System.out.print("II.\tDo you want to save logs to Files (Y,y/Any other key is no) ? ");
			System.out.flush();
		try {
			 input = br.readLine();
            if (null == input) {
                bBackground = true;
                return;
            }
			if (input.equalsIgnoreCase("y")) {
				input = "";
                String error = "";
                String access = "";
                String detail = "";
		// The order is error, access, detail, matching the boolean arrays in doLogOption.
		String[] dfltNames = { isUnix ? "/tmp/error.log"  : "C:\\temp\\error.log",
			isUnix ? "/tmp/access.log" : "C:\\temp\\access.log",
			isUnix ? "/tmp/detail.log" : "C:\\temp\\detail.log",
		};
		
				System.out.print("\t1)\tLog Error to file (Y,y/Any other key is no) ? ");
				System.out.flush();
				error = br.readLine();
	            System.out.print("\t2)\tLog Access to file (Y,y/Any other key is no) ? ");
				System.out.flush();
				access = br.readLine();
                System.out.print("\t3)\tLog Detail to file (Y,y/Any other key is no) ? ");
				System.out.flush();
				detail = br.readLine();
				if (error.equalsIgnoreCase("y")) {
					setLogError(true);
				} else {
					setLogError(false);
				}
				if (access.equalsIgnoreCase("y")) {
					setLogAccess(true);
				} else {
					setLogAccess(false);
                }
                if (detail.equalsIgnoreCase("y")) {
					setLogDetail(true);
                } else {
                    setLogDetail(false);
                }
                // The default names are stored even when all three answers were no.
                setFileNames(dfltNames);
            } else {
                setLogError(false);
                setLogAccess(false);
                setLogDetail(false);
            }
        } catch (Exception e) {}
     }
	
	/**
	 * Function to support the task of searching a client connection to the server.
	 * This function displays the popup menu and information about clients on the 
	 * List of clients attached to the specified server.  The information may
	 * contain one or more connections at the same client domain name or IP address.
	 */
	void searchClientByIPAddress(FCSocketServerWorker fsw) { 
	  String mesg = "Search for a connected client with a specified IP address ";
	  String[] strArr = {"Enter a domain name or IP address to search:",""};
	  String instrText =
		"Use to find information about a connected client.\n" +
		"From the search dialog, enter the domain name or\n" +
		"IP adress of the client.  If the requested client\n" +
		"is found on the client list, the information about\n" +
		"that client is displayed on the \"MONITORING\" area.\n" +
		"If the client not found, a message displays.\n";
	  String title = "Search";
	  D3InputDialog dlg = new D3InputDialog(this, title, mesg, strArr, instrText);
	  boolean isCancel = dlg.isCancel();
	  if (!isCancel) {
		// search by host returns every matching ClientElement. The server's own description is
		// appended first whatever the result, then one line per match.
		String ipAddr = dlg.getStrArr()[0];
		Vector v = fsw.getCList().search(ipAddr);
		infoArea.append(fsw.toString());
		if (v.size() > 0) {
		  ClientElement arrClient = null;
		  for (int k = 0; k < v.size(); k++) {
			arrClient = (ClientElement)v.elementAt(k);
			infoArea.append( arrClient.toString()+'\n');
		  }
		} else {
		  mesg = "Domain name or IP Adrress requested [" + 
						  dlg.getStrArr()[0] + "]  is not found"+'\n';
		  infoArea.append("\n***"+mesg);
		  new D3MessageDialog(this, true, "Search Result", mesg);
		}
	  }
	  dlg = null;
	}
	
	/*
	 * Function to support the task of searching a client connection to the server
	 * by its WorkerID. If found, the information about the client is displayed
	 * in the "MONITORING" area.
	 */
	private void searchClientByWorkerId(FCSocketServerWorker fsw) {
	  String title = "Search";
	  String mesg = "Search a client from a list";
	  String[] strArr = {"Enter the WorkerID to search", ""};
	  String instrText =
		"Use to find information about a connected client.\n" +
		"From the search dialog, enter the unique worker id\n" +
		"number of the client.  If the requested client is\n" +
		"found on the client list, the information about that\n" +
		"client is displayed in the \"MONITORING\" area. If\n" +
		"the client not found, a message displays.\n";
	  ClientElement arrClient = null;
	  D3InputDialog dlg = new D3InputDialog
	  (this, title, mesg, strArr, instrText);
	  boolean isCancel = dlg.isCancel();
	  if (!isCancel) {
		// A non-numeric worker id shows an error dialog and returns without searching.
		String idStr = dlg.getStrArr()[0];
		int workerID = 0;      
		try {
		  workerID = Integer.parseInt(idStr);
		} catch (Exception e) {
		  String errMesg = "Invalid WorkerID input: "+idStr+'\n';
		  new D3MessageDialog(this, true, "Error", errMesg);
		  return;
		}
		// The position from search is used directly as the index into getList(); -1 means no
		// client has that id.
		int pos = fsw.getCList().search(workerID);
		if (pos != -1) {
		  arrClient = (ClientElement)fsw.getCList().getList().elementAt(pos);
		  infoArea.append(arrClient.toString() + '\n');
		} else {
		  String notFound = "WorkerID # [" + dlg.getStrArr()[0] + "]  is not found"
		  +'\n';
		  infoArea.append("\n***"+notFound);
		  new D3MessageDialog(new Frame(), true, "Search Result", notFound);
		}
	  }
	  dlg = null;
	}
	/*
	 * This function is to display "start" log information to frame
	 *
	 */
	private String serverStartInfo(int port) {
	  // The port is kept in brackets, the same form used in the server list entries.
	  return "FCSocketServer started on port# [" + port + "]";
	}
	/*
	 * This function is to display "stop" log information to frame
	 */
	String serverStopInfo(int port) {
	  return "FCSocketServer stopped on port# [" + port + "]";
	}
	/**
	 * Marks whether a client connection has died.
	 */
	public static synchronized void setClientDied(boolean pClientDied) {
	  // A single shared flag; the next log call made in window mode consumes it and resets it to
	  // false.
	  FCSocketServerManager.clientDied = pClientDied; 
	}
	
	static void setDisplayer(Displayer displayer) {
	  FCSocketServerManager.displayer = displayer;
	}
	static synchronized void setFCSDStart(boolean pFCSDStart) {
	  FCSDStart = pFCSDStart;
	}
	/**
	 * Keeps the given array reference; the order is error, access, detail.
	 */
	static synchronized void setFileNames(String[] fileNames) {
	  FCSocketServerManager.fileNames = fileNames;
	}
	static synchronized void setLogAccess(boolean logAccess) {
	  FCSocketServerManager.logAccess = logAccess;
	}
	static synchronized void setLogDetail(boolean logDetail) {
	  FCSocketServerManager.logDetail = logDetail;
	}
	static synchronized void setLogError(boolean logError) {
	  FCSocketServerManager.logError = logError;
	}
	
	static void setLogger(Logger logger) {
	  FCSocketServerManager.logger = logger;
	}
	
	/**
	 * Sets the frame icon from the images directory.
	 */
	private void setLogo() {
	  // The path is kept in a static field that getLogoImagePath returns.
	  logoImagePath = rootDir + SEP + IMAGEDIR + SEP + LOGO_IMG;
	  setIconImage(Toolkit.getDefaultToolkit().getImage(logoImagePath));
	}

	static void setRootDir() {
	    // Chooses a fixed install directory by platform, using isUnix from class load time.
	    if (!isUnix) {
	      rootDir = "C:\\Program Files (x86)\\RocketSoftware\\FlashConnect";
	    } else {
	      rootDir = "/usr/lib/rocketsoftware"; 
	    }
	  }

	static void setRootDir(String rootDir) {
	  // A null argument leaves the current root unchanged.
	  if (rootDir != null) 
		FCSocketServerManager.rootDir = rootDir;
	}

	static synchronized void setShowAccess(boolean showAccess) {
	  FCSocketServerManager.showAccess = showAccess;
	}

	static synchronized void setShowDetail(boolean showDetail) {
	  FCSocketServerManager.showDetail = showDetail;
	}

	static synchronized void setShowError(boolean showError) {
	  FCSocketServerManager.showError = showError;
	}

	/*
	 * Function to specify where the resulting frame is to be displayed on the screen
	 */
	public synchronized void show() {
	  // Sizes the frame to the screen minus 200 pixels in each dimension and puts its top-left
	  // corner 100 pixels from the screen's. A 1920x1080 screen gives a 1720x880 frame at (100,
	  // 100).
	  int margin = 200;
	  int gap    = 100;
	  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	  setSize(screenSize.width - margin, screenSize.height - margin);
	  Dimension size = getSize();
	  // setBounds and setLocation set the same corner, so the position is 100, 100 either way.
	  setBounds(gap, gap, size.width, size.height);
	  setLocation(gap, gap);
	  super.show();
	}
	
	/**
	 * Function to stop a running FCSocketServer at a specified port: closes
	 * all of its client connections, closes the server and removes it from
	 * the server list.
	 * 
	 * @param port -- port number of the FCSocketServer to be stopped.
	 */
	private void stopServer(int port) {
	  // The element is removed from sList first, which frees the port for a new Start. The caller
	  // must pass a port present in sList, as getServerPort and doItemSelected ensure.
	  ServerElement onePosting = sList.remove(port);
	  ClientList cltList = onePosting.getServer().getCList();
	  ClientElement arrClient = null;
	  Socket socket = null;
	  // Every client socket of the server is closed; a failure is logged and the loop goes on to
	  // the rest.
	  Enumeration enumeration = cltList.elements();
	  while (enumeration.hasMoreElements()) {
		arrClient = (ClientElement) enumeration.nextElement();
		socket = arrClient.getCSocket();
		if ( null != socket ) {
		  try {
			socket.close();
		  } catch (Exception e) {
			logger.log(new ErrorLog(e.toString()));
		  }
		}
	  }
	  // A failure to close the server is logged as ERROR, but the list entry is still removed and
	  // the stop is still logged.
	  try {
		onePosting.getServer().close();
	  } catch (Exception e) {
			String text = "Error! Cannot stop the FCSocketServer running at port # " + port;
			log("ERROR",  new ProtocolWorkerProperty(port, "N/A", 0, 0), text, false);
	  }
	  String stName = "", serverName = "";
	  int i, index = -1;   
	  // Finds the list entry by parsing the bracketed port of each item; the first matching entry
	  // is removed.
	  for (i = 0; i < serverArea.getItemCount(); i++) {
		  stName = serverArea.getItem(i);
		  serverName = stName.substring(stName.indexOf("[")+1, stName.indexOf("]"));
		  int sPort = Integer.parseInt(serverName);
		  if (port == sPort) {
			  index = i;
			  break;
		  }
	  }
	  serverArea.remove(index);
	  cltList = null;  
	  log("ACCESS",  new ProtocolWorkerProperty(port, "N/A", 0, 0), serverStopInfo(port), false);
	  // Resets the Stop dialog's proposed port, since the selected server is gone.
	  defaultStopPort = 1;
	} 
	
	/**
	 * Creates a new logger and a new displayer and stores them in the static fields, replacing any
	 * earlier ones. An init failure is reported through the same object before its thread starts.
	 * Both threads are daemons and do not keep the JVM running.
	 */
	private static void startLoggerThreads() {
	  logger = new SocketServerLogger();
	  try {
        logger.init();
      } catch (Exception e) {
        logger.log(new ErrorLog(e.toString()));
      }
      Thread thrLogger = new Thread(logger);
      thrLogger.setDaemon(true);
      thrLogger.setName("FCLogger");
      thrLogger.start();
      displayer = new SocketServerDisplayer();
      try {
        displayer.init();
      } catch (Exception e) {
        displayer.log(new ErrorLog(e.toString()));
      }
      Thread thrDisplayer = new Thread(displayer);
      thrDisplayer.setDaemon(true);
      thrDisplayer.setName("FCDisplayer");
      thrDisplayer.start();      
	}

	/**
	 * Any exception while building or starting the worker ends the process with status 1, so the
	 * return value always comes from a constructed worker. Unlike the window path, the worker is
	 * not added to sList.
	 */
	private static boolean startListenerThread(int portnum) {
	  FCSocketServerWorker fcsWorker = null;
      try {
        fcsWorker = new FCSocketServerWorker(portnum,baFCServletDebug);
        Thread fcsListener = new Thread(fcsWorker);
        fcsListener.setName("FCListener");
        fcsListener.start();
      } catch (Exception e) {
		  System.exit(1);
      }
	  return fcsWorker.getSuccess();
	}
	
	/*
	 * Define inner class to handle events when user clicks buttons on the
	 * bottom of main frame or double-clicks an item of the server list.
	 */
	class ButtonListener implements ActionListener {
		/**
		 * Buttons are told apart by identity against the fields set in the constructor; an action
		 * event from the server list goes to doItemSelected.
		 */
		public void actionPerformed(ActionEvent evt) {
		  Object obj = evt.getSource();
		  if (obj instanceof Button) {
			Button btn = (Button)obj;
			String command = "";
			if (btn == btnStart) doStart("start");
			else if (btn == btnStop) doStop("stop");
			else if (btn == btnKill) doKill();
			else if (btn == btnClear) {
			  // Clearing the area also zeroes textLen, so the length count used by log matches the
			  // now empty area.
			  infoArea.setText("");  
              textLen = 0;
			}
			else if (btn == btnExit) closeOnExit();
			else if (btn == btnLog) doLogOption();
			else if (btn == btnHelp) doHelp();  
		  }	
		  else if (obj instanceof List) {
			// Fired by a double-click or Enter on a server entry.
			doItemSelected();
		  }
		}
	}

  // Image file names
  private static final String LOGO_IMG     = "product_icon_16x16.png";
  private static final String ABOUT_IMG    = "Rocket-Logo_Horizontal_172x45.png";
  private static final String INFO_IMG     = "rdinfo.jpg";
  private static final String WARN_IMG     = "rdwarn.jpg";
  
  private static String       logoImagePath = "";
  /**
   * Character budget for the monitoring area: 48 * 1024 = 49152; log clears the area before this
   * would be exceeded.
   */
  private static final int    TXTMAXLEN = 48 * 1024;
  /**
   * Running total of characters counted for the monitoring area; reset by Clear and by log's
   * overflow check.
   */
  protected  static int       textLen   = 0;

  /**
   * Empty until setRootDir runs; the window constructor sets the platform default when it is still
   * empty.
   */
  private static String       rootDir   = ""; 
  private static String       IMAGEDIR  = "images";
  private static boolean      isUnix    = 
      !System.getProperty("os.name").startsWith("Windows");
  private static String       SEP       = 
            System.getProperty("file.separator");
  protected static final char EOL       = '\n';   
  private static boolean      noGui     = false;
  /**
   * Proposed port for the next Start dialog; one past the last server started.
   */
  private int defaultStartPort = 1;
  private int defaultStopPort = 1;
  /**
   * Shared registry of running servers keyed by port, read by the static log method as well as the
   * window.
   */
  private static ServerList sList 	  = new ServerList();
  private Button btnStart             = null;
  private Button btnStop		      = null;
  private Button btnKill              = null;
  private Button btnClear             = null;
  private Button btnLog               = null;
  private Button btnExit              = null;
  private Button btnHelp              = null;

  private List   serverArea           = null; 
  private static TextArea infoArea    = null; 
  private SocketServerMenuBar menubar = null;
  
  private static Logger    logger      = null;
  private static Displayer displayer   = null;
  /**
   * File logging is off for all three severities by default.
   */
  private static boolean   logError    = false;
  private static boolean   logAccess   = false;
  private static boolean   logDetail   = false;
  /**
   * Console display starts with error and access on and detail off; these flags only matter
   * outside background mode.
   */
  protected static boolean showError   = true;
  protected static boolean showAccess  = true;
  protected static boolean showDetail = false;

  /**
   * Three file names in the order error, access, detail; entries stay null until setFileNames is
   * called.
   */
  private static String[] fileNames = new String[3];

  /**
   * Replaced in main by the bytes of a -D argument and passed to every worker constructor.
   */
  private static byte[] baFCServletDebug = "".getBytes();
    /**
     * True while a diagnostic frame is open; checked by doDiagnostic.
     */
    private static boolean FCSDStart = false;
    /**
     * Set through setClientDied and consumed by the next log call in window mode.
     */
    private static boolean clientDied = false;
    /**
     * Starts true, so a plain port argument runs headless. main clears it for gui or nogui, and
     * the console prompts set it again when input ends.
     */
    private static boolean bBackground = true;
}
