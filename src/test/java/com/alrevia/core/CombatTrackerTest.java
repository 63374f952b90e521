/*
 * Checks, through whole scenarios, how hits, blocks, heals, kills and pet attacks are credited to
 * the player: swing strength and timing windows, who dealt the damage, when a hit resolves and
 * which kill medals follow. Each test reads the printed screens the same way JobsTest does.
 */
package com.alrevia.core;

import static com.alrevia.Play.HIT;
import static com.alrevia.Play.KILL;
import static com.alrevia.Play.ZOMBIE;
import static com.alrevia.Play.layer;
import static com.alrevia.Play.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The attribution rules, played through the game as the example host joins the mod to it. */
class CombatTrackerTest {

    @Test
    void aSwingCountsForItsStrengthWithin500Ms() {
        // A half-strength swing followed at once by its damage gives a #FFB8B8B8 marker and a
        // quieter sound at volume 0.48.
        String fresh = play(ZOMBIE + "attack 1 0.5\ndamage 1 by player\nhealth 1 18\nwait 48\nscreen");
        assertTrue(layer(fresh, "hit_markers").contains("#FFB8B8B8"), fresh);
        assertTrue(fresh.contains("volume 0.48"), fresh);
        // With 600 ms between swing and damage the swing no longer counts, so the marker is
        // full-strength #FFFFFFFF.
        String stale = play(ZOMBIE + "attack 1 0.5\nwait 600\ndamage 1 by player\nhealth 1 18\nwait 48\nscreen");
        assertTrue(layer(stale, "hit_markers").contains("#FFFFFFFF"), stale);
    }

    @Test
    void aShieldBlockCountsOnceWithin400MsOfTheSwing() {
        // Two events 300 ms after the first swing give one blocked sound between them; the event
        // 450 ms after the second swing gives none.
        String out = play(ZOMBIE + "attack 1\nwait 300\nevent 1 29\nevent 1 29\nscreen\nattack 1\nwait 450\nevent 1 29\nwait 400\nscreen");
        // The split limit of -1 keeps trailing empty pieces, so the piece count minus one counts
        // every blocked sound.
        assertEquals(1, out.split("sound alrevia:blocked", -1).length - 1, out);
    }

    @Test
    void othersDamageShowsInAllModeNearbyAndRecently() {
        // Skeleton 2 takes zombie 1 from 20 to 15 and zombie 3, 40 blocks off, from 20 to 16, then
        // hits zombie 1 again, whose drop to 12 arrives 700 ms later.
        String fight = "mob 1 Zombie 20 0 3\nmob 2 Skeleton 20 2 3\nmob 3 Zombie 20 0 40\n"
                + "damage 1 by 2\nhealth 1 15\ndamage 3 by 2\nhealth 3 16\ndamage 1 by 2\nwait 700\nhealth 1 12\nwait 16\nscreen";
        assertFalse(play(fight).contains("world text"));
        String all = play("[damageNumbers]\nnumberMode = \"ALL\"", fight);
        // In ALL mode the near zombie's 5 shows in D0D0D0 with any alpha; the far zombie's 4 and
        // the late 3 stay hidden.
        assertTrue(all.matches("(?s).*world text \"5\" #[0-9A-F]{2}D0D0D0.*"), all);
        assertFalse(all.contains("world text \"4\"") || all.contains("world text \"3\""), all);
    }

    @Test
    void healsShowOnRecentTargetsWhenSwitchedOn() {
        // Zombie 1 was just hit by the player; zombie 2 never was, and rises from 10 to 12 after a
        // drop with no damage event.
        String heal = ZOMBIE + HIT + "mob 2 Zombie 20 0 4\nhealth 2 10\nhealth 2 12\nhealth 1 16\nwait 16\nscreen";
        String on = play("[damageNumbers]\nhealNumbers = true", heal);
        // Zombie 1's rise from 13 to 16 shows +3 in #FF62FF7A, while zombie 2's +2 is not shown.
        assertTrue(on.contains("world text \"+3\" #FF62FF7A"), on);
        assertFalse(on.contains("\"+2\""), on);
        assertFalse(play(heal).contains("\"+3\""));
    }

