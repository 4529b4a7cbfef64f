/*
 * Counts, over a square of chunks centred on chunk 0,0, where the game's own structure placement
 * and the Structures rules put a structure, and returns a text report. For each entry in CHECKED
 * it looks up the game's placement, tests every chunk both ways and tallies agreements, one-sided
 * hits and a few example chunks. Our side is computed from the level seed alone through drawnHere
 * and siteLandsHere. The game's side is asked through the structure state.
 */
package mobius.seedrenderer.dev;

import java.util.ArrayList;
import java.util.List;

import mobius.seedrenderer.dh.Structures;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/**
 * Compares our structure placement with the game's over a square of chunks around the
 * origin and reports how often the two agree.
 */
public final class StructureValidation {

	private StructureValidation() {}

	/** Which structure, and which set in the game it is there to match. */
	private record Checked(String name, String set, Structures.Set ours) {}

	/** The structure sets compared, each with our counterpart. */
	private static final List<Checked> CHECKED = List.of(
		new Checked("pillager outposts", "pillager_outposts", Structures.Set.PILLAGER_OUTPOST),
		new Checked("villages", "villages", Structures.Set.VILLAGE));

	/**
	 * For the given level, comparing over a square of (2*half+1)^2 chunks around 0 0.
	 * Only positions are compared.
	 *
	 * @return the report lines
	 */
	public static List<String> run(ServerLevel level, int half) {
		List<String> out = new ArrayList<>();
		// The structure state keeps its own seed; printing both shows when it differs
		// from the level's.
		var state = level.m_7726_().m_255415_();
		long seed = level.m_7328_();
		out.add("level seed " + level.m_7328_() + ", structure state seed "
			+ state.m_254887_() + (level.m_7328_() == state.m_254887_() ? " \u2014 the same" : " \u2014 DIFFERENT"));
		// The count uses long arithmetic, so a large half cannot overflow int; half 2 gives 5 * 5
		// = 25 chunks.
		out.add("Seed " + seed + ", comparing "
			+ (2L * half + 1) * (2L * half + 1) + " chunks against the game's own placement.");

		for (Checked checked : CHECKED) {
			// A missing set adds one line and moves on to the next set.
			StructurePlacement placement = placementOf(level, checked.set());
			if (placement == null) {
				out.add(checked.name() + ": no such structure set in this world.");
				continue;
			}
			int agreed = 0, theirsOnly = 0, oursOnly = 0;
			List<String> examples = new ArrayList<>();
			// Both bounds are inclusive, so half 0 checks only chunk 0,0.
			for (int cx = -half; cx <= half; cx++) {
				for (int cz = -half; cz <= half; cz++) {
					boolean theirs;
					try {
						theirs = placement.m_255071_(state, cx, cz);
					} catch (RuntimeException unanswerable) {
						out.add(checked.name() + ": the game would not answer (" + unanswerable + ")");
						// break leaves only the cz loop, so each following cx row asks the game
						// again.
						break;
					}
					boolean ours = drawnHere(seed, checked.ours(), cx, cz);
					// Chunks where neither side places a structure are not counted at all.
					if (theirs && ours) agreed++;
					else if (ours) {
						oursOnly++;
						// The six-example cap is shared by both kinds, so the examples are
						// whichever mismatches come first in loop order.
						if (examples.size() < 6) examples.add("   ours only at chunk " + cx + "," + cz);
					} else if (theirs) {
						theirsOnly++;
						if (examples.size() < 6) examples.add("   theirs only at chunk " + cx + "," + cz);
					}
				}
			}
			int theirsTotal = agreed + theirsOnly;
			// Agreement is taken over every chunk either side placed; with 8 agreed, 1 theirs only
			// and 1 ours only that is round(800 / 10) = 80. With no placements anywhere it reports
			// 100.
			int pct = theirsTotal + oursOnly == 0 ? 100 : (int) Math.round(100.0 * agreed / (theirsTotal + oursOnly));
			out.add(checked.name() + ": " + agreed + " in both, " + oursOnly + " only ours, "
				+ theirsOnly + " only theirs \u2014 " + pct + "% agreement");
			out.addAll(examples);
		}
		return out;
	}

	/**
	 * By our rule: the region's site lands on this chunk and the chunk carries the
	 * structure.
	 */
	private static boolean drawnHere(long seed, Structures.Set set, int chunkX, int chunkZ) {
		// The && means carriesStructure is asked only for the one chunk per region that the site
		// lands on.
		return siteLandsHere(seed, set, chunkX, chunkZ)
			&& Structures.carriesStructure(seed, set, chunkX, chunkZ);
	}

	/** Whether the site our rule picks for this chunk's region is this chunk. */
	private static boolean siteLandsHere(long seed, Structures.Set set, int chunkX, int chunkZ) {
		// floorDiv keeps negative chunks in the right region: with spacing 32, chunk -1 falls in
		// region -1, not 0.
		int regionX = Math.floorDiv(chunkX, Structures.spacingOf(set));
		int regionZ = Math.floorDiv(chunkZ, Structures.spacingOf(set));
		long site = Structures.siteInRegion(seed, set, regionX, regionZ);
		// The site comes back packed in one long and is unpacked with Structures.chunkX and chunkZ
		// before the comparison.
		return Structures.chunkX(site) == chunkX && Structures.chunkZ(site) == chunkZ;
	}

	/**
	 * The game's own placement of a structure set, looked up by its resource id, or null
	 * when the set is missing.
	 */
	private static StructurePlacement placementOf(ServerLevel level, String name) {
		// Any runtime failure during the lookup, such as an unknown key, is turned into a null
		// return.
		try {
			ResourceKey<StructureSet> key = ResourceKey.m_135785_(
				Registries.f_256998_,
				ResourceLocation.m_135820_("minecraft:" + name));
			Holder<StructureSet> holder = level.m_9598_()
				.m_255025_(Registries.f_256998_)
				.m_255043_(key);
			return holder.m_203334_().f_210004_();
		} catch (RuntimeException missing) {
			return null;
		}
	}
}
