package com.drabenix.fc.include;

import com.drabenix.fc.common.D3List;
import com.drabenix.fc.common.D3ListElement;
import com.drabenix.fc.common.Standard1;

import java.io.Serializable;
import java.util.Enumeration;

/**
<br><br><b>Title:</b><br> 			D3ListBuilder
<br><b>Description:</b><br>  	This class builds a D3List from a MultiValList
										or a MultiValList from a D3List, so that both
										hold the same entries.
@see				D3List
@see				MultiValList
*/
public class D3ListBuilder implements Standard1, Serializable
{
	static final long serialVersionUID = 3900L;

	/** Current d3List for this class */
	private D3List d3List = new D3List();
	/** Current MultiValue list for this class */
	private MultiValList mvList = new MultiValList();

	/** Default constructor; both lists start empty.
	 */
	public D3ListBuilder ( )
	{
		super ( ) ;
	} // ** end of constructor

	/** Initialize the D3ListBuilder with a D3List instance.
	@param passedInD3List D3List instance to initialize MultiValList
	*/
	public D3ListBuilder ( D3List passedInD3List )
	{
		// ** initialize
		mvList = new MultiValList();
		// ** when a D3List is being used build an MVL that really comes from a D3L
		if ( passedInD3List != null )
		{
			// With a null or empty argument the empty D3List from the field initializer is kept,
			// so getD3List returns a different object than the one passed in.
			if ( passedInD3List.size() > 0 )
			{
				// The argument is kept by reference, so later changes to it show through getD3List
				// but are not copied into mvList.
				d3List = passedInD3List ;
				// ** copy the list entries to the mvlist
				Enumeration e = d3List.elements();
				D3ListElement eDl = null ;
				String keyName = "";
				String keyValue = "";

				while ( e.hasMoreElements() )
				{
					eDl = ( D3ListElement )e.nextElement();
					keyName = ( String ) eDl.getName() ;
					keyValue = ( String ) eDl.getValue() ;
					// MultiValList.add uppercases names and merges repeats, so entries a=1 and A=2
					// become one name A with values 1 and 2. Null values become empty strings.
					mvList.add ( keyName, keyValue );
						}
					} // ** end of if
				} // ** end of if
	} // ** end of constructor

	/** Initialize the D3ListBuilder with a MultiValList instance.
	@param passedInMvList MultiValList to build D3List
	*/
	public D3ListBuilder ( MultiValList passedInMvList )
	{
		// ** initialize
		d3List = new D3List();
		// initialize the element that will be used in the conversion to D3List below
		MultiValElement multiValElement = null ;
		if ( passedInMvList != null )
		{
			if ( passedInMvList.size() > 0 )
			{
				// As in the other constructor, a null or empty argument keeps the fresh empty
				// MultiValList.
				mvList = passedInMvList;
				// ** copy the list entries to the D3List
				Enumeration e = mvList.elements();
				D3ListElement eD3L = null;
				String keyName = "";
				String keyValue = "";
				while ( e.hasMoreElements() )
				{
					eD3L = (D3ListElement)e.nextElement();
					multiValElement = (MultiValElement)eD3L.getValue() ;
					// Each value becomes a separate D3List entry under its name, so A with values
					// 1 and 2 gives A=1 and A=2.
					for ( int z=0; z < multiValElement.size() ; z++ )
					{
						keyName = multiValElement.getName() ;
						keyValue = multiValElement.getValue(z) ;
						d3List.add ( keyName, keyValue );
					} // ** end of for z
				} // ** end of while
			} // ** end of if
		} // ** end of if
	} // ** end of constructor

	/** Display a formatted string and return the current contents of this
	 * object as a string.
	 * @return A description of this object.
	 */
	public String dump ( )
	{
		return ( toString() ) ;
	} // ** end of dump

	/** Return the current D3List.
	@return		current contains of the d3List
	*/
	public D3List getD3List ()
	{
		return ( d3List ) ;
	} // ** end of getD3List

	/** Return the current MultiValList.
	@return		current contents of the MultiValList
	*/
	public MultiValList getMultiValList ()
	{
		return ( mvList ) ;
	} // ** end of getMultiValList

	/** Test if this object is valid.
	 * @return True if all data attributes of this instance are <code>true</code>
	 * i.e. non-null, else <code>false</code>.
	 */
	public boolean isValid ( )
	{
		return ( mvList != null && d3List != null ) ;
	} // ** end of isValid()

	/** Display an internal representation of this object.
	 * @return String representation of this instance.
	 */
	public String toString ()
	{
		return ( "\nD3ListBuilder   :  " +
			"\n\t" + "current D3List:  " + d3List.toString()  +
			"\n\t" + "current MVList:  " + mvList.toString()  ) ;
	} // ** toString
} // ** end of D3ListBuilder
