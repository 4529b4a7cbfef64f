/* Stand-in for Minecraft (Minecraft), written for this project. */
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final int width, height;

    // Host: the client, with its scaled window size; it becomes the instance.
    public Minecraft(int width, int height) { this.width = width; this.height = height; instance = this; }
    public static Minecraft m_91087_() { return instance; }
    public boolean hosting; // host: this client runs its world's server itself
    public boolean m_91091_() { return hosting; }
    public ClientPacketListener m_91403_() { return f_91074_ == null ? null : f_91074_.f_108617_; }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, width, height);
    }
}
