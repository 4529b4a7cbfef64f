/*
 * Builds a settings screen whose switches and two number fields write straight into the
 * SeedGenConfig instance it holds, and saves that instance only when it is left. The rows are laid
 * out once at fixed heights, kept in parallel lists with their tops, and then shifted by a scroll
 * offset whenever the mouse wheel moves; rows that leave the view band are hidden and made
 * inactive. Captions are plain strings drawn by hand beside their rows using the same visibility
 * test. Leaving the screen saves the config, notifies ExtendedRenderDistance when Distant Horizons
 * is present and returns to the screen it was opened from.
 */
package mobius.seedrenderer.config;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.ArrayList;
import java.util.List;

import mobius.seedrenderer.config.SeedGenConfig.DistantTerrain;
import mobius.seedrenderer.dh.ExtendedRenderDistance;
import mobius.seedrenderer.dh.FastDistantTerrain;
import mobius.seedrenderer.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * In-game settings for SeedGen.
 */
public final class SeedGenConfigScreen extends Screen {

    /**
     * Width of the text fields in pixels.
     */
    private static final int FIELD_WIDTH = 96;
    /**
     * Button/row width in pixels.
     */
    private static final int BUTTON_WIDTH = 200;
    /**
     * Standard widget height.
     */
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Vertical pitch between rows.
     */
    private static final int ROW_SPACING = 24;
    /**
     * Distance of the note line above the bottom of the screen.
     */
    private static final int NOTE_OFFSET = 44;
    /**
     * Amber for the quality warning.
     */
    private static final int WARNING_COLOUR = 0xFFD070;
    private static final Component TITLE = Component.m_237113_("Distant Horizons SeedGen");
    private final Screen parent;
    /**
     * Every widget writes into this object as it changes; within this class it is written out only
     * by m_7379_.
     */
    private final mobius.seedrenderer.config.SeedGenConfig config;

    /**
     * Bottom edge of the last row in unscrolled layout coordinates; it is what scrollMax is
     * measured from.
     */
    private int rowsBottom;

    public SeedGenConfigScreen(final Screen parent) {

        super(TITLE);
        this.parent = parent;
        this.config = mobius.seedrenderer.config.SeedGenConfig.get();
    }

    /* ================================================================== */
    /* The scrolling list                                                  */
    /* ================================================================== */

