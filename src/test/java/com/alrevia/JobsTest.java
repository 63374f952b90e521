/*
 * Plays whole scenarios through Play, where each call starts a fresh game and returns all that its
 * screen commands printed, then checks that print for the mod's draws, sounds, camera values and
 * partial tick. Tests that print several screens split on "screen at", so index 1 holds the first
 * screen, and cut one layer out with Play.layer. A settings text given to play is written as the
 * mod's client TOML before the game starts.
 */
package com.alrevia;

import static com.alrevia.Play.HIT;
import static com.alrevia.Play.KILL;
import static com.alrevia.Play.ZOMBIE;
import static com.alrevia.Play.layer;
import static com.alrevia.Play.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** One test a job, each through the mod as the example host loads and plays it. */
class JobsTest {

    @Test
    void startRegistersConfigScreenLayersAndListeners() throws ReflectiveOperationException {
        // No settings file is written, so the mod runs on its defaults.
        Function<String, String> game = Play.start(null);
        Object container = game.getClass().getMethod("container").invoke(game);
        ClassLoader loader = game.getClass().getClassLoader();
        // The factory interface is loaded, uninitialised, through the game's own class loader, so
        // it names the Class object the game's side uses rather than one from the test's loader.
        Class<?> factoryType = Class.forName("net.neoforged.neoforge.client.gui.IConfigScreenFactory", false, loader);
        Object factory = ((java.util.Optional<?>) container.getClass().getMethod("getCustomExtension", Class.class)
                .invoke(container, factoryType)).orElseThrow();
        // The factory's first public method, given the container and a null parent screen, must
        // build a ConfigurationScreen for this same mod.
        Object screen = factoryType.getMethods()[0].invoke(factory, container, null);
        assertEquals("ConfigurationScreen", screen.getClass().getSimpleName());
        assertEquals(container, screen.getClass().getMethod("getMod").invoke(screen));

        game.apply("mob 1 Zombie 20 0 3");
        for (String step : HIT.split("\n")) game.apply(step);
        String out = game.apply("screen");
        // The lazy match ends each layer name at the comma or newline after it, so the list keeps
        // the order the screen drew them in.
        List<String> layers = Pattern.compile("layer (\\S+?)[,\\n]").matcher(out).results().map(m -> m.group(1)).toList();
        // The mod's layers sit between the game's own: screen effects under the camera overlays,
        // the three combat layers after the crosshair, medals and kill feed between the title and
        // chat.
        assertEquals(List.of("alrevia:screen_fx", "minecraft:camera_overlays", "minecraft:crosshair", "alrevia:damage_arcs",
                "alrevia:hit_markers", "alrevia:target_bar", "minecraft:title", "alrevia:medals", "alrevia:kill_feed",
                "minecraft:chat"), layers);
        // The attack, frame, render-stage and FOV listeners on the game bus all took part in the hit.
        assertTrue(out.contains("world text \"7\""), out);
        // A FOV factor other than x1.000 shows the FOV listener acted during the hit.
        assertFalse(out.contains("fov x1.000"), out);
    }

    @Test
    void settingsSwitchEffectsAndChangeValues() {
        String scenario = ZOMBIE + HIT + "screen";
        // With the master switch off nothing is drawn or played and the camera rests, though the
        // hit itself still happens.
        String off = play("enabled = false", scenario);
        assertFalse(off.contains("quads") || off.contains("world text") || off.contains("sound"), off);
        assertTrue(off.contains("fov x1.000, pitch +0.00, yaw +0.00"), off);

        String noMarkers = play("[hitMarkers]\nhitMarkers = false", scenario);
        assertFalse(layer(noMarkers, "hit_markers").contains("quads"), noMarkers);
        // The trailing space after alrevia:hit keeps alrevia:hit_crit from matching.
        assertTrue(noMarkers.contains("world text \"7\"") && noMarkers.contains("sound alrevia:hit "), noMarkers);

        String changed = play("[targetBar]\ntargetBarPosition = \"TOP\"\n[damageNumbers]\nnumberUnit = \"HEARTS\"", scenario);
        assertTrue(layer(changed, "target_bar").contains("text \"13 / 20\""), changed);
        // Health 20 to 13 is 7 damage, which HEARTS units show as 3.5 with a heart sign; the TOP
        // bar reads 13 / 20.
        assertTrue(changed.contains("world text \"3.5\u2764\""), changed);
    }

