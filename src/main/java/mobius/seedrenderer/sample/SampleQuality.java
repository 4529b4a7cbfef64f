/*
 * How closely SeedColumnSampler follows the noise when it looks for the top of the ground: every
 * block of the column, or the corners of its noise cells with the blocks between interpolated, as
 * the game itself fills a chunk.
 */
package mobius.seedrenderer.sample;

/** How a column's ground is read from the noise. */
public enum SampleQuality {
    /** The density at every block of the column, from the top down. */
    EXACT,
    /** The density at the corners of the sampler's cells, interpolated between them. */
    STANDARD
}
