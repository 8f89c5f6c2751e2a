/*
 * Static helpers for SQL text and month ranges: LIKE patterns with % wildcards, IN-list text with
 * quoted or bare joined values, and the first and last day, or the first and last second, of a
 * calendar month.
 */
package common.helper;

import com.google.common.base.Joiner;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class SqlHelper {

    /**
     * Concatenation turns a null value into the text "null", so null gives "%null%".
     */
    public static String appendWildcards(String value) {
        return "%" + value + "%";
    }

    public static String appendRightWildcards(String value) {
        return value + "%";
    }

    public static String joinString(List<?> values) {

        // CollectionUtils.isEmpty treats null as empty, so both null and an empty list give "".
        if (CollectionUtils.isEmpty(values)) {
            return "";
        }

        // Only the first element's type decides the quoting; for example a list of two UUIDs gives
        // 'uuid1','uuid2' with each UUID's toString text, and [3, 4] gives 3,4.
        if (values.get(0) instanceof String) {
            return "'" + Joiner.on("','").join(escapeQuotes(values)) + "'";
        } else if (values.get(0) instanceof UUID) {
            return "'" + Joiner.on("','").join(escapeQuotes(values)) + "'";
        } else {
            return Joiner.on(",").join(values);
        }
    }

    // Doubles single quotes so values cannot break out of the quoted SQL literal
    private static List<String> escapeQuotes(List<?> values) {
        return values.stream()
                .map(value -> value == null ? null : value.toString().replace("'", "''"))
                .collect(Collectors.toList());
    }

    public static LocalDate startDateOf(int year, int month){
        return LocalDate.of(year, month, 1);
    }

    /**
     * Month.length with the leap-year flag gives 28 or 29 for February; for example (2024, 2)
     * gives 2024-02-29 and (2023, 2) gives 2023-02-28. A month outside 1..12 makes LocalDate.of
     * throw DateTimeException inside startDateOf.
     */
    public static LocalDate endDateOf(int year, int month){
        // 取得該月份的開始時間
        LocalDate startDate = startDateOf(year, month);
        // 從開始時間取出Month的值就可以設置成endDayOfMonth
        return LocalDate.of(year, month, startDate.getMonth().length(startDate.isLeapYear()));
    }

    public static LocalDateTime startDateTimeOf(int year, int month){
        LocalDate startDate = startDateOf(year, month);
        return LocalDateTime.of(startDate, LocalTime.of(0,0,0));
    }

    /**
     * The result is the last whole second of the month with zero nanoseconds; for example (2024,
     * 2) gives 2024-02-29T23:59:59.
     */
    public static LocalDateTime endDateTimeOf(int year, int month){
        LocalDate endDate = endDateOf(year, month);
        return LocalDateTime.of(endDate, LocalTime.of(23,59,59));
    }
}
