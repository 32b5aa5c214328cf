/*
 * Static helpers that read, write, append and copy files, report their size, and build directory
 * chains, each call opening and closing its own stream. Text is turned into bytes with the
 * platform default charset, and the returned counts are byte counts, not character counts.
 * Failures surface as IOException, typically FileNotFoundException when a path cannot be opened.
 */
package com.drabenix.fc.include;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

public class FileUtils {

  /** Prevents instantiation */
  private FileUtils() {
    super();
  }

  /**
   * Opening read-write creates the file if it is absent, and seeking to the current length keeps
   * the existing bytes. Returns the encoded byte count, e.g. "abc" gives 3.
   */
  public static int append(File target, String content) throws IOException {
    RandomAccessFile f = new RandomAccessFile(target, "rw");
    int numBytes = -1;

    f.seek(f.length());
    f.write(content.getBytes());
    numBytes = content.getBytes().length;
    f.close();

    return numBytes;
  }

  public static int append(String target, String content) throws IOException {
    return append(new File(target), content);
  }

  /**
   * Creates or overwrites the destination and copies in buffer-sized chunks. The loop ends after
   * the first read that returns fewer bytes than the buffer holds, including -1 at end of file.
   */
  public static void copy(File source, File destination)
    throws IOException, FileNotFoundException {
    int bufferSize = 4029;

    byte[] buffer = new byte[bufferSize];
    FileInputStream f1 = new FileInputStream(source);
    FileOutputStream f2 = new FileOutputStream(destination);
    boolean flag = true;

    while (flag) {
      int bytesRead = f1.read(buffer);

      // read() returns -1 at end of file
      if (bytesRead > 0) {
        f2.write(buffer, 0, bytesRead);
      }

      if (bytesRead < bufferSize) {
        flag = false;
      }
    }

    f1.close();
    f2.close();

  }

  public static void copy(String source, String destination)
    throws IOException, FileNotFoundException {
    copy(new File(source), new File(destination));
  }

  /**
   * Truncates any existing file. The result is the file's length on disk after writing, cast to
   * int.
   */
  public static int create(File target, String content) throws IOException {
    FileOutputStream f = null;
    int numBytes = -1;

    f = new FileOutputStream(target);
    f.write(content.getBytes());
    f.close();

    try {
      numBytes = (int) target.length();
    } catch (NumberFormatException e) {
      numBytes = -1; // not an integer
    }

    return numBytes;
  }

  /**
   * Writes only the first receivedBytes bytes of binaryData and returns that count. A count beyond
   * the array length throws IndexOutOfBoundsException.
   */
  public static int create(String fileName, byte[] binaryData, int receivedBytes)
    throws IOException {
    FileOutputStream f = null;
    int numBytes = -1;

    f = new FileOutputStream(fileName);
    f.write(binaryData, 0, receivedBytes);
    f.close();

    try {
      numBytes = receivedBytes;
    } catch (NumberFormatException e) {
      numBytes = -1; // not an integer
    }

    return numBytes;

  }

  /**
   * Writes through a PrintWriter so the text goes out in the default charset. The returned count
   * is the content encoded the same way, e.g. "hi" gives 2.
   */
  public static int create(String fileName, String content) throws IOException {
    FileOutputStream f = null;
    int numBytes = -1;

    f = new FileOutputStream(fileName);

    PrintWriter p = new PrintWriter(f);
    p.print(content);
    p.close();

    try {
      numBytes = content.getBytes().length;
    } catch (NumberFormatException e) {
      numBytes = -1; // not an integer
    }

    return numBytes;
  }

  /**
   * Opening in read mode throws FileNotFoundException for a missing file rather than returning 0.
   */
  public static long filelen(File filename)
    throws FileNotFoundException, IOException {
    RandomAccessFile f = new RandomAccessFile(filename, "r");
    long length = f.length();
    f.close();

    return length;
  }

  public static long filelen(String filename)
    throws FileNotFoundException, IOException {
    return filelen(new File(filename));
  }

  /**
   * Creates each level of the path in turn, skipping levels that already exist. For example,
   * "/tmp/a/b" makes "/tmp/", then "/tmp/a/", then "/tmp/a/b/". The boolean from each mkdir is
   * discarded.
   */
  public static void mkdir(String branch) throws IOException {
    StringBuffer tempDir = new StringBuffer(); // /tmp/123/FlashConnect/i

    // keep the leading separator of an absolute path
    if (branch.startsWith(File.separator)) {
      tempDir.append(File.separator);
    }

    StringTokenizer st = new StringTokenizer(branch, File.separator, false);
    while (st.hasMoreElements() == true) {
      // get the next token
      tempDir.append((String) st.nextElement()).append(File.separator);

      new File(tempDir.toString()).mkdir();
    }

  }

  public static FileReader open(String fileName)
    throws FileNotFoundException {

    File f = new File(fileName);

    return new FileReader(f);
  }

  /**
   * The buffer is sized from the file's length at call time and filled by a single read, then
   * decoded with the default charset.
   */
  public static String read(File fileName)
    throws IOException, FileNotFoundException {
    byte[] buffer = new byte[(int) fileName.length()];
    FileInputStream f = new FileInputStream(fileName);
    f.read(buffer);
    f.close();

    return new String(buffer);
  }

  public static String read(String fileName)
    throws IOException, FileNotFoundException {
    return read(new File(fileName));
  }

  /**
   * Reads one line and parses it as a decimal integer. At end of stream readLine gives null, and
   * the parse throws NumberFormatException.
   */
  public static Integer readIntValue(BufferedReader in)
    throws IOException, NumberFormatException {
    String sToInt = in.readLine();
    return new Integer(sToInt);
  }

  /**
   * Replaces any existing content and returns the number of bytes written.
   */
  public static int write(File target, String content)
    throws IOException, FileNotFoundException {
    FileOutputStream f = null;
    int numBytes = -1;

    f = new FileOutputStream(target);

    byte[] buffer = content.getBytes();
    f.write(buffer);

    numBytes = buffer.length;
    f.close();

    return numBytes;
  }

  public static int write(String fileName, String content)
    throws IOException, FileNotFoundException {
    return write(new File(fileName), content);
  }
}
