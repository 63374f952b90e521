// Stand-in for Minecraft 1.21.1, which no registry here serves: the client's handler of the server's packets.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ClientboundAnimatePacket;

public class ClientPacketListener {
    private ClientLevel level;

    public ClientPacketListener(ClientLevel level) {
        this.level = level;
    }

    /** The game checks it runs on the client thread, then plays the swing or the particles here. */
    public void handleAnimate(ClientboundAnimatePacket packet) {
    }
}
