/*
 * MyBatis type handler that stores Java Boolean values in TINYINT columns and turns numeric column
 * values back into Boolean.
 */
package com.sytedex.sinopac.smsgw.mybatis.type;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.MappedJdbcTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@MappedJdbcTypes(JdbcType.TINYINT)
public class BooleanTypeHandler extends BaseTypeHandler<Boolean> {
  private static final Logger logger = LoggerFactory.getLogger(BooleanTypeHandler.class);

  /**
   * A missing JDBC type falls back to TINYINT, so the driver converts the Boolean using that type
   * code.
   */
  @Override
  public void setNonNullParameter(PreparedStatement ps, int i, Boolean parameter, JdbcType jdbcType) throws SQLException {
    if (jdbcType == null) {
      jdbcType = JdbcType.TINYINT;
    }
    ps.setObject(i, parameter, jdbcType.TYPE_CODE);
  }

  /**
   * The column value is read as a Number (Short from TINYINT, Integer from a PostgreSQL SMALLINT)
   * and any nonzero value counts as true, so 0 reads as false
   * while 1 or 5 read as true; NULL reads as null.
   */
  @Override
  public Boolean getNullableResult(ResultSet rs, String columnName) throws SQLException {
    Number value = (Number) rs.getObject(columnName);
    return value == null ? null : value.intValue() != 0;
  }

  @Override
  public Boolean getNullableResult(ResultSet rs, int columnIndex)
      throws SQLException {
    Number value = (Number) rs.getObject(columnIndex);
    return value == null ? null : value.intValue() != 0;
  }

  /**
   * Same conversion as the ResultSet variants, applied to a stored-procedure output parameter.
   */
  @Override
  public Boolean getNullableResult(CallableStatement cs, int columnIndex)
      throws SQLException {
    Number value = (Number) cs.getObject(columnIndex);
    return value == null ? null : value.intValue() != 0;
  }
}
