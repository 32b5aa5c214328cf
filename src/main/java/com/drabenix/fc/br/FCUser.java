package com.drabenix.fc.br;

import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Standard1;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.Serializable;

/**
*   This class contains users' information - name and password.
**/
public class FCUser implements Standard1, Serializable, Cloneable {
// Implements constant attributes
    static final long serialVersionUID = 3900;
// PRIVATE FIELDS
    private String fieldName                = "";
    /**
     * Both fields start as "" and the constructors and setters reject null, so equals and hashCode
     * can dereference them without checks.
     */
    private String fieldPassword            = "";
/**
*    Support for vetoable property change listeners
*/
    protected transient VetoableChangeSupport vetoPropertyChange;
/**
*    Support for property change listeners
*/
    protected transient PropertyChangeSupport propertyChange;

/**
*   Default and required zero-parameter constructor
*/
public FCUser() { }

/**
*  New FCUser
*   @param source FCUser containing the parameters to place into this new FCUser
*   @exception NullPointerException if the source is null
*/
    public FCUser(FCUser source) {

    // Only name and password are copied. Listeners stay with the source, and this copy starts with
    // none.
    D3Utils.checkInputObject( source, "new FCUser(FCUser = null)");
    fieldName = source.fieldName;
    fieldPassword = source.fieldPassword;
}

/**
*  New FCUser
*  @param username User name
*  @param userpassword User password
*  @exception NullPointerException if username or userpassword is null
*/
    public FCUser(String username, String userpassword) {
    D3Utils.checkInputObject( username, "new FCUser(String = null, String)");
    D3Utils.checkInputObject( userpassword, "new FCUser(String, String = null)");

    fieldName = username;
    fieldPassword = userpassword;
}
/**
*   Adds a PropertyChangeListener to the listener list.
*   The listener is registered for all properties.
*   @param listener  The PropertyChangeListener to be added
*/
public synchronized void addPropertyChangeListener (PropertyChangeListener listener)  {
    getPropertyChange().addPropertyChangeListener(listener);
}
/**
*   Add a VetoableChangeListener to the listener list.
*   The listener is registered for all properties.
*   @param listener The VetoableChangeListener to be added
*/
public synchronized void addVetoableChangeListener ( VetoableChangeListener listener ) {
    getVetoPropertyChange().addVetoableChangeListener( listener );
}

/**
*   This method clones the object using the helper class D3Utils.
*   @return Returns a cloned object of this FCUser
*/
public Object clone() {
    return (FCUser) D3Utils.clone( this );
}
/**
*   Returns a String object representing this
*/
public String dump() {
    return toString();
}
/**
*   Check if two objects of type FCUser are equals, so that
*   the HashMap and HashSet can compare two different objects with equal user/passwords instead of comparing
*   their references.
*   If the other object is null or not an FCUser, then this method returns false.
* @param b Check if two object of type FCUser are of the same user name and password
*/
public boolean equals( Object b ) {
    boolean result = false;

    if ( null != b ) {
        if (b == this) {
            result = true;
        } else if ( b instanceof FCUser ) { // if object being compare is not of FCUser, then consider it do not match up
            FCUser a = (FCUser) b;
            // Two users are equal only when both name and password match exactly, including case.
            result = fieldName.equals(a.fieldName);
            if ( true == result ) {
                result = fieldPassword.equals(a.fieldPassword);
            }
        }
    }
    return result;
}

/**
*   Report a bound property update to any registered listeners.
*   @param property Name of the property which changed.
*   @param oldValue Previous value of the property.
*   @param newValue New value of the property.
*/
public void firePropertyChange (String property, Object oldValue, Object newValue) {
    getPropertyChange().firePropertyChange(property, oldValue, newValue );
}
/*
*   Fire a vetoable property update to any registered listeners.  If anyone vetos the change, then the fire
*   method will throw a PropertyVetoException.
*   @param property Name of the property which changed.
*   @param oldValue Previous value of the property.
*   @param newValue New value of the property.
*/
public void fireVetoableChange (String property, Object oldValue, Object newValue) throws PropertyVetoException {
    getVetoPropertyChange().fireVetoableChange(property, oldValue, newValue );
}
/**
*   Return the user name
*   @return Returns the user name
*/
public String getName() {
    return fieldName;
}

/**
*   Return the user password.
*   @return Returns the user password
*/
public String getPassword() {
    return fieldPassword;
}

/**
*   Return the Beans property change support
*   @return Returns the PropertyChangeSupport to this Class
*/
protected PropertyChangeSupport getPropertyChange() {
    // Support objects are created lazily because they are transient and are null after
    // deserialization.
    if (propertyChange == null) {
        propertyChange = new PropertyChangeSupport(this);
       }
    return propertyChange;
}
/**
*   Return the Beans property vetoable change support
*   @return Returns the VetoableChangeSupport to this Class
*/
protected VetoableChangeSupport getVetoPropertyChange() {
   if (vetoPropertyChange == null) {
           vetoPropertyChange = new VetoableChangeSupport(this);
   }
   return vetoPropertyChange;
}

/**
*   This function returns a hash code computed from the name and password
*   @return Returns the hash code
*/
    public int hashCode() {
    // Users that are equal have the same name plus password text, so equal users always hash
    // alike. Different pairs such as "ab"/"c" and "a"/"bc" also share a hash.
    return D3Utils.hashcode( fieldName + fieldPassword );
}
/**
*   This method checks if the two fields in this object are null
*   @return Returns TRUE if the name and password are not null
*/
public boolean isValid() {
    return ( null != fieldName && null != fieldPassword );
}
/**
*   Remove a PropertyChangeListener from the listener list.
*   @param listener The PropertyChangeListener to be removed
**/
public synchronized void removePropertyChangeListener (PropertyChangeListener listener) {
   getPropertyChange().removePropertyChangeListener(listener);
}
/**
*   Remove a VetoableChangeListener from the listener list.
*   @param listener The VetoableChangeListener to be removed
*/
public synchronized void removeVetoableChangeListener ( VetoableChangeListener listener ) {
    getVetoPropertyChange().removeVetoableChangeListener( listener );
}


/**
*   Set the name for this object.
*   @param name Changes the user name to the one passed in
*   @exception java.lang.NullPointerException if the parameter is null
*/
public synchronized void setName( String name ) {
    D3Utils.checkInputObject( name, "FCUser.setName(String = null)");
    String oldName = fieldName;
    fieldName = name;
    // The event fires after the field changes, so listeners that read getName() see the new value.
    // No event fires when old and new names are equal.
    firePropertyChange( "name", oldName, name);

}
/**
*   Set the password to this user.
*   @param password Change the password to this password.
*   @exception java.lang.NullPointerException if this string is null
*/
public synchronized void setPassword( String password ) {
    D3Utils.checkInputObject( password, "FCUser.setPassword(String = null)");
    String oldPassword = fieldPassword;
    fieldPassword = password;
    // Listeners receive the plain old and new password in the event, unlike toString(), which
    // masks it.
    firePropertyChange( "password", oldPassword, password);

}
/**
*   Hides a password in a printed form.
*   @return asterisks for a password that is set, nothing otherwise
*/
static String maskPassword( String password ) {
    // Always returns eight asterisks, whatever the length, so a printout never shows the password
    // or its length. A null or empty password returns "".
    return (null != password && password.length() > 0) ? "********" : "";
}
/**
*   Returns a String object of this class and its values
*   @return Returns a String object of this class and its values
*/
public String toString() {
    return "FCUser\n\tName: " + fieldName + "\n\tPassword: " + maskPassword( fieldPassword )  + "\n\tisValid():" + isValid();
}

}
