package com.drabenix.fc.bin;

import java.awt.Canvas;
import java.awt.Graphics;
import java.util.Vector;

/**
 * <b>Canvas component on the frame to display the graphic of the response.</b>
 */
class FCCheckCanvas extends Canvas {

	static final long serialVersionUID = 3900L;

	/**
	 * Constructor for FCCheckCanvas.
	 * 
	 */
	public FCCheckCanvas() {
		super();
	}

	/** 
	 * Returns the message.
	 * 
	 * @return String
	 */
	public String getMessage() {
		return message;
	}

	/** 
	 * Returns the vmessage.
	 * 
	 * @return Vector
	 */
	public Vector getVmessage() {
		return vmessage;
	}

	/** 
	 * Repaint itself once the repaint() method be called.
	 */
	public void paint( Graphics g ) {
		int y = 30;
		if ( message != null )
			g.drawString( message, 40, y );

		// vmessage must not be null, since size() is called on it. Each element is a Vector with
		// an FCCheckID first and toString-printable entries after it.
		if ( vmessage.size() > 0 ) {
			String msg = null;
			for ( int i = 0; i < vmessage.size(); i++ )				
			{
				Vector infor = (Vector) vmessage.elementAt ( i );
				for ( int j = 0; j < infor.size(); j++ ) 
				{										
					if ( j == 0 ) {
						FCCheckID fcID = (FCCheckID) infor.elementAt( 0 );
						msg = fcID.getTestName() + fcID.getTestResult();
						y += 20;
						g.drawString( msg, 20, y  );
					} else {
						msg = infor.elementAt ( j ).toString();
						y += 20;
						g.drawString( msg, 20, y  );						
					}					
				}	
				
				y += 40;
				g.drawString( "--------------------------------------", 20, y );
				y += 20;			
			}							 			
		}
	}

	/** 
	 * Sets the message.
	 */
	public void setMessage( String message ) {
		this.message = message;
	}

	/** 
	 * Sets the vmessage.
	 */
	public void setVmessage( Vector vmessage ) {
		this.vmessage = vmessage;
	}
	private String message = "";
	private Vector vmessage = new Vector();

	static {
		try
		{
			// Loaded when the class is initialised. A failure is only printed, so the class still
			// loads.
			System.loadLibrary ( "FCServlet" );
		}
		catch ( UnsatisfiedLinkError ex )
		{
			System.out.println ( "Failed to load FCServlet!" );
			System.out.println ( "Possible causes: either no FCServlet shared lib exist or the path point to it is not specified" );			
		}
	}
}