    @Test
    void hitMarkersShowEachHitInItsColour() {
        String out = play(ZOMBIE + HIT + "screen\nwait 600\n" + KILL + "screen");
        // Index 0 holds what printed before the first screen, so screens[1] is the hit's screen
        // and screens[2] the kill's.
        String[] screens = out.split("screen at");
        assertTrue(layer(screens[1], "hit_markers").matches("(?s).*8 quads in \\(\\d+, \\d+\\)-\\(\\d+, \\d+\\) #8C000000 #FFFFFFFF.*"),
                screens[1]);
        // A kill adds the expanding ring, in red.
        assertTrue(layer(screens[2], "hit_markers").matches("(?s).*48 quads .*#FFFF3B3B.*"), screens[2]);
    }

    @Test
    void criticalHitsShowInTheMarkerSoundAndNumber() {
        // The crit arrives between the damage and the health update; it colours the marker
        // #FFFFD84A, plays hit_crit and prints "7!" in #FFFFE04A.
        String crit = play(ZOMBIE + "attack 1\ndamage 1 by player\ncrit 1\nhealth 1 13\nwait 100\nscreen");
        assertTrue(layer(crit, "hit_markers").contains("#FFFFD84A") && crit.contains("sound alrevia:hit_crit"), crit);
        assertTrue(crit.contains("world text \"7!\" #FFFFE04A"), crit);
        // A crit after the hit resolved upgrades its number; one on an entity not fought changes nothing.
        String late = play(ZOMBIE + HIT + "crit 1\nmob 2 Zombie 20 1 3\ncrit 2\nwait 100\nscreen");
        assertTrue(late.contains("world text \"7!\" #FFFFE04A") && !late.contains("hit_crit"), late);
        // No plain "7" remains, and the already resolved marker keeps its plain colours instead of
        // taking the crit colour.
        assertFalse(late.contains("world text \"7\"") || late.contains("#8C000000 #FFFFD84A"), late);
    }

    @Test
    void hitSoundsPlayForHitsKillsAndBlocks() {
        // Three screens: a plain hit; a swing answered 100 ms later by event 29 on the zombie; a
        // kill, with 600 ms waits between them.
        String out = play(ZOMBIE + HIT + "screen\nwait 600\nattack 1\nwait 100\nevent 1 29\nscreen\nwait 600\n" + KILL + "screen");
        String[] screens = out.split("screen at");
        // Any pitch within 0.04 of 1 passes, at volume 0.80.
        assertTrue(screens[1].matches("(?s).*sound alrevia:hit pitch (0\\.9[6-9]|1\\.0[0-4]) volume 0\\.80.*"), screens[1]);
        assertTrue(screens[2].contains("volume 0.64") && screens[2].contains("sound alrevia:blocked"), screens[2]);
        assertTrue(layer(screens[2], "hit_markers").contains("#FF6FA8FF"), screens[2]);
        assertTrue(screens[3].contains("sound alrevia:kill "), screens[3]);
    }

    @Test
    void damageNumbersFloatOverTheTarget() {
        String out = play(ZOMBIE + HIT + "screen\nwait 1000\nscreen");
        String[] screens = out.split("screen at");
        assertTrue(screens[1].matches("(?s).*world text \"7\" #E5101010 at \\(.*\\) x8\n  world text \"7\" #FFFFFFFF at .*"), screens[1]);
        assertFalse(screens[2].contains("world text"), screens[2]);
        // Tossed up, the number falls back within 400 ms of game time, at any frame rate.
        Matcher height = Pattern.compile("world text \"7\" #\\w+ at \\([-.\\d]+, ([-.\\d]+)")
                .matcher(play(ZOMBIE + HIT + "wait 350\nscreen\nwait 200\nscreen"));
        // Three finds: the dark and white lines of the first screen, then the dark line of the
        // second, 200 ms later; the first and third heights are compared.
        assertTrue(height.find());
        double before = Double.parseDouble(height.group(1));
        assertTrue(height.find() && height.find() && Double.parseDouble(height.group(1)) < before, height.group(1) + " after " + before);
    }

