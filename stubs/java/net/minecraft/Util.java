// Stand-in for Minecraft 1.21.1, which no registry here serves: the host's clock.
package net.minecraft;

import java.util.function.LongSupplier;

public final class Util {
    /** The host's clock in nanoseconds; the example host sets its own, so runs repeat. */
    public static LongSupplier timeSource = System::nanoTime;

    private Util() {}

    public static long getMillis() {
        return timeSource.getAsLong() / 1_000_000L;
    }
}
