package com.esri.arcgis.discovery;

import java.io.Serializable;

/**
 * What a Request is aimed at.
 */
public class RequestTarget implements Serializable {
    private static final long serialVersionUID = 1L;
}
