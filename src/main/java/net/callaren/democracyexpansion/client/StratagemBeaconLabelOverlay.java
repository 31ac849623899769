/*
 * Draws the floating HUD labels for deployed stratagem beacons from the screen positions that
 * StratagemBeaconLabelRenderer stored during world rendering. Each visible entry gets two lines.
 * The first holds the stratagem name with its icon. The second holds the player's distance and
 * either the time until arrival or the barrage time left. A translucent box is sized to fit both
 * lines, and its bottom centre sits on the projected point. The handler only reads the shared
 * entry list and never changes it.
 */
package net.callaren.democracyexpansion.client;

import java.util.List;

import net.callaren.democracyexpansion.OffensiveStratagemStats;
import net.callaren.democracyexpansion.StratagemType;
import net.callaren.democracyexpansion.blockentity.StratagemBeaconBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "democracy_expansion", value = Dist.CLIENT)
public class StratagemBeaconLabelOverlay {

    private static final int COLOR_EQUIPMENT = 0x4080FF;   // 蓝，RGB
    private static final int COLOR_OFFENSIVE = 0xFF4040;   // 红，RGB
    private static final int COLOR_LINE2 = 0xE0E0E0;       // 灰白
    private static final int LABEL_BG = FastColor.ARGB32.m_13660_(128, 0, 0, 0); // 半透明黑
    private static final int LABEL_PAD = 2;
    private static final int LINE_GAP = 4;
    private static final int ICON_SIZE = 16;
    private static final int ICON_GAP = 2;
    /** 名称行相对衬底顶部的额外下移像素，使名称整体更靠下 */
    private static final int NAME_TOP_PADDING = 3;

    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Pre event) {
        // Only the vignette overlay's pre-render event is used, so labels are drawn once per frame
        // in the GUI pass; every other overlay event returns at once.
        if (event.getOverlay() != VanillaGuiOverlay.VIGNETTE.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        List<StratagemBeaconLabelRenderer.StratagemBeaconLabelEntry> entries = StratagemBeaconLabelRenderer.getEntries();
        if (entries.isEmpty()) return;

        GuiGraphics gui = event.getGuiGraphics();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();
        long gameTime = mc.f_91073_.m_46467_();
        double playerX = mc.f_91074_.m_20185_();
        double playerY = mc.f_91074_.m_20186_();
        double playerZ = mc.f_91074_.m_20189_();

        for (StratagemBeaconLabelRenderer.StratagemBeaconLabelEntry entry : entries) {
            // Entries behind the camera or off the screen are skipped, because their projected
            // coordinates would put a label in the wrong place.
            if (entry.screenPos.isBehindCamera() || !entry.screenPos.isOnScreen(screenWidth, screenHeight)) continue;

            String stratagemId = entry.stratagemId;
            StratagemType st = StratagemType.byId(stratagemId);
            // Ids that are unknown, and types without a deploy beacon, get no label.
            if (st == null || !st.hasDeployBeacon()) continue;

            int deployTicks = StratagemBeaconBlockEntity.getDelayTicks(stratagemId);
            int barrageTicks = OffensiveStratagemStats.getBarrageDurationTicks(stratagemId);
            // elapsed counts ticks since placement and picks one of three phases: before arrival,
            // barrage in progress or over, or arrived with no barrage.
            long elapsed = gameTime - entry.placedTime;

            String countdownStr;
            String arrivalLabel;
            if (elapsed < deployTicks) {
                long remainingTicks = deployTicks - elapsed;
                // Adding 19 before dividing by 20 rounds up to whole seconds, so the timer does
                // not reach 00:00 early; 21 remaining ticks give (21 + 19) / 20 = 2 s, shown as
                // 00:02.
                int remainingSeconds = (int) ((remainingTicks + 19) / 20);
                int minutes = remainingSeconds / 60;
                int seconds = remainingSeconds % 60;
                countdownStr = String.format("%02d:%02d", minutes, seconds);
                arrivalLabel = Component.m_237115_("stratagem.democracy_expansion.time_of_arrival").getString();
            } else if (barrageTicks > 0) {
                // 持续轰炸类：到达后显示轰炸剩余时间
                long barrageRemainingTicks = deployTicks + barrageTicks - elapsed;
                // This branch keeps running for barrage types after the barrage ends, so the
                // remaining time is clamped to 0 and shows 00:00 instead of a negative count.
                int remainingSeconds = barrageRemainingTicks > 0 ? (int) ((barrageRemainingTicks + 19) / 20) : 0;
                int minutes = remainingSeconds / 60;
                int seconds = remainingSeconds % 60;
                countdownStr = String.format("%02d:%02d", minutes, seconds);
                arrivalLabel = Component.m_237115_("stratagem.democracy_expansion.barrage_remaining").getString();
            } else {
                // Stratagems without a barrage that are past their delay show the translated
                // arriving text in place of a timer.
                countdownStr = Component.m_237115_("stratagem.democracy_expansion.arriving").getString();
                arrivalLabel = Component.m_237115_("stratagem.democracy_expansion.time_of_arrival").getString();
            }

            // 第二行：[距离 m] + 到达/剩余时间
            double dx = entry.blockPos.m_123341_() + 0.5 - playerX;
            double dy = entry.blockPos.m_123342_() + 0.5 - playerY;
            double dz = entry.blockPos.m_123343_() + 0.5 - playerZ;
            // Distance runs from the player's position to the centre of the beacon block; offsets
            // of 3, 0 and 4 give 5.0, shown as [5.0m].
            double distM = Math.sqrt(dx * dx + dy * dy + dz * dz);
            String distancePart = "[" + String.format("%.1fm", distM) + "]";
            String line2Text = distancePart + " " + arrivalLabel + " " + countdownStr;

            // 行 1：指令名（左侧图标 + 右侧名称）
            StratagemCommand cmd = StratagemCommand.fromId(stratagemId);
            // When no StratagemCommand matches, the raw id is shown as the name.
            String nameText = cmd != null ? cmd.getTranslatedMessage().getString() : stratagemId;
            int nameColor = st.isEquipmentType() ? COLOR_EQUIPMENT : COLOR_OFFENSIVE;

            int line1W = ICON_SIZE + ICON_GAP + mc.f_91062_.m_92895_(nameText);
            int line2W = mc.f_91062_.m_92895_(line2Text);
            int boxW = Math.max(line1W, line2W) + LABEL_PAD * 2;
            int lineH = mc.f_91062_.f_92725_;
            int line1H = Math.max(lineH, ICON_SIZE);
            int boxH = LABEL_PAD + line1H + LINE_GAP + lineH + LABEL_PAD;

            float screenX = entry.screenPos.screenX;
            float screenY = entry.screenPos.screenY;
            // The box is centred on screenX and its bottom edge sits at screenY, so the label
            // hangs above the projected point.
            int left = (int) (screenX - boxW / 2f);
            int top = (int) (screenY - boxH);

            // 半透明黑衬底
            gui.m_280509_(left, top, left + boxW, top + boxH, LABEL_BG);

            // An id with no StratagemCommand falls back to the eagle rearm icon, so the icon slot
            // always gets a texture.
            ResourceLocation iconTex = cmd != null
                ? cmd.getTextureLocation("democracy_expansion")
                : new ResourceLocation("democracy_expansion", "textures/stratagem/stratagem_eagle_rearm_icon.png");
            gui.m_280163_(iconTex, left + LABEL_PAD, top + LABEL_PAD, 0f, 0f, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);

            int nameX = left + LABEL_PAD + ICON_SIZE + ICON_GAP;
            // NAME_TOP_PADDING moves the name down inside the 16 px icon row.
            int nameY = top + LABEL_PAD + NAME_TOP_PADDING;
            gui.m_280056_(mc.f_91062_, nameText, nameX, nameY, nameColor, false);

            int line2Y = top + LABEL_PAD + line1H + LINE_GAP;
            gui.m_280056_(mc.f_91062_, line2Text, left + LABEL_PAD, line2Y, COLOR_LINE2, false);
        }
    }
}
