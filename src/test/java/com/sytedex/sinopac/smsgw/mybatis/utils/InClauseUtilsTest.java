/*
 * Tests InClauseUtils.build. The first element's type decides quoting: strings and UUIDs are
 * single-quoted with inner quotes doubled, numbers are left bare, and an empty list gives an empty
 * string.
 */
package com.sytedex.sinopac.smsgw.mybatis.utils;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class InClauseUtilsTest {

    @Test
    void theFirstElementDecidesTheQuoting() {
        UUID uuid = UUID.fromString("123e4567-e89b-12d3-a456-426614174000");
        assertThat(InClauseUtils.build(List.of())).isEmpty();
        assertThat(InClauseUtils.build(List.of("a", "o'b"))).isEqualTo("'a','o''b'");
        assertThat(InClauseUtils.build(List.of(uuid))).isEqualTo("'" + uuid + "'");
        assertThat(InClauseUtils.build(List.of(1, 2))).isEqualTo("1,2");
    }
}
