package com.drabenix.fc.include;

import com.drabenix.fc.common.D3List;
import com.drabenix.fc.common.D3ListElement;
import com.drabenix.fc.common.Standard1;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
<br><br><b>Title:</b><br> 		MultiValList
<br><b>Description:</b><br> 	This class preserves the order of entry and contains
										multi values.  It uses basically the D3List class and
										processes that class as well as some new functionality.
@see			MultiValElement
@see			D3List
*/
public class MultiValList implements Standard1, Serializable
{
	static final long serialVersionUID = 3900L;

	/** Essential to store Multi Val inside next to Multi Key*/
	private D3List mList = new D3List() ;
	/** Array to hold order of input. */
	private Vector nameList = new Vector() ;

	/** Constructor for creating a MultiValList instance.
	 */
	public MultiValList ( )
	{
		// add and delete keep this rule: nameList holds each uppercase name once, in
		// first-insertion order, and mList holds one entry per name whose value is that name's
		// MultiValElement.
		super ( ) ;
		// ** just to make sure that ..
		if ( mList == null )
		{
			mList = new D3List() ;
		} // ** end of if
		if ( nameList == null )
		{
			nameList = new Vector() ;
		} // ** end of if
	} // ** end of constructor

	/** Add the new parameter to the list with name in uppercase. If the element
	 * exists then this method adds the new element as an additional value to
	 * the multi value list created by the first call.
	@param	Name  Name of element to add
	@param	Value Value of element to add
	*/
	public void add ( String Name, Object Value )
	{
		// ** if the passed name in was valid
		if ( Name != null && Name.length() > 0 )
		{
			// ** convert the name to upper case
			String nameUp = Name.toUpperCase() ;
			// Null or empty names are ignored without error. Names are uppercased with the default
			// locale, so "id" and "ID" share one entry. A null value is stored as an empty string.
			if ( Value == null )
			{
				Value = "" ;
			} // ** end of if
			// ** test if the nameList has a least one element
			if ( nameList.size() == 0 )
			{
				// ** just add the element and leave while we're ahead
				nameList.addElement( nameUp ) ;
				// With no names yet this skips the contain scan, with the same result as the
				// general branch below.
				mList.add( new D3ListElement(
					nameUp, new MultiValElement( nameUp, Value ) ) ) ;
				return ;
			} // ** end of if
			// ** convert to uppercase and test for contents in the list
			if ( contain( nameUp ) == false )
			{
				// ** add the new element
				nameList.addElement( nameUp ) ;
				// A new name adds one element, and a repeated name appends its value instead:
				// add("id","1") then add("ID","2") gives size 1 with two values.
				mList.add( new D3ListElement( nameUp,
					new MultiValElement( nameUp, Value ) ) ) ;
			} // ** end of if
			else
			{
				// ** otherwise just add a value to the multi value element
				(
					(	MultiValElement ) mList.getValue( nameUp )
				).add( Value ) ;
			} // ** end of else
		}
	} // ** end of add()

	/** Deep copy of this object.
	 * @return	Cloned object
	 */
	public Object clone ( )
	{
		// ** a faster clone
		MultiValList that = new MultiValList() ;
		D3List mList2 = ( D3List ) this.mList.clone() ;
		// Vector.clone copies the vector but shares its String elements, which are immutable.
		Vector nameList2 = ( Vector ) this.nameList.clone();
		that.mList = mList2 ;
		that.nameList = nameList2;
		return that ;
	} // ** end of clone

	/** Determine if the passed in element is contained in the list.
	@param	aName	name of element to look for in the list
	@return		true iff the name is contained in the list
	*/
	public boolean contain ( String aName )
	{
		// ** initialize
		boolean ret = false;

		int index = 0 ;
		int size = nameList.size();

		// ** loop through the list to see if a match exists
		String nameUp = aName.toUpperCase();
		// Stored names are already uppercase, so uppercasing the argument makes the lookup
		// case-insensitive. A null name throws NullPointerException.
		while( index < size && ret == false )
				{
			if (	nameUp.equals(	(String)nameList.elementAt( index ) ) )
					{
				ret = true;
			} // ** end of if
			index++;
		} // ** end of while
		return ret;
	} // ** end of contain()

