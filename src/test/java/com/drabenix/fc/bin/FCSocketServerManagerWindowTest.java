package com.drabenix.fc.bin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabenix.fc.br.FCSocketClient;
import com.drabenix.fc.include.FCSocketServerWorkerTest;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The socket server window as `FCSocketServerManager <port> gui` opens it, driven through its own
 * handlers; needs a display (Xvfb in CI).
 */
public class FCSocketServerManagerWindowTest {

	static int port;
	static FCSocketServerManager manager;

	@BeforeClass
	public static void openWindow() throws Exception {
		port = FCSocketServerWorkerTest.freePort();
		FCSocketServerManager.main(new String[] { String.valueOf(port), "gui" });
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof FCSocketServerManager) {
				manager = (FCSocketServerManager) frame;
			}
		}
	}

	@AfterClass
	public static void closeWindow() throws Exception {
		handler("stopServer", int.class).invoke(manager, port);
		manager.dispose();
	}

	static Method handler(String name, Class... types) throws Exception {
		Method method = FCSocketServerManager.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method;
	}

	static Button find(Container container, String label) {
		for (Component c : container.getComponents()) {
			if ((c instanceof Button) && label.equals(((Button) c).getLabel())) {
				return (Button) c;
			}
			Button inside = (c instanceof Container) ? find((Container) c, label) : null;
			if (null != inside) {
				return inside;
			}
		}
		return null;
	}

	static void press(Container window, String label) {
		Button button = find(window, label);
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
	}

	static Window waitForWindow(Class type, String title) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				String t = (w instanceof Frame) ? ((Frame) w).getTitle() : (w instanceof Dialog) ? ((Dialog) w).getTitle() : "";
				if (type.isInstance(w) && w.isShowing() && title.equals(t)) {
					return w;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError(title + " did not open");
	}

	@Test
	public void monitoringShowsAccessLinesFromTheStart() throws Exception {
		new FCSocketClient("127.0.0.1", port).getRule("boo").call();

		TextArea monitoring = FCSocketServerManager.getInfoArea();
		long end = System.currentTimeMillis() + 20000;
		while (!monitoring.getText().contains("ACCESS: Accept a new connection")) {
			assertTrue(monitoring.getText(), System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	@Test
	public void theDiagnosticOpensAgainAfterItsExit() throws Exception {
		Thread help = new Thread(() -> {
			try {
				handler("doDiagnostic").invoke(manager);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		help.start();
		press(waitForWindow(Dialog.class, "FCServlet Diagnostic Configuration"), "Cancel");
		help.join();
		assertTrue(FCSocketServerManager.isFCSDStart());

		press(waitForWindow(FCCheckFrame.class, "FCServlet Diagnostic"), "Exit");
		assertFalse(FCSocketServerManager.isFCSDStart());
	}
}
