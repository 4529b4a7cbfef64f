/* Stand-in for Forge (DataPackRegistriesHooks), written for this project. */
package net.minecraftforge.registries;

import java.util.List;
import net.minecraft.resources.RegistryDataLoader;

public class DataPackRegistriesHooks {
    public static List<RegistryDataLoader.RegistryData<?>> getDataPackRegistries() { return List.copyOf(RegistryDataLoader.f_243803_); }
}