	/** Remove the parameter with the specified name from the parameters lists.
	@param	aName the parameter with the specified name.
	@return		true iff the removal is successful
	*/
	public boolean delete ( String aName )
		{
		// ** if removed from the nameList then also must be removed from the mlist
		boolean ret = false;

		// ** if the element is in the list then delete it
		String nameUp = aName.toUpperCase();
		// The name is removed from both mList and nameList to keep them in step. The result
		// reflects only the mList removal.
		if ( contain( nameUp ) )
			{
			// ** at this point it should be safe to remove the element
			ret = mList.delete( nameUp );
			nameList.removeElement( nameUp ) ;
			} // ** end of if

		return ret;
	} // ** end of delete()

	/** Remove the  parameter with the specified name and value from the
	 * parametes list.
	@param	aName the parameter with the specified name
	@param	aValue its associated value.
	@return		true iff removal is successful
	*/
	public boolean delete ( String aName, Object aValue )
	{
		// ** initialize
		boolean rList = false;
		MultiValElement mvElement = null;

		// ** if the element is in the list then delete it
		String nameUp = aName.toUpperCase();
		if ( contain( nameUp ) )
						{
			mvElement = (MultiValElement) mList.getValue( nameUp ) ;

			// ** if there is only one element then just call delete the name
			// ** otherwise delete the value from the multi list specified
			if ( mvElement.size() == 1 )
							{
				// Removing the last value also removes the name, so no name is left with zero
				// values. Because of &&, the name stays if the value was not found.
				rList = mvElement.delete( aValue ) && delete(nameUp);
			} // ** end of if
			else
							{
				// With more values, only the matching value goes. A name with two values needs two
				// deletes, and the second takes the branch above.
				rList = mvElement.delete( aValue);
			} // ** end of else
		} // ** end of if
		return rList;
	} // ** end of delete elements based on the passed in name and value

	/** Display an internal representation of this object.
	 * @return String representation of this instance.
	 */
	public String dump ( )
	{
		return ( toString() ) ;
	} // ** end of dump()

	/** Return common functionality.
	@return		the elements of a D3List
	*/
	public Enumeration elements(  )
	{
		return ( mList.elements() ) ;
	} // ** end of elements()

	/** Test if the receiver and a parameter is equal to this one.
	* @param  aObject  a MultiValList instance
	* @return		true if the two contain the same elements in the same order
	* @see			java.lang.Object.equals
	* @see			java.util.Hashtable
	*/
	public boolean equals ( Object aObject )
	{
		// ** initialize to false
		boolean ret = false;
		MultiValList that = null;

		// ** test for non-nullness,
		if ( aObject != null )
		{
			if ( aObject instanceof MultiValList )
						{
				that = ( MultiValList ) aObject;
						/* compare mList objects */
				if ( that.size() == this.size() && that.mList.size() == this.mList.size() )
			{
				// ** the list size's match at this point
				D3ListElement e1 = null;
				D3ListElement e2 = null;
				// ** the list size's match so begin comparing the elements
				ret = true ;
				// ** begin comparison
				for ( int i = 0; i < mList.size() && ret; i++ )
				{
					// Elements are compared position by position, so the same names added in a
					// different order are not equal.
					e1 = mList.getD3ElementAt( i );
					e2 = that.mList.getD3ElementAt( i );
					// ** compare the elements
					if ( !e1.equals( e2 ) )
					{
						// ** test these values
						ret = false ;
								} // ** end of if
							} // ** end of for i
						} // ** end of if
					} // ** end of if
				} // ** end of if

		return ret;
	} // ** end of equals()

	/**
	 * Finalize method to clean up an instance of this class.
	 * Called by the garbage collector on an object when garbage collection
	 * determines that there are no more references to the object.
	 */
	public void finalize ( ) throws Throwable
	{
		if ( nameList != null )
						{
			nameList.clear ( ) ;
			nameList = null ;
						} // ** end of if
		mList = null ;
		super.finalize ( ) ;
	} // ** end of finalize()

