/*
 * A numbered log message whose params call yields a code with filled-in arguments.
 */
package com.esri.arcgis.discovery.logging;

public interface LogCode {

    int value();

    String message();

    LogCode params(Object... params);
}
