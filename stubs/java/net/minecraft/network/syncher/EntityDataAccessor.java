// Stand-in for Minecraft 1.21.1, which no registry here serves: the key of one synced entity value.
package net.minecraft.network.syncher;

/**
 * Holds no serializer, unlike the game's.
 */
public record EntityDataAccessor<T>(int id) {
}
