/*
 * Projects each stratagem ball near the player to screen space during world rendering. It stores
 * the results for StratagemBeaconLabelOverlay, which draws them later in the GUI pass. The
 * projection runs at the translucent-blocks stage, using that stage's pose stack and projection
 * matrix. The stored list is replaced as a whole on each pass.
 */
package net.callaren.democracyexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.callaren.democracyexpansion.entity.StratagemBallEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * 战备投放信标（StratagemBallEntity）的标签投影。
 * 在 render 事件中投影实体位置，把结果放入列表供后续 HUD 绘制。
 */
@Mod.EventBusSubscriber(modid = "democracy_expansion", value = Dist.CLIENT)
public class StratagemBeaconLabelRenderer {

    /** 标签在投放点上方的高度（格子） */
    private static final double LABEL_HEIGHT_ABOVE = 5.2;

    /**
     * getEntries returns this same list instance, and each pass replaces its contents rather than
     * adding to them, so balls that leave the query box drop out on the next frame.
     */
    private static final List<StratagemBeaconLabelEntry> ENTRIES = new ArrayList<>();

    /**
     * Clearing and then copying keeps the list instance that getEntries hands out, so readers
     * never hold an outdated list.
     */
    public static void setEntries(List<StratagemBeaconLabelEntry> entries) {
        ENTRIES.clear();
        ENTRIES.addAll(entries);
    }

    /** 供后续 HUD 绘制使用：当前帧所有战备信标的屏幕坐标与类型。 */
    public static List<StratagemBeaconLabelEntry> getEntries() {
        return ENTRIES;
    }

    /** 单个战备信标的标签投影结果 */
    public static final class StratagemBeaconLabelEntry {
        public final WorldTagScreenPos screenPos;
        /** 投放指令 ID，如 "eagle_500kg"；用于判断装备/进攻、显示名与倒计时 */
        public final String stratagemId;
        /** 实体放置时的游戏时 tick，用于算「距离到达还有多少时间」 */
        public final long placedTime;
        /** 投放点 BlockPos，用于算到玩家的距离 */
        public final BlockPos blockPos;

        public StratagemBeaconLabelEntry(WorldTagScreenPos screenPos, String stratagemId, long placedTime, BlockPos blockPos) {
            this.screenPos = screenPos;
            this.stratagemId = stratagemId;
            this.placedTime = placedTime;
            this.blockPos = blockPos;
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Only one stage is handled, so the projection runs once per frame with the matrices the
        // level is drawn with.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        PoseStack poseStack = event.getPoseStack();
        Matrix4f modelViewMatrix = poseStack.m_85850_().m_252922_();
        // Uses the projection the level is drawn with (FOV changes and view bobbing included) so
        // labels line up with the rendered scene.
        Matrix4f projectionMatrix = event.getProjectionMatrix();

        List<StratagemBeaconLabelEntry> entries = new ArrayList<>();
        BlockPos playerPos = mc.f_91074_.m_20183_();
        int viewDist = mc.f_91066_.m_193772_();
        // range is the view distance plus one chunk, in blocks; a view distance of 12 gives (12 +
        // 1) * 16 = 208 blocks on each side of the player, a cube 416 blocks wide.
        int range = (viewDist + 1) * 16;
        AABB box = new AABB(
            playerPos.m_123341_() - range, playerPos.m_123342_() - range, playerPos.m_123343_() - range,
            playerPos.m_123341_() + range, playerPos.m_123342_() + range, playerPos.m_123343_() + range
        );

        for (StratagemBallEntity ball : mc.f_91073_.m_45976_(StratagemBallEntity.class, box)) {
            BlockPos pos = ball.m_20183_();
            // The label point is the block's horizontal centre, raised LABEL_HEIGHT_ABOVE blocks
            // over the ball's block.
            Vec3 displayPos = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + LABEL_HEIGHT_ABOVE, pos.m_123343_() + 0.5);
            WorldTagScreenPos screenPos = WorldTagProjection.worldToScreen(displayPos, modelViewMatrix, projectionMatrix);
            // The ball's own block is stored, not the raised label point, so the overlay measures
            // distance to the beacon itself.
            entries.add(new StratagemBeaconLabelEntry(screenPos, ball.getStratagemType(), ball.getPlacedTime(), pos));
        }
        setEntries(entries);
    }
}
