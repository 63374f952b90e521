// Stand-in for Minecraft 1.21.1, which no registry here serves: a piece of text, literal or translated.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

public interface Component {
    String getString();

    default FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(getString());
    }

    static Component literal(String text) {
        return () -> text;
    }

    static Component empty() {
        return literal("");
    }

    /** Resolved through the loaded language files each time it is read, as the game does. */
    static Component translatable(String key) {
        return () -> Language.getInstance().getOrDefault(key);
    }
}
