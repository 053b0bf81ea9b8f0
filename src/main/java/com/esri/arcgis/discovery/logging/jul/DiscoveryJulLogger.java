package com.esri.arcgis.discovery.logging.jul;

import com.esri.arcgis.discovery.json.JSONObject;

import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Abstract base class for {@code java.util.Logger} implementations.
 * Logger instances obtained from this base class forward their log records to the ArcGIS Discovery logger.
 */
public abstract class DiscoveryJulLogger extends Logger {
    /**
     * ArcGISDiscovery Logger instance used to forward log records to.
     */
    protected static com.esri.arcgis.discovery.logging.Logger arcgisDiscoveryLogger = null;
    private static final String loggerName = decode("");

    /**
     * Constructor.
     *
     * Creates a new logger instance and configures the underlying Java Logger instance.
     *
     * @param name logger name used by the Java logging system
     * @param resourceBundleName the name of the resource bundle to use
     * @param messageBundle the resource bundle instance that maps messages ids to human-readable text messages
     */
    public DiscoveryJulLogger(String name, String resourceBundleName, ResourceBundle messageBundle) {
        super(name, resourceBundleName);

        configureLogger();

        SimpleLogCode.setMessageBundle(messageBundle);
    }

    /**
     * Configures the underlying Java util logging logger.
     *
     * This method disables the parent handlers and adds a {@code DiscoveryJulLogHandler},
     * which forwards the log records to the {@link #arcgisDiscoveryLogger} instance.
     */
    private void configureLogger() {
        Logger logger = Logger.getLogger(loggerName);

        /* Replace the handler an earlier instance added, so that each record is forwarded once */
        for (Handler handler : logger.getHandlers()) {
            if (handler instanceof DiscoveryJulLogHandler) {
                logger.removeHandler(handler);
            }
        }

        logger.setUseParentHandlers(false);
        logger.addHandler(new DiscoveryJulLogHandler(arcgisDiscoveryLogger));
        logger.setLevel(Level.FINEST);
    }

    /**
     * {@inheritDoc}
     *
     * <p/>
     * Overrides {@link Logger#isLoggable(Level)} to determine if a {@link Logger} is enabled based on the underlying
     * Logger implementation's {@code isLoggable} implementation.
     */
    @Override
    public boolean isLoggable(Level level) {
        return arcgisDiscoveryLogger.isLoggable(DiscoveryJulLogHelper.toDiscoveryLevel(level));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finest(String msg) {
        /* Log passed text to DEBUG system */
        arcgisDiscoveryLogger.debug(msg);
        super.log(Level.FINEST, msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void severe(String msg) {
        SimpleLogCode logCode = new SimpleLogCode(msg);
        /* Log passed text */
        arcgisDiscoveryLogger.log(DiscoveryJulLogHelper.toDiscoveryLevel(Level.SEVERE), logCode,null,logCode.username(), -1.0, new String[0]);
        super.log(Level.SEVERE, msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void warning(String msg) {
        SimpleLogCode logCode = new SimpleLogCode(msg);
        /* Log passed text */
        arcgisDiscoveryLogger.log(DiscoveryJulLogHelper.toDiscoveryLevel(Level.WARNING), logCode,null,logCode.username(), -1.0, new String[0]);
        super.log(Level.WARNING, msg);

        /* Reset the current context */
        if(JSONObject.getContextFlags()!=null){
            SimpleLogCode.setCurrentContext("");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void info(String msg) {
        String currentContext=SimpleLogCode.getCurrentContext();
        SimpleLogCode logCode = new SimpleLogCode(msg);
        /* Log passed text */
        arcgisDiscoveryLogger.log(DiscoveryJulLogHelper.toDiscoveryLevel(Level.INFO), logCode,null,logCode.username(), -1.0, new String[0]);
        super.log(Level.INFO, msg);
        if(currentContext!=null){
            JSONObject.setContextFlags(new String[4]);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fine(String msg) {
        /* Log passed text to DEBUG system */
        arcgisDiscoveryLogger.debug(msg);
        super.log(Level.FINE, msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finer(String msg) {
        /* Log passed text to DEBUG system */
        arcgisDiscoveryLogger.debug(msg);
        super.log(Level.FINER, msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void log(Level level, String message) {
        /* Debug levels are logged to the DEBUG system */
        if(level == Level.FINEST || level == Level.FINER || level == Level.FINE){
            arcgisDiscoveryLogger.debug(message);
            super.log(level, message);
            return;
        }

        /* Else create simple log code */
        SimpleLogCode logCode = new SimpleLogCode(message);
        /* Log passed text */
        arcgisDiscoveryLogger.log(DiscoveryJulLogHelper.toDiscoveryLevel(level), logCode, null, logCode.username(), -1.0, new String[0]);
        super.log(level, message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void log(Level level, String message, Throwable thrown) {
         if(level == Level.FINEST || level == Level.FINER || level == Level.FINE){
            arcgisDiscoveryLogger.debug(message);
            arcgisDiscoveryLogger.debug(thrown);
            super.log(level, message,thrown);
            return;
        }
        arcgisDiscoveryLogger.log(DiscoveryJulLogHelper.toDiscoveryLevel(level), new SimpleLogCode(message), thrown);
        super.log(level, message, thrown);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void log(Level level, String message, Object[] messageParams) {
         if(level == Level.FINEST || level == Level.FINER || level == Level.FINE){
            arcgisDiscoveryLogger.debug(message);
            super.log(level, message,messageParams);
            return;
        }
        SimpleLogCode logCode = new SimpleLogCode(message, messageParams);
        /* Log passed text */
        arcgisDiscoveryLogger.log(DiscoveryJulLogHelper.toDiscoveryLevel(level), logCode, null,logCode.username(), -1.0, new String[0]);
        super.log(level, message, messageParams);
    }

    /**
     * Restores a string constant that is stored in encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 9;
                    break;
                case 4:
                    key = 109;
                    break;
                case 5:
                    key = 64;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (65 ^ key));
            i++;
        }
        return new String(chars).intern();
    }

}
