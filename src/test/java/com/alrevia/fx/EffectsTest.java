/*
 * Checks how effects combine when several land close together: numbers stacking, stronger markers
 * replacing weaker ones, the kill feed's size and position, and how long a medal banner holds
 * against lower medals.
 */
package com.alrevia.fx;

import static com.alrevia.Play.HIT;
import static com.alrevia.Play.KILL;
import static com.alrevia.Play.ZOMBIE;
import static com.alrevia.Play.layer;
import static com.alrevia.Play.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The rules of the effects, played through the game as the example host joins the mod to it. */
class EffectsTest {
    /**
     * A crit on zombie 1 down to 13 health, without the wait that follows it.
     */
    private static final String CRIT = "attack 1\ndamage 1 by player\ncrit 1\nhealth 1 13\n";

    @Test
    void rapidHitsStackIntoOneNumberUnlessSwitchedOff() {
        String hits = ZOMBIE + HIT + "attack 1\ndamage 1 by player\nhealth 1 10\nwait 48\nscreen";
        String stacked = play(hits);
        // Health 20 to 13 then 13 to 10 stacks into one 10, with no separate 3.
        assertTrue(stacked.contains("world text \"10\"") && !stacked.contains("world text \"3\""), stacked);
        String apart = play("[damageNumbers]\nnumberStacking = false", hits);
        assertTrue(apart.contains("world text \"7\"") && apart.contains("world text \"3\""), apart);
    }

    @Test
    void aStrongerMarkerReplacesWeakerOnes() {
        // A plain hit then a crit to 10: the crit's #FFFFD84A marker replaces the white one.
        String up = layer(play(ZOMBIE + HIT + CRIT.replace("13", "10") + "wait 48\nscreen"), "hit_markers");
        assertTrue(up.contains("#FFFFD84A") && !up.contains("#FFFFFFFF"), up);
        // A crit then a plain hit: the weaker white marker shows beside the crit's instead of
        // replacing it.
        String down = layer(play(ZOMBIE + CRIT + "wait 48\n" + HIT.replace("13", "10") + "screen"), "hit_markers");
        assertTrue(down.contains("#FFFFD84A") && down.contains("#FFFFFFFF"), down);
    }

    @Test
    void killFeedKeepsItsSizeBelowTheEffectIcons() {
        // Replacing " 1" with " 2" aims every KILL line at zombie 2, giving two kills 300 ms
        // apart.
        String kills = ZOMBIE + "mob 2 Zombie 20 1 3\n" + KILL + "wait 300\n" + KILL.replace(" 1", " 2") + "wait 300\nscreen";
        // Each feed entry draws one weapon item, so counting items counts entries.
        assertEquals(2, layer(play(kills), "kill_feed").split("item minecraft", -1).length - 1);
        assertEquals(1, layer(play("[killFeed]\nkillFeedSize = 1", kills), "kill_feed").split("item minecraft", -1).length - 1);
        // With one beneficial and one harmful effect showing, the entry moves from y 9 down to y
        // 61.
        String shifted = layer(play("effect beneficial\neffect harmful\n" + ZOMBIE + KILL + "wait 300\nscreen"), "kill_feed");
        assertTrue(shifted.matches("(?s).*text \"Player\" at \\(\\d+, 61\\).*"), shifted);
    }

    @Test
    void aBannerKeepsItsPlaceFromLowerMedalsFor700Ms() {
        // The player drops to 0 health, is back at 20 after 60 ms, then kills zombie 2 in one hit.
        String second = "health player 0\nwait 60\nhealth player 20\nmob 2 Zombie 20 1 3\n" + KILL.replace(" 1", " 2");
        // The first banner is under 700 ms old when the second kill lands, so First Blood keeps
        // its place over One Shot.
        String early = layer(play(ZOMBIE + KILL + second + "wait 200\nscreen"), "medals");
        assertTrue(early.contains("text \"First Blood\""), early);
        // With 700 ms more waited first, the second kill's One Shot takes the banner.
        String late = layer(play(ZOMBIE + KILL + "wait 700\n" + second + "wait 200\nscreen"), "medals");
        assertTrue(late.contains("text \"One Shot\"") && !late.contains("First Blood"), late);
    }
}
