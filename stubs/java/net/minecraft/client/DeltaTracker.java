// Stand-in for Minecraft 1.21.1, which no registry here serves: the partial tick between two game ticks.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    /** Ticks 20 times a second by the host's clock. */
    class Timer implements DeltaTracker {
        /**
         * Fixed here. The game's Timer follows the current tick rate.
         */
        private static final float MS_PER_TICK = 50f;

        private long lastMs;
        private float partialTick;

        public Timer(long nowMs) {
            lastMs = nowMs;
        }

        /** Moves the timer to the time given and says how many whole ticks are due. */
        public int advanceTime(long nowMs) {
            partialTick += (nowMs - lastMs) / MS_PER_TICK;
            lastMs = nowMs;
            int ticks = (int) partialTick;
            partialTick -= ticks;
            return ticks;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return partialTick;
        }
    }
}
