package com.drabenix.fc.include;

import com.drabenix.fc.common.Standard1;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**  A list of server data
 **/
public class ServerList implements Standard1, Serializable{
	/**
	 * Fixed serial version so stored lists stay readable while the class shape is unchanged.
	 */
	static final long serialVersionUID = 3900L;
	
	/** Server list **/
	Vector List = new Vector();
	
	/** Default constructor
	 **/
	public ServerList(){
	}
	
	/** Add a server element into a list
	 	@param ServerElement se
	 **/
	public void add(ServerElement se){
		List.addElement((Object)se);	
	} 
	
	/**
	 @return String
	 **/
	public String dump(){
		return this.toString();
	}
	
	/** 
	 * @return Enumeration
	**/
	public Enumeration elements(){
		return List.elements();
	}
	
	/**
	 	@throws Throwable
	 **/
	public void finalize() throws Throwable{
		if(List != null){
			List.clear();
			List = null;
		}
		super.finalize();
	}
	
	/**
	 	@param port
	 	@return ServerElement
	 **/	
	public ServerElement findServer(int port){
		ServerElement se = null;
		int i = 0;
			
		// Linear scan in insertion order; when two elements share a port, the first one wins.
		for (i = 0; i < List.size(); i++){
			se = (ServerElement) List.elementAt(i);
				
			if(port == se.getServer().getPort()){
				break;
			}
		}

		// i reaches size only when nothing matched, so se then holds the last element and must be
		// dropped. An empty list also gives null.
		return (i < List.size()) ? se : null;
	}
	
	/** 
	 * @return Vector
	**/	
	public Vector getList(){
		// Returns the live Vector, so changes made through it change this list.
		return List;
	}
	
	/**
	 	@param int
	 	@return ServerElement
	**/
	public ServerElement getServerElement(int port){
		return findServer(port);
	}
	
	/**
	 	@return boolean
	**/
	public boolean isValid(){
		boolean s = true;
		ServerElement se = null;
		Enumeration en = List.elements();
		
		// Stops at the first invalid element; an empty list counts as valid.
		while( (en.hasMoreElements()) && (true == s)){
			se = (ServerElement) en.nextElement();
			s = se.isValid();
		}
		return s;
		
	}
	
	/**
	 	@param int
	 	@return boolean
	**/
	public boolean portAlreadyInUse(int port){
		boolean s = false;
		ServerElement se = null;
		int i = 0;
		
		if(List.size() > 0){
			for(i = 0; (i < List.size()) && !s; i++){
				se = (ServerElement)List.elementAt(i);
				if(port == se.getServer().getPort()){ 
					s = true;
				}
			}
		}
		return s;
	}

	/**
	 	@param port
	 	@return ServerElement
	**/
	public ServerElement remove(int port){
		ServerElement se = null;
		int i = 0;
		
		for(i = 0; i < List.size(); i++){
			se = (ServerElement) List.elementAt(i);
			if(port == se.getServer().getPort()){
				break;
			}
		}
		
		if (i == List.size()) return null; // no server on this port
		// Only the first match is removed; later elements on the same port stay.
		List.removeElementAt(i);
		
		return se;
	}
	
	/** 
	 * @return int
	**/
	public int size(){
		return List.size();
	}
	
	/**
	 	@return String
	**/
	public String toString(){
		StringBuffer buf = new StringBuffer("");
		ServerElement se = null;
		Enumeration en = null;
		
		// An empty list yields an empty string, with no header.
		if(List.size() > 0){
			buf.append("[@ Server List:");
			en = List.elements();
			while(en.hasMoreElements()){
				 se = (ServerElement) en.nextElement();
				 buf.append("\n\t" + se.toString());
			}
		}
		return buf.toString();
	}
}
