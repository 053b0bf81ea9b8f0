package com.esri.arcgis.discovery.logging.jul;

import com.esri.arcgis.discovery.logging.Logger;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * {@link Handler} implementation that forwards log records of matching loggers to a
 * {@link Logger} object.
 */
public class DiscoveryJulLogHandler extends Handler {
    /**
     * Logger instance that log records are forwarded to.
     */
    private final Logger discoveryLogger;

    /**
     * Prefix of the logger names whose records are forwarded.
     */
    private static final String loggerNamePrefix = decode("Siqn\rr:Y");

    /**
     * Constructor.
     *
     * @param arcgisDiscoveryLogger {@link Logger} object that log records are forwarded to
     */
    public DiscoveryJulLogHandler(final Logger arcgisDiscoveryLogger) {
        this.discoveryLogger = arcgisDiscoveryLogger;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void publish(LogRecord logRecord) {
        if (logRecord.getLoggerName().startsWith(DiscoveryJulLogHandler.loggerNamePrefix)) {
            SimpleLogCode logCode = new SimpleLogCode(logRecord.getMessage());
            Throwable t = logRecord.getThrown();
            /* If a username is available then log the code together with it */
            if(logCode.username()!=null && !logCode.username().isEmpty()){
                discoveryLogger.log(DiscoveryJulLogHelper.toDiscoveryLevel(logRecord.getLevel()),logCode,null,logCode.username(), -1.0, new String[0]);
                if(t==null){
                    return;
                }
                discoveryLogger.debug(t);
                return;
            }
            discoveryLogger.log(DiscoveryJulLogHelper.toDiscoveryLevel(logRecord.getLevel()), logCode);
            if (t != null) {
                discoveryLogger.log(DiscoveryJulLogHelper.toDiscoveryLevel(logRecord.getLevel()), logCode, t);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void flush() {
        // Noop
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() throws SecurityException {
        // Noop
    }

    /**
     * Restores a string constant that is stored in encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 18;
                    break;
                case 4:
                    key = 58;
                    break;
                case 5:
                    key = 83;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (82 ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
