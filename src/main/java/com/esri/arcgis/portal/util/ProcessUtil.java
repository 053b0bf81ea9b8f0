/*
 * Builds and runs operating-system processes. One helper makes a builder for a program under a
 * home directory, and another starts a builder and pipes its merged output to a stream until the
 * process exits. Two kill helpers choose taskkill on Windows, or pkill or kill elsewhere. Both
 * then share one runner that inserts extra options and waits for the tool to finish.
 */
package com.esri.arcgis.portal.util;

import com.esri.arcgis.discovery.util.OSUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProcessUtil {

    /**
     * A builder that runs homeDir + program with the arguments, in homeDir.
     */
    public static ProcessBuilder generateShellProcessBuilder(String homeDir, String program, String[] args) {
        List<String> commands = new ArrayList<>();
        // homeDir is joined by plain concatenation, so it must end with a separator: "/opt/app/"
        // plus "run.sh" gives "/opt/app/run.sh", while "/opt/app" gives "/opt/apprun.sh".
        commands.add(homeDir + program);
        // A null args array yields a command holding only the program.
        if (args != null) {
            Collections.addAll(commands, args);
        }
        ProcessBuilder processBuilder = new ProcessBuilder(commands);
        processBuilder.directory(new File(homeDir));
        return processBuilder;
    }

    /**
     * Starts the process, copies its output and errors to the stream and returns its exit code.
     */
    public static int waitForProcessExec(ProcessBuilder processBuilder, OutputStream out) throws IOException, InterruptedException {
        // Stderr must be merged into stdout before start, so that one stream carries both and
        // reading it alone cannot stall on an unread error pipe.
        processBuilder.redirectErrorStream(true);
        Process process = processBuilder.start();
        try (InputStream in = process.getInputStream()) {
            // The copy runs until the process closes its output, so this call blocks until then;
            // only after that does waitFor collect the exit code.
            in.transferTo(out);
        }
        return process.waitFor();
    }

    public static void kill(String processName, String options) throws IOException, InterruptedException {
        // Elsewhere than Windows, pkill -f matches the name against whole command lines, so a
        // process whose arguments contain the name is signalled as well.
        run(OSUtil.isWindows() ? new String[] { "taskkill", "/F", "/IM", processName } : new String[] { "pkill", "-f", processName }, options);
    }

    public static void kill(int pid, String options) throws IOException, InterruptedException {
        String id = String.valueOf(pid);
        run(OSUtil.isWindows() ? new String[] { "taskkill", "/F", "/PID", id } : new String[] { "kill", id }, options);
    }

    // Extra options, when given, go right after the command name.
    private static void run(String[] command, String options) throws IOException, InterruptedException {
        List<String> commands = new ArrayList<>(List.of(command));
        if (options != null && !options.isEmpty()) {
            // Options go in at index 1 as one argument: {"kill","42"} with "-9" becomes kill -9
            // 42, while "-a -b" would arrive as a single argument.
            commands.add(1, options);
        }
        // inheritIO sends the tool's output to this JVM's console, and waitFor holds the caller
        // until the tool has finished.
        new ProcessBuilder(commands).inheritIO().start().waitFor();
    }
}
