/*
 * Generic MyBatis handler that keeps an object in a VARCHAR column as JSON text, with subclasses
 * fixing the element type. Writing serializes the parameter with Jackson into a string parameter.
 * Reading fetches the column as a string and parses it back with Jackson into the type that the
 * subclass gives for T. A null, empty or whitespace-only column yields null without calling
 * Jackson. Parse or serialize errors are rethrown as SQLException.
 */
package com.sytedex.sinopac.smsgw.mybatis.type.mssql;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.MappedJdbcTypes;

@MappedJdbcTypes(JdbcType.VARCHAR)
public class JsonGenericTypeHandler<T> extends BaseTypeHandler<T> {

  /**
   * One ObjectMapper is shared by every instance and every subclass, since the field is static.
   */
  private static final ObjectMapper objectMapper = new ObjectMapper();

  /**
   * T as the subclass fixes it, e.g. List<String> for StringListTypeHandler.
   */
  private final JavaType javaType = objectMapper.getTypeFactory().constructType(getClass())
      .findTypeParameters(JsonGenericTypeHandler.class)[0];

  @Override
  public void setNonNullParameter(PreparedStatement ps, int i, T parameter, JdbcType jdbcType) throws SQLException {

    try {
      // The parameter becomes JSON text, e.g. a list of "a" and "b" is stored as ["a","b"].
      ps.setString(i, objectMapper.writeValueAsString(parameter));
    } catch (JsonProcessingException e) {
      throw new SQLException(e);
    }

  }

  @Override
  public T getNullableResult(ResultSet rs, String columnName) throws SQLException {
    String data = rs.getString(columnName);

    try {
      // StringUtils.isBlank treats null, "" and "   " alike, so each of them returns null here.
      return StringUtils.isBlank(data)? null : objectMapper.readValue(data, javaType);
    } catch (JsonProcessingException e) {
      throw new SQLException(e);
    }
  }

  @Override
  public T getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
    String data = rs.getString(columnIndex);

    try {
      return StringUtils.isBlank(data)? null : objectMapper.readValue(data, javaType);
    } catch (JsonProcessingException e) {
      throw new SQLException(e);
    }
  }

  /**
   * Identical to the ResultSet variants, but for a stored-procedure output parameter.
   */
  @Override
  public T getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
    String data = cs.getString(columnIndex);

    try {
      return StringUtils.isBlank(data)? null : objectMapper.readValue(data, javaType);
    } catch (JsonProcessingException e) {
      throw new SQLException(e);
    }
  }

}
