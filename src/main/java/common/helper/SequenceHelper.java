/*
 * Provides static sources of identifiers: a serial number from milliseconds elapsed since
 * initTime, random 32-character hex strings, and time-based UUIDs. The UUIDs come from a generator
 * built when the class loads, bound to a network interface address and fed timestamps by
 * SimpleTimestampSynchronizer.
 */
package common.helper;

import com.fasterxml.uuid.EthernetAddress;
import com.fasterxml.uuid.Generators;
import com.fasterxml.uuid.impl.TimeBasedGenerator;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SequenceHelper {

    private static final Logger log = LoggerFactory.getLogger(SequenceHelper.class);

    public static long initTime = 1640995200000L; // GMT: 2022/1/1 00:00:00

    private static ReentrantLock reentrantLock = new ReentrantLock();
    private static AtomicLong lastSN = new AtomicLong(1);
    private static AtomicReference<UUID> uuidAtomicReference = new AtomicReference<>();

    /**
     * Built once when the class loads; every sequenceUUID call goes through this one generator.
     */
    private static final TimeBasedGenerator sequenceUuidGenerator = Generators.timeBasedGenerator(
            EthernetAddress.fromInterface(),
            new SimpleTimestampSynchronizer()
    );

    /**
     * Class-level synchronization makes the read, compare and set one step across threads. For
     * example, at initTime+5000 ms the first call returns 5000 and a second call in the same
     * millisecond returns 5001. A smaller currentSN leaves lastSN as it is, so results never
     * decrease.
     */
    public static synchronized long produceSN() {
        long currentTime = System.currentTimeMillis();
        long currentSN = currentTime - initTime;

        if (currentSN == lastSN.get()) {
            lastSN.set(currentSN + 1);
        } else if (currentSN > lastSN.get()) {
            lastSN.set(currentSN);
        }

        return lastSN.get();
    }

    public static String uniqueString() {
        // Removing the hyphens from a random UUID leaves 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static UUID sequenceUUID() {
        return sequenceUuidGenerator.generate();
    }
}
