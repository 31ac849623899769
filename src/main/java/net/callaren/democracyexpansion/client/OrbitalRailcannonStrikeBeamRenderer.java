/*
 * Draws each railcannon strike's targeting beam as a thin textured ribbon from a level-render
 * event hook. onRenderLevel reacts only to AFTER_TRANSLUCENT_BLOCKS and fetches
 * OrbitalRailcannonStrikeEntity instances in a cube around the camera. It sends each entity's
 * position and ground aim point to renderBeam. renderBeam builds four camera-relative corners and
 * submits a single blended quad with LASER_TEXTURE. The geometry steps match
 * OrbitalLaserBeamRenderer; only the width and texture differ.
 */
package net.callaren.democracyexpansion.client;

import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.callaren.democracyexpansion.entity.OrbitalRailcannonStrikeEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Draws one camera-facing quad per frame for each railcannon strike, from the entity position to
 * {@link net.callaren.democracyexpansion.entity.OrbitalRailcannonStrikeEntity#getGroundAimX()}.
 * <p>
 * Thinner than the orbital laser: {@link #BEAM_WIDTH} is small.
 */
@Mod.EventBusSubscriber(modid = "democracy_expansion", value = Dist.CLIENT)
public class OrbitalRailcannonStrikeBeamRenderer {

	/** World width of the ribbon (half-width is half this). Lower = thinner. */
	private static final float BEAM_WIDTH = 0.14F;
	private static final ResourceLocation LASER_TEXTURE = ResourceLocation.fromNamespaceAndPath(
			"democracy_expansion", "textures/stratagem/orbital_railcannon_strike_laser.png");

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		// Filtering on one stage keeps the beam from being drawn once for every stage the event is
		// posted for.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS)
			return;
		Minecraft mc = Minecraft.m_91087_();
		// Skips the frame while mc.f_91074_ or mc.f_91073_ is null, since f_91073_ is needed for
		// the search below.
		if (mc.f_91074_ == null || mc.f_91073_ == null)
			return;

		Vec3 cam = event.getCamera().m_90583_();

		// The cube's half-size scales with the value read from mc.f_91066_. A value of 8 gives (8
		// + 1) * 16 = 144 blocks each way from the camera.
		int dist = (mc.f_91066_.m_193772_() + 1) * 16;
		AABB searchBox = new AABB(cam.f_82479_ - dist, cam.f_82480_ - dist, cam.f_82481_ - dist,
				cam.f_82479_ + dist, cam.f_82480_ + dist, cam.f_82481_ + dist);

		List<OrbitalRailcannonStrikeEntity> railcannons = mc.f_91073_.m_45976_(OrbitalRailcannonStrikeEntity.class, searchBox);
		for (OrbitalRailcannonStrikeEntity railcannon : railcannons) {
			renderBeam(event.getPoseStack(), cam,
					railcannon.m_20185_(), railcannon.m_20186_(), railcannon.m_20189_(),
					railcannon.getGroundAimX(), railcannon.getGroundAimY(), railcannon.getGroundAimZ());
		}
	}

	/**
	 * Builds a camera-facing quad between the two endpoints (world space), then subtracts camera position
	 * for the current frame’s {@link com.mojang.blaze3d.vertex.PoseStack} translation.
	 */
	private static void renderBeam(PoseStack poseStack, Vec3 cam,
			double x1, double y1, double z1,
			double x2, double y2, double z2) {
		double dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
		double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
		// Zero-length beams are skipped, because the axis below divides by len.
		if (len < 1.0E-6)
			return;
		// Axis from endpoint 1 toward endpoint 2 (beam length direction).
		double ux = dx / len, uy = dy / len, uz = dz / len;

		double midX = (x1 + x2) * 0.5;
		double midY = (y1 + y2) * 0.5;
		double midZ = (z1 + z2) * 0.5;
		double cx = midX - cam.f_82479_;
		double cy = midY - cam.f_82480_;
		double cz = midZ - cam.f_82481_;
		// Crossing the beam axis with the vector from camera to midpoint gives a side direction
		// perpendicular to both, so the ribbon faces the viewer.
		double px = uy * cz - uz * cy;
		double py = uz * cx - ux * cz;
		double pz = ux * cy - uy * cx;
		double plen = Math.sqrt(px * px + py * py + pz * pz);
		// Looking straight along the beam makes the cross product vanish, so a fallback side is
		// picked. For example, u = (0, 0, 1) has |uy| under 0.9 and gives (-1, 0, 0). A
		// near-vertical u uses (1, 0, 0).
		if (plen < 1.0E-6) {
			if (Math.abs(uy) < 0.9) {
				px = -uz;
				py = 0.0;
				pz = ux;
			} else {
				px = 1.0;
				py = 0.0;
				pz = 0.0;
			}
			plen = Math.sqrt(px * px + py * py + pz * pz);
		}
		// After normalising, the side vector has length 1, so the corners below sit exactly hw
		// from each endpoint.
		if (plen > 1.0E-6) {
			px /= plen;
			py /= plen;
			pz /= plen;
		}

		// BEAM_WIDTH 0.14 gives hw = 0.07, a ribbon 0.14 blocks across, under a fifth of the
		// laser's 0.8.
		double hw = BEAM_WIDTH * 0.5D;
		double aax = x1 + px * hw - cam.f_82479_;
		double aay = y1 + py * hw - cam.f_82480_;
		double aaz = z1 + pz * hw - cam.f_82481_;
		double bbx = x1 - px * hw - cam.f_82479_;
		double bby = y1 - py * hw - cam.f_82480_;
		double bbz = z1 - pz * hw - cam.f_82481_;
		double cbx = x2 - px * hw - cam.f_82479_;
		double cby = y2 - py * hw - cam.f_82480_;
		double cbz = z2 - pz * hw - cam.f_82481_;
		double dbx = x2 + px * hw - cam.f_82479_;
		double dby = y2 + py * hw - cam.f_82480_;
		double dbz = z2 + pz * hw - cam.f_82481_;

		poseStack.m_85836_();
		Matrix4f matrix = poseStack.m_85850_().m_252922_();

		// Blending is enabled only for this draw and disabled afterwards, so state does not leak
		// into later rendering.
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.setShader(GameRenderer::m_172817_);
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		RenderSystem.setShaderTexture(0, LASER_TEXTURE);

		Tesselator tesselator = Tesselator.m_85913_();
		BufferBuilder buffer = tesselator.m_85915_();
		buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
		// U runs 0 to 1 from the strike entity to the aim point and V runs 0 to 1 across the
		// ribbon, so the texture is stretched along the full beam.
		buffer.m_252986_(matrix, (float) aax, (float) aay, (float) aaz).m_7421_(0f, 1f).m_5752_();
		buffer.m_252986_(matrix, (float) bbx, (float) bby, (float) bbz).m_7421_(0f, 0f).m_5752_();
		buffer.m_252986_(matrix, (float) cbx, (float) cby, (float) cbz).m_7421_(1f, 0f).m_5752_();
		buffer.m_252986_(matrix, (float) dbx, (float) dby, (float) dbz).m_7421_(1f, 1f).m_5752_();
		tesselator.m_85914_();

		RenderSystem.disableBlend();
		poseStack.m_85849_();
	}
}
