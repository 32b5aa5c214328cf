/*
 * Builds a window that runs up to five selected diagnostic checks against a local installation and
 * shows their results. The constructor lays out the checkboxes, buttons, a scrolling result canvas
 * and a status field, then opens the configuration dialog. Every button click goes through
 * processButton, which first moves the previous run's results into the shared report history. A
 * Run Check click calls the selected test methods in fixed order from 1 to 5. Each one that gets
 * as far as a verdict shows a dialog, sets its pass flag and appends a vector headed by an
 * FCCheckID label to results, which is then copied to the canvas.
 */
package com.drabenix.fc.bin;

import com.drabenix.fc.br.FCLocalClient;
import com.drabenix.fc.br.FCRule;
import com.drabenix.fc.layout.D3InputDialog;
import com.drabenix.fc.layout.D3MessageDialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**

   The main frame for FCCheck that allows the user to re-configure the connectivity
   updates and displays of test results

*/

public class FCCheckFrame extends Frame implements Serializable 
{
    static final long serialVersionUID = 3900L;
    
    /**
     * Any os.name not starting with "Windows" counts as Unix. This one flag picks the default
     * directory, the library file name and the debug tool name used below.
     */
    private static final boolean isUnix = 
      ! System.getProperty("os.name").startsWith("Windows");
    /**
     * Starting value of location: a web server cgi directory on Unix, an installation directory
     * elsewhere. configure lets the user replace it, and tests 2 and 3 search below it.
     */
    private static final String DEFAULT_LOCATION = 
      (isUnix ? "/usr/local/apache/cgi-bin" :
      "C:\\Program Files (x86)\\RocketSoftware\\FlashConnect");
    private static final String DEFAULT_SERVER_POOL = "default";
    private static final String DEFAULT_SERVER_NAME = "localhost";
    private static final String DEFAULT_SERVER_PORT = "80";
    /**
     * File name that System.loadLibrary("FCServlet") looks for on each platform, following
     * System.mapLibraryName's lib*.so and *.dll forms; it is used only in error messages.
     */
    private static final String SHARED_LIB_FILE = 
      (isUnix ? "libFCServlet.so" : "FCServlet.dll");

    /**
     * Connection settings edited by configure: location feeds tests 2 and 3, serverPool tests 3
     * and 4, and serverName with serverPort the URL of test 5.
     */
    private String location = DEFAULT_LOCATION;
    private String serverPool = DEFAULT_SERVER_POOL;
    private String serverName = DEFAULT_SERVER_NAME;
    private String serverPort = DEFAULT_SERVER_PORT;
  
    /**
     * Status line at the bottom of the frame. Being static and public, it is replaced by each new
     * frame; the test methods write progress text to it and clear it when done.
     */
    public static TextField txtfield = null;

    /**
     * Icon path from FCSocketServerManager, or an empty string when it returns null; the getter is
     * called twice, once to test the value and once to use it.
     */
    private static String logoImagePath = 
	    FCSocketServerManager.getLogoImagePath() != null ? 
	       FCSocketServerManager.getLogoImagePath() : "";


    /**
     * Set only by Run Check, then shown above the canvas results and passed to the report.
     */
    private String timeStamp="";

    /**
     * Results of the current run: one Vector per test, each starting with an FCCheckID label
     * carrying PASSED or FAILED, followed by any output lines the test kept.
     */
    private Vector results = new Vector();
    /**
     * Report history shared by every frame; storeHistory replaces it with a copy of results at the
     * start of a button click.
     */
    private static Vector vReport = new Vector();

    /**
     * Pass flags set by the test methods through the synchronized setters and read right
     * afterwards to choose the PASSED or FAILED label.
     */
    private boolean sharedLibPassed = false;
    private boolean FCServiceConnect = false;
    private boolean FCServiceRunning = false;
    private boolean FCNativeInterface = false;
    private boolean servletEngine = false;

    /**
     * Each checkbox selects one test; processButton runs the checked ones and greys a box's label
     * while its test runs.
     */
    private Checkbox cbxSharedLib = null;
    private Checkbox cbxFCServiceConnect = null;
    private Checkbox cbxFCServiceRunning = null;
    private Checkbox cbxFCNativeInterface = null;
    private Checkbox cbxServletEngine = null;

    private Button btnConfig = null;
    private Button btnRunCheck = null;
    private Button btnReset = null;
    private Button btnShowReport = null;
    private Button btnExit = null;

    /**
     * Draws the time stamp and the result vectors handed to it through setMessage and setVmessage.
     */
    private FCCheckCanvas checkCanvas = null;
 
