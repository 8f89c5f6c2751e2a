/*
 * Turns a list into the text of an SQL IN list: strings and UUIDs become single-quoted literals
 * with embedded quotes doubled, and other values are joined bare with commas.
 */
package com.sytedex.sinopac.smsgw.mybatis.utils;

import com.google.common.base.Joiner;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

public class InClauseUtils {

    public static String build(final List<?> params) {

        if (params.size() == 0) {
            return "";
        }

        // Only the first element's type decides the quoting; for example ["a", "o'b"] gives
        // 'a','o''b' and [1, 2] gives 1,2.
        if (params.get(0) instanceof String) {
            return "'" + Joiner.on("','").join(escapeQuotes(params)) + "'";
        } else if (params.get(0) instanceof UUID) {
            return "'" + Joiner.on("','").join(escapeQuotes(params)) + "'";
        } else {
            return Joiner.on(",").join(params);
        }
    }

    // Doubles single quotes so values cannot break out of the quoted SQL literal
    private static List<String> escapeQuotes(List<?> params) {
        return params.stream()
                .map(param -> param == null ? null : param.toString().replace("'", "''"))
                .collect(Collectors.toList());
    }
}
