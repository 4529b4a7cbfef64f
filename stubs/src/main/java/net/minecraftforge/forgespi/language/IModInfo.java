/* Stand-in for Forge (IModInfo), written for this project. */
package net.minecraftforge.forgespi.language;

import java.nio.file.Path;

// The mod's file, its jar and the mod's container are all answered by the one loaded-mod record (see ModList).
public interface IModInfo {
    String getModId();
    Object getVersion();
    Path getRootPath();
    default IModInfo getOwningFile() { return this; }
    default IModInfo getFile() { return this; }
    default IModInfo getSecureJar() { return this; }
    default IModInfo getModInfo() { return this; }
}
