/*
 * Checks SqlHelper's text and date helpers: joining values into comma-separated SQL literals,
 * wrapping terms in % wildcards, and computing the first and last moments of a month.
 */
package common.helper;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class SqlHelperTest {

    @Test
    void joinStringQuotesStringsAndUuidsOnly() {
        UUID uuid = UUID.fromString("123e4567-e89b-12d3-a456-426614174000");
        assertThat(SqlHelper.joinString(null)).isEmpty();
        // Strings are wrapped in single quotes, and an embedded quote is doubled, so it's becomes
        // 'it''s'.
        assertThat(SqlHelper.joinString(List.of("x", "it's"))).isEqualTo("'x','it''s'");
        assertThat(SqlHelper.joinString(List.of(uuid))).isEqualTo("'" + uuid + "'");
        // Numbers are joined without quotes.
        assertThat(SqlHelper.joinString(List.of(3, 4))).isEqualTo("3,4");
    }

    @Test
    void wildcards() {
        assertThat(SqlHelper.appendWildcards("ab")).isEqualTo("%ab%");
        assertThat(SqlHelper.appendRightWildcards("ab")).isEqualTo("ab%");
    }

    @Test
    void monthBoundsFollowLeapYears() {
        // Leap year 2024 gives February 29, while 2023 gives the 28th.
        assertThat(SqlHelper.endDateOf(2024, 2)).isEqualTo(LocalDate.of(2024, 2, 29));
        assertThat(SqlHelper.endDateOf(2023, 2)).isEqualTo(LocalDate.of(2023, 2, 28));
        assertThat(SqlHelper.startDateTimeOf(2024, 12)).isEqualTo(LocalDateTime.of(2024, 12, 1, 0, 0));
        // The month's end time is 23:59:59 on its last day, not midnight of the next month.
        assertThat(SqlHelper.endDateTimeOf(2024, 12)).isEqualTo(LocalDateTime.of(2024, 12, 31, 23, 59, 59));
    }
}
