package com.esri.arcgis.discovery.util;

import java.util.Map;
import java.util.concurrent.ThreadFactory;

public class ThreadUtil {

    private static final String threadInfoSeparator;

    // The separator literal is stored encoded and decoded once at class load
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 3;
                    break;
                case 4:
                    key = 116;
                    break;
                case 5:
                    key = 93;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (101 ^ key));
            i++;
        }
        threadInfoSeparator = new String(chars).intern();
    }

    /**
     * Gets a String containing a summary list of the current Thread Stack Back Trace.
     * Each line is preceded by a '\t' character followed by the stack trace item.
     * Each line is terminated by a new line '\n' character.
     */
    public static String getStackTrace() {
        StringBuilder sb = new StringBuilder("\n");
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stackTraceElements) {
            sb.append("\t").append(element.toString()).append("\n");
        }
        return sb.toString();
    }

    /**
     * Gets a String containing a summary list of the current Thread Stack Back Trace,
     * limited to the items starting with the given prefix (all items if it is null).
     * Each line is preceded by a '\t' character followed by the stack trace item.
     * Each line is terminated by a new line '\n' character.
     */
    public static String getStackTrace(String classNameFilter) {
        if (classNameFilter == null) {
            classNameFilter = "";
        }
        StringBuilder sb = new StringBuilder("\n");
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stackTraceElements) {
            if (element.toString().startsWith(classNameFilter)) {
                sb.append("\t").append(element.toString()).append("\n");
            }
        }
        return sb.toString();
    }


    /**
     * Capture and format the current stacktrace for all active threads
     * @return Concatenated Stack Traces
     */
    public static String getStackTraceForAllThreads() {
        StringBuffer sb = new StringBuffer("");
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StringBuffer threadSb = new StringBuffer();
            long id = thread.getKey().getId();
            String name = thread.getKey().getName();
            threadSb.append(id + threadInfoSeparator + name).append("\n");
            for (StackTraceElement stackTraceElement : thread.getValue()) {
                threadSb.append("\t" + stackTraceElement.toString()).append("\n");
            }
            sb.append(threadSb);
        }
        return sb.toString();
    }

    public static ThreadFactory getDaemonThreadFactory() {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
