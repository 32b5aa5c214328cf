package com.drabenix.fc.br;

import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Standard1;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;

/*!
This class provides the methods supported on all client (public) Framework connectivity
('FC') classes.  This class is part of the public API for application integration.

@see FCSocketClient
@see FCHTTPClient
*/


public abstract class FCClient implements Standard1, Serializable, Cloneable {
	/**
	 * Inclusive length bounds, applied only by setServerPool; the pool constructor checks just for
	 * null and empty.
	 */
	private final static int SERVER_POOL_MAX_LENGTH = 15;
   private final static int SERVER_POOL_MIN_LENGTH = 1;
	
	// Default server pool field
	private String fieldDefaultServerPool = "default";

	// physical server pool name (not requesting default)
	protected String fieldServerPool = fieldDefaultServerPool;

	// property change support
	protected transient VetoableChangeSupport vetoPropertyChange;
	/**
	 * Transient, so listeners are not serialized; the lazy getters recreate empty supports after
	 * deserialization.
	 */
	protected transient PropertyChangeSupport propertyChange;

	// physical server pool specified flag
	private boolean ServerPoolSet = false;


	/**
	 * The pool stays at the default and unpinned, so setDefaultServerPool moves it as well.
	 */
	protected FCClient() {
	}

   /**
    * An explicit pool pins the name, so later default changes no longer replace it. The
    * 15-character limit is not applied here.
    */
   protected FCClient(String pool) throws IllegalArgumentException {
      // zero length not allowed
      if (null == pool) {
      	throw new IllegalArgumentException("FCServer(ServerPool), null ServerPool");
      }
      
      if (0 == pool.length()) {
      	throw new IllegalArgumentException("FCServer(ServerPool), zero length ServerPool name.");
      } else {
         fieldServerPool = pool;
         ServerPoolSet = true;
      }
   }

