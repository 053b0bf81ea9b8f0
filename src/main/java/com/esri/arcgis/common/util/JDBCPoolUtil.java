/*
 * Keeps one Tomcat JDBC connection pool for each distinct mix of URL, user name, password and
 * driver class, building it on the first request and reusing it after that. getDataSource checks
 * the cache and, under a shared lock, falls back to createDataSource. clearAllCache closes every
 * cached pool and empties the map. close releases a result set, a statement and a connection, in
 * that order.
 */
package com.esri.arcgis.common.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.apache.tomcat.jdbc.pool.PoolProperties;

public class JDBCPoolUtil
{
  private static final Object lock = new Object();
  /**
   * Keys are four-element lists, which compare element by element, so calls with equal strings get
   * the same pool.
   */
  static ConcurrentHashMap<List<String>, DataSource> dataSourceCache = new ConcurrentHashMap<>();
  private static final String validationQuery;

  // Decodes the obfuscated string constant
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    // Each character is XORed with 125 XOR a key chosen by its position modulo 7, so the seven
    // keys repeat every seven characters.
    while (index < chars.length) {
      int key;
      switch (index % 7) {
        case 0:
          key = 92;
          break;
        case 1:
          key = 96;
          break;
        case 2:
          key = 49;
          break;
        case 3:
          key = 72;
          break;
        case 4:
          key = 37;
          break;
        case 5:
          key = 89;
          break;
        default:
          key = 43;
          break;
      }
      chars[index] = (char) (chars[index] ^ (125 ^ key));
      index++;
    }
    validationQuery = new String(chars).intern();
  }

  public static DataSource createDataSource(String connectionString, String username, String password, String driverName)
    throws SQLException
  {
    PoolProperties properties = new PoolProperties();
    properties.setUrl(connectionString);
    properties.setDriverClassName(driverName);
    properties.setUsername(username);
    properties.setPassword(password);
    properties.setTestWhileIdle(false);
    // Connections are checked with the validation query when borrowed, but not while idle or on
    // return; the 30000 ms validation interval lets a connection validated in the last 30 seconds
    // skip the check.
    properties.setTestOnBorrow(true);
    properties.setValidationQuery(validationQuery);
    properties.setTestOnReturn(false);
    properties.setValidationInterval(30000L);
    properties.setTimeBetweenEvictionRunsMillis(30000);
    // At most 8 connections are active, 2 are opened at start, and 2 to 8 are kept idle; a
    // borrower waits up to 30 seconds when all 8 are in use.
    properties.setMaxActive(8);
    properties.setInitialSize(2);
    properties.setMaxWait(30000);
    properties.setRemoveAbandonedTimeout(60);
    properties.setMinEvictableIdleTimeMillis(30000);
    properties.setMinIdle(2);
    properties.setMaxIdle(8);
    // A connection held for more than 60 seconds may be reclaimed as abandoned, and the reclaim is
    // logged.
    properties.setLogAbandoned(true);
    properties.setRemoveAbandoned(true);
    properties.setRemoveAbandonedTimeout(60);


    // The Tomcat pool type is returned because clearAllCache casts cached entries to it in order
    // to close them.
    org.apache.tomcat.jdbc.pool.DataSource datasource = new org.apache.tomcat.jdbc.pool.DataSource();
    datasource.setPoolProperties(properties);
    return datasource;
  }

  /**
   * After this, getDataSource with any earlier key builds a new pool instead of returning a closed
   * one.
   */
  public static void clearAllCache() {
    if (dataSourceCache != null) {
      for (DataSource datasource : dataSourceCache.values()) {
        ((org.apache.tomcat.jdbc.pool.DataSource) datasource).close();
      }
      dataSourceCache.clear();
    }
  }

  public static DataSource getDataSource(String connectionString, String username, String password, String driverName)
    throws SQLException
  {
    List<String> key = buildCacheKey(connectionString, username, password, driverName);

    // This first check runs without the lock; it is repeated inside the synchronized block, so two
    // threads that both miss here still create only one pool per key.
    if (dataSourceCache.containsKey(key)) {
      return dataSourceCache.get(key);
    }
    synchronized (lock) {
      if (dataSourceCache.containsKey(key)) {
        return dataSourceCache.get(key);
      }
      DataSource datasource = createDataSource(connectionString, username, password, driverName);
      dataSourceCache.put(key, datasource);
      return datasource;
    }
  }

  /**
   * Any argument may be null. Each close is tried even if an earlier one throws, because failures
   * are printed and never rethrown.
   */
  public static void close(Connection conn, Statement ps, ResultSet rs)
  {
    if (rs != null) {
      try {
        rs.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (ps != null) {
      try {
        ps.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (conn != null)
      try {
        conn.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  private static List<String> buildCacheKey(String connectionString, String username, String password, String driverName)
  {
    return Arrays.asList(connectionString, username, password, driverName);
  }
}
