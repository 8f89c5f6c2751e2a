/*
 * Tests SequenceHelper's three generators. Serial numbers stay positive and never decrease, unique
 * strings are 32 lowercase hex characters with no repeat in 1000, and sequence UUIDs are version 1
 * with strictly rising timestamps.
 */
package common.helper;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class SequenceHelperTest {

    @Test
    void serialNumbersNeverDecrease() {
        long last = SequenceHelper.produceSN();
        assertThat(last).isGreaterThan(0);
        for (int i = 0; i < 10_000; i++) {
            long next = SequenceHelper.produceSN();
            assertThat(next).isGreaterThanOrEqualTo(last);
            last = next;
        }
    }

    @Test
    void uniqueStringsAre32HexCharacters() {
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 1000; i++) {
            String value = SequenceHelper.uniqueString();
            assertThat(value).matches("[0-9a-f]{32}");
            seen.add(value);
        }
        assertThat(seen).hasSize(1000);
    }

    @Test
    void sequenceUuidsAreTimeBasedAndRise() {
        UUID last = SequenceHelper.sequenceUUID();
        // UUID.timestamp throws for anything but version 1, so this check guards the loop below.
        assertThat(last.version()).isEqualTo(1);
        for (int i = 0; i < 10_000; i++) {
            UUID next = SequenceHelper.sequenceUUID();
            // Strictly greater, so no two calls in a row may share a timestamp.
            assertThat(next.timestamp()).isGreaterThan(last.timestamp());
            last = next;
        }
    }
}
