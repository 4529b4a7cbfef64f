/* Stand-in for Forge (TickEvent), written for this project. */
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    /**
     * Forge also has START; this stub has only END.
     */
    public enum Phase { END }
    public final Phase phase;

    private TickEvent(Phase phase) { this.phase = phase; }

    public static class ServerTickEvent extends TickEvent { public ServerTickEvent(Phase phase) { super(phase); } }
    public static class ClientTickEvent extends TickEvent { public ClientTickEvent(Phase phase) { super(phase); } }
}
