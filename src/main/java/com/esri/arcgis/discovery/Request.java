/*
 * Serializable base for a request aimed at a RequestTarget. It carries the URL, credential, job
 * and request IDs, capabilities, extension, folder name, start time and a map of environment
 * properties. Each instance gets a random UUID as its request ID when built, which setRequestID
 * can replace.
 */
package com.esri.arcgis.discovery;

import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.util.Args;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class Request
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private RequestTarget requestTarget = null;
  private String requestURL = null;
  private SecurityCredential securityCredential = null;
  private String jobID = null;
  private String capabilities = null;
  private String extension = null;
  private String requestID = null;

  private String folderName = null;
  /**
   * Created empty in the constructor and filled only through setEnvProperty.
   */
  private Map<String, String> envProperties;
  /**
   * Stays 0 until setStartTime is called; subclasses can also write it directly.
   */
  protected long startTime = 0L;

  public Request(RequestTarget requestTarget)
  {
    int flag = CommonLogCode.getFlag();
    this.envProperties = new HashMap<>();
    Args.checkForNull(requestTarget);
    this.requestTarget = requestTarget;
    this.requestID = UUID.randomUUID().toString();
    if (flag == 0) {
      JSONObject.setDefaultArgs(new String[3]);
    }
  }

  public void setSecurityCredential(SecurityCredential securityCredential) {
    this.securityCredential = securityCredential;
  }

  public SecurityCredential getSecurityCredential() {
    return this.securityCredential;
  }

  public RequestTarget getRequestTarget() {
    return this.requestTarget;
  }

  public String getJobID() {
    return this.jobID;
  }

  public void setJobID(String jobID) {
    this.jobID = jobID;
  }

  public String getRequestURL() {
    return this.requestURL;
  }

  public void setRequestURL(String requestURL) {
    this.requestURL = requestURL;
  }

  public void setCapabilities(String capabilities) {
    this.capabilities = capabilities;
  }

  public String getCapabilities() {
    return this.capabilities;
  }

  public String getExtension() {
    return this.extension;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }

  public String getRequestID() {
    return this.requestID;
  }

  public void setRequestID(String requestID) {
    this.requestID = requestID;
  }

  public void setFolderName(String folderName) {
    this.folderName = folderName;
  }

  public String getFolderName() {
    return this.folderName;
  }

  public void setEnvProperty(String propertyName, String propertyValue)
  {
    // A null or empty name or a null value is silently dropped, so the map never holds a null
    // value or an empty key. A name that is already present has its value overwritten.
    if ((propertyName == null) || (propertyName.isEmpty()) || (propertyValue == null)) {
      return;
    }
    this.envProperties.put(propertyName, propertyValue);
  }

  public Map<String, String> getAllEnvProperties() {
    // Returns the live map rather than a copy, so changes made by the caller show up in this
    // request.
    return this.envProperties;
  }

  public long getStartTime() {
    return this.startTime;
  }

  public void setStartTime(long startTime)
  {
    this.startTime = startTime;
  }
}
