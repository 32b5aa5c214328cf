/*
 * Queues access, detail and error entries from any thread and writes them on the thread that runs
 * run, through the subclass's three output methods. Each log method drops the entry when the
 * matching FCSocketServerManager flag is off. Otherwise it enqueues the entry and calls notify to
 * wake run. getInstance drains the queue on the calling thread.
 */
package com.drabenix.fc.bin;

 abstract class Logger implements Runnable {

    private Log log = new Log();

    public Logger() {}

    public synchronized void getInstance() {
        output();

    }

    public abstract void init() throws Exception;

    public synchronized void log(DetailLog msg) {
        if (!FCSocketServerManager.isLogDetail()) {
            return;
        }
        log.add(msg);
        notify();
    }

    public synchronized void log(ErrorLog msg) {
        if (!FCSocketServerManager.isLogError()) {
            return;
        }
        log.add(msg);
        notify();
    }

    public synchronized void log(String msg) {
        if (!FCSocketServerManager.isLogAccess()) {
            return;
        }
        AccessLog l = new AccessLog();
        l.setMessage(msg);
        log.add(l);
        notify();
    }

    protected void output() {

        try {
            Object theobject;
            while ((theobject = log.next()) != null) {
                if (theobject instanceof DetailLog) {
                    output((DetailLog) theobject);
                } else if (theobject instanceof AccessLog) {
                    output((AccessLog) theobject);
                } else {
                    // Anything that is neither a detail nor an access entry is treated as an error
                    // entry.
                    output((ErrorLog) theobject);
                }
            }
        } catch (Exception e) {
    
            // An exception ends this pass; entries still queued are written on a later pass.
            e.printStackTrace();
        }

    }

    public abstract void output(AccessLog msg) throws Exception;

    public abstract void output(DetailLog msg) throws Exception;

    public abstract void output(ErrorLog msg) throws Exception;

    public void run() {
        while (true) {

            // check and wait under the same lock so a notify cannot slip in between
            synchronized (this) {
                if (log.size() == 0) {
                    try {
                        this.wait();
                    } catch (InterruptedException ex) {
                    }
                    continue;
                }
            }

            // Draining happens outside the lock so that log callers are not blocked while entries
            // are written.
            output();
        }
    }

}
