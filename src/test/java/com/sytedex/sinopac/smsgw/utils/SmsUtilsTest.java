/*
 * Tests SmsUtils section counting for message bodies, and which phone number forms count as
 * domestic rather than international.
 */
package com.sytedex.sinopac.smsgw.utils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import org.junit.jupiter.api.Test;

class SmsUtilsTest {

    @Test
    void sectionsFollowTheExtraTwoCharactersPerLaterSection() {
        // Null and blank bodies count as zero sections. 70 characters fit in one, 71 Chinese
        // characters or 138 letters make two, and 140 make three.
        assertThat(SmsUtils.calculateSection(null)).isEqualTo((byte) 0);
        assertThat(SmsUtils.calculateSection("   ")).isEqualTo((byte) 0);
        assertThat(SmsUtils.calculateSection("a".repeat(70))).isEqualTo((byte) 1);
        assertThat(SmsUtils.calculateSection("中".repeat(71))).isEqualTo((byte) 2);
        assertThat(SmsUtils.calculateSection("a".repeat(138))).isEqualTo((byte) 2);
        assertThat(SmsUtils.calculateSection("a".repeat(140))).isEqualTo((byte) 3);
    }

    @Test
    void onlyTaiwanMobileFormsAreDomestic() {
        // Only the 0912345678 and 886912345678 forms are domestic. A leading "+" or an
        // eleven-digit number counts as international, and null throws.
        assertThat(SmsUtils.isInternational("0912345678")).isFalse();
        assertThat(SmsUtils.isInternational("886912345678")).isFalse();
        assertThat(SmsUtils.isInternational("+886912345678")).isTrue();
        assertThat(SmsUtils.isInternational("09123456789")).isTrue();
        assertThatThrownBy(() -> SmsUtils.isInternational(null)).isInstanceOf(RuntimeException.class);
    }
}