    @Override
    protected void m_7856_() {

        // Half of f_96543_ less 100, which is half of BUTTON_WIDTH, so the 200-pixel rows are
        // centred.
        final int left = this.f_96543_ / 2 - 100;
        // This method runs again when the master switch rebuilds the screen, so the lists are
        // emptied first; otherwise rows and captions would be registered twice.
        this.rows.clear();
        this.rowTops.clear();
        this.labels.clear();
        this.labelTops.clear();

        // The rows are laid out at absolute heights and slid by the scroll offset; `row` registers one, `label` puts caption text on the left of its row. Nothing below reasons about the offset - only `placeRows` does.
        int y = 40;
        this.row(
                SeedGenConfigScreen.withTooltip(
                        CycleButton.m_168916_(this.config.enabled)
                                .m_168936_(
                                        left, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                                        Component.m_237113_("SeedGen"), (button, value) -> {

                                            // Only the config object changes here; nothing is
                                            // saved until the screen is left.
                                            this.config.enabled = value;
                                            // Switching SeedGen off also switches extended distance off, and the screen is rebuilt to show it.
                                            if (!value && this.config.extendedDistance) {

                                                this.config.extendedDistance = false;
                                                this.m_232761_();
                                            }
                                        }),
                        "The master switch.\n\nOff hands distant terrain back to Distant Horizons entirely — slower, but it generates real chunks and is always correct.\n\nTakes effect when you next enter a world."),
                y);
        // The gap after the master switch is 30, six pixels wider than ROW_SPACING, setting it
        // apart from the rows below.
        y += 30;
        // A saved mode that is not offered here is shown as AUTO.
        final List<DistantTerrain> terrainChoices = SeedGenConfigScreen.distantTerrainChoices();
        // Without Distant Horizons the choices are AUTO and FULL, so a saved SMOOTH is shown as
        // AUTO; the config itself keeps SMOOTH until the button is cycled.
        final DistantTerrain shownTerrain =
                terrainChoices.contains(this.config.distantTerrain) ? this.config.distantTerrain
                        : DistantTerrain.AUTO;
        this.row(
                SeedGenConfigScreen.withTooltip(
                        CycleButton.<DistantTerrain>m_168894_(SeedGenConfigScreen::distantTerrainLabel)
                                .m_232502_(terrainChoices).m_168948_(shownTerrain)
                                .m_168936_(
                                        left, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                                        Component.m_237113_("Distant terrain"),
                                        (button, value) -> this.config.distantTerrain = value),
                        SeedGenConfigScreen.distantTerrainTooltip(terrainChoices)),
                y);
        y += ROW_SPACING;
        this.row(
                SeedGenConfigScreen.withTooltip(
                        CycleButton.m_168916_(this.config.extendedDistance)
                                .m_168936_(
                                        left, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                                        Component.m_237113_("Extended distance"),
                                        (button, value) -> this.config.extendedDistance = value),
                        "Draws terrain past Distant Horizons' own limit of 4096 chunks, out to the world border."),
                y);
        y += ROW_SPACING;
        // The caption shares the field's top; the field sits at the right of the row, so the
        // caption has the left 104 pixels.
        this.label("Extended distance radius", y);
        this.row(
                SeedGenConfigScreen.withTooltip(
                        new SeedGenConfigScreen.ExtendedDistanceField(
                                this.f_96547_, left + BUTTON_WIDTH - FIELD_WIDTH, y, this.config),
                        "Experimental. Lets Distant Horizons draw terrain further than its own limit of 4096 chunks, out to "
                                + "the world border — the whole world at once.\n\n"
                                + "Type a number of chunks, or leave it blank for off. There is nothing to draw past the border, so a "
                                + "larger number is taken as the border itself.\n\n"
                                + "Every doubling of the distance is four times the area, so filling it takes longer and uses more memory "
                                + "and disk space. Far out, terrain is drawn in coarser steps than Distant Horizons offers on its own — a "
                                + "few blurred continents rather than a billion sections — which is what keeps the whole world affordable. "
                                + "While on, it replaces Distant Horizons' render distance setting. Past 65536 chunks, Medium horizontal "
                                + "quality is recommended: above Medium the detail steps fall behind the distance and the far rings cost "
                                + "thousands of sections each, so it works but takes considerably longer to fill.\n\nSingleplayer only: "
                                + "servers stop at 4096.\n\n"
                                + "Takes effect when you close this menu."),
                y);
        y += ROW_SPACING;
        this.row(
                SeedGenConfigScreen.withTooltip(
                        CycleButton.m_168916_(this.config.structures)
                                .m_168936_(
                                        left, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                                        Component.m_237113_("Structures"),
                                        (button, value) -> this.config.structures = value),
                        "Villages, pillager outposts and temples, placed where they really are.\n\nThe most expensive extra — every candidate site costs a surface search and a biome lookup. Turn off for more speed."),
                y);
        y += ROW_SPACING;
        this.row(
                SeedGenConfigScreen.withTooltip(
                        CycleButton.m_168916_(this.config.trees)
                                .m_168936_(
                                        left, y, BUTTON_WIDTH, BUTTON_HEIGHT, Component.m_237113_("Trees"),
                                        (button, value) -> this.config.trees = value),
                        "Captured tree shapes, rotated and weighted by how often each variant really occurs.\n\nOff leaves bare terrain, which is roughly what Distant Horizons' own fast generation looks like."),
                y);
        y += ROW_SPACING;
        this.row(
                SeedGenConfigScreen.withTooltip(
                        CycleButton.m_168916_(this.config.waterFeatures)
                                .m_168936_(
                                        left, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                                        Component.m_237113_("Water features"),
                                        (button, value) -> this.config.waterFeatures = value),
                        "Kelp growing from the seabed, sea ice, and the ice sheets around icebergs."),
                y);
        y += ROW_SPACING;
        this.row(
                SeedGenConfigScreen.withTooltip(
                        CycleButton.m_168916_(this.config.serverGeneration)
                                .m_168936_(
                                        left, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                                        Component.m_237113_("Server generation"),
                                        (button, value) -> this.config.serverGeneration = value),
                        "Draws a server's distant terrain here instead of downloading it, where the server shares its seed.\n\nNeeds the server's terrain mods installed here; without them it switches itself off and says which are missing."),
                y);
        y += ROW_SPACING;
        this.row(
                SeedGenConfigScreen.withTooltip(
                        CycleButton.m_168916_(this.config.realTerrain)
                                .m_168936_(
                                        left, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                                        Component.m_237113_("Real terrain nearby"),
                                        (button, value) -> this.config.realTerrain = value),
                        "Real terrain within the radius. Seed-derived terrain beyond it.\n\nHosted world: chunks are generated.\nServer: sections are downloaded.\n\nSlow. For heavy terrain mods only."),
                y);
        y += ROW_SPACING;
        this.label("Real terrain radius", y);
        this.row(SeedGenConfigScreen.withTooltip(
                new SeedGenConfigScreen.RealTerrainField(this.f_96547_, left + BUTTON_WIDTH - FIELD_WIDTH, y,
                        this.config), "Radius in chunks. Maximum 512."), y);

        // With the rows above, the last row's top is 262, so rowsBottom is 282.
        this.rowsBottom = y + BUTTON_HEIGHT;
        // Leaves an 8-pixel margin under the last row; for example with f_96544_ at 240 the view
        // ends at 188 and scrollMax is 282 + 8 - 188 = 102, while any height of 342 or more gives
        // 0 and no scrolling.
        this.scrollMax = Math.max(0, this.rowsBottom + 8 - this.viewBottom());
        // A taller window after a resize can lower scrollMax below the kept offset.
        this.scroll = Math.min(this.scroll, this.scrollMax);
        // Placed now so rows below the view are hidden from the first frame, not only after the
        // first wheel turn.
        this.placeRows();

        // Done sits on its own below the list - never scrollable - so the screen can always be left whatever its length.
        this.m_142416_(
                Button.m_253074_(Component.m_237113_("Done"), button -> this.m_7379_())
                        .m_252987_(this.f_96543_ / 2 - 100, this.f_96544_ - 28, BUTTON_WIDTH, BUTTON_HEIGHT)
                        .m_253136_());
    }

