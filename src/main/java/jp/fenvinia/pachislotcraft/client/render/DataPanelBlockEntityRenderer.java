/*
 * Renders a data panel on the face its FACING property points to. Each frame the stack is moved to
 * the block centre, turned by that facing, and moved to the top-left corner just outside the face,
 * and all drawing starts from there. An unlinked panel gets three fixed text rows. A linked panel
 * gets its snapshot totals on rows 0 to 2 and a one-row bar graph of the snapshot history below
 * them. On both paths the outer push is matched by exactly one pop.
 */
package jp.fenvinia.pachislotcraft.client.render;

import java.util.List;

import jp.fenvinia.pachislotcraft.block.DataPanelBlock;
import jp.fenvinia.pachislotcraft.block.entity.DataPanelBlockEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2350;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_827;

/**
 * Draws the linked machine's IN, OUT and NET on the data panel's front face, with the net history as a graph.
 */
@Environment(EnvType.CLIENT)
public final class DataPanelBlockEntityRenderer implements class_827<DataPanelBlockEntity> {
    /**
     * Text pixels to block units: 140 text pixels span one block.
     */
    private static final float TEXT_SCALE = 1.0F / 140.0F;
    private static final float MARGIN = 1.0F / 16.0F;
    /**
     * Half a block is the face plane, and the extra thousandth keeps the drawing in front of the
     * block's own surface.
     */
    private static final float FACE_OFFSET = 0.501F;
    private static final int LINE_HEIGHT = 10;
    private static final int GRAPH_POINTS = 32;
    /**
     * 1 - 2 * 1/16 = 0.875 blocks, the width the bars are stretched to.
     */
    private static final float GRAPH_WIDTH = 1.0F - MARGIN * 2.0F;
    private static final float GRAPH_HEIGHT = 0.3F;
    private static final char[] GRAPH_BARS = { '▁', '▂', '▃', '▄', '▅', '▆', '▇', '█' };
    private static final int LABEL_COLOR = 0xFFE0E0E0;
    private static final int PLUS_COLOR = 0xFF55FF55;
    private static final int MINUS_COLOR = 0xFFFF5555;
    private static final int GRAPH_COLOR = 0xFFFFAA00;
    private static final int MUTED_COLOR = 0xFF8F8F8F;

    private final class_327 textRenderer;

    public DataPanelBlockEntityRenderer(class_5614.class_5615 context) {
        this.textRenderer = context.method_32143();
    }

    @Override
    public void method_3569(DataPanelBlockEntity panel, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        class_2350 facing = panel.method_11010().method_11654(DataPanelBlock.FACING);
        matrices.method_22903();
        matrices.method_46416(0.5F, 0.5F, 0.5F);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-horizontalRotation(facing)));
        matrices.method_46416(-0.5F + MARGIN, 0.5F - MARGIN, FACE_OFFSET);

        if (!panel.hasLinkedMachine()) {
            // The negative Y scale makes higher row numbers run down the face.
            matrices.method_22905(TEXT_SCALE, -TEXT_SCALE, TEXT_SCALE);
            drawLine(matrices, vertexConsumers, "NO MACHINE", 0, MINUS_COLOR, light);
            drawLine(matrices, vertexConsumers, "LINKED", 1, MINUS_COLOR, light);
            drawLine(matrices, vertexConsumers, "SNEAK-USE TO LINK", 3, MUTED_COLOR, light);
            matrices.method_22909();
            return;
        }

        long net = panel.getSnapshotNet();
        // The text scale gets its own push and pop, so the graph is placed from the unscaled
        // corner.
        matrices.method_22903();
        matrices.method_22905(TEXT_SCALE, -TEXT_SCALE, TEXT_SCALE);
        drawLine(matrices, vertexConsumers, "IN  " + panel.getSnapshotTotalIn(), 0, LABEL_COLOR, light);
        drawLine(matrices, vertexConsumers, "OUT " + panel.getSnapshotTotalOut(), 1, LABEL_COLOR, light);
        // A net of 250 shows "NET +250" in green, and a net of -40 shows "NET -40" in red.
        drawLine(matrices, vertexConsumers, "NET " + (net >= 0L ? "+" : "") + net, 2, net >= 0L ? PLUS_COLOR : MINUS_COLOR, light);
        matrices.method_22909();

        drawGraph(matrices, vertexConsumers, panel.getSnapshotHistory(), light);
        matrices.method_22909();
    }

    private void drawLine(class_4587 matrices, class_4597 vertexConsumers, String text, int line, int color, int light) {
        this.textRenderer.method_27521(text, 0.0F, line * LINE_HEIGHT, color, false, matrices.method_23760().method_23761(),
                vertexConsumers, class_327.class_6415.field_33993, 0, light);
    }

    // The most recent points of the running net, oldest first, as one row of bars from the lowest to the highest value.
    private void drawGraph(class_4587 matrices, class_4597 vertexConsumers, List<Long> history, int light) {
        // With 40 history entries this keeps indices 8 to 39; with 10 it keeps all of them.
        List<Long> points = history.subList(Math.max(0, history.size() - GRAPH_POINTS), history.size());
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        for (long point : points) {
            min = Math.min(min, point);
            max = Math.max(max, point);
        }
        StringBuilder bars = new StringBuilder(points.size());
        for (long point : points) {
            // Integer division maps the points linearly onto 0..7. For example, min -100, max 300
            // and point 100 give 200 * 7 / 400 = 3. A flat history puts every bar at level 0.
            int level = max == min ? 0 : (int) ((point - min) * (GRAPH_BARS.length - 1) / (max - min));
            bars.append(GRAPH_BARS[level]);
        }
        String graph = bars.toString();
        // 4 * 10 / 140 ≈ 0.286 blocks, below the three totals and one spare row.
        float graphTop = 4 * LINE_HEIGHT * TEXT_SCALE;
        matrices.method_22903();
        matrices.method_46416(0.0F, -graphTop, 0.0F);
        // X stretches the string to exactly GRAPH_WIDTH whatever the number of points; Y turns a
        // 10-pixel row into 0.3 blocks and flips it like the text.
        matrices.method_22905(GRAPH_WIDTH / this.textRenderer.method_1727(graph), -GRAPH_HEIGHT / LINE_HEIGHT, TEXT_SCALE);
        this.textRenderer.method_27521(graph, 0.0F, 0.0F, GRAPH_COLOR, false, matrices.method_23760().method_23761(),
                vertexConsumers, class_327.class_6415.field_33993, 0, light);
        matrices.method_22909();
    }

    // Degrees about the Y axis from south, as Direction.asRotation gives them.
    private static float horizontalRotation(class_2350 facing) {
        return switch (facing) {
            case field_11039 -> 90.0F;
            case field_11043 -> 180.0F;
            case field_11034 -> 270.0F;
            default -> 0.0F;
        };
    }
}
