/* Stand-in for Forge (PacketDistributor), written for this project. */
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /**
     * Only PLAYER here; Forge also defines ALL, SERVER.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> player) { return new PacketTarget(() -> ((ServerPlayer) player.get()).f_8906_.f_9742_); }

    public record PacketTarget(Supplier<Connection> connection) { }
}