    /* ================================================================== */
    /* Quality warnings                                                    */
    /* ================================================================== */

    private boolean steepFalloffAtThisDistance() {

        // Without Distant Horizons there is no quality setting to warn about.
        if (!Services.distantHorizonsPresent()) return false;

        // extendedDistance() is the accessor giving a chunk count, not the boolean field of the
        // same name; the warning needs the distance past 65536 and a steep quality from
        // ExtendedRenderDistance.
        return this.config.extendedDistance() > 65536
               && ExtendedRenderDistance.qualityIsSteep();
    }

    /* ================================================================== */
    /* Fast distant-terrain mode                                           */
    /* ================================================================== */

    /**
     * The name a mode is listed under.
     */
    private static Component distantTerrainLabel(final DistantTerrain distantTerrain) {

        // AUTO is labelled with what it currently resolves to, for example "Auto (Smooth)"; the
        // resolution is asked afresh each time a label is built.
        return Component.m_237113_(distantTerrain == DistantTerrain.AUTO
                                 ? "Auto (" + SeedGenConfigScreen.distantTerrainName(SeedGenConfigScreen.autoResolvesTo()) + ")"
                                 : SeedGenConfigScreen.distantTerrainName(distantTerrain));
    }

    private static String distantTerrainName(final DistantTerrain distantTerrain) {

        // A switch expression over the enum with no default, so a new DistantTerrain constant will
        // not compile until it gets a case here and in distantTerrainTooltip.
        return switch(distantTerrain) {

            case AUTO -> "Auto";
            case SMOOTH -> "Smooth";
            case FULL -> "Full detail";
        };
    }

