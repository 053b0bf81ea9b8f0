/*
 * Builds a ProcessBuilder that runs a named program located in a given home directory, using that
 * directory as the working directory, merging stderr into stdout and appending any extra
 * arguments. It also holds a settable static default argument array.
 */
package com.esri.arcgis.common.util;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyToolProcessUtil
{
  private static String[] defaultArgs = null;

  static {
    if (getDefaultArgs() != null)
      setDefaultArgs(new String[4]);
  }

  public static ProcessBuilder generateKeytoolProcessBuilder(String homeDirPath, String programName, String[] arguments)
  {
    ProcessBuilder processBuilder = new ProcessBuilder();
    Path p = Paths.get(homeDirPath);
    processBuilder.directory(p.toFile());
    List<String> commands = new ArrayList<>();
    // The program path is resolved against the home directory and made absolute, so a relative
    // homeDirPath is resolved from the JVM's current directory.
    commands.add(p.resolve(programName).toAbsolutePath().toString());

    if (arguments != null) {
      Collections.addAll(commands, arguments);
    }

    processBuilder.redirectErrorStream(true);
    processBuilder.command(commands);

    return processBuilder;
  }

  public static void setDefaultArgs(String[] defaultArgs)
  {
    KeyToolProcessUtil.defaultArgs = defaultArgs;
  }

  public static String[] getDefaultArgs() {
    return defaultArgs;
  }
}
