/*
 * Serializable holder for a user's name, password, roles, token and privilege. Privilege starts
 * with a class-wide default built when the class loads. toUserInfoString joins the name and roles
 * into one string.
 */
package com.esri.arcgis.discovery;

import java.io.Serializable;

public class SecurityCredential
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String username = null;
  private String password = null;
  private String roles = null;
  /**
   * Instance field initializers run after the static block has finished, so every new instance
   * starts with the default that block has already computed.
   */
  private String privilege = defaultPrivilege;

  private String token = null;
  private static final String defaultPrivilege;

  // Decodes the obfuscated string constant
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    // Each character is XORed with 19 XOR a key chosen by its position modulo 7, so the seven keys
    // repeat every seven characters.
    while (index < chars.length) {
      int key;
      switch (index % 7) {
        case 0:
          key = 47;
          break;
        case 1:
          key = 6;
          break;
        case 2:
          key = 111;
          break;
        case 3:
          key = 1;
          break;
        case 4:
          key = 70;
          break;
        case 5:
          key = 35;
          break;
        default:
          key = 100;
          break;
      }
      chars[index] = (char) (chars[index] ^ (19 ^ key));
      index++;
    }
    defaultPrivilege = new String(chars).intern();
  }

  public String getUsername()
  {
    return this.username;
  }

  public void setUsername(String userName) {
    this.username = userName;
  }

  public String getPassword() {
    return this.password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getToken() {
    return this.token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setRoles(String roles) {
    this.roles = roles;
  }

  public String getRoles() {
    return this.roles;
  }

  public String getPrivilege() {
    return this.privilege;
  }

  public void setPrivilege(String privilege) {
    this.privilege = privilege;
  }

  public String toUserInfoString() {
    StringBuilder builder = new StringBuilder();
    // Returns null only when both username and roles are null. Otherwise it joins whichever of
    // them are present, name first, with nothing between them: for example, name "u1" and roles
    // "r1" give "u1r1", and roles "r1" alone give "r1".
    if ((getUsername() == null) && (getRoles() == null)) {
      return null;
    }
    if (getUsername() != null) {
      builder.append(getUsername());
    }
    builder.append("");
    if (getRoles() != null) {
      builder.append(getRoles());
    }
    return builder.toString();
  }
}
