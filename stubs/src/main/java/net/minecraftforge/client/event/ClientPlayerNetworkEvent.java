/* Stand-in for Forge (ClientPlayerNetworkEvent), written for this project's host example and tests. */
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent { }
}
