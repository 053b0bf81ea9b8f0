/*
 * Log codes that pair a number with a MessageFormat pattern. Shared constants carry no arguments;
 * params hands back a fresh instance holding the arguments, which message then formats into the
 * pattern.
 */
package com.esri.arcgis.discovery;

import com.esri.arcgis.discovery.logging.LogCode;

import java.text.MessageFormat;

public class CommonLogCode implements LogCode {

    /**
     * MessageFormat turns the doubled quotes into one literal quote, so params("x").message()
     * gives Invalid range for 'x'.
     */
    public static final CommonLogCode RANGE_INVAILD = new CommonLogCode(9001, "Invalid range for ''{0}''.");

    private static int flag = 0;

    private final int code;
    private final String pattern;
    /**
     * Empty on the constants, so their message leaves {0} unfilled in the text.
     */
    private Object[] params = new Object[0];

    private CommonLogCode(int code, String pattern) {
        this.code = code;
        this.pattern = pattern;
    }

    public static int getFlag() {
        return flag;
    }

    @Override
    public int value() {
        return code;
    }

    @Override
    public String message() {
        return MessageFormat.format(pattern, params);
    }

    // Returns a copy holding the params, so the shared constant stays unchanged.
    @Override
    public LogCode params(Object... p) {
        CommonLogCode logCode = new CommonLogCode(code, pattern);
        logCode.params = p;
        return logCode;
    }
}