    /**
     * What hovering the button says: one line per offered mode.
     */
    private static String distantTerrainTooltip(final List<DistantTerrain> choices) {

        // For choices AUTO and FULL this yields "Auto: best mode for your DH", "Full detail: every
        // block everywhere, slowest", a blank line, then the apply note.
        final StringBuilder tooltip = new StringBuilder();
        for (final DistantTerrain choice : choices) {

            tooltip.append(SeedGenConfigScreen.distantTerrainName(choice)).append(": ").append(
                    switch(choice) {

                        case AUTO -> "best mode for your DH";
                        case SMOOTH -> "fills, then pre-builds around you, no dips";
                        case FULL -> "every block everywhere, slowest";
                    }).append('\n');
        }
        return tooltip.append("\nApplies on next world load").toString();
    }

    /**
     * The selectable modes. Without Distant Horizons only AUTO and FULL are offered.
     */
    private static List<DistantTerrain> distantTerrainChoices() {

        // The Distant Horizons list comes from FastDistantTerrain; the fallback always includes
        // AUTO, which the shown-mode logic in the layout relies on.
        return Services.distantHorizonsPresent() ? FastDistantTerrain.availableChoices() : List.of(DistantTerrain.AUTO, DistantTerrain.FULL);
    }

    /**
     * What AUTO stands for here: SMOOTH where fast distant terrain is enabled for it, FULL otherwise.
     */
    private static DistantTerrain autoResolvesTo() {

        // Both conditions must hold, so without Distant Horizons AUTO always stands for FULL.
        return Services.distantHorizonsPresent() && FastDistantTerrain.enabled(DistantTerrain.AUTO)
               ? DistantTerrain.SMOOTH : DistantTerrain.FULL;
    }

    /* ================================================================== */
    /* Scrolling                                                           */
    /* ================================================================== */

    /**
     * The scrollable rows and the captions beside them, each with the height it was laid out at.
     */
    private final List<AbstractWidget> rows = new ArrayList<>();
    /**
     * Parallel to rows: index i in both lists belongs to the same widget, holding its unscrolled
     * top.
     */
    private final IntArrayList rowTops = new IntArrayList();
    /**
     * Captions and their tops form a second parallel pair; they are drawn in m_88315_ rather than
     * registered as widgets.
     */
    private final List<String> labels = new ArrayList<>();
    private final IntArrayList labelTops = new IntArrayList();

    /**
     * Records the widget with its unscrolled top so placeRows can move it, and passes it to
     * m_142416_ as the Done button is; the widget is returned so the call can wrap construction.
     */
    private <T extends AbstractWidget> T row(final T widget, final int top) {

        this.rows.add(widget);
        this.rowTops.add(top);
        this.m_142416_(widget);
        return widget;
    }

    private void label(final String text, final int top) {

        this.labels.add(text);
        this.labelTops.add(top);
    }

    /**
     * The top of the list, and its gap above the bottom of the screen where the notes and Done button sit.
     */
    private static final int VIEW_TOP = 32;
    /**
     * With f_96544_ at 240 the view ends at 188; the note line sits at 200 and Done at 212, both
     * below the list.
     */
    private static final int VIEW_BOTTOM_GAP = 52;

    private int viewBottom() {

        return this.f_96544_ - VIEW_BOTTOM_GAP;
    }

    /**
     * The scroll offset in pixels, and its largest value.
     */
    private int scroll;
    private int scrollMax;

