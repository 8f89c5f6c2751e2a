/*
 * MyBatis type handler that keeps java.util.UUID values in CHAR columns as text. Writes use the
 * UUID's string form, and reads parse that text back with UUID.fromString. A SQL NULL column maps
 * to a null UUID before any parsing happens.
 */
package com.sytedex.sinopac.smsgw.mybatis.type.mssql;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.MappedJdbcTypes;
import org.apache.ibatis.type.MappedTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@MappedJdbcTypes(JdbcType.CHAR)
@MappedTypes(UUID.class)
public class UUIDTypeHandler extends BaseTypeHandler<UUID> {
    private static final Logger logger = LoggerFactory.getLogger(UUIDTypeHandler.class);

    /**
     * UUID.toString gives the 36-character hyphenated form, e.g.
     * 123e4567-e89b-12d3-a456-426614174000, which the column must be wide enough to hold.
     */
    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, UUID parameter, JdbcType jdbcType)
            throws SQLException {
        ps.setString(i, parameter.toString());
    }

    @Override
    public UUID getNullableResult(
            ResultSet resultSet,
            String columnName) throws SQLException {

        // The null test is needed because UUID.fromString cannot accept a null argument; the
        // column is read a second time for the actual parse.
        if (resultSet.getString(columnName) == null) {
            return null;
        }

        // Text that is not in hyphenated UUID form makes fromString throw
        // IllegalArgumentException.
        return UUID.fromString(resultSet.getString(columnName));
    }

    @Override
    public UUID getNullableResult(
            ResultSet resultSet,
            int columnIndex) throws SQLException {

        if (resultSet.getString(columnIndex) == null) {
            return null;
        }

        return UUID.fromString(resultSet.getString(columnIndex));
    }

    /**
     * Same null check and parse, applied to a stored-procedure output parameter.
     */
    @Override
    public UUID getNullableResult(
            CallableStatement callableStatement,
            int columnIndex) throws SQLException {

        if (callableStatement.getString(columnIndex) == null) {
            return null;
        }

        return UUID.fromString(callableStatement.getString(columnIndex));
    }
}
