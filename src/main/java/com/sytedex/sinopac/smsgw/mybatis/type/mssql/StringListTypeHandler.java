/*
 * JSON column handler whose Java value is a list of strings.
 */
package com.sytedex.sinopac.smsgw.mybatis.type.mssql;

import java.util.List;

public class StringListTypeHandler extends JsonGenericTypeHandler<List<String>> {

}
