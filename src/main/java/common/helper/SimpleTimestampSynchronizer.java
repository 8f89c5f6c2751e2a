/*
 * Feeds timestamps to a time-based UUID generator. It starts from the current clock and adds a
 * serial offset to each update.
 */
package common.helper;

import com.fasterxml.uuid.TimestampSynchronizer;

import java.io.IOException;

public class SimpleTimestampSynchronizer extends TimestampSynchronizer
{
    /**
     * lastValue holds the last value returned and serial holds the offset added to it; deactivate
     * resets both.
     */
    private long lastValue = 0;

    private int serial = 1;

    @Override
    protected long initialize() throws IOException {
        return System.currentTimeMillis();
    }

    @Override
    protected void deactivate() throws IOException {
        serial = 1;
        lastValue = 0;
    }

    @Override
    protected long update(long now) throws IOException
    {
        if (now == lastValue) {
            // timestamp equals the last returned value: advance the serial
            serial += 1;
        } else {
            serial = 1;
        }
        // For example, update(100) returns 101, and a following update(101) equals that value, so
        // serial becomes 2 and the result is 103.
        lastValue = now + serial;
        return lastValue;
    }
}