	/** Determine if the parameter with the specified name is present in the
	 * parameter list and, if so, return the location.
	@param	aName	parameter with the specified name.
	@return		int value indicating the location of the specified parameter
	*/
	private int foundAt ( String aName )
	{
		// ** initialize to not found
		int ret = -1;
		// ** convert the supplied variable to Upper case
		String nameUp = aName.toUpperCase();

		// ** check for contents in the list
		if ( mList.size() > 0 )
		{
			// ** loop through the list until the value is found
			for(int i = 0; i < mList.size(); i++ )
			{
				// ** at each point compare the name to the name passed in and
				// **	return when there is a match
				if(mList.getD3ElementAt( i ).getName().toString().
					equalsIgnoreCase( nameUp ) )
				{
					// The result is a position in mList for use with getD3ElementAt, and -1 means
					// absent.
					return i;
				} // ** end of if - the value is found
			} // ** end of for i
		} // ** end of if - there are contents in the list
		return ret;
	} // ** end of foundAt()

	/** Return the name of the parameter at the passed in location.
	@param	i	value indicating which parameter to return
	@return		name of the field at location specified
	*/
	public String getNameAtIndex ( int i )
	{
		String value = "";
		Object temp = mList.getName( i ) ;
		// A null name at that position gives an empty string instead of null.
		if ( temp != null )
		{
			value = ( String ) temp ;
		} // ** end of if
		return value ;
	} // ** end of getNameAtIndex()

	/** Return the value associated with the passed in name.
	@param aName name with which to return its value.
	@return		the value associated with name specified
	*/
	public Object getValueByName ( String aName )
	{
		// ** invoke the getValueByNameAtIndex() with the default index which is 0
		return getValueByNameAtIndex( aName, 0 );
	} // ** end of getValueByName()

	/** Return the value associated at a certain location of the parameter with
	 * the specified name.
	@param	aName		parameter name to lookup
	@param	location	index into value to return
	@return		the value at the location specified of the parameter with
		the name specified
	*/
	public Object getValueByNameAtIndex( String aName, int location )
	{
		// ** check to see if the name is valid
		// ** pass index into the foundAt() to find the correct mvlist value
		// ** return null value if name not found
		String value = null;
		MultiValElement temp = null;
		int index = foundAt(aName);

		// An unknown name returns null, and getValueByName always reads position 0.
		if ( index != -1 )
		{
			// ** grab the multi value element from the D3List
			temp =  ( MultiValElement )
					( mList.getD3ElementAt( index ).getValue() ) ;
			value = temp.getValue( location );
		}
		return value ;
	} // ** end of getValueByNameAtIndex()

	/** Return the number of values in the list with the supplied name.
	* This method will return zero if parameter not found, 1 for one
	* value etc.  To get the value of it use getValueByNameAtIndex( ... index)
	@param	aName		parameter name to lookup
	@return		int value indicating the number of values exists for that parameter
	*/
	public int getValueCountByName ( String aName )
	{
		// ** check to see if the name is valid
		// ** pass index into the foundAt() to find the correct mvlist value
		// ** return zero if name not found
		int value = 0;
		MultiValElement temp = null;
		int index = foundAt(aName);

		if ( index != -1 )
		{
			// ** grab the size of the multi value object
			temp =  ( MultiValElement )
					( mList.getD3ElementAt( index ).getValue() ) ;
			value = temp.size();
			}
		return value ;
	} // ** end of getValueCountByName

	/** Test if this object is valid.
	 * @return True if all data attributes of the MultiValList instance are valid values
	 * i.e. list not null and list size is > 0
	 */
		public boolean isValid ( )
	{
		boolean ret = false;
		// An empty list is invalid, as is one whose mList and nameList sizes differ.
		if ( mList.size() > 0 )
		{
			// ** now test that the mlist and nameList sizes match
			if ( mList.size() == this.size() )
			{
				ret = true;
		} // ** end of if
		} // ** end of if
		return ret ;
	} // **end of isValid

	/** Determine the number of names in the list.
	@return		the number of elements in the list
	*/
	public int size ()
	{
		// This counts distinct names, not values: add("a","1") and add("A","2") give size 1.
		return ( nameList.size() ) ;
	} // ** end of size()

	/** Return a String representation of this MultiValList.
	@return		String representation of the current mList parameter
	*/
	public String toString ( )
	{
		return ( "\nMultiValList : " +
			 "\n\t" + "mList      : " + mList.
			toString() ) ;
	} // ** toString
} // ** end of MultiValList
