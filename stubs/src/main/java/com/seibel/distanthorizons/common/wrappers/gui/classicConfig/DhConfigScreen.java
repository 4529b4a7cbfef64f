/* Stand-in for Distant Horizons (DhConfigScreen), written for this project. */
package com.seibel.distanthorizons.common.wrappers.gui.classicConfig;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DhConfigScreen extends Screen {
    private final Screen parent;
    public DhConfigScreen(Screen parent) { super(Component.m_237113_("Distant Horizons")); this.parent = parent; }
    public void m_7379_() { f_96541_.m_91152_(parent); }
}