  /**
     Constructs an FCCheckframe from the title. 
     @param title The string shown at the top of the frame window.
  */

  public FCCheckFrame(String title) 
  {

    super(title);
    setIconImage(Toolkit.getDefaultToolkit().getImage(logoImagePath));
    addWindowListener(new FCWindowListener()); 
    setSize(700, 540);
    setResizable(true);
    setFont(new Font("dialog", Font.PLAIN, 12));
    setLayout(new BorderLayout());

    //All check boxes and buttons are placed at the top

    Panel pCheckBox = new Panel();
    // Seven rows: the title, the five test checkboxes and the button row added last.
    pCheckBox.setLayout(new GridLayout(7,1)); 

    Panel pMainTitle = new Panel();
    pMainTitle.setLayout(new FlowLayout(FlowLayout.CENTER));
    Label ltMainTitle = new Label("FCServlet Diagnostic", Label.CENTER);
    ltMainTitle.setFont(new Font("monoSpace", Font.BOLD, 16));
    ltMainTitle.setForeground(Color.darkGray);
    pMainTitle.add(ltMainTitle);
    pCheckBox.add(pMainTitle);

    cbxSharedLib = new Checkbox(
	 "  Test 1: Verify the FCServlet shared library is available on the system",false);
    cbxFCServiceConnect = new Checkbox( 
         "  Test 2: Verify FCService connectivity (FlashConnect is running)", false);
    cbxFCServiceRunning = new Checkbox( 
         "  Test 3: Verify FCService is running (Server Pool already started)", false);
    cbxFCNativeInterface = new Checkbox( 
         "  Test 4: Verify the FC Java Native Interface is working properly", false);
    cbxServletEngine = new Checkbox( "  Test 5: Verify the servlet add-on engine is available", false);

    Panel p0 = new Panel();
    p0.setLayout(new FlowLayout(FlowLayout.LEFT));
    // Empty panel placed before the checkbox only to indent it, as in the rows below.
    Panel p00 = new Panel();
    p0.add(p00);
    p0.add(cbxSharedLib);

    Panel p = new Panel();
    p.setLayout(new FlowLayout(FlowLayout.LEFT));
    Panel p2 = new Panel();           //Create a dummy panel for style
    p.add(p2);                        //Create a dummy panel
    p.add(cbxFCServiceConnect);

    Panel p1 = new Panel(); 
    p1.setLayout(new FlowLayout(FlowLayout.LEFT));
    Panel p1a = new Panel();          //Create a dummy panel for style
    p1.add(p1a);                        //Create a dummy panel
    p1.add(cbxFCServiceRunning);

    Panel p3 = new Panel();
    p3.setLayout(new FlowLayout(FlowLayout.LEFT));
    Panel p3a = new Panel();          //Create a dummy panel for style
    p3.add(p3a);                        //Create a dummy panel
    p3.add(cbxFCNativeInterface);

    Panel p4= new Panel();
    p4.setLayout(new FlowLayout(FlowLayout.LEFT)); 
    Panel p4a = new Panel();          //Create a dummy panel for style
    p4.add(p4a);                        //Create a dummy panel
    p4.add(cbxServletEngine);




    pCheckBox.add(p0);
    pCheckBox.add(p);
    pCheckBox.add(p1);
    pCheckBox.add(p3);
    pCheckBox.add(p4);

    Panel pControl = new Panel();
    pControl.setLayout(new BorderLayout());

    Panel pButton = new Panel();
    pButton.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));

    btnConfig = new Button("Reconfigure");
    btnRunCheck= new Button("Run Check");
    btnReset= new Button("Reset");
    btnShowReport = new Button("View Report");
    btnExit = new Button("Exit");

    btnConfig.setFont(new Font("FixedSys",Font.BOLD, 12));
    btnRunCheck.setFont(new Font("FixedSys",Font.BOLD, 12));
    btnReset.setFont(new Font("FixedSys",Font.BOLD, 12));
    btnShowReport.setFont(new Font("FixedSys",Font.BOLD, 12));
    btnExit.setFont(new Font("FixedSys",Font.BOLD, 12));

    pButton.add(btnConfig);
    pButton.add(btnRunCheck);
    pButton.add(btnReset);
    pButton.add(btnShowReport);
    pButton.add(btnExit);
    pControl.add(pButton, BorderLayout.CENTER);

    pCheckBox.add(pControl);
    
    add(pCheckBox, BorderLayout.NORTH);      //Place check boxes and buttons at top

    checkCanvas = new FCCheckCanvas();       //Canvas where all results are displayed
    // Large fixed size so the ScrollPane holding the canvas can scroll over long result lists
    // instead of clipping them.
    checkCanvas.setSize(10000,6000);
    checkCanvas.setBackground(Color.blue);
    checkCanvas.setForeground(Color.white);
    checkCanvas.setFont(new Font("monoSpaced",Font.PLAIN, 14));
    add(checkCanvas);

    // Put it all together
    ScrollPane sp = new ScrollPane();
    sp.add(checkCanvas);
    add(sp, BorderLayout.CENTER);         //Place the scrollpane with canvas at center

    txtfield = new TextField("");
    txtfield.setBackground(Color.darkGray);
    txtfield.setForeground(Color.white);
    txtfield.setEditable(false);
    add(txtfield, BorderLayout.SOUTH);

    // Center Frame
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // getBounds reflects the 700x540 size set above, so on a 1920x1080 screen the frame lands at
    // (610, 270).
    Rectangle r = getBounds();
    setLocation((d.width - r.width)/2, (d.height - r.height)/2);

    // Add action listener for buttons
    ButtonListener Listener = new ButtonListener();
    // One listener serves all five buttons; processButton tells them apart by comparing the event
    // source.
    btnConfig.addActionListener(Listener);
    btnRunCheck.addActionListener(Listener);
    btnReset.addActionListener(Listener);
    btnShowReport.addActionListener(Listener);
    btnExit.addActionListener(Listener);


    // Show frame
    setVisible(true);
    // The configuration dialog opens right after the frame is shown, so the settings can be
    // confirmed before any test runs.
    configure();  
  } 

  /** 
     This method checks whether the location requested is in the system.
  */

  private File checkLocationExist()
  {
    // Returns the directory as a File when it exists. Otherwise it shows an error dialog, beeps
    // and returns null, which makes tests 2 and 3 return without adding any result.
    File file = new File(this.location);
    if(!file.exists()){
      String strMsg = 
         "The location request to search ["+this.location+"]\n"+
         "does not exist in the system. Abort!\n";
      new D3MessageDialog(this, true, "Error", strMsg);
      Toolkit.getDefaultToolkit().beep();
      file = null;
    }
    return file;
  }

  /**
     This method shows an input dialogue that allows the user to re-configure the
     connectivity for the diagnostic test.
  */ 

 public void configure() {
  String[] ids = null;  
  String strMsg = "Please enter the following parameters to run FCServlet Diagnostic";
  String strMsg1 = ""; 
  String strId = "";
  if(isUnix){
    strMsg1 ="1) The cgi-path (directory) of the web server running on that the system \n";
    strId = "Web Server cgi directory";
  } else {
    strMsg1 =
      "1) The FlashConnect installation directory is the directory that FlashConnect\n"+
      "was installed in the system.\n";
    strId = "FlashConnect installation directory";
  }
  strMsg1 = strMsg1 +
    "2) The Server Pool is the name specified when configuring FlashConnect\n"+
    "on the database.\n"+
    "3) The Web Server is  the name assigned to the Web Server on the system\n"+
    "running FlashConnect's FCService.\n"+
    "4) The Web Server Port is the port number on which the Web Server runs.\n\n\n";

  // Label and value pairs for the dialog's four fields: even indexes hold labels and odd ones the
  // current values, so the dialog opens filled with the settings in use.
  ids = new String[8];
  ids[0] = strId;    ids[1] = this.location;
  ids[2] = "Server Pool";
  ids[3] = this.serverPool;
  ids[4] = "Web Server";
  ids[5] = this.serverName;
  ids[6] = "Web Server Port";
  ids[7] = this.serverPort;
  D3InputDialog ido = new D3InputDialog(this, "FCServlet Diagnostic Configuration",
                                                strMsg, 
						ids, strMsg1);
  // On cancel the settings stay as they were. Otherwise the four returned strings are taken in the
  // order of the fields: location, pool, server, port.
  if(ido.isCancel()) ;
  else {
    String[] strArr = ido.getStrArr(); 
    this.location = strArr[0];
    this.serverPool = strArr[1];
    this.serverName = strArr[2];
    this.serverPort = strArr[3];
  }
  strMsg = strMsg1 = strId = null; 
  ido = null;
  ids = null;

 }

  /**
     This method runs the diagnostic test for whether the FC Java native interface is able
     to access the database application through the configured server pool.
  */

 private void doFCNativeInterface(){
  
   txtfield.setText("Initilizing...");
   String sErr = "";
   String strMsg = ""; 
   boolean loadSharedLib = true;


   txtfield.setText("Diagnostic beginning...");
   try{
     // A failed load throws UnsatisfiedLinkError, an Error rather than an Exception, so it is
     // caught by name. Without the library, the test stops after the dialog and adds nothing to
     // results.
     System.loadLibrary("FCServlet");
   } catch(UnsatisfiedLinkError e){
     loadSharedLib = false;
   }  
   if(!loadSharedLib){
      strMsg = 
	"Cannot load the \""+SHARED_LIB_FILE+"\" shared library!\n"+
        "Run test 1 of FCServlet Diagnostic test to verify.\n";
      Toolkit.getDefaultToolkit().beep();
      new D3MessageDialog(this, true,"Error: Test 4 failed", strMsg);

   } else {

     String strResults = "";

    try {
      // The client is built from the bytes of an empty string, given the configured server pool,
      // and asked to call a rule; the rule's results text becomes the test output.
      FCLocalClient client = new FCLocalClient(strResults.getBytes());
      FCRule rule = new FCRule();
      client.setServerPool(this.serverPool);
      rule.setName("boo");
      client.call(rule);
      strResults = rule.getResults().toString();
    } catch(Exception e){
      // Any exception yields a text starting with ERROR, so it falls into the failure branch
      // below.
      strResults = "ERROR when attempted to access the database application";
    } 
   
    Vector v = new Vector();
    // Output is split on newlines. Each line is kept for the report, and the status field shows
    // them all joined with no separator.
    StringTokenizer st = new StringTokenizer(strResults, "\n");
    txtfield.setText(""); 
    while(st.hasMoreTokens()){
      String str = st.nextToken();
      v.addElement(str);   
      txtfield.setText(txtfield.getText()+str);
    }
    // Failure is judged only from the start of the reply, ignoring case. "Sorry, ..." or "error:
    // ..." fail, while a reply that only mentions an error later on passes.
    String sErrMsg = strResults.toUpperCase();
    if((true) &&
       (sErrMsg.startsWith("SORRY") || sErrMsg.startsWith("UNABLE") ||
                sErrMsg.startsWith("ERROR")) ){
      strMsg =
        "The system failed to access the database application.\n"+   
        "Possible causes may be:\n"+
        "     FCService is not running.\n"+
        "     The server pool is not running on the database.\n"+
        "     Server pool name is not recognized.\n"+
        "Check these settings, then run the FCServlet Diagnostic test again\n";
      Toolkit.getDefaultToolkit().beep();
      new D3MessageDialog(this, true, "Error: Test 4 failed", strMsg);
      setFCNativeInterface(false);
    } else {
      strMsg = 
	"Test 4: Verify FC Java native interface\n"+
        "Result: Passed, click \"OK\" to continue...\n";
      new D3MessageDialog(this, true,"Test result: Test 4 ", strMsg);
      setFCNativeInterface(true);
    }
    // The label goes first so the canvas and the report show the verdict above the reply lines.
    v.insertElementAt(new FCCheckID("Test 4: Verify FC Java native interface", 
               FCNativeInterface ? " [test PASSED] " : " [test FAILED] "),0);
    results.addElement(v);
   }
   txtfield.setText("");
   strMsg =  sErr = null; 
 }

 /**
     This method runs the diagnostic test for whether FCService is available to connect.
  */


  private void doFCServiceConnect(){

    FCCheckFile ck = new FCCheckFile();
    File file = checkLocationExist();
    if(null == file) return;

    String fStr = ""; 
    String sErr = null;
    // Name of the debug tool searched for below location; searchFileFirstFound keeps the first
    // match, and getFileFound returns null when there is none.
    String fName = (isUnix ? "FCdebug" : "FCDebug.exe");

    ck.searchFileFirstFound(file, fName);
    fStr = ck.getFileFound();
    if(null == fStr){
      Toolkit.getDefaultToolkit().beep();
      String strMsg =
          "It seems the system does not have the \""+fName+"\"\n"+
          "which should have been installed while FlashConnect was\n"+
          "installed.  Please, first reinstall the FlashConnect on\n"+"" +
          "the system, and then run FCServlet Diagnostic test again\n";
      new D3MessageDialog(this, true,"Error: Test 2 failed", strMsg);
    } else {
      Runtime rt = Runtime.getRuntime();
      Process p=null;
      try{
        // Runs the tool with no arguments and reads its standard output to the end; the exit code
        // is not looked at.
        p = rt.exec(new String[] { fStr });
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        sErr = null;
	
        Vector v = new Vector();
        while((sErr = in.readLine()) != null){
          v.addElement(sErr);   
  		}
       
        in.close();
        String strMsg = "";

        // Any output from the debug tool means FCService could not be reached
        if(0 < v.size()){
	  strMsg =
	    "FCService is not running. The cause may be because FlashConnect\n"+
	    "has not been started. To start FCService:\n"+
            ( isUnix ? "     Start ./FCService from command line\n" : 
                       "     Start FlashConnect from the Services dialog located in the Control Panel.\n" ) +
            "     Run the FCServlet Diagnostic test again\n";
          Toolkit.getDefaultToolkit().beep();
          new D3MessageDialog(this, true, "Error: Test 2 failed", strMsg);
          setFCServiceConnect(false);
        } else {
          strMsg =
	    "Test 2: Verify FCService Connectivity\n"+
            "Result: Passed, click \"OK\" to continue...\n";
          new D3MessageDialog(this, true,"Test result: test 2", strMsg);
          setFCServiceConnect(true);
        }

        v.insertElementAt(new FCCheckID("Test 2: Verify FCService Connectivity", 
                FCServiceConnect ? " [test PASSED] " : " [test FAILED] "),0);
	// On failure the stored vector holds the label followed by the tool's lines; on success it
	// holds the label alone, copied into a fresh vector.
	if(!FCServiceConnect)
          results.addElement(v);
        else {
          Vector vBrief = new Vector();
          vBrief.addElement(v.elementAt(0));
          results.addElement(vBrief);
	  vBrief = null;
         }
	strMsg = null; 
	in = null;
      } catch(Exception e){
        String strMsg = "System encounters an internal error.\n"+
                         "Cannot run the test of FCServiceRunning on the system.\n";
        Toolkit.getDefaultToolkit().beep();
        new D3MessageDialog(this, true,"Internal Error: Test 2 failed", strMsg);
      }
      p =null;
    }
    fStr = null;
    ck = null;
  }

 /**
     This method runs the diagnostic test for whether FCService is running.
  */


  private void doFCServiceRunning(){

    FCCheckFile ck = new FCCheckFile();
    File file = checkLocationExist();
    if(null == file) return;

    String fStr = ""; 
    String sErr = null;
    String fName = (isUnix ? "FCdebug" : "FCDebug.exe");

    ck.searchFileFirstFound(file, fName);
    fStr = ck.getFileFound();
    if(null == fStr){
      String strMsg =
	"It seems the system does not have the "+fName+"\n"+
        "which should have been installed while FlashConnect was\n"+
        "installed.  Please, first reinstall the FlashConnect on\n"+
        "the system, and then run FCServlet Diagnostic test again.\n";
      Toolkit.getDefaultToolkit().beep();
      new D3MessageDialog(this, true,"Error: Test 3 failed", strMsg);
    } else {
     Runtime rt = Runtime.getRuntime();  
     Process p=null;
     try{
      // The same tool is run with "-t". Its lines are kept both as a vector and joined, without
      // separators, into sb for the pool search.
      p = rt.exec(new String[] { fStr, "-t" });
      BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
      sErr = null;
      StringBuffer sb = new StringBuffer();

      Vector v = new Vector();
      while((sErr = in.readLine()) != null){
        v.addElement(sErr);   
        sb.append(sErr);
  	  }
      in.close();
      in = null;
      String strMsg = ""; 
      // No output, or a first line starting with the shared-memory open text, counts as the
      // service not running.
      if( 0 == v.size() || 
          v.firstElement().toString().startsWith("w3SharedMemory::open()")){
         strMsg =
          "FCService is not running. This may be because FlashConnect\n"+
	  "is not running, or the server pool is not started on the database.\n"+
          "Check these settings, then run the FCServlet Diagnostic test again.\n";
        Toolkit.getDefaultToolkit().beep();
        new D3MessageDialog(this, true, "Error: Test 3 failed", strMsg);
        setFCServiceRunning(false);
      } else if(sb.toString().indexOf(this.serverPool) == -1){
        strMsg = 
	  "The FCService is running BUT on a different server pool.\n"+
          "Please, check the spelling of the server pool name requested\n";
        Toolkit.getDefaultToolkit().beep();
        new D3MessageDialog(this, true, "Error: Test 3 failed", strMsg);
        setFCServiceRunning(false);
      } else  {
        strMsg = 
	  "Test 3: Verify FCService running\n"+
          "Result: Passed, click \"OK\" to continue...\n";
        new D3MessageDialog(this, true,"Test result: test 3", strMsg);
        setFCServiceRunning(true);
      }

      v.insertElementAt(new FCCheckID("Test 3: Verify FCService running", 
                            FCServiceRunning ? " [test PASSED] " : " [test FAILED] "),0);
      // Unlike test 2, every outcome here keeps the full tool output after the label.
      results.addElement(v);
      strMsg = null;
      in = null;
      v = null;
      sb = null;
     } catch(Exception e){
       String strMsg = "System encounters an internal error.\n"+
                        "Cannot run the test of FCServiceRunning on the system.\n";
       Toolkit.getDefaultToolkit().beep();
       new D3MessageDialog(this, true,"Internal Error: Test 3 failed", strMsg);
     }
    }
    txtfield.setText("");
    fStr = null;
    sErr = null;
    ck = null;
  }

  /**
     This method runs the diagnostic test for whether a servlet engine that is able to accesse
     FlashConnect's FCService (and database).
  */

  private void doServletEngine(){
    
      txtfield.setText("Begin to search for a servlet engine...");
      String strUrl = "http://"+this.serverName+":"+this.serverPort+"/servlet/com.drabenix.check.FCCheckStream"; 

      txtfield.setText("Run the diagnostic...");
      String strStream = runServletEngineTest(strUrl);
      String strMsg = "";
     
      Vector v = new Vector();
      
      StringTokenizer st = new StringTokenizer(strStream, "\n");
      while(st.hasMoreTokens()){
        String str = st.nextToken();
        v.addElement(str);   
      }

      txtfield.setText(strStream); 
      String strAll = "Servlet Engine in the system is available to use";
      String strFailure = "Failure";
      // The reply is trimmed before comparison. It passes only when it equals the sentence
      // runServletEngineTest sent, meaning the servlet echoed it back. Texts from that method's
      // catch blocks start with "Failure" and are shown to the user as they are.
      strStream = strStream.trim();
      if(strStream.equals(strAll)){
        strMsg = 
	    "Test 5: Verify Servlet Engine available\n"+
            "Result: Passed, click \"OK\" to continue...\n";
        new D3MessageDialog(this, true,"Test result: test 5", strMsg);
        setServletEngine(true); 
      } else if(strStream.startsWith(strFailure)){
        strMsg = 
	    strStream+"\n"+
            "Check these settings, then run the FCServlet Diagnostic test again.\n";
            Toolkit.getDefaultToolkit().beep();
        new D3MessageDialog(this, true, "Error: Test 5 failed", strMsg);
        setServletEngine(false); 
      } else {
        strMsg =
	  "FCServlet Diagnostic test cannot found any ready servlet engine.\n"+
          "This may be because either the servlet engine is not started,\n"+
          "or there is no add-on servlet engine on the system.\n"+
          "Check these settings, then run FCServlet Diagnostic test again.\n";
        Toolkit.getDefaultToolkit().beep();
        new D3MessageDialog(this, true, "Error: Test 5 failed", strMsg);
        setServletEngine(false);
      }

      // The label is inserted in front of the reply lines so the verdict is read first.
      v.insertElementAt(new FCCheckID("Test 5: Verify Servlet Engine available", 
                               servletEngine ? " [test PASSED] " : " [test FAILED] "),0);
      results.addElement(v);
      txtfield.setText("");
      v = null;
      strUrl = strMsg = strStream = null;
  }
  
   /**
     This method runs the diagnostic test for whether FCServlet shared library is available
     in the system.
  */

  private void doSharedLib(){
    
      String strMsg = "";

      try {
        // Succeeds when the platform file named in SHARED_LIB_FILE is on the library search path.
        // Loading a library this class loader has already loaded also returns normally.
        System.loadLibrary("FCServlet");
        strMsg =
            "Test 1: Verify FCServlet shared library available\n"+
            "FCServlet Shared Library file found in the system\n"+
            "Result: Passed, click \"OK\" to continue...\n";
        new D3MessageDialog(this, true,"Test result: test 1", strMsg);
        setSharedLibPassed(true);
      } catch (UnsatisfiedLinkError e){
        // This branch leaves sharedLibPassed untouched. It is false here because the button
        // listener resets it after every click.
        strMsg =
	    "The FCServlet Shared Library file \""+SHARED_LIB_FILE+"\" is not found on the system.\n"+ 
            "\""+SHARED_LIB_FILE+"\" must be installed in order to run FlashConnect Java Components.\n";

        new D3MessageDialog(this, true,"Error: Test 1 failed", strMsg);
        Toolkit.getDefaultToolkit().beep();
      } 

      // Test 1 stores only its label, with no output lines.
      Vector v = new Vector();
      v.insertElementAt(new FCCheckID("Test 1: Verify FCServlet shared library available ", 
                               sharedLibPassed ? " [test PASSED] " : " [test FAILED] "),0);
      results.addElement(v);
      txtfield.setText("");
      v = null;
      strMsg = null;
  }
  
  /**
     This method invokes the corresponding processes of correct diagnostic test based on the user input.

     @param      bClicked source of action called.
  */

  private void processButton(Button bClicked) {

      // Runs before every button action, so the previous run's results move into the report
      // history and results starts empty. Clicking View Report right after a run therefore shows
      // that run.
      storeHistory(results);

      // Tests run in fixed order from 1 to 5, each only if its box is checked. A box's label turns
      // light grey while its test runs and black afterwards; no test reads another test's flag.
      if (bClicked == btnRunCheck){ 
        timeStamp = "*** Current date and time to run the FCCheckList: "+ new Date().toString();

	if(cbxSharedLib.getState()) {
	  cbxSharedLib.setForeground(Color.lightGray);
          doSharedLib();
	  cbxSharedLib.setForeground(Color.black);
        }
	if (cbxFCServiceConnect.getState()) {
	  cbxFCServiceConnect.setForeground(Color.lightGray);
          doFCServiceConnect();
	  cbxFCServiceConnect.setForeground(Color.black);
        }
	if (cbxFCServiceRunning.getState()) {
	  cbxFCServiceRunning.setForeground(Color.lightGray);
          doFCServiceRunning();
	  cbxFCServiceRunning.setForeground(Color.black);
        }
	if (cbxFCNativeInterface.getState()) {
	  cbxFCNativeInterface.setForeground(Color.lightGray);
          doFCNativeInterface();
	  cbxFCNativeInterface.setForeground(Color.black);
        }
	if(cbxServletEngine.getState()) {
	  cbxServletEngine.setForeground(Color.lightGray);
          doServletEngine();
	  cbxServletEngine.setForeground(Color.black);
        }
       
        // The canvas gets a copy of results, so the next storeHistory, which empties results,
        // leaves the display in place.
        checkCanvas.setMessage(timeStamp);
        checkCanvas.setVmessage((Vector)results.clone());

      } else if (bClicked == btnReset){
        // Reset clears the checkboxes, the pass flags and the canvas but keeps the configured
        // settings and the report history.
        resetCheckbox();
        resetDefaultValues();
        resetCheckCanvas();
        txtfield.setText("");
      } else if(bClicked == btnShowReport){
        // The report is built from the history just filled by storeHistory and from the time stamp
        // of the last Run Check.
        FCCheckReport ck = new FCCheckReport(this, "FCServlet Diagnostic Report",vReport, timeStamp);
        ck = null;
      } else if (bClicked == btnExit){
          // Exit does what closing the window does: it tells FCSocketServerManager the diagnostic
          // is no longer started, then hides and disposes of the frame.
          FCSocketServerManager.setFCSDStart(false);
          setVisible(false);
          dispose();

      } else 
         if(bClicked == btnConfig) configure();

  }

  /**
     This method resets all the check boxes. 
  */
  
  private synchronized void resetCheckbox(){
      // Only the selections are cleared; results and flags are handled by the other reset methods.
      cbxSharedLib.setState(false);
      cbxFCServiceRunning.setState(false);
      cbxFCServiceConnect.setState(false);
      cbxFCNativeInterface.setState(false);
      cbxServletEngine.setState(false);
  }

  /**
     This method resets the canvas where all diagnostic results displayed 
  */

  private synchronized void resetCheckCanvas(){
     // An empty time stamp and an empty vector leave the canvas with nothing to draw on its next
     // repaint.
     checkCanvas.setMessage("");
     Vector v = new Vector();
     checkCanvas.setVmessage(v);
     v = null;
  }

  /**
     This method resets the test result flags back to their default values. 
  */

  private void resetDefaultValues(){
   // Called by Reset and, through ButtonListener, after every click. The test methods that set
   // their flag only on success rely on this to start from false.
   sharedLibPassed = false;
   servletEngine = false;
   FCServiceConnect = false;
   FCNativeInterface = false;
   FCServiceConnect = false; 
  }

  /**
     This method posts a test message to the servlet at the given URL and returns its reply,
     or a message starting with "Failure" when the servlet cannot be reached.
  */

  private String runServletEngineTest(String strUrl){
    String strArr = "";
    URL url =null;
    DataOutputStream dos =null;
    DataInputStream dis =null;
    try {         
      url = new URL(strUrl);
      URLConnection uc = url.openConnection();
      // Caching is off and both directions are on, so the connection sends a request body and
      // reads a reply.
      uc.setUseCaches(false);
      uc.setDoOutput(true);
      uc.setDoInput(true);
        
      // The message is first written to a memory buffer with writeUTF, as a two-byte length
      // followed by modified UTF-8 bytes, so its full size is known for the header. The
      // 48-character sentence gives 50 bytes.
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      dos = new DataOutputStream(bo);
      strArr = "Servlet Engine in the system is available to use";
      dos.writeUTF(strArr);
      dos.flush();
      byte[] myData = bo.toByteArray();
      uc.setRequestProperty("Content-type","application/octet-stream");
      uc.setRequestProperty("Content-length"," "+myData.length);
      // Opening the output stream starts the request; the buffered bytes are written as its body.
      dos = new DataOutputStream(uc.getOutputStream());
      dos.write(myData);
      dos.flush();
      dos.close();

      // readUTF reads a two-byte length and then that many bytes, so the servlet must reply in the
      // same writeUTF format.
      dis = new DataInputStream(uc.getInputStream());
      strArr = dis.readUTF() ;
      dis.close();

      myData =null;
      bo =null;
      uc =null;

    } catch (FileNotFoundException e){  
      strArr = "Failure! either Servlet engine does not exist or not start.";
    } catch(UnknownHostException e){
      strArr = "Failure! Web Server name is not found.";  
    } catch(ConnectException e){
      strArr = "Failure! port connection is refused.";
    } catch (Exception e){
      strArr = "Failure! fatal error.";  
    }
    url = null;
    dos = null;
    dis =null;

    return strArr;
  }


   /**
     This method sets the the state of FCNativeInterfac of the Java Native interface. 
     @param   FCNativeInterface  a boolean to indicate whether the diagnostic test for FCNativeInterface is passed
   */
  
  public synchronized void setFCNativeInterface(boolean FCNativeInterface) {
    // Like the other setters, it is synchronized and called from the test methods during a button
    // click.
    this.FCNativeInterface = FCNativeInterface;
  }

   /**
     This method sets the the state of FCServiceConnect of the FlashConnect's FCService . 
     @param   FCServiceConnect  a boolean to indicate whether the diagnostic test for FCServiceConnect is passed
   */

  public synchronized void setFCServiceConnect(boolean FCServiceConnect) {
    this.FCServiceConnect = FCServiceConnect;
  }

  /**
     This method sets whether the FCService of FlashConnect is running. 
     @param   FCServiceRunning  a boolean to indicate whether the diagnostic test for FCService is running
   */

  public synchronized void setFCServiceRunning(boolean FCServiceRunning) {
    this.FCServiceRunning = FCServiceRunning;
  }

  /**
     This method sets whether the servlet engine is available. 
     @param   servletEngine  a boolean to indicate whether the servlet engine is available
   */
  
  public synchronized void setServletEngine(boolean servletEngine) {
    this.servletEngine = servletEngine;
  }

    /**
     This method sets whether all diagnostic test for the FCServlet Shared library is passed. 
     @param   sharedLibPassed  a boolean to indicate whether the diagnostic test for the shared library is passed
   */

  public synchronized void setSharedLibPassed(boolean sharedLibPassed) {
    this.sharedLibPassed = sharedLibPassed;
  }

  /**
    This method copies the results into the report history, then empties the vector of results
  */

  private void storeHistory(Vector vResults)
  {
    if (vResults.isEmpty()) return; // no run since the last copy: keep the history
    // The history is replaced, not appended to, so the report only covers the latest run; results
    // is then emptied for the next one.
    vReport = (Vector)vResults.clone();
    vResults.removeAllElements();
  }

/**

   This listener invokes the processButton(Button) which call the 
   corresponding methods depending on the button being clicked.

*/
  class ButtonListener implements ActionListener
  {
    /**
     * Handles the click, repaints the canvas to show any new results, then clears the pass flags.
     */
    public void actionPerformed(ActionEvent evt) 
    {    
      processButton((Button)evt.getSource());
      checkCanvas.repaint();
      resetDefaultValues();
    }
  }

  /**
     Implement the listener for frame to take care of the
     "Close" button.   
  */

  class FCWindowListener extends WindowAdapter 
  {
    /**
     * Closing the window has the same effect as the Exit button.
     */
    public void windowClosing(WindowEvent e) 
    {
       FCSocketServerManager.setFCSDStart(false);
       setVisible(false);
       dispose();
    }
  }

}
