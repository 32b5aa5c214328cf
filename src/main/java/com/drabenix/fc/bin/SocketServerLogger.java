/*
 * Appends queued log entries to three files, one each for errors, access and detail, whose paths
 * come from FCSocketServerManager.getFileNames at indexes 0, 1 and 2. Each open method, called
 * from init, acts only when the matching log flag is on. It closes any earlier writer, creates
 * missing parent directories and opens the file for appending behind a buffered PrintWriter. Each
 * output method may reopen its file, then writes one line, flushes and clears the entry's text.
 * getInstance drains the queue and then closes all three writers.
 */
package com.drabenix.fc.bin;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

class SocketServerLogger extends Logger {

    
    

    /**
     * A writer stays null for any kind whose log flag was off when its open method ran.
     */
    private PrintWriter pdetaillog, perrorlog, paccesslog;

    private Date lerrorDate, laccessDate, ldetailDate;

    private File ferror, faccess, fdetail;

    public SocketServerLogger() {
        ferror = faccess = fdetail = null;

    }

    private Date getDate() {
        return new Date();
    }

    public synchronized void getInstance() {
        try {
            super.getInstance();
        } finally {
            // Each writer is closed in its own try so that one failure does not leave the others
            // open; failures are queued as error entries.
            try {
                if (pdetaillog != null) {
                    pdetaillog.close();
                }
            } catch (Exception ex) {
                FCSocketServerManager.getLogger().log(new ErrorLog(
                        ex.toString()));
            }
            try {
                if (perrorlog != null) {
                    perrorlog.close();
                }
            } catch (Exception ex) {
                FCSocketServerManager.getLogger().log(new ErrorLog(
                        ex.toString()));
            }
            try {
                if (paccesslog != null) {
                    paccesslog.close();
                }
            } catch (Exception ex) {
                FCSocketServerManager.getLogger().log(new ErrorLog(
                        ex.toString()));
            }
        }
    }

    public void init() throws Exception {
        openErrorLog();
        openAccessLog();
        openDetailLog();
    }

    public void makedir(File f) throws IOException {
        // The absolute path gives a bare file name a parent, the current directory.
        File p = f.getAbsoluteFile().getParentFile();
        if (!p.exists()) {
            if (!p.mkdirs()) {
                throw new IOException(p + ": could not create directory");
            }
        }
        // Also rejects a parent that exists as a plain file rather than a directory.
        if (!p.isDirectory()) {
            throw new IOException(p + ": could not create directory");
        }

    }

    private void openAccessLog() throws IOException {
        if (FCSocketServerManager.isLogAccess()) {

            laccessDate = getDate();

            if (paccesslog != null) {
                paccesslog.close();
            }
            faccess = new File(FCSocketServerManager.getFileNames()[1]);
            makedir(faccess);
            // The true argument opens for appending, so entries from earlier runs are kept.
            FileOutputStream fos = new FileOutputStream(faccess
                    .getCanonicalPath(), true);
            paccesslog = new PrintWriter(new BufferedOutputStream(fos));

        } else {
            faccess = null;
        }
    }

    private void openDetailLog() throws IOException {
        if (FCSocketServerManager.isLogDetail()) {

            ldetailDate = getDate();

            if (pdetaillog != null) {
                pdetaillog.close();
            }
            fdetail = new File(FCSocketServerManager.getFileNames()[2]);
            makedir(fdetail);
            FileOutputStream fos = new FileOutputStream(fdetail
                    .getCanonicalPath(), true);
            pdetaillog = new PrintWriter(new BufferedOutputStream(fos));

        } else {
            fdetail = null;
        }
    }

    private void openErrorLog() throws IOException {
        if (FCSocketServerManager.isLogError()) {

            lerrorDate = getDate();

            if (perrorlog != null) {
                perrorlog.close();
            }
            ferror = new File(FCSocketServerManager.getFileNames()[0]);
            makedir(ferror);
            FileOutputStream fos = new FileOutputStream(ferror
                    .getCanonicalPath(), true);
            perrorlog = new PrintWriter(new BufferedOutputStream(fos));

        } else {
            ferror = null;
        }
    }

    public void output(AccessLog msg) throws Exception {
        if (laccessDate != getDate()) {
            openAccessLog();
        }
        paccesslog.println(msg.getMessage());
        // Flushed after every line so each entry reaches the file despite the buffered stream.
        paccesslog.flush();
        // Clear the message once it has been written
        msg.setMessage(null);
        msg = null;
    }

    public void output(DetailLog msg) throws Exception {
        if (ldetailDate != getDate()) {
            openDetailLog();
        }
        pdetaillog.println(msg.getDetailMsg());
        pdetaillog.flush();
        // Clear the message once it has been written
        msg.setDetailMsg(null);
        msg = null;
    }

    public void output(ErrorLog msg) throws Exception {

        if (lerrorDate != getDate()) {
            openErrorLog();
        }

        perrorlog.println(msg.getMessage());
        perrorlog.flush();
        // Clear the message once it has been written
        msg.setMessage(null);
        msg = null;
    }

}
