/*
 * Checks JuiceMath's pure helpers with fixed inputs: screen angles and wrapping, damage text,
 * easing and fading, heartbeat rate and alpha scaling.
 */
package com.alrevia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class JuiceMathTest {
    @Test
    void screenAngleIsRelativeToTheFacingAndWrapped() {
        assertEquals(0f, JuiceMath.screenAngle(0f, 0, 5), 1e-4);
        // Facing yaw 0, a point at dz 5 is straight ahead at 0 and one at dx -5 sits at 90; one at
        // dz -5, behind, gives -180.
        assertEquals(90f, JuiceMath.screenAngle(0f, -5, 0), 1e-4);
        assertEquals(-90f, JuiceMath.screenAngle(90f, 0, 5), 1e-4);
        assertEquals(-180f, JuiceMath.screenAngle(0f, 0, -5), 1e-4);
        // Angles wrap into one turn around zero: 270 becomes -90 and -190 becomes 170.
        assertEquals(-90f, JuiceMath.wrap(270f), 1e-4);
        assertEquals(170f, JuiceMath.wrap(-190f), 1e-4);
    }

    @Test
    void damageFormatsWholeForBigOrNearWholeValues() {
        assertEquals("5", JuiceMath.formatDamage(4.97f, false));
        assertEquals("4.5", JuiceMath.formatDamage(4.5f, false));
        // At 12.4 the fraction is dropped, while 4.5 keeps it and 4.97 rounds to 5.
        assertEquals("12", JuiceMath.formatDamage(12.4f, false));
        assertEquals("3.5\u2764", JuiceMath.formatDamage(7f, true));
    }

    @Test
    void easingAndFading() {
        assertEquals(0f, JuiceMath.popScale(0f, 1.7f));
        assertEquals(1f, JuiceMath.popScale(1f, 1.7f));
        assertTrue(JuiceMath.popScale(0.8f, 1.7f) > 1f);
        assertEquals(1f, JuiceMath.fade(100f, 100f, 200f));
        // fade is 1 at its start time, 0 at its end and linear between, so 150 on the span 100 to
        // 200 gives 0.5.
        assertEquals(0.5f, JuiceMath.fade(150f, 100f, 200f), 1e-6);
        assertEquals(0f, JuiceMath.fade(250f, 100f, 200f));
    }

    @Test
    void heartbeatRisesBelowTheThreshold() {
        assertEquals(70f, JuiceMath.heartbeatBpm(0.5f, 0.4f));
        // Below the 0.4 threshold the rate climbs from 70 to 150 bpm; half-way, at 0.2, it is 110.
        assertEquals(110f, JuiceMath.heartbeatBpm(0.2f, 0.4f), 1e-4);
        assertEquals(150f, JuiceMath.heartbeatBpm(0f, 0.4f));
    }

    @Test
    void alphaIsScaledClampedAndTruncated() {
        // 0xFF times 0.5 is 127.5, truncated to 0x7F; factors of 2 and -1 clamp the alpha to 0xFF
        // and 0x00.
        assertEquals(0x7FFFFFFF, JuiceMath.withAlpha(0xFFFFFFFF, 0.5f));
        assertEquals(0xFF123456, JuiceMath.withAlpha(0xFF123456, 2f));
        assertEquals(0x00123456, JuiceMath.withAlpha(0xFF123456, -1f));
    }
}
