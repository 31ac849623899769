/*
 * Draws each orbital laser as a flat textured ribbon from a level-render event hook instead of an
 * entity renderer. onRenderLevel reacts only to the AFTER_TRANSLUCENT_BLOCKS stage and fetches
 * OrbitalLaserEntity instances inside a cube around the camera. It passes each entity's position
 * and ground aim point to renderBeam. renderBeam turns the two endpoints into four camera-relative
 * corners and submits them as one blended, textured quad. Nothing is kept between frames; every
 * beam is rebuilt from its entity on each call.
 */
package net.callaren.democracyexpansion.client;

import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.callaren.democracyexpansion.entity.OrbitalLaserEntity;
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
 * Draws one camera-facing quad per frame for each orbital laser, from the entity position to
 * {@link net.callaren.democracyexpansion.entity.OrbitalLaserEntity#getGroundAimX()}.
 * <p>
 * The beam's near end uses the live entity position each frame.
 * Uses {@code textures/stratagem/orbital_laser.png}.
 */
@Mod.EventBusSubscriber(modid = "democracy_expansion", value = Dist.CLIENT)
public class OrbitalLaserBeamRenderer {

	/** World width; half-width is half this value (thinner = narrower ribbon). */
	private static final float BEAM_WIDTH = 0.8F;

	private static final ResourceLocation LASER_TEXTURE = ResourceLocation.fromNamespaceAndPath(
			"democracy_expansion", "textures/stratagem/orbital_laser.png");

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		// The event fires once per stage, so without this filter each beam would be drawn several
		// times per frame.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS)
			return;
		Minecraft mc = Minecraft.m_91087_();
		// Returns early while mc.f_91074_ or mc.f_91073_ is null; f_91073_ is dereferenced below
		// for the entity search.
		if (mc.f_91074_ == null || mc.f_91073_ == null)
			return;

		Vec3 cam = event.getCamera().m_90583_();

		// The half-size of the search cube grows with the value read from mc.f_91066_. For
		// example, 12 gives (12 + 1) * 16 = 208 blocks on each side of the camera.
		int dist = (mc.f_91066_.m_193772_() + 1) * 16;
		AABB searchBox = new AABB(cam.f_82479_ - dist, cam.f_82480_ - dist, cam.f_82481_ - dist,
				cam.f_82479_ + dist, cam.f_82480_ + dist, cam.f_82481_ + dist);

		List<OrbitalLaserEntity> lasers = mc.f_91073_.m_45976_(OrbitalLaserEntity.class, searchBox);
		for (OrbitalLaserEntity laser : lasers) {
			renderBeam(event.getPoseStack(), cam,
					laser.m_20185_(), laser.m_20186_(), laser.m_20189_(),
					laser.getGroundAimX(), laser.getGroundAimY(), laser.getGroundAimZ());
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
		// Coincident endpoints give no direction to divide by, so no quad is drawn.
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
		// The side vector is the cross product of the beam axis and the camera-to-midpoint vector.
		// It is perpendicular to both, so the ribbon turns its flat face toward the viewer.
		double px = uy * cz - uz * cy;
		double py = uz * cx - ux * cz;
		double pz = ux * cy - uy * cx;
		double plen = Math.sqrt(px * px + py * py + pz * pz);
		// When the camera lies on the beam's line, the cross product collapses to near zero and a
		// fixed side is used. A mostly horizontal axis uses (-uz, 0, ux), so u = (1, 0, 0) gives
		// (0, 0, 1). Axes with |uy| of 0.9 or more use the X axis instead.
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
		// Normalising to unit length lets hw alone set the ribbon width; the guard avoids dividing
		// by a zero length.
		if (plen > 1.0E-6) {
			px /= plen;
			py /= plen;
			pz /= plen;
		}

		// With BEAM_WIDTH 0.8, hw is 0.4, so each corner sits 0.4 blocks to one side of its
		// endpoint.
		double hw = BEAM_WIDTH * 0.5D;
		// Corners run start+side, start-side, end-side, end+side, the order the quad's vertices
		// are submitted in below.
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

		// Blending is switched on for the texture's alpha and switched off again after the draw,
		// so later rendering starts without it.
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.setShader(GameRenderer::m_172817_);
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		RenderSystem.setShaderTexture(0, LASER_TEXTURE);

		Tesselator tesselator = Tesselator.m_85913_();
		BufferBuilder buffer = tesselator.m_85915_();
		buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
		// U goes from 0 at the entity end to 1 at the aim end, and V spans the width. The texture
		// therefore stretches once along the whole beam, whatever its length.
		buffer.m_252986_(matrix, (float) aax, (float) aay, (float) aaz).m_7421_(0f, 1f).m_5752_();
		buffer.m_252986_(matrix, (float) bbx, (float) bby, (float) bbz).m_7421_(0f, 0f).m_5752_();
		buffer.m_252986_(matrix, (float) cbx, (float) cby, (float) cbz).m_7421_(1f, 0f).m_5752_();
		buffer.m_252986_(matrix, (float) dbx, (float) dby, (float) dbz).m_7421_(1f, 1f).m_5752_();
		tesselator.m_85914_();

		RenderSystem.disableBlend();
		poseStack.m_85849_();
	}
}
