/*
 * Tests FileToolbox's common-root, relative-path and extension helpers against paths built in
 * setUp from the platform separator and a root. The root is "C:" on Windows and "/" elsewhere.
 * Each assert helper turns string paths into Files, calls the method under test and compares the
 * answer with the expected one. A null expected value makes the check fail outright. Cross-drive
 * relative paths are checked only on Windows, with "Z:" as the second root.
 */
package janus.tools;

import java.io.File;

import junit.framework.TestCase;

public class FileToolboxTestCase extends TestCase {
  private String s;
  private String root;
  private String root2;
  private void assertGetCommonRoot(String f1, String f2, String expected) {
    File result = FileToolbox.getCommonRoot(new File(f1), new File(f2));

    if (expected == null) {
      fail("Expected null, was " + result);
    } else {
      // Wrapping expected in a File normalizes it, so on Unix the "//data" built from root + s
      // equals the canonical result /data.
      assertEquals(new File(expected), result);
    }
  }
  private void assertGetRelativePath(String home, String f, String expected) {
    String result = FileToolbox.getRelativePath(new File(home), new File(f));
    if (expected == null) {
      fail("Expected null, was " + result);
    } else {
      assertEquals(expected, result);
    }
  }
  public void setUp() {
    s = File.separator;
    // On Unix, root + s yields "//", which File normalization and canonicalization collapse to
    // "/". On Windows it yields "C:\".
    root = System.getProperty("os.name").startsWith("Windows") ? "C:" : "/";
    root2 = System.getProperty("os.name").startsWith("Windows") ? "Z:" : "/";
  }
  public void testGetCommonRoot() {
    assertGetCommonRoot(root + s + "data" + s + "f1.dat", 
        root + s + "data" + s + "f2.dat", 
        root + s + "data");
    assertGetCommonRoot(root + s + "data" + s + "dir" + s + "f1.dat", 
        root + s + "data" + s + "f2.dat", 
        root + s + "data");
    assertGetCommonRoot(root + s + "data" + s + "dir1" + s + "f1.dat", 
        root + s + "data" + s + "dir2" + s + "f2.dat", 
        root + s + "data");
    assertGetCommonRoot(root + s + "data" + s + "dir" + s + "f1.dat", 
        root + s + "data" + s + "dir" + s + "f2.dat", 
        root + s + "data" + s + "dir");
    // Sibling directories share only the root, so the expected result is the root itself.
    assertGetCommonRoot(root + s + "data1" + s + "f1.dat", 
        root + s + "data2" + s + "f2.dat", 
        root + s + "");
  }
  public void testGetRelativePath() {
    String home = root + s + "data";
    assertGetRelativePath(home, 
        root + s + "data" + s + "f1.dat", 
        "f1.dat");
    assertGetRelativePath(home, 
        root + s + "data" + s + "subdir" + s + "f1.dat", 
        "subdir" + s + "f1.dat");
    assertGetRelativePath(home, 
        root + s + "data" + s + "sub1" + s + "sub2" + s + "f1.dat", 
        "sub1" + s + "sub2" + s + "f1.dat");
    // With home at the root, every expected result is the file's full path without the root.
    home = root + s + "";
    assertGetRelativePath(home, 
        root + s + "data" + s + "f1.dat", 
        "data" + s + "f1.dat");
    assertGetRelativePath(home, 
        root + s + "data" + s + "subdir" + s + "f1.dat", 
        "data" + s + "subdir" + s + "f1.dat");
    assertGetRelativePath(home, 
        root + s + "data" + s + "sub1" + s + "sub2" + s + "f1.dat", 
        "data" + s + "sub1" + s + "sub2" + s + "f1.dat");
    if (System.getProperty("os.name").startsWith("Windows")) {
      home = root + s + "data";
      // Paths on different drives have no relative form, so the full path on the second drive is
      // expected, as the drive branch of matchPathLists rebuilds it.
      assertGetRelativePath(home, 
          root2 + s + "data" + s + "f1.dat", 
          root2 + s + "data" + s + "f1.dat");
    }
  }
  public void testGetFileExtension() {
    assertEquals("zip", FileToolbox.getFileExtension(new File("janis.zip")));
    assertEquals("jar", FileToolbox.getFileExtension(new File("janis.jar")));
    assertEquals("ZIP", FileToolbox.getFileExtension(new File("janis.ZIP")));
    // Only the text after the last dot counts, and its case is kept.
    assertEquals("1", FileToolbox.getFileExtension(new File("janis.zip.1")));
    assertEquals("", FileToolbox.getFileExtension(new File("janis.")));
    assertEquals("", FileToolbox.getFileExtension(new File("janis")));
  }
}
