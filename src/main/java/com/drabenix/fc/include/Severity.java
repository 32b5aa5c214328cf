package com.drabenix.fc.include;

import com.drabenix.fc.bin.FCSocketServerManager;

/** A class for error tracking
 **/
public class Severity {
	private final int MAX = 3;
	/**
	 * Parallel arrays: the same index picks the type, its log flag, its show flag and its file.
	 */
	private static String[] type = {	"ERROR",  "ACCESS",  "DETAIL"	};
	private static boolean[] logs = { 	 false,     false,      false	}; 
	private static boolean[] shows = {	 true,      true,	   false 	};
	/**
	 * Directory is chosen once, when the class loads.
	 */
	private static String path = FCSocketServerManager.isUnix() ? "/tmp/" : "C:\\temp\\";
	private static String[] files = { 
		path + "error.log", 
		path + "access.log", 
		path +  "detail.log"
	};

	/** Default constructor, using default values and no parameter
	 **/
	public Severity(){}
	
	/** Constructor with parameter
	 	@param types
	 	@param logs
	 	@param shows
	 	@param files
	**/	
	public Severity(String[] types, boolean[] logs, boolean[] shows, String[] files){
		// Writes into static arrays, so every instance and the static getters see the new values.
		// Each argument needs at least MAX elements.
		for(int i = 0; i < MAX; i++){
			this.type[i] = types[i];
			this.logs[i] = logs[i];
			this.shows[i] = shows[i];
			this.files[i] = files[i];
		}
	}

	/**@return String[]
	**/
	public static synchronized String[] getFiles() {
		return files;
	}

	/**@return boolean[]
	**/
	public static synchronized boolean[] getLogs() {
		return logs;
	}

	/**@return boolean[]
	**/
	public static synchronized boolean[] getShows() {
		return shows;
	}

	/**@return String[]
	**/
	public static synchronized String[] getType() {
		return type;
	}

	/**
	 	@param string[]
	**/
	public static synchronized void setFiles(String[] strings) {
		// Setters replace the array reference; they do not copy the contents.
		files = strings;
	}

	/**
	 	@param boolean[] 
	**/
	public static synchronized void setLogs(boolean[] booleans) {
		logs = booleans;
	}

	/**
	 	@param boolean[]
	**/
	public static synchronized void setShows(boolean[] booleans) {
		shows = booleans;
	}

	/**
	 	@param String[]
	**/
	public static synchronized void setType(String[] strings) {
		type = strings;
	}
}
