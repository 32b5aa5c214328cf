/*
 * Runs FCSocketServerManager in a child JVM in nogui mode. The test answers the console's log
 * questions through the child's standard input and reads its merged output until the expected
 * lines appear. Two more tests check SocketServerLogger.makedir with a bare file name and check
 * that NoGuiKeyStroke.run returns when standard input is empty.
 */
package com.drabenix.fc.bin;

import static org.junit.Assert.assertTrue;

import com.drabenix.fc.br.FCRule;
import com.drabenix.fc.br.FCSocketClient;
import com.drabenix.fc.include.FCSocketServerWorkerTest;
import com.drabenix.fc.include.NoGuiKeyStroke;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;

/**
 * The console mode as a person runs it: answers each log question, then reads the log lines.
 */
public class FCSocketServerManagerTest {

	private final StringBuilder console = new StringBuilder();

	/**
	 * Reads the child's output one character at a time until the text appears, failing after 20
	 * seconds. Checking available first keeps read from blocking, so the deadline can still fire.
	 * Everything up to and including the match is then dropped, so the next wait sees only later
	 * output.
	 */
	private void waitFor(InputStream in, String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (console.indexOf(text) == -1) {
			assertTrue(console.toString(), System.currentTimeMillis() < end);
			if (in.available() > 0) {
				console.append((char) in.read());
			} else {
				Thread.sleep(10);
			}
		}
		console.delete(0, console.indexOf(text) + text.length());
	}

	@Test
	public void consoleModeShowsTheChosenLogLinesWithoutLogFiles() throws Exception {
		int port = FCSocketServerWorkerTest.freePort();
		// The child uses the same java binary and class path as the test, with target as the
		// native library path. Its stderr is merged into stdout, so waitFor reads both.
		Process server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.library.path=target", "-cp", System.getProperty("java.class.path"),
				"com.drabenix.fc.bin.FCSocketServerManager", String.valueOf(port), "nogui").redirectErrorStream(true).start();
		try {
			InputStream in = server.getInputStream();
			OutputStream out = server.getOutputStream();
			// console: yes, error yes, access yes, detail no; files: no
			for (String answer : new String[] { "y", "y", "y", "n", "n" }) {
				waitFor(in, "? ");
				out.write((answer + "\n").getBytes());
				out.flush();
			}
			waitFor(in, "FCSocketServer started on port [" + port + "]");

			FCRule rule = new FCSocketClient("127.0.0.1", port).getRule("boo");
			rule.call();
			// The access line is printed only because access logging to the console was answered
			// yes.
			waitFor(in, "ACCESS: Accept a new connection");
			assertTrue(rule.getResults(), rule.getResults().contains("W3EXEC = boo"));
		} finally {
			server.destroy();
		}
	}

	@Test
	public void aLogFileNamedWithoutAFolderGoesInTheWorkingFolder() throws Exception {
		// Passes when makedir throws nothing for a file that has no parent folder.
		new SocketServerLogger().makedir(new File("access.log"));
	}

	@Test(timeout = 20000)
	public void theEnterKeyListenerEndsWithTheConsole() {
		InputStream console = System.in;
		// An empty standard input ends the stream at once; if run did not return on end of stream,
		// the timeout would fail the test.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		try {
			new NoGuiKeyStroke().run();
		} finally {
			System.setIn(console);
		}
	}
}