   //! The class adds the specified property change listener
   /*!
   The class adds the specified property change listener.
   @param l The property change listener to add
   @see #firePropertyChange
   */
	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
		getPropertyChange().addPropertyChangeListener(l);
	} // addPropertyChangeListener()

	//! Adds the specified vetoable change listener
   /*!
   The class adds the specified vetoable change listener.
   @param l The vetoable change listener to add
   @see #fireVetoableChange
   */
	public synchronized void addVetoableChangeListener(
		VetoableChangeListener l) {
		getVetoPropertyChange().addVetoableChangeListener(l);
	} // addVetoableChangeListener()


	//! Executes the designated rule
   /*!
   The class executes the designated rule.  This method MUST be overridden
   by extending classes.
   @param r Rule to execute
   */
   public abstract void call(FCRule r) throws Exception, IOException, MalformedURLException;
   public abstract Object clone();

	//! Dump contents (see {@link #toString})
   /*!
   The class returns the results of {@link #toString}.
   @return String describing this client
   */
   public String dump() {
   	return this.toString();
   } // dump()

	/**
	 * Only server pool names are compared, so clients of different subclasses with the same pool
	 * count as equal here; null is never equal.
	 */
	public boolean equals(Object obj) {
      // assume that we are NOT equal
      boolean result = false;

      do {
         // if the same, we are the same ;->
         if (null != obj) {
         	if (obj == this) {
         		result = true;
         		break;
         	} else {
            	if (!(obj instanceof FCClient)) {
               	break;
            	} else {
               	FCClient a = (FCClient) obj;

               	// if the server pool names are NOT the same, then they are not the
               	// same
               	result = fieldServerPool.equals(a.fieldServerPool);
               	if (false == result) {
                  	break;
               	}
            	}
         	}
      	} else {
      		break;
      	}

      } while (false);

      return result;
   } // equals()


   //! Notify registered listeners the property has changed
   /*!
   The class notifies all registered listeners of a property change.
   @param name Fully qualified name of the property that has changed
   @param oldValue Old value of the property changed
   @param newValue New value of the property changed
    @see #addPropertyChangeListener
   */
    public void firePropertyChange(
		String name,
      Object oldValue,
      Object newValue) {
		getPropertyChange().firePropertyChange(name, oldValue, newValue);
   }

    /**
     * A listener's PropertyVetoException propagates to the caller, which stops before it assigns
     * the new value.
     */
    public void fireVetoableChange(String name, Object oldValue, Object newValue) throws PropertyVetoException {
		getVetoPropertyChange().fireVetoableChange(
			name,
			oldValue,
			newValue);
    } // fireVetoableChange()

   //! Gets the Default Server Pool
   /*!
   The class returns the default server pool assigned to this connector.
   @return Default server pool
   */
	public String getDefaultServerPool() {
		return fieldDefaultServerPool;
	}

    /**
     * Created on first use, which also restores it after deserialization left the transient field
     * null.
     */
    protected PropertyChangeSupport getPropertyChange() {
        if (propertyChange == null) {
            propertyChange = new PropertyChangeSupport(this);
        }
        return propertyChange;
    }

   //! Gets the Rule object
   /*!
   The class instantiates a new Rule object and returns it.
   @return Instantiated rule
   */
   public FCRule getRule() {
      // A new rule bound to this client on every call; rules are not shared or cached.
      FCRule r = new FCRule(this);

      return r;
   }

   //! Gets the Rule object
   /*!
   The class instantiates a new Rule object using the passed name and
   returns it.
   @param Name Name of rule
   @return Instantiated rule
   */
   public FCRule getRule(String Name) {
      FCRule r = new FCRule(this, Name);

      return r;
   }

   //! Gets the Rule object
   /*!
   The class instantiates a new Rule object using the passed name and credentials
   and returns it.
   @param Name Name of rule
   @param User User object for credentials
   @return Instantiated rule
   */
   public FCRule getRule(
   	String Name,
   	FCUser User) {
      FCRule r = new FCRule(this, Name, User);

      return r;
   } // getRule()

   //! Gets the Server Pool name
   /*!
   The class returns the server pool assigned to this connector.
   @return Server pool
   */
   public String getServerPool() {
      return fieldServerPool;
   }

    protected VetoableChangeSupport getVetoPropertyChange() {
        if (vetoPropertyChange == null) {
            vetoPropertyChange = new VetoableChangeSupport(this);
        }
        return vetoPropertyChange;
    }

	/**
	 * Uses the same field as equals, so equal clients hash alike.
	 */
	public int hashCode() {
		int key = D3Utils.hashcode(fieldServerPool);
		return key;
	} // hashCode()

   //! Checks if the Connector object is initialized and ready
   /*! 
   The class checks if the Connector object has a server pool set.
   @return True iff the Connector is valid
   */
   public boolean isValid() {
   	// Valid means a non-null, non-empty pool name; the 15-character limit is not checked.
   	boolean result = false;

      do {
         if (null != fieldServerPool) {
            if (fieldServerPool.length() <= 0) {
               break;
            }
         } else {
            break;
         }

         result = true;

      } while (false);

      return result;
   } // isValid()

   //! Removes the specified property change listener
   /*!
   The class removes the specified property change listener.
   @param l The property change listener to remove
   @see #firePropertyChange
   */
   public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
		getPropertyChange().removePropertyChangeListener(l);
    } // removePropertyChangeListener()

   //! Removes the specified vetoable change listener
   /*!
   The class removes the specified vetoable change listener.
   @param l The vetoable change listener to remove
   @see #fireVetoableChange
   */
    public synchronized void removeVetoableChangeListener(VetoableChangeListener l) {
		getVetoPropertyChange().removeVetoableChangeListener(l);
    } // removeVetoableChangeListener()

   //! Sets the Default Server Pool name
   /*!
   The class assigns the passed name to the Default server pool maintained
   by this object.  If no server pool has been set explicitly, the server
   pool follows the default.
   @param pool Default server pool name
   */
	public synchronized void setDefaultServerPool(String pool)
		throws PropertyVetoException {
		// Order matters: vetoes run before assignment, so a veto leaves both pools unchanged. The
		// pool follows the default only while no explicit pool was set, and that move fires no
		// serverPool event.
		String oldServerPool = fieldDefaultServerPool;

		// tell others about the impending change ...
		fireVetoableChange("defaultServerPool", oldServerPool, pool);

		// assign the new value
		fieldDefaultServerPool = pool;

		// publish the changed value
		firePropertyChange("defaultServerPool", oldServerPool, pool);

		// if not user specified
		if (!ServerPoolSet) {
			fieldServerPool = fieldDefaultServerPool;
		}
	} // setDefaultServerPool()

   //! Sets the Server Pool name
   /*!
   The class assigns the passed name to the server pool maintained
   by this object.
   @param pool  Server pool name
   */
   public synchronized void setServerPool(String pool) throws IllegalArgumentException {
   	// Both checks run before any field changes. Example: "default" (7 characters) passes, a
   	// 16-character name throws. Only a plain property change fires, no vetoable one, and the pool
   	// is pinned afterwards.
   	String oldName;

   	do {
   		if (null == pool) {
   			throw new IllegalArgumentException("FCServer.setServerPool(Name), cannot be null");
      	}

      	if ((SERVER_POOL_MAX_LENGTH < pool.length()) || (SERVER_POOL_MIN_LENGTH > pool.length())) {
				throw new IllegalArgumentException("FCServer.setServerPool(" + pool + "), invalid length");
      	}

      	// get an old name
         oldName = fieldServerPool;

         // assign the new name
         fieldServerPool = pool;

         // publish the change to whomever cares
         firePropertyChange("serverPool", oldName, pool);

         // set our fact flag
         ServerPoolSet = true;
		} while (false);
      
      return;
   } // setServerPool()


   /**
    * Calls isValid, so an overriding isValid changes this output as well.
    */
   public String toString() {
      StringBuffer s = new StringBuffer();

      s.append("FCClient"                        + '\n');
      s.append("\tServerPool:        "         + fieldServerPool         + '\n');
      s.append("\tisValid():         "         + this.isValid()          + '\n');
      s.append("\tDefaultServerPool: "      + fieldDefaultServerPool        );

      return s.toString();
   } // toString()
}
