/*
 * MyBatis type handler for ResourceType values kept in columns declared as JDBC OTHER. Writes hand
 * the object to the driver, and reads take the column's string and resolve it through
 * ResourceType.valueOf. The three read overloads differ only in whether the value comes from a
 * column name, a column index or a callable statement.
 */
package com.sytedex.sinopac.smsgw.mybatis.type;

import common.model.ResourceType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.MappedJdbcTypes;
import org.apache.ibatis.type.MappedTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@MappedJdbcTypes(JdbcType.OTHER)
@MappedTypes(ResourceType.class)
public class ResourceTypeHandler extends BaseTypeHandler<ResourceType> {
  private static final Logger logger = LoggerFactory.getLogger(ResourceTypeHandler.class);


  /**
   * Without an explicit JDBC type, OTHER is used so the driver picks the conversion for the
   * ResourceType object passed to setObject.
   */
  @Override
  public void setNonNullParameter(PreparedStatement ps, int i, ResourceType parameter, JdbcType jdbcType) throws SQLException {

    if (jdbcType == null) {
      jdbcType = JdbcType.OTHER;
    }
    ps.setObject(i, parameter, jdbcType.TYPE_CODE);
  }

  /**
   * The column value must come back as a String for the cast, and that exact text is what valueOf
   * receives; NULL reads as null.
   */
  @Override
  public ResourceType getNullableResult(ResultSet rs, String columnName) throws SQLException {
    String value = (String)rs.getObject(columnName);
    return value == null ? null : ResourceType.valueOf(value);
  }

  @Override
  public ResourceType getNullableResult(ResultSet rs, int columnIndex)
      throws SQLException {
    String value = (String)rs.getObject(columnIndex);
    return value == null ? null : ResourceType.valueOf(value);
  }

  @Override
  public ResourceType getNullableResult(CallableStatement cs, int columnIndex)
      throws SQLException {
    String value = (String)cs.getObject(columnIndex);
    return value == null ? null : ResourceType.valueOf(value);
  }
}