    @Test
    void aHitResolvesAfter25MsWithItsHealthOrAt160MsWithout() {
        // The health update comes with the damage: no marker at 16 ms, one at 32 ms.
        String known = play(ZOMBIE + "attack 1\ndamage 1 by player\nhealth 1 13\nwait 16\nscreen\nwait 16\nscreen");
        String[] screens = known.split("screen at");
        assertFalse(layer(screens[1], "hit_markers").contains("quads"), screens[1]);
        assertTrue(layer(screens[2], "hit_markers").contains("quads"), screens[2]);
        // Without a health update nothing shows at 144 ms; at 160 ms the marker appears with no
        // number, as the damage is unknown.
        String unknown = play(ZOMBIE + "attack 1\ndamage 1 by player\nwait 144\nscreen\nwait 16\nscreen");
        screens = unknown.split("screen at");
        assertFalse(layer(screens[1], "hit_markers").contains("quads"), screens[1]);
        assertTrue(layer(screens[2], "hit_markers").contains("quads"), screens[2]);
        assertFalse(screens[2].contains("world text"), screens[2]);
    }

    @Test
    void aProjectileThroughTheHeadBandIsAHeadshot() {
        // A player's arrow striking at height 1.8 gives the #FFFFB020 marker, a "7!" number and
        // the headshot sound; at 0.9 it is a plain hit.
        String head = play(ZOMBIE + "damage 1 by player arrow at 1.8\nhealth 1 13\nwait 48\nscreen");
        assertTrue(layer(head, "hit_markers").contains("#FFFFB020"), head);
        assertTrue(head.contains("world text \"7!\"") && head.contains("sound alrevia:headshot"), head);
        String body = play(ZOMBIE + "damage 1 by player arrow at 0.9\nhealth 1 13\nwait 48\nscreen");
        assertTrue(layer(body, "hit_markers").contains("#FFFFFFFF") && body.contains("sound alrevia:hit "), body);
    }

    @Test
    void killsEarnOneShotLongshotRevengeAndSmash() {
        assertTrue(layer(play(ZOMBIE + KILL + "screen"), "kill_feed").contains("\"One Shot\""));
        // A 4-health chicken killed by one hit earns no One Shot.
        String small = layer(play("mob 1 Chicken 4 0 3\n" + KILL + "screen"), "kill_feed");
        assertFalse(small.contains("One Shot"), small);

        // The zombie, 31 blocks off, is already at 15 health before the crossbow arrow kills it;
        // the feed shows the offhand crossbow and Longshot.
        String longshot = layer(play("mob 1 Zombie 20 0 31\noffhand crossbow\nhealth 1 15\n"
                + "damage 1 by player arrow\nhealth 1 0\nwait 48\nscreen"), "kill_feed");
        assertTrue(longshot.contains("item minecraft:crossbow") && longshot.contains("\"Longshot\""), longshot);

        String revenge = layer(play(ZOMBIE + "damage player by 1\nhealth 1 15\n" + KILL + "screen"), "kill_feed");
        assertTrue(revenge.contains("\"Revenge\""), revenge);

        // A mace kill on a damaged zombie earns Smash and draws the screen-effect mesh.
        String smash = play(ZOMBIE + "hold mace\nhealth 1 15\n" + KILL + "screen");
        assertTrue(layer(smash, "kill_feed").contains("\"Smash\""), smash);
        assertTrue(layer(smash, "screen_fx").contains("mesh 1 quads"), smash);
    }

    @Test
    void petsHitSoftlyAndTheirKillsSkipTheStreak() {
        String pet = "mob 1 Zombie 20 0 3\nmob 2 Wolf 8 1 2 pet\n";
        String hit = play(pet + "damage 1 by 2\nhealth 1 16\nwait 48\nscreen");
        assertTrue(layer(hit, "hit_markers").contains("#FF7FE3FF"), hit);
        // The wolf's hit of 4 shows the #FF7FE3FF marker, a #FF90C0D0 number and the sound at
        // volume 0.36.
        assertTrue(hit.contains("world text \"4\" #FF90C0D0") && hit.contains("volume 0.36"), hit);
        String kill = play(pet + "damage 1 by 2\nhealth 1 0\nwait 300\nscreen");
        // The pet's kill lists the wolf as killer in #FF9BE8FF and shows no medal.
        assertTrue(layer(kill, "kill_feed").contains("text \"Wolf\"") && layer(kill, "kill_feed").contains("#FF9BE8FF"), kill);
        assertFalse(layer(kill, "medals").contains("blit"), kill);
        assertFalse(play("[hitMarkers]\npetHits = false", pet + "damage 1 by 2\nhealth 1 16\nwait 48\nscreen").contains("quads"));
    }
}