    /**
     * Slides the rows by the scroll offset and switches off - with {@code active} too, so a stray keystroke cannot land on a hidden button - anything that has scrolled out of the list.
     */
    private void placeRows() {

        for (int i = 0; i < this.rows.size(); i++) {

            final AbstractWidget widget = this.rows.get(i);
            // A row laid out at 262 with scroll 102 is drawn at 160.
            final int top = this.rowTops.getInt(i) - this.scroll;
            widget.m_253211_(top);
            // A row must fit wholly inside the band from VIEW_TOP to viewBottom; a row only partly
            // in view is hidden entirely.
            final boolean inside = top >= VIEW_TOP && top + BUTTON_HEIGHT <= this.viewBottom();
            widget.f_93624_ = inside;
            widget.f_93623_ = inside;
        }
    }

    @Override
    public boolean m_6050_(final double mouseX, final double mouseY, final double delta) {

        // Only when there is something to scroll to.
        if (this.scrollMax > 0) {

            // One wheel notch of delta 1.0 moves 24 pixels up the list, minus 1.0 moves 24 down,
            // and fractional deltas are truncated, so 0.5 moves 12; the result is clamped to 0
            // through scrollMax.
            this.scroll = Math.max(0, Math.min(this.scrollMax, this.scroll - (int) (delta * ROW_SPACING)));
            this.placeRows();
            return true;
        }

        // With nothing to scroll the event is left to the base screen.
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Attaches a plain text tooltip to a widget.
     */
    private static <T extends AbstractWidget> T withTooltip(final T widget, final String tooltip) {

        // The whole string, line breaks included, becomes a single literal component.
        widget.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
        return widget;
    }

    /* ================================================================== */
    /* Drawing                                                             */
    /* ================================================================== */

    @Override
    public void m_88315_(final GuiGraphics graphics, final int mouseX, final int mouseY,
            final float partialTick) {

        // Called before super, so whatever it draws lies under what super draws.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 16, 0xFFFFFF);
        // Captions scroll with their rows and are hidden with them.
        for (int i = 0; i < this.labels.size(); i++) {

            // The same inside test as placeRows, so a caption vanishes exactly when its field
            // does.
            final int top = this.labelTops.getInt(i) - this.scroll;
            if (top >= VIEW_TOP && top + BUTTON_HEIGHT <= this.viewBottom()) {

                // Four pixels in from the row's left edge and six down from its top.
                graphics.m_280430_(this.f_96547_, Component.m_237113_(this.labels.get(i)),
                        this.f_96543_ / 2 - 100 + 4, top + 6, 0xFFFFFF);
            }
        }

        // f_96544_ less 40, between the end of the list and the Done button.
        final int line = this.f_96544_ - NOTE_OFFSET + 4;
        // The amber warning replaces the usual grey note rather than adding a second line.
        if (this.steepFalloffAtThisDistance()) {

            graphics.m_280653_(this.f_96547_, Component.m_237113_(
                            "Horizontal quality is above Medium — much slower to fill at this distance; Medium is recommended."),
                    this.f_96543_ / 2, line, WARNING_COLOUR);
        } else {

            graphics.m_280653_(this.f_96547_, Component.m_237113_(
                    "Changes apply to newly generated terrain only"), this.f_96543_ / 2, line, 0xA0A0A0);
        }

        // Arrows show which ways the list can still scroll.
        if (this.scrollMax > 0) {

            // At scroll 0 only the down arrow shows, at scrollMax only the up arrow, and both in
            // between.
            graphics.m_280653_(this.f_96547_, Component.m_237113_(
                            this.scroll > 0 ? this.scroll < this.scrollMax ? "↑ ↓" : "↑" : "↓"),
                    this.f_96543_ / 2 + 100 + 12, VIEW_TOP + 8, 0x808080);
        }
    }

    @Override
    public void m_7379_() {

        // Saving comes first and happens whether or not Distant Horizons is present; the Done
        // button also ends up here.
        this.config.save();
        // Let Distant Horizons pick up the changed distance.
        if (Services.distantHorizonsPresent()) ExtendedRenderDistance.onSettingChanged();
        // Returns to whatever screen was passed to the constructor.
        this.f_96541_.m_91152_(this.parent);
    }

    /* ================================================================== */
    /* Real-terrain radius                                                 */
    /* ================================================================== */

    /**
     * The real-terrain radius, typed in chunks; blank means off.
     */
    private static final class RealTerrainField extends EditBox {

        /**
         * The largest radius in chunks the field accepts.
         */
        private static final int MAX_RADIUS_CHUNKS = 512;
        /**
         * The same config instance the screen holds; every keystroke writes
         * realTerrainRadiusChunks directly.
         */
        private final SeedGenConfig config;
        /**
         * Set while this class replaces its own text, so typed ignores the change it caused.
         */
        private boolean rewriting;

        RealTerrainField(final Font font, final int x, final int y, final SeedGenConfig config) {

            super(font, x, y, SeedGenConfigScreen.FIELD_WIDTH, BUTTON_HEIGHT,
                    Component.m_237113_("Real terrain radius"));
            this.config = config;
            // 512 is three digits; six leaves some slack.
            this.m_94199_(6);
            this.m_257771_(Component.m_237113_("Off"));
            // A zero or negative saved radius opens as a blank field, which the hint shows as Off.
            final int radius = config.realTerrainRadius();
            this.m_94144_(radius <= 0 ? "" : Integer.toString(radius));
            // Registered only after the initial text is set, so loading the saved value never
            // passes through typed.
            this.m_94151_(this::typed);
        }

        private void typed(final String text) {

            if (this.rewriting) return;
            // Clearing the field is the way to switch the radius off.
            if (text.isEmpty()) {

                this.config.realTerrainRadiusChunks = 0;
                return;
            }

            // A minus sign is not a digit, so negative radii cannot be typed; "-5" or "12a" both
            // empty the field.
            if (!text.chars().allMatch(Character::isDigit)) {

                // Anything but digits clears the field and turns the radius off.
                this.config.realTerrainRadiusChunks = 0;
                this.rewriting = true;
                this.m_94144_("");
                this.rewriting = false;
                return;
            }

            long asked;
            try {

                // The text is all digits here, so parsing can only fail on overflow, which is
                // treated as the maximum.
                asked = Long.parseLong(text);
            } catch (final NumberFormatException tooLong) {

                asked = MAX_RADIUS_CHUNKS;
            }

            // For "999" this saves 512 and then rewrites the field to "512"; the cast is exact
            // because the value is at most 512.
            this.config.realTerrainRadiusChunks = (int) Math.min(asked, MAX_RADIUS_CHUNKS);
            // Past the maximum the field shows the maximum, so it matches what is saved.
            if (asked > MAX_RADIUS_CHUNKS) {

                this.rewriting = true;
                this.m_94144_(Integer.toString(MAX_RADIUS_CHUNKS));
                this.m_94196_(this.m_94155_().length());
                this.rewriting = false;
            }
        }
    }

    /* ================================================================== */
    /* Extended distance                                                   */
    /* ================================================================== */

    /**
     * The extended distance, typed in chunks. Blank means off; a radius at or past the world border is shown as the words "World border".
     */
    private static final class ExtendedDistanceField extends EditBox {

        /**
         * The word for "draw as far as the border allows".
         */
        private static final String BORDER = "World border";
        /**
         * Shared with the screen; typed writes extendedDistanceChunks into it directly.
         */
        private final SeedGenConfig config;
        /**
         * Same guard as in RealTerrainField, against this class's own text changes.
         */
        private boolean rewriting;

        ExtendedDistanceField(final Font font, final int x, final int y,
                final SeedGenConfig config) {

            super(font, x, y, SeedGenConfigScreen.FIELD_WIDTH, BUTTON_HEIGHT,
                    Component.m_237113_("Extended distance"));
            this.config = config;
            // Passed the length of BORDER, twelve characters, so the word itself fits.
            this.m_94199_(SeedGenConfigScreen.ExtendedDistanceField.BORDER.length());
            // An empty field shows as Off.
            this.m_257771_(Component.m_237113_("Off"));
            // Passed through shown, so a saved value at or past the border opens as the word and
            // zero or less opens blank.
            this.m_94144_(SeedGenConfigScreen.ExtendedDistanceField.shown(config.extendedDistanceTyped()));
            this.m_94151_(this::typed);
        }

        private void typed(final String text) {

            if (this.rewriting) return;

            // Blank is off, matching the "Off" hint.
            if (text.isEmpty()) {

                this.config.extendedDistanceChunks = 0;
                return;
            }

            if (text.chars().allMatch(Character::isDigit)) {

                // Example: with no world loaded the border is 1874999 chunks, so "2000000" saves
                // 1874999 and the field turns into "World border".
                final int chunks = SeedGenConfigScreen.ExtendedDistanceField.chunksIn(text);
                this.config.extendedDistanceChunks = chunks;
                // A radius at or past the border saves as the border, and the field says so rather than keeping the digits typed.
                if (chunks >= SeedGenConfigScreen.ExtendedDistanceField.borderChunks()) {

                    this.rewrite(SeedGenConfigScreen.ExtendedDistanceField.BORDER);
                }
                return;
            }

            // The word for the border means the border; any other text clears the field and turns the distance off.
            if (text.equalsIgnoreCase(SeedGenConfigScreen.ExtendedDistanceField.BORDER)) {

                // Accepted in any letter case and left as typed; only the saved value is
                // normalised.
                this.config.extendedDistanceChunks = SeedGenConfigScreen.ExtendedDistanceField.borderChunks();
            } else {

                // This includes editing the word itself: deleting one letter of "World border"
                // clears the whole field and turns the distance off.
                this.config.extendedDistanceChunks = 0;
                this.rewrite("");
            }
        }

        /**
         * Replaces the text under the rewriting flag and passes the new length to m_94196_.
         */
        private void rewrite(final String text) {

            this.rewriting = true;
            this.m_94144_(text);
            this.m_94196_(text.length());
            this.rewriting = false;
        }

        /**
         * The typed digits as a radius in chunks, capped at the border.
         */
        private static int chunksIn(final String text) {

            try {

                // Parsing can only fail on overflow because the caller has checked for digits
                // only.
                return (int) Math.min(SeedGenConfigScreen.ExtendedDistanceField.borderChunks(),
                        Long.parseLong(text));
            } catch (final NumberFormatException tooLong) {

                // More digits than fit in a long is still past the border.
                return SeedGenConfigScreen.ExtendedDistanceField.borderChunks();
            }
        }

        /**
         * What the field shows for a radius.
         */
        private static String shown(final int chunks) {

            // Zero or below shows blank, so the hint reads Off.
            if (chunks <= 0) return "";

            // Any value reaching the border shows the word, matching what typed does when such a
            // value is entered.
            return chunks >= SeedGenConfigScreen.ExtendedDistanceField.borderChunks()
                   ? SeedGenConfigScreen.ExtendedDistanceField.BORDER : Integer.toString(chunks);
        }

        /**
         * The world border's half-width in chunks, capped at 2097152. Without a loaded world the vanilla border is assumed.
         */
        private static int borderChunks() {

            // With no world loaded this figure is used as the radius directly; divided by 16 it
            // gives 1874999 chunks.
            double radius = 2.9999984E7;
            final Minecraft client = Minecraft.m_91087_();
            // With a world loaded, half of the border's m_61959_ value is used instead.
            if (client.f_91073_ != null) radius = client.f_91073_.m_6857_().m_61959_() / 2.0;

            // Truncates toward zero, so a radius of 1000 gives 62 chunks, not 62.5; negative
            // values become 0 and nothing exceeds 2097152.
            return (int) Math.max(0, Math.min(2097152.0, radius / 16.0));
        }
    }
}
