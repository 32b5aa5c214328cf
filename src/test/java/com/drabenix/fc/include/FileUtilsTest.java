/*
 * Checks FileUtils against real files in a fresh temporary folder per test: append must write and
 * report the full encoded byte count, and filelen must release every file it opens.
 */
package com.drabenix.fc.include;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void appendWritesEveryByteOfTheText() throws Exception {
		File file = folder.newFile("dump.log");
		// Under a multibyte default charset such as UTF-8, Größe takes more bytes than its five
		// characters, and the returned count must be the byte count.
		assertEquals("Größe".getBytes().length, FileUtils.append(file, "Größe"));
		assertArrayEquals("Größe".getBytes(), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void filelenLeavesNoFileOpen() throws Exception {
		File file = folder.newFile("dump.log");
		// Open descriptors are counted through /proc/self/fd, so this needs Linux; 50 calls that
		// each leaked one would raise the count by at least 50.
		File descriptors = new File("/proc/self/fd");
		int before = descriptors.list().length;
		for (int i = 0; i < 50; i++) {
			FileUtils.filelen(file);
		}
		assertTrue(descriptors.list().length < before + 50);
	}
}
