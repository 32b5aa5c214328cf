/*
 * Opens the socket server window through FCSocketServerManager.main with "gui" and drives it from
 * the test by dispatching button events. Its private handlers are called through reflection.
 * Buttons that open modal dialogs are pressed on their own threads, and the test answers those
 * dialogs by title once the pressing thread blocks. The tests check the monitoring area, the
 * diagnostic's open and closed flag, and a report that is viewed twice.
 */
package com.drabenix.fc.bin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabenix.fc.br.FCSocketClient;
import com.drabenix.fc.include.FCSocketServerWorkerTest;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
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
		// main returns once the window is open; the manager is then taken from the open frames by
		// its type.
		FCSocketServerManager.main(new String[] { String.valueOf(port), "gui" });
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof FCSocketServerManager) {
				manager = (FCSocketServerManager) frame;
			}
		}
	}

	@AfterClass
	public static void closeWindow() throws Exception {
		// Stops the server on its port before the window is disposed.
		handler("stopServer", int.class).invoke(manager, port);
		manager.dispose();
	}

	/**
	 * getDeclaredMethod also finds private methods, and setAccessible allows them to be invoked.
	 */
	static Method handler(String name, Class... types) throws Exception {
		Method method = FCSocketServerManager.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method;
	}

	/**
	 * Depth-first search through nested containers; returns the first button with that exact
	 * label, or null, so press would then fail with a NullPointerException.
	 */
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
		// dispatchEvent runs the button's action listeners on the calling thread, which is why a
		// button that opens a modal dialog blocks its caller.
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
	}

	static Window waitForWindow(Class type, String title) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				// Window itself has no title, so only frames and dialogs can match a non-empty
				// title.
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
		// One client call makes the server log an accepted connection.
		new FCSocketClient("127.0.0.1", port).getRule("boo").call();

		TextArea monitoring = FCSocketServerManager.getInfoArea();
		long end = System.currentTimeMillis() + 20000;
		while (!monitoring.getText().contains("ACCESS: Accept a new connection")) {
			assertTrue(monitoring.getText(), System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Presses the button on another thread, as the modal dialog it opens holds the thread that presses. */
	static Thread pressLater(Container window, String label) {
		Thread pressing = new Thread(() -> press(window, label));
		pressing.start();
		return pressing;
	}

	/** Waits until the modal dialog that the thread opened holds it, then presses the dialog's button. */
	static Window answer(Thread opener, String title, String label) throws Exception {
		Window dialog = waitForWindow(Dialog.class, title);
		while (opener.getState() != Thread.State.WAITING) {
			Thread.sleep(10);
		}
		press(dialog, label);
		// Joining waits until the pressing thread has finished the handler that the dialog
		// interrupted.
		opener.join();
		return dialog;
	}

	static FCCheckFrame openDiagnostic() throws Exception {
		// doDiagnostic first shows a modal configuration dialog, so it runs on its own thread;
		// checked reflection exceptions are wrapped because a Runnable cannot throw them.
		Thread help = new Thread(() -> {
			try {
				handler("doDiagnostic").invoke(manager);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		help.start();
		// Cancelling the configuration dialog still opens the diagnostic frame, which is then
		// awaited by its title.
		answer(help, "FCServlet Diagnostic Configuration", "Cancel");
		return (FCCheckFrame) waitForWindow(FCCheckFrame.class, "FCServlet Diagnostic");
	}

	@Test
	public void theDiagnosticOpensAgainAfterItsExit() throws Exception {
		FCCheckFrame diagnostic = openDiagnostic();
		assertTrue(FCSocketServerManager.isFCSDStart());

		press(diagnostic, "Exit");
		// Exit must clear the flag, or the diagnostic could not be opened again.
		assertFalse(FCSocketServerManager.isFCSDStart());
	}

	@Test
	public void theReportShowsTheLastRunEachTimeItIsViewed() throws Exception {
		FCCheckFrame diagnostic = openDiagnostic();
		try {
			Field test4 = FCCheckFrame.class.getDeclaredField("cbxFCNativeInterface");
			test4.setAccessible(true);
			((Checkbox) test4.get(diagnostic)).setState(true);
			answer(pressLater(diagnostic, "Run Check"), "Test result: Test 4 ", "- OK - ");

			// The report is opened twice to show that the second view still holds the last run's
			// result.
			for (int view = 1; view <= 2; view++) {
				Window report = answer(pressLater(diagnostic, "View Report"), "FCServlet Diagnostic Report", "- Exit -");
				// The report's text is in the dialog's first component.
				String text = ((TextArea) report.getComponent(0)).getText();
				assertTrue(view + ": " + text, text.contains("Test 4: Verify FC Java native interface [test PASSED]"));
			}
		} finally {
			press(diagnostic, "Exit");
		}
	}
}
