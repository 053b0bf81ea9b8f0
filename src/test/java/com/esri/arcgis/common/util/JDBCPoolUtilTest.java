/*
 * Exercises JDBCPoolUtil against a live PostgreSQL database whose address and account come from
 * environment variables, with local defaults. One test creates a table through a pooled
 * connection, inserts and filters rows, then closes the connection, statement and result set in
 * one call. Another checks that data sources are cached per combination of arguments and that
 * clearing the cache drops them. A third checks that a bad password fails at connect time. The
 * cache is cleared after each test so that no data source carries over.
 */
package com.esri.arcgis.common.util;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs against the PostgreSQL server that .ci/run starts; PGHOST, PGPORT, PGDATABASE, PGUSER and
 * PGPASSWORD point at it.
 */
class JDBCPoolUtilTest {

    private static final String DRIVER = "org.postgresql.Driver";
    private static final String URL = "jdbc:postgresql://" + env("PGHOST", "127.0.0.1") + ":" + env("PGPORT", "5432")
            + "/" + env("PGDATABASE", "discovery");
    private static final String USER = env("PGUSER", "discovery");
    private static final String PASSWORD = env("PGPASSWORD", "discovery");

    /**
     * An unset variable takes the fallback; a variable that is set but empty is used as it is.
     */
    private static String env(String name, String fallback) {
        String value = System.getenv(name);
        return value == null ? fallback : value;
    }

    @AfterEach
    void clearCache() {
        JDBCPoolUtil.clearAllCache();
    }

    @Test
    void pooledConnectionsRunSql() throws SQLException {
        // Building the data source does not reach the server; the getConnection call below does,
        // as the wrong-password test relies on.
        DataSource dataSource = JDBCPoolUtil.getDataSource(URL, USER, PASSWORD, DRIVER);
        Connection conn = dataSource.getConnection();
        try (Statement ddl = conn.createStatement()) {
            // Dropping the table first lets the test rerun against a database that still holds the
            // table from an earlier run.
            ddl.execute("DROP TABLE IF EXISTS tiles");
            ddl.execute("CREATE TABLE tiles (level INT, name TEXT)");
        }
        PreparedStatement insert = conn.prepareStatement("INSERT INTO tiles (level, name) VALUES (?, ?)");
        for (int level = 0; level < 3; level++) {
            insert.setInt(1, level);
            // Levels 0, 1 and 2 get the names L00, L01 and L02.
            insert.setString(2, "L0" + level);
            insert.executeUpdate();
        }
        insert.close();
        PreparedStatement select = conn.prepareStatement("SELECT name FROM tiles WHERE level >= ? ORDER BY level");
        // level >= 1 skips the level-0 row, so only L01 and L02 come back, in level order.
        select.setInt(1, 1);
        ResultSet rs = select.executeQuery();
        assertTrue(rs.next());
        assertEquals("L01", rs.getString(1));
        assertTrue(rs.next());
        assertEquals("L02", rs.getString(1));
        assertFalse(rs.next());

        // One call closes all three objects, as the asserts confirm, and the all-null call checks
        // that absent objects are skipped without an exception.
        JDBCPoolUtil.close(conn, select, rs);
        assertTrue(rs.isClosed());
        assertTrue(select.isClosed());
        assertTrue(conn.isClosed());
        JDBCPoolUtil.close(null, null, null);
    }

    @Test
    void dataSourcesAreCachedByTheirArguments() throws SQLException {
        DataSource first = JDBCPoolUtil.getDataSource(URL, USER, PASSWORD, DRIVER);
        // Identical arguments return the very same instance, not merely an equal one.
        assertSame(first, JDBCPoolUtil.getDataSource(URL, USER, PASSWORD, DRIVER));
        assertNotSame(first, JDBCPoolUtil.getDataSource(URL, USER, "other", DRIVER));
        // the same characters split differently between user and password are another account
        assertNotSame(JDBCPoolUtil.getDataSource(URL, "ab", "c", DRIVER), JDBCPoolUtil.getDataSource(URL, "a", "bc", DRIVER));
        // After clearing, the same arguments build a new data source.
        JDBCPoolUtil.clearAllCache();
        assertNotSame(first, JDBCPoolUtil.getDataSource(URL, USER, PASSWORD, DRIVER));
    }

    @Test
    void wrongPasswordIsRefused() throws SQLException {
        // The data source is built without complaint; the bad password surfaces only as a
        // SQLException when a connection is requested.
        DataSource dataSource = JDBCPoolUtil.getDataSource(URL, USER, "wrong", DRIVER);
        assertThrows(SQLException.class, dataSource::getConnection);
    }
}