    @Test
    void killFeedListsKillerWeaponAndVictim() {
        String feed = layer(play(ZOMBIE + KILL + "wait 300\nscreen"), "kill_feed");
        // Killer and victim names print at y 9 and the weapon icon at y 5, with the victim's name
        // in #FFFF6B6B.
        assertTrue(feed.matches("(?s).*text \"Player\" at \\(\\d+, 9\\).*\n    item minecraft:diamond_sword at \\(\\d+, 5\\)"
                + "\n    text \"Zombie\" at \\(\\d+, 9\\) #FFFF6B6B.*"), feed);
    }

    @Test
    void medalsShowTheirBannerAndSound() {
        String out = play(ZOMBIE + KILL + "wait 300\nscreen");
        String medals = layer(out, "medals");
        // On the 480-wide screen the 32-wide icon at x 224 is centred, since 224 + 16 = 240.
        assertTrue(medals.contains("blit alrevia:textures/gui/medals.png at (224, 23) 32x32 from (448, 0)"), medals);
        assertTrue(medals.contains("text \"First Blood\"") && medals.contains("#FFE8282B"), medals);
        assertTrue(medals.contains("text \"+ One Shot\""), medals);
        assertTrue(out.contains("sound alrevia:medal pitch 1.05 volume 0.70"), out);
    }

    @Test
    void targetBarShowsTheLastTargetUntilItFades() {
        String out = play(ZOMBIE + HIT + "screen\nwait 3600\nscreen");
        String[] screens = out.split("screen at");
        String bar = layer(screens[1], "target_bar");
        // The bar is a 5-quad strip from y 150 to 156 with the zombie's name 7 pixels above at y
        // 143.
        assertTrue(bar.matches("(?s).*5 quads in \\(2\\d\\d, 150\\)-\\(2\\d\\d, 156\\).*text \"Zombie\" at \\(2\\d\\d, 143\\).*"), bar);
        assertFalse(layer(screens[2], "target_bar").contains("quads"), screens[2]);
    }

    @Test
    void damageArcsPointAtTheAttacker() {
        // Zombie 1 stands ahead at z 3 and zombie 2 at x -3; each hurts the player, 2000 ms apart,
        // with a screen 32 ms after each.
        String out = play("mob 1 Zombie 20 0 3\nmob 2 Zombie 20 -3 0\ndamage player by 1\nwait 32\nscreen\n"
                + "wait 2000\ndamage player by 2\nwait 32\nscreen");
        String[] screens = out.split("screen at");
        // Ahead is above the crosshair at (240, 135); a zombie on the player's right (-X when facing +Z) is right of it.
        Matcher ahead = box(layer(screens[1], "damage_arcs"));
        // Group 4 is the box's lower y, so the whole arc lies above the crosshair.
        assertTrue(Integer.parseInt(ahead.group(4)) < 135, screens[1]);
        Matcher right = box(layer(screens[2], "damage_arcs"));
        // Group 1 is the box's left x, so the whole arc lies right of the crosshair.
        assertTrue(Integer.parseInt(right.group(1)) > 240, screens[2]);
        assertTrue(screens[2].contains("#F2FF2020"), screens[2]);
    }

    /**
     * Leaves the matcher on the layer's first quads box, its two corners' x and y as groups 1 to
     * 4, and fails the test when the layer drew no quads.
     */
    private static Matcher box(String layer) {
        Matcher m = Pattern.compile("quads in \\((-?\\d+), (-?\\d+)\\)-\\((-?\\d+), (-?\\d+)\\)").matcher(layer);
        assertTrue(m.find(), layer);
        return m;
    }

