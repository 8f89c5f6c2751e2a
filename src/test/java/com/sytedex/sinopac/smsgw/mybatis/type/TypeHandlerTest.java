/*
 * The project's MyBatis type handlers writing to and reading from real PostgreSQL columns.
 */
package com.sytedex.sinopac.smsgw.mybatis.type;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.sytedex.sinopac.smsgw.PostgresCluster;
import com.sytedex.sinopac.smsgw.mybatis.type.mssql.MapListTypeHandler;
import com.sytedex.sinopac.smsgw.mybatis.type.mssql.MapTypeHandler;
import com.sytedex.sinopac.smsgw.mybatis.type.mssql.StringListTypeHandler;
import com.sytedex.sinopac.smsgw.mybatis.type.mssql.UUIDTypeHandler;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.ibatis.type.BaseTypeHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TypeHandlerTest {

    /**
     * A new connection for each test, closed afterwards. A temp table lives only as long as its
     * session, so each test starts with an empty one.
     */
    Connection connection;

    @BeforeEach
    void connect() throws Exception {
        // The empty password works because the cluster was created with trust authentication.
        connection = DriverManager.getConnection(PostgresCluster.url(), "postgres", "");
        // SMALLINT holds the boolean handler's numbers, CHAR(36) the UUID text, and VARCHAR(200)
        // the JSON strings.
        connection.createStatement().execute(
                "CREATE TEMP TABLE handled (flag SMALLINT, id CHAR(36), json VARCHAR(200))");
    }

    @AfterEach
    void close() throws Exception {
        connection.close();
    }

    /** Writes value into column through the handler, then reads it back through the handler. */
    <T> T roundTrip(BaseTypeHandler<T> handler, String column, T value) throws Exception {
        // Emptied first, so the single rs.next() in read sees only the row just inserted.
        connection.createStatement().execute("DELETE FROM handled");
        try (PreparedStatement ps = connection.prepareStatement(
                "INSERT INTO handled (" + column + ") VALUES (?)")) {
            // The jdbcType is null. BaseTypeHandler rejects a null value without a jdbcType, so
            // roundTrip is only given non-null values, and the tests write NULL with plain SQL
            // instead.
            handler.setParameter(ps, 1, value, null);
            ps.executeUpdate();
        }
        return read(handler, column);
    }

    @Test
    void booleanIsStoredAsANumber() throws Exception {
        BooleanTypeHandler handler = new BooleanTypeHandler();
        assertThat(roundTrip(handler, "flag", true)).isTrue();
        assertThat(roundTrip(handler, "flag", false)).isFalse();
        // NULL is written by SQL here, because roundTrip cannot pass a null value through the
        // handler.
        connection.createStatement().execute("UPDATE handled SET flag = NULL");
        assertThat(read(handler, "flag")).isNull();
    }

    @Test
    void nullResourceTypeReadsNull() throws Exception {
        // ResourceType declares no constants, so reading NULL is the only case that can be tested.
        connection.createStatement().execute("INSERT INTO handled (json) VALUES (NULL)");
        assertThat(read(new ResourceTypeHandler(), "json")).isNull();
    }

    @Test
    void uuidIsStoredAsText() throws Exception {
        UUID uuid = UUID.randomUUID();
        assertThat(roundTrip(new UUIDTypeHandler(), "id", uuid)).isEqualTo(uuid);
        connection.createStatement().execute("UPDATE handled SET id = NULL");
        assertThat(read(new UUIDTypeHandler(), "id")).isNull();
    }

    @Test
    void jsonHandlersRoundTripIntoTheSubclassTypeAndReadBlankAsNull() throws Exception {
        List<Map> maps = List.of(Map.of("a", 1), Map.of("b", "x"));
        assertThat(roundTrip(new MapListTypeHandler(), "json", maps)).isEqualTo(maps);
        assertThat(roundTrip(new MapTypeHandler(), "json", Map.of("k", "v"))).isEqualTo(Map.of("k", "v"));
        assertThat(roundTrip(new StringListTypeHandler(), "json", List.of("a", "b"))).containsExactly("a", "b");
        // A JSON array of numbers read by the string-list handler comes back as the strings "1"
        // and "2".
        connection.createStatement().execute("UPDATE handled SET json = '[1,2]'");
        assertThat(read(new StringListTypeHandler(), "json")).containsExactly("1", "2");

        // A value of only spaces reads as null rather than as a parse error.
        connection.createStatement().execute("UPDATE handled SET json = '   '");
        assertThat(read(new MapTypeHandler(), "json")).isNull();
        // Malformed JSON must fail, with a Jackson parse exception as the root cause.
        connection.createStatement().execute("UPDATE handled SET json = '{broken'");
        assertThatThrownBy(() -> read(new MapTypeHandler(), "json"))
                .hasRootCauseInstanceOf(JsonProcessingException.class);
    }

    /**
     * Reads the first row's column by name through the handler's getResult.
     */
    private <T> T read(BaseTypeHandler<T> handler, String column) throws Exception {
        try (ResultSet rs = connection.createStatement().executeQuery("SELECT " + column + " FROM handled")) {
            rs.next();
            return handler.getResult(rs, column);
        }
    }
}
