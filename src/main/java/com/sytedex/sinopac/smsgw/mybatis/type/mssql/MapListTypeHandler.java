/*
 * JSON column handler whose Java value is a list of maps.
 */
package com.sytedex.sinopac.smsgw.mybatis.type.mssql;

import java.util.List;
import java.util.Map;

public class MapListTypeHandler extends JsonGenericTypeHandler<List<Map>> {
}
