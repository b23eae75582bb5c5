/*
 * Works out how files relate by path: the deepest directory two files share, one file's path
 * relative to a home directory, and a file's extension. Both path operations first pass each file
 * through getPathList. That method canonicalizes the file and lists the name of every element from
 * the file up to the filesystem root, so the lists are compared from their last entry, the root,
 * downward.
 */
package janus.tools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class FileToolbox {
  private static final Logger logger = Logger.getLogger(FileToolbox.class);
  private FileToolbox() {
  }
  /**
   * Walks both lists from the root while their entries match, building the shared prefix as a
   * File. For /data/dir/f1.dat and /data/f2.dat the lists end [data, /], giving /data. Different
   * roots give null.
   */
  public static File getCommonRoot(File f1, File f2) {
    List f1List = getPathList(f1);
    List f2List = getPathList(f2);
    File result = null;
    int index1 = f1List.size() - 1;
    int index2 = f2List.size() - 1;
    while (index1 >= 0 && 
           index2 >= 0 && 
           f1List.get(index1).equals(f2List.get(index2))) {
      if (result == null) {
        result = new File((String)f1List.get(index1));
      } else {
        result = new File(result, (String)f1List.get(index1));
      }
      index1 --;
      index2 --;
    }
    return result;
  }
  /**
   * Names are listed leaf first. The root has an empty name and no parent, so it is stored as its
   * path, such as "/" or "C:\", which keeps it comparable. A canonicalization failure prints the
   * trace and returns null.
   */
  private static List getPathList(File f) {
    if (f == null) {
      throw new IllegalArgumentException("f == null");
    }
    
    File f2 = new File(f.getAbsolutePath());
    List l = new ArrayList();
    try {
      for (File r = f2.getCanonicalFile(); r != null; r = r.getParentFile()) {
        String name = r.getName();
        if (name.length() <= 0 && r.getParentFile() == null) {
          l.add(r.getPath());
        } else {
          l.add(r.getName());
        }
      }
    } catch(IOException e) {
      e.printStackTrace();
      l = null;
    }
    
    return l;
  }
  public static String getRelativePath(File home, File f) {
    if (home == null) {
      System.err.println(".home == null");
    }
    if (f == null) {
      System.err.println(".f == null");
    }
    List homelist;
    List filelist;
    String s;
    
    homelist = FileToolbox.getPathList(home);
    filelist = FileToolbox.getPathList(f);
    s = FileToolbox.matchPathLists(homelist, filelist);
    logger.debug("getRelativePath(" + home + "," + f + ") -> " + s);
    
    return s;
  }
  public static void main(String[] args) {
    if (args.length != 2) {
      System.out.println("RelativePath <home> < file>");
      return;
    }
    System.out.println("home = " + args[0]);
    System.out.println("file = " + args[1]);
    System.out.println("path = " + getRelativePath(new File(args[0]), new File(args[1])));
  }
  /**
   * r is the home list and f the file list, both leaf first. If the two roots are drive roots on
   * different drives, no relative path exists, so the file's full path is rebuilt from the root
   * down. Otherwise matching entries from the root are skipped, each home entry left over adds
   * "..", and the file entries left over are joined. Example: home /data/a and file /data/b/x.txt
   * give ../b/x.txt, using the platform separator.
   */
  private static String matchPathLists(List r, List f) {
    String s = "";
    int i = r.size() - 1;
    int j = f.size() - 1;

    String rootR = (String) r.get(i);
    String rootF = (String) f.get(j);
    if (rootR.indexOf(":\\") == 1 && rootF.indexOf(":\\") == 1 && !rootR.equalsIgnoreCase(rootF)) {
      // The root entry already ends in a separator, so only the entries after it are followed by
      // one.
      for (; j >= 1; j --) {
        s += f.get(j);
        if (j < (f.size() - 1)) {
          s += File.separator;
        }
      }
      s += f.get(j);

      return s;
    }
    
    while (i >= 0 && 
           j >= 0 &&
           r.get(i).equals(f.get(j))) {
      i--;
      j--;
    }
    while (i >= 0) {
      s += ".." + File.separator;
      i --;
    }
    while (j >= 1) {
      s += f.get(j) + File.separator;
      j --;
    }
    // j ends at -1 when the file is home itself or one of its ancestors, leaving "" or only ".."
    // steps.
    if (j >= 0) {
      s += f.get(j);
    }

    return s;
  }
  /**
   * Takes the text after the last dot in the last element of the absolute path. A trailing dot or
   * no dot gives "".
   */
  public static String getFileExtension(File file) {
    String filename = file.getAbsolutePath();
    int dotPos = filename.lastIndexOf('.');
    // Comparing with the last separator stops a dot in a directory name, as in /a.b/c, from being
    // taken as the extension.
    if ((dotPos > filename.lastIndexOf(File.separatorChar)) && (dotPos < (filename.length()-1))) {
      return filename.substring(dotPos+1);
    }
    else {
      return "";
    }
  }
}
