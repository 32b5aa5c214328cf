/*
 * Drives the RunARule window the way a user would: it sets text fields, fires their focus-lost
 * handlers and sends a mouse release to the submit button. One Jetty instance serves the whole
 * class. The echoed page must hold the user and both parameters exactly once and never the
 * password. A second submit must replace a changed value rather than add to it.
 */
package com.drabenix.fc.examples;

import static org.junit.Assert.assertEquals;

import com.drabenix.fc.bin.FCServletTest;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * RunARule as its window runs it, through its own handlers, against FCServlet in Jetty; needs a
 * display (Xvfb in CI).
 */
public class RunARuleTest {

	@BeforeClass
	public static void startJetty() throws Exception {
		FCServletTest.startJetty();
	}

	@AfterClass
	public static void stopJetty() throws Exception {
		FCServletTest.stopJetty();
	}

	/**
	 * Searches only the applet's direct children by component name; a missing name fails the test
	 * with that name.
	 */
	static JComponent part(RunARule applet, String name) {
		for (Component c : applet.getComponents()) {
			if (name.equals(c.getName())) {
				return (JComponent) c;
			}
		}
		throw new AssertionError(name);
	}

	/**
	 * Setting the text alone may not reach the applet, so every focus-lost listener on the field
	 * is called by hand, as if the user had tabbed away.
	 */
	static void type(RunARule applet, String field, String text) {
		JTextComponent txt = (JTextComponent) part(applet, field);
		txt.setText(text);
		for (FocusListener l : txt.getFocusListeners()) {
			l.focusLost(new FocusEvent(txt, FocusEvent.FOCUS_LOST));
		}
	}

	static String submit(RunARule applet) {
		JComponent button = part(applet, "btnSubmit");
		// dispatchEvent delivers the one-click button-1 release directly to the button, so its
		// handlers run before the results area is read.
		button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		return ((JTextComponent) part(applet, "taResults")).getText();
	}

	static int count(String page, String line) {
		// Counts whole-line matches: splitting on the line wrapped in newlines with limit -1 keeps
		// trailing empty pieces, so "a\nX\nb" splits into 2 pieces and gives 1; a match on the
		// page's first or last line is not counted.
		return page.split("\n" + line + "\n", -1).length - 1;
	}

	@Test
	public void submitHandsTheUserAndBothParametersToTheRule() throws Exception {
		RunARule applet = new RunARule();
		applet.init();
		type(applet, "txtHost", "127.0.0.1");
		type(applet, "txtPort", String.valueOf(FCServletTest.port));
		type(applet, "txtProgram", "cgidisplay");
		type(applet, "txtName", "ann");
		type(applet, "txtPassword", "pw");
		type(applet, "txtP1Name", "PART");
		type(applet, "txtP1Value", "Ham");
		type(applet, "txtP2Name", "QTY");
		type(applet, "txtP2Value", "7");

		String page = submit(applet);
		assertEquals(page, 1, count(page, "W3USER = ann"));
		assertEquals(page, 1, count(page, "PART = Ham"));
		assertEquals(page, 1, count(page, "QTY = 7"));
		// The password must never be echoed as a value line.
		assertEquals(page, 0, count(page, "W3USERPASS = pw"));

		// Only the second value changes; the next page must not keep QTY = 7 from the first run or
		// list PART twice.
		type(applet, "txtP2Value", "8");
		page = submit(applet);
		assertEquals(page, 1, count(page, "QTY = 8"));
		assertEquals(page, 0, count(page, "QTY = 7"));
		assertEquals(page, 1, count(page, "PART = Ham"));
	}

	@Test
	public void aPortThatIsNoNumberIsReported() throws Exception {
		RunARule applet = new RunARule();
		applet.init();
		// A non-numeric port is reported as soon as the field loses focus, with the exception's
		// name in the results area and no submit needed.
		type(applet, "txtPort", "eighty");
		String results = ((JTextComponent) part(applet, "taResults")).getText();
		assertEquals(results, true, results.contains("NumberFormatException"));
	}
}
