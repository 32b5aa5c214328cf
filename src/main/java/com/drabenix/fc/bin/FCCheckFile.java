/*
 * Searches a directory tree for a file by name, ignoring case. searchFile walks the whole tree and
 * collects every match in fList. searchFileFirstFound stops at the first match: it stores that
 * path in fileFound and clears the found flag, and every loop in the recursion checks that flag.
 * Both searches show the directory being scanned in FCCheckFrame.txtfield. main runs the
 * first-found search from the command line, then runs the file it found with "-t" and echoes that
 * program's output.
 */
package com.drabenix.fc.bin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/** Get location of fc libararies and utilities  ( fcconvert fcviewer..) through depth-first search
 */
 class FCCheckFile
{
    /**
     * Stays true while searching may continue; searchFileFirstFound sets it false on a match, and
     * only the constructor sets it back, so a later first-found search on the same instance scans
     * nothing.
     */
    private boolean found = true;
    /**
     * Full path (parent, platform separator, name) of the first match; null until
     * searchFileFirstFound finds one.
     */
    private String fileFound = null;
    /**
     * Every match found by searchFile, appended in the order the tree is walked.
     */
    private Vector fList = null;
    
    public FCCheckFile() {
        this.found = true;
        this.fileFound = null;
        this.fList = new Vector();
    }

    public String getFileFound() {
        return fileFound;
    }

    public Vector getFList() {
        return fList;
    }

    public static void main(String[] args) {
        FCCheckFile nf = new FCCheckFile();
        File path = null;
        String fName = null;
        // Exactly two arguments are accepted, the start folder and the file name; any other count
        // prints the usage line and returns.
        if (args.length == 2)
        {
            path = new File(args[0]);
            fName = args[1];
        }        
        else
        {
            System.out.println("Usage: FCCheckFile <folder> <file>");
            return;
        }
         
        System.out.println("begin to search the file: " + fName);
        nf.searchFileFirstFound(path, fName);
        System.out.println("\nSearching end.\nHere is the search result:\n");

        System.out.println(nf.getFileFound());

        // execute the command to test
        String fcPath = nf.getFileFound();
        Runtime r = Runtime.getRuntime();
        Process p = null;
        try {
            // Runs the file found with the single argument "-t"; the array form keeps a path
            // containing spaces as one argument.
            p = r.exec(new String[] { fcPath, "-t" });

            BufferedReader in =
                new BufferedReader(new InputStreamReader(p.getInputStream()));
            String inLine = null;
            String outToScreen = "";
            // Reads only the process's standard output, printing each line as it arrives and also
            // collecting it, so the full text is printed again once the stream ends.
            while ((inLine = in.readLine()) != null) {
                System.out.println(inLine);
                outToScreen += inLine + "\n";
            }
            in.close();

            System.out.println(outToScreen);
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        }

    }

    /** File search function */
    public void searchFile(File f, String fName) {
        // list() returns null when f is not a readable directory, and then nothing below runs,
        // which also ends that branch of the recursion.
        String[] fs = f.list();
        File cf = null;
        String currentPath = null;

        File[] nextDir = null;

        if (null != fs) {
            // There can be no more subdirectories than entries, so the array is large enough;
            // count marks how many slots are filled.
            nextDir = new File[fs.length];
            int count = 0;
            for (int i = 0; i < fs.length; i++) {
                cf = new File(f.getAbsolutePath(), fs[i]);
                // if cf is a directory
                if (cf.isDirectory()) {
                    currentPath = cf.getAbsolutePath();
                    FCCheckFrame.txtfield.setText("Search:" + currentPath);
                    // save cf's directory into a temp array for iterating
                    nextDir[count++] = cf;
                } else {
                    if (cf.getName().equalsIgnoreCase(fName)) {
                        fList.addElement(
                            cf.getParent()
                                + System.getProperty("file.separator")
                                + cf.getName());
                    }
                }
            }

            // go on searching the subdir
            for (int i = 0; i < count; i++) {
                currentPath = nextDir[i].getAbsolutePath();
                FCCheckFrame.txtfield.setText("Search:" + currentPath);
                searchFile(nextDir[i], fName);
            }
        }
    }

    /** File search function */
    public void searchFileFirstFound(File f, String fName) {
        String[] fs = f.list();
        File cf = null;
        String currentPath = null;

        File[] nextDir = null;

        if (null != fs) {
            nextDir = new File[fs.length];
            int count = 0;
            // The flag is checked before each entry, so the scan stops right after the entry that
            // matched.
            for (int i = 0; (i < fs.length)&&(found == true); i++) {
                cf = new File(f.getAbsolutePath(), fs[i]);
                // if cf is a directory
                if (cf.isDirectory()) {
                    currentPath = cf.getAbsolutePath();
                    if (null != FCCheckFrame.txtfield) FCCheckFrame.txtfield.setText("Search:" + currentPath);
                    // save cf's directory into a temp array for iterating
                    nextDir[count++] = cf;
                } else {
                    if (cf.getName().equalsIgnoreCase(fName)) {
                        setFileFound( cf.getParent()
                            + System.getProperty("file.separator")
                            + cf.getName());
                            // Clearing the flag ends this loop and the subdirectory loop below;
                            // because each caller's loops check the same flag, the recursion
                            // unwinds without searching further.
                            found = false;
                    }
                }
            }

            // go on searching the subdir
            for (int i = 0; (i < count)&&(found == true); i++) {
                currentPath = nextDir[i].getAbsolutePath();
                if (null != FCCheckFrame.txtfield) FCCheckFrame.txtfield.setText("Search:" + currentPath);
                searchFileFirstFound(nextDir[i], fName);
            }
        }
    }

    /**
     * Synchronized, so another thread holding the same lock sees the stored path.
     */
    public synchronized void setFileFound(String string) {
        fileFound = string;
    }

    public void setFList(Vector vector) {
        fList = vector;
    }

    /**
     * Method toString.
     * @return String
     */
    public String toString() {
        return "FCCheckFile"
            + "\t\t:\t"
            + "\n\tfound"
            + "\t\t:\t"
            + found
            + "\n\tFile found"
            + "\t\t:\t"
            + fileFound
            + "\n\tFile List"
            + "\t\t:\t"
            + fList.toString();
    }

}
