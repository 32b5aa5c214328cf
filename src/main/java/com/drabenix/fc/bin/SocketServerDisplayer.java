/*
 * Shows queued log entries as they are drained. Unless the manager runs in background mode, each
 * message goes to standard output when there is no GUI, or is appended to the manager's info area
 * otherwise. init and the open methods only record a timestamp for each kind whose show flag is
 * on; no files are opened. After an entry is shown, its message text is cleared.
 */
package com.drabenix.fc.bin;

import java.io.IOException;
import java.util.Date;

class SocketServerDisplayer extends Displayer {

    
    

    private Date lerrorDate, laccessDate, ldetailDate;

    public SocketServerDisplayer() {
        

    }

    private Date getDate() {
        return new Date();
    }

    public synchronized void getInstance() {
        try {
            super.getInstance();
        } catch (Exception ex1) {
        	// A failure while draining is queued as an error entry on the manager's displayer
        	// rather than thrown to the caller.
        	FCSocketServerManager.getDisplayer().log(new ErrorLog(
                    ex1.toString()));
        }
    }

    public void init() throws Exception {
        openErrorLog();
        openAccessLog();
        openDetailLog();
    }

    private void openAccessLog() throws IOException {
        if (!FCSocketServerManager.isShowAccess()) {
            return;
        }
        laccessDate = getDate();

    }

    private void openDetailLog() throws IOException {
        if (!FCSocketServerManager.isShowDetail()) {
            return;
        }
        ldetailDate = getDate();

    }

    private void openErrorLog() throws IOException {
        if (!FCSocketServerManager.isShowError()) {
            return;
        }
        lerrorDate = getDate();

    }

    public void output(AccessLog msg) throws Exception {
        if (laccessDate != getDate()) {
            openAccessLog();
        }
        // In background mode the entry is shown nowhere, but its message is still cleared below.
        if (!FCSocketServerManager.isBackground()) {
            if (FCSocketServerManager.isNoGui()) {
                System.out.println(msg.getMessage());
            } else {
                FCSocketServerManager.getInfoArea().append(msg.getMessage());
            }
        }
        // Clear the message once it has been shown
        msg.setMessage(null);
        msg=null;
    }

    public void output(DetailLog msg) throws Exception {
        if (ldetailDate != getDate()) {
            openDetailLog();
        }
        if (!FCSocketServerManager.isBackground()) {
            if (FCSocketServerManager.isNoGui()) {
                System.out.println(msg.getDetailMsg());
            } else {
                FCSocketServerManager.getInfoArea().append(msg.getDetailMsg());
            }
        }
        // Clear the message once it has been shown
        msg.setDetailMsg(null);
        msg=null;
    }

    public void output(ErrorLog msg) throws Exception {
        if (lerrorDate != getDate()) {
            openErrorLog();
        }

        if (!FCSocketServerManager.isBackground()) {
            if (FCSocketServerManager.isNoGui()) {
                System.out.println(msg.getMessage());
            } else {
                FCSocketServerManager.getInfoArea().append(msg.getMessage());
            }
        }
        // Clear the message once it has been shown
        msg.setMessage(null);
        msg=null;
    }

}
