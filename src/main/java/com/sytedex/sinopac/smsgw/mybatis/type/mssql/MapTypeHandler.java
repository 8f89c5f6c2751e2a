/*
 * JSON column handler whose Java value is a single map.
 */
package com.sytedex.sinopac.smsgw.mybatis.type.mssql;

import java.util.Map;

public class MapTypeHandler extends JsonGenericTypeHandler<Map> {

}
