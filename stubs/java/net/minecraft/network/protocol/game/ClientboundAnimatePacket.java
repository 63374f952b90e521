// Stand-in for Minecraft 1.21.1, which no registry here serves: the server's animation packet for one entity.
package net.minecraft.network.protocol.game;

public class ClientboundAnimatePacket {
    public static final int CRITICAL_HIT = 4;

    private final int id;
    private final int action;

    public ClientboundAnimatePacket(int id, int action) {
        this.id = id;
        this.action = action;
    }

    public int getId() {
        return id;
    }

    public int getAction() {
        return action;
    }
}
