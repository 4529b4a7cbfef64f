/*
 * Carries the seed-sharing messages over one Forge SimpleChannel named seedrenderer:main. Three
 * byte-array records are registered under fixed ids: Message (0) goes from client to server, while
 * SharedWorld (1) and Refused (2) go from server to client. Each decoder reads with 1 << 20, that
 * is 1,048,576, as its argument. Each handler runs on the main thread, parses the bytes with
 * SeedShare, and passes the result to SeedSharing. register must run before any connection, and
 * the send methods and presence checks all use the same static CHANNEL.
 */
package mobius.seedrenderer.forge;

import mobius.seedrenderer.net.SeedShare;
import mobius.seedrenderer.net.SeedSharing;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Mod-to-mod plumbing for sharing the world seed.
 *
 * <p>{@link SeedShare} owns the meaning of these bytes; this class owns only the act of sending
 * them. Received messages are handed to {@link SeedSharing} on the main thread.
 */
public final class SeedGenNetwork {
    private static final String VERSION = "1";
    /**
     * Because both accept predicates return true, VERSION never causes a connection to be refused,
     * so changing VERSION alone will not keep mismatched builds apart.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("seedrenderer", "main"))
            .networkProtocolVersion(() -> VERSION)
            // Any version is accepted on either end.
            .clientAcceptedVersions(version -> true)
            .serverAcceptedVersions(version -> true)
            .simpleChannel();

    private SeedGenNetwork() { }

    /** Registered by both ends during mod construction, so the channel exists before anyone connects. */
    public static void register() {
        // Each id identifies its record type on the wire, so both ends must register the same id
        // for the same class and direction.
        CHANNEL.messageBuilder(Message.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, out) -> out.m_130087_(message.bytes()))
                .decoder(in -> new Message(in.m_130101_(1 << 20)))
                .consumerMainThread((message, context) -> {
                    // getSender is null when the message did not come from a player; such a
                    // message is dropped but still marked handled.
                    ServerPlayer player = context.get().getSender();
                    if (player != null) {
                        SeedSharing.onClientMods(player, player.m_20194_(),
                                SeedShare.readClientMods(message.bytes()));
                    }
                    context.get().setPacketHandled(true);
                })
                .add();
        CHANNEL.messageBuilder(SharedWorld.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, out) -> out.m_130087_(message.bytes()))
                .decoder(in -> new SharedWorld(in.m_130101_(1 << 20)))
                .consumerMainThread((message, context) -> {
                    // Server-to-client messages need no sender check, so the parsed world goes
                    // straight to SeedSharing.
                    SeedSharing.onWorld(SeedShare.readWorld(message.bytes()));
                    context.get().setPacketHandled(true);
                })
                .add();
        CHANNEL.messageBuilder(Refused.class, 2, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, out) -> out.m_130087_(message.bytes()))
                .decoder(in -> new Refused(in.m_130101_(1 << 20)))
                .consumerMainThread((message, context) -> {
                    SeedSharing.onRefused(SeedShare.readRefusal(message.bytes()));
                    context.get().setPacketHandled(true);
                })
                .add();
    }

    /** The client's mods, client to server. */
    public record Message(byte[] bytes) { }

    /** The shared world, server to client. */
    public record SharedWorld(byte[] bytes) { }

    /** A refusal, server to client. */
    public record Refused(byte[] bytes) { }

    public static void toServer(byte[] bytes) {
        CHANNEL.sendToServer(new Message(bytes));
    }

    public static void toPlayer(ServerPlayer player, SharedWorld world) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), world);
    }

    public static void toPlayer(ServerPlayer player, Refused refusal) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), refusal);
    }

    /** Whether the connected server, if any, has this channel. */
    public static boolean serverHasIt() {
        try {
            ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
            // Both the connection and the channel's presence on it must hold; with no connection
            // the answer is false rather than an exception.
            return connection != null && CHANNEL.isRemotePresent(connection.m_104910_());
        } catch (RuntimeException | LinkageError notAClient) {
            // Not running on a client.
            return false;
        }
    }

    public static boolean canReach(ServerPlayer player) {
        // Asks whether this player's connection has the channel registered on the other end;
        // unlike serverHasIt, it catches nothing.
        return CHANNEL.isRemotePresent(player.f_8906_.f_9742_);
    }
}