    @Test
    void hitStopHoldsThePartialTickOnACrit() {
        String crit = ZOMBIE + "attack 1\ndamage 1 by player\ncrit 1\nhealth 1 13\nwait 48\nscreen";
        // With hit-stop the partial tick is held at 0.64; with hitStop = false the same moment
        // prints 0.96.
        assertTrue(play(crit).contains("partial tick 0.64"), play(crit));
        assertTrue(play("[feel]\nhitStop = false", crit).contains("partial tick 0.96"));
    }

    @Test
    void cameraPunchesShakesAndRollsTowardsTheHurt() {
        String hit = play(ZOMBIE + HIT + "screen");
        assertTrue(hit.contains("fov x0.9"), hit);
        assertFalse(hit.contains("pitch +0.00, yaw +0.00"), hit);
        // A zombie at x 3 is left of the player facing +Z; it hurts the player, and 40 ms later
        // the camera rolls +2.25.
        String hurt = play("mob 1 Zombie 20 3 0\ndamage player by 1\nhealth player 17\nwait 40\nscreen");
        assertTrue(hurt.contains("roll +2.25"), hurt);
        assertTrue(play("[feel]\ncameraPunch = 0.0\nhurtShake = 0.0", ZOMBIE + HIT + "screen").contains("fov x1.000, pitch +0.00, yaw +0.00, roll +0.00"));
    }

    @Test
    void screenEffectsFlashVignetteBeatAndImpact() {
        // Damage down to 10 health draws the full 480 by 270 vignette in tint (0.85, 0.04, 0.03);
        // its alpha is not checked.
        String hurt = play("damage player\nhealth player 10\nwait 16\nscreen");
        assertTrue(layer(hurt, "screen_fx").contains("blit alrevia:textures/gui/vignette.png at (0, 0) 480x270 from (0, 0) tint (0.85, 0.04, 0.03,"), hurt);
        // Low health alone, with no damage, tints the vignette (0.50, 0.00, 0.01) and plays the
        // heartbeat.
        String low = play("health player 4\nwait 16\nscreen");
        assertTrue(layer(low, "screen_fx").contains("tint (0.50, 0.00, 0.01,"), low);
        assertTrue(low.contains("sound alrevia:heartbeat"), low);
        // One sword hit takes a 150-health warden to 0; screens follow 32 ms and 112 ms after it.
        String epic = play("mob 1 Warden 150 0 3\nhold sword\nattack 1\ndamage 1 by player\nhealth 1 0\nwait 32\nscreen\nwait 80\nscreen");
        String[] screens = epic.split("screen at");
        // First a one-quad mesh with the ONE_MINUS_DST_COLOR/ZERO blend, later the speed-lines
        // texture.
        assertTrue(layer(screens[1], "screen_fx").contains("mesh 1 quads, blend ONE_MINUS_DST_COLOR/ZERO"), screens[1]);
        assertTrue(layer(screens[2], "screen_fx").contains("blit alrevia:textures/gui/speed_lines.png"), screens[2]);
    }

    @Test
    void loginAndLogoutClearEveryEffect() {
        String effects = ZOMBIE + "damage player by 1\nhealth player 4\n" + KILL;
        // Logout then login, or a login alone, must clear every quad, text and blit and bring the
        // camera to rest.
        for (String leave : List.of("logout\nlogin", "login")) {
            String out = play(effects + leave + "\nwait 16\nscreen");
            assertFalse(out.contains("quads") || out.contains("text") || out.contains("blit"), out);
            assertTrue(out.contains("fov x1.000, pitch +0.00, yaw +0.00, roll +0.00"), out);
        }
        // Joining with less than full health is no hurt.
        assertFalse(play("login 12\nwait 16\nscreen").contains("blit"));
        // Leaving the world lets go of the kill's hit-stop at once.
        assertTrue(play(ZOMBIE + KILL + "logout\nscreen").contains("no world, partial tick 0.96"));
    }
}
