package com.alrevia;

import example.launch.Launcher;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

/** Plays scenarios through the example host: the mod found, woven and joined to the game as NeoForge would. */
public final class Play {
    /** A zombie 3 blocks ahead of the player, who holds a sword. */
    public static final String ZOMBIE = "mob 1 Zombie 20 0 3\nhold sword\n";
    /** A full-strength sword hit for 7 on the zombie, resolved. */
    public static final String HIT = "attack 1\ndamage 1 by player\nhealth 1 13\nwait 48\n";
    /** A sword hit that kills the zombie, resolved. */
    public static final String KILL = "attack 1\ndamage 1 by player\nhealth 1 0\nevent 1 3\nwait 48\n";

    private Play() {}

    /** Starts a game whose settings file holds the text given (none when null). */
    public static Function<String, String> start(String settings) {
        try {
            // Each game gets a fresh directory, so no settings carry over between plays.
            Path dir = Files.createTempDirectory("alrevia");
            if (settings != null) {
                Files.createDirectories(dir.resolve("config"));
                // Written before the launch, so the game starts with it.
                Files.writeString(dir.resolve("config/alrevia-client.toml"), settings);
            }
            return Launcher.start(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Plays the scenario's lines in a new game and answers all that its screens printed. */
    public static String play(String settings, String scenario) {
        Function<String, String> game = start(settings);
        StringBuilder out = new StringBuilder();
        // Lines are stripped and blank ones skipped, so scenario pieces ending in a newline join
        // freely.
        scenario.lines().map(String::strip).filter(line -> !line.isEmpty()).forEach(line -> out.append(game.apply(line)));
        return out.toString();
    }

    public static String play(String scenario) {
        return play(null, scenario);
    }

    /** The line of the mod's layer and what was drawn in it, in one screen's print. */
    public static String layer(String screen, String name) {
        // Takes the first screen in the print; a name not printed gives -1 here and substring
        // throws.
        int start = screen.indexOf("  layer alrevia:" + name);
        int end = screen.indexOf("\n  layer", start + 1);
        // The last layer runs to the end of the print.
        return screen.substring(start, end < 0 ? screen.length() : end);
    }
}
