/*
 * Opens a URL by running the program named in the "internet.browser" setting as a separate
 * process, with the URL as its only argument. Every failure is rethrown as the nested Exception
 * type: a missing setting, an IOException from launching, or a SecurityException. Each message
 * points the user to Preferences or to the security manager.
 */
package janus.tools;

import janus.error.JanisException;
import janus.settings.Settings;

import java.io.IOException;
import java.net.URL;

public class ExternalBrowser {
  /**
   * Inside this class the nested name shadows java.lang.Exception, so the throws clause and throw
   * statements here refer to this type.
   */
  public static class Exception extends JanisException {
    public static final long serialVersionUID = 5350643909130537284L;
    public Exception(String message) {
      super(message);
    }
  }

  public static void openURL(URL url) throws Exception {
    String browser = Settings.getString("internet.browser");
    if (browser == null) {
      StringBuffer message = new StringBuffer();
      message.append("Can't find internet browser\n");
      message.append("Please check your settings in File menu -> Preferences");
      throw new Exception(message.toString());
    }

    try {
      Runtime.getRuntime().exec(new String[]{browser, url.toString()});
    } catch (IOException e) {
      StringBuffer message = new StringBuffer();
      message.append("An error occured while launching " + browser + "\n");
      message.append("Please check your settings in File menu -> Preferences.");
      if (e.getMessage() != null) {
        message.append("\n" + e.getMessage());
      }
      throw new Exception(message.toString());
    } catch (SecurityException e) {
      StringBuffer message = new StringBuffer();
      message.append("Java security manager doesn't allow creation of subprocess\n");
      if (e.getMessage() != null) {
        message.append("\n" + e.getMessage());
      }
      throw new Exception(message.toString());
    }
  }
}
