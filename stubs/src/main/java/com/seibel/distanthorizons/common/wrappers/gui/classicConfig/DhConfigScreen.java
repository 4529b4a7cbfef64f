/* Stand-in for Distant Horizons (DhConfigScreen), written for this project. */
package com.seibel.distanthorizons.common.wrappers.gui.classicConfig;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DhConfigScreen extends Screen {
    public DhConfigScreen(Screen parent) { super(Component.m_237113_("Distant Horizons")); }
}
