package com.drabenix.fc.bin;

/**
 * A class that abstract all the functions that the logger need to implement.
 * Class Displayer implement the interface
 * <code>{@link java.lang.Runnable}</code> so that it can be instantiate and run
 * in a separate thread.
 * <p>
 * All the output functions are abstract methods. So obviously this class is
 * a abstract class.
 * 
 */
abstract class Displayer implements Runnable {

  /**
   * Buffer the log object and notify the output engine up to output it ASAP.
   * 
   * @param log
   *          Log object.
   */
  public synchronized void log( DetailLog log )
  {
  	// Disabled categories are dropped here, before buffering, so they never reach output or wake
  	// the output thread.
  	if ( !FCSocketServerManager.isShowDetail() ) 
  		return;
  	
  	this.log.add( log );
  	// Wakes run() if it is waiting on this object for an empty buffer.
  	notify();
  }

  /**
   * Buffer the log object and notify the output engine up to output it ASAP.
   * 
   * @param err
   *          Log object.
   */
  public synchronized void log( ErrorLog err )
  {
  	if ( !FCSocketServerManager.isShowError() ) 
  		return;
  	
  	this.log.add( err );
  	notify();
  }

  /**
   * Buffer the log object and notify the output engine up to output it ASAP.
   * 
   * @param s
   *          Log object.
   */
  public synchronized void log( String s )
  {
	if ( !FCSocketServerManager.isShowAccess() ) 
		return;
    
  	AccessLog e = new AccessLog();
  	e.setMessage( s );
  	this.log.add( e );
  	notify();
  }

  /**
   * Output function that writes out the buffered logs synchronously.
   */
  public synchronized void getInstance() {
	output();
  }

  /**
   * Initialization function for this class.
   * 
   * @throws Exception
   */
  public abstract void init() throws Exception;

  public void run() {
	while ( true ) {
	  // The size is read again under the lock before wait(). Because log() adds and notifies while
	  // holding the same lock, an entry added after the first check cannot be missed.
	  if ( log.size() == 0 ) {
		synchronized ( this ) {
		  try {
			// Interruption is ignored and the loop has no exit, so this thread keeps draining for
			// as long as it runs.
			if ( log.size() == 0 ) wait();
		  } catch ( InterruptedException e ) {}
		}
	  } else {
		output();
	  }
	}
  }

  public abstract void output( DetailLog d ) throws Exception;

  public abstract void output( AccessLog d ) throws Exception;

  public abstract void output( ErrorLog d ) throws Exception;

  protected void output() {
	try {
	  Object o;
	  // A null from next() ends this drain.
	  while ( ( ( o = log.next() ) != null ) ) {
		if ( o instanceof DetailLog ) {
		  output( (DetailLog) o );
		} else if ( o instanceof AccessLog ) {
		  output( (AccessLog) o );
		} else {
		  // Anything that is neither a DetailLog nor an AccessLog is cast to ErrorLog.
		  output( (ErrorLog) o );
		}
	  }
	} catch ( Exception e ) {
	  // An exception from any output stops this drain. It is printed and not rethrown.
	  e.printStackTrace();
	}
  }

  private Log log;

  /**
   * Constructor for the class.
   */
  public Displayer() {
	log = new Log();
  }
}
