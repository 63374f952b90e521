// Stand-in for Minecraft 1.21.1, which no registry here serves: where the view is and how it is turned.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private final Vec3 position;
    private final Quaternionf rotation;

    /** A camera at the position, turned by the yaw and pitch in degrees, as the game turns it. */
    public Camera(Vec3 position, float yaw, float pitch) {
        this.position = position;
        this.rotation = new Quaternionf().rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0f);
    }

    public Vec3 getPosition() {
        return position;
    }

    public Quaternionf rotation() {
        return rotation;
    }
}
