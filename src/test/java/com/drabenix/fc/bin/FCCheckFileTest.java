/*
 * Checks that FCCheckFile's first-found search goes down into nested folders and returns the path
 * of the file whose whole name matches.
 */
package com.drabenix.fc.bin;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FCCheckFileTest {

	@Test
	public void findsTheFileBelowASubFolder() throws Exception {
		File top = Files.createTempDirectory("fccheck").toFile();
		File below = new File(top, "bin/tools");
		below.mkdirs();
		// A top-level file whose name only begins with the searched name; the assertion shows it
		// is passed over for the exact match below.
		new File(top, "FCdebug.txt").createNewFile();
		File tool = new File(below, "FCdebug");
		tool.createNewFile();

		FCCheckFile search = new FCCheckFile();
		search.searchFileFirstFound(top, "FCdebug");
		assertEquals(tool.getPath(), search.getFileFound());
	}
}
