/*
 * Builds a menu bar with one FCService menu whose Start and Stop items call D3Launcher.start() and
 * D3Launcher.stop(). After each call, startStopEnable reads D3Launcher.isStart and enables only
 * the item that applies next. On Unix both items start out disabled.
 */
package com.drabenix.fc.layout;

import com.drabenix.fc.bin.FCSocketServerManager;
import com.drabenix.fc.include.D3Launcher;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class SocketServerMenuBar extends MenuBar {
    static final long serialVersionUID = 3900L;
    protected MenuItem Start = null;
    protected MenuItem Stop = null;
    protected CheckboxMenuItem Access = null;
    protected  CheckboxMenuItem Event = null;
    protected CheckboxMenuItem Error = null;
    protected  MenuItem chxSelectAll = null;
    protected  MenuItem chxDeselectAll = null;
    protected  MenuItem sslEnable = null;
    protected  MenuItem sslDisable = null;

    public SocketServerMenuBar()
    {
        // One listener is shared by both items and tells them apart by reference.
        MIListener listener = new MIListener();
            Menu fcService = new Menu("FCService");
            Start = new MenuItem("Start");
            Stop = new MenuItem("Stop");
            fcService.add(Start);
            fcService.add(Stop);
            Start.addActionListener(listener);
            Stop.addActionListener(listener);

            // Start/Stop are disabled on Unix
            if (FCSocketServerManager.isUnix())
            {
                Start.setEnabled(false);
                Stop.setEnabled(false);
            }
            this.add(fcService);

    }

    /**
     * When the launcher reports it is started, only Stop is enabled; otherwise only Start is, so
     * this method never enables both.
     */
    public void startStopEnable(){
		if (D3Launcher.isStart){
			Start.setEnabled(false);
            Stop.setEnabled(true);
		}else{
			Start.setEnabled(true);
            Stop.setEnabled(false);
		} // end if
    }

	class MIListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            MenuItem mi = (MenuItem) e.getSource();
            if(mi == Start){
                // The state is re-read from D3Launcher.isStart after the call rather than assumed,
                // so a start that leaves isStart false keeps Start enabled.
                D3Launcher.start();
				startStopEnable();
            }else if(mi == Stop){
                D3Launcher.stop();
				startStopEnable();
			} // end if
        }
    }

    class ChxMIListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
        }

    }
}
