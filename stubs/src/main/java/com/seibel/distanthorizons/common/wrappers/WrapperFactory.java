/* Stand-in for Distant Horizons (WrapperFactory), written for this project. */
package com.seibel.distanthorizons.common.wrappers;

import com.seibel.distanthorizons.api.interfaces.block.*;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;

public class WrapperFactory {
    public static final WrapperFactory INSTANCE = new WrapperFactory();
    public IDhApiBiomeWrapper getBiomeWrapper(Object[] o, IDhApiLevelWrapper level) { return new BiomeWrapper((Holder<?>) o[0]); }
    public IDhApiBlockStateWrapper getBlockStateWrapper(Object[] o, IDhApiLevelWrapper level) { return new BlockStateWrapper((BlockState) o[0]); }
    public record BiomeWrapper(Holder<?> getWrappedMcObject) implements IDhApiBiomeWrapper { }
    public record BlockStateWrapper(BlockState getWrappedMcObject) implements IDhApiBlockStateWrapper { }
}
