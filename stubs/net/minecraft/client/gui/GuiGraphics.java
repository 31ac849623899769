// Stand-in for Minecraft 1.20.1's GuiGraphics: draws nothing but records every text it is asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public class GuiGraphics {

    /** The GUI pose stack. */
    private final PoseStack pose = new PoseStack();
    /** Texts drawn so far, in order. */
    private final List<DrawnText> texts = new ArrayList<>();

    /** pose: the GUI pose stack. */
    public PoseStack m_280168_() {
        return pose;
    }

    /** fill: no-op. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    /** blit(texture, x, y, blitOffset, u, v, w, h, texW, texH): no-op. */
    public void m_280398_(ResourceLocation texture, int x, int y, int blitOffset, float u, float v,
                          int width, int height, int textureWidth, int textureHeight) {
    }

    /** blit(texture, x, y, u, v, w, h, texW, texH): no-op. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v,
                          int width, int height, int textureWidth, int textureHeight) {
    }

    /** drawString(Font, String, ...): records the text; returns the x just after it. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        record(text, x, y, color);
        return x + font.m_92895_(text);
    }

    /** drawString(Font, Component, ...): records the component's resolved text; returns the x just after it. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        String s = text.getString();
        record(s, x, y, color);
        return x + font.m_92895_(s);
    }

    /** Records a text with its position moved through the current pose (screen coordinates). */
    private void record(String text, int x, int y, int color) {
        Vector3f p = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0f));
        texts.add(new DrawnText(text, Math.round(p.x), Math.round(p.y), color));
    }

    /** Descriptive: the texts drawn, in drawing order. */
    public List<String> drawnText() {
        List<String> out = new ArrayList<>();
        for (DrawnText t : texts) {
            out.add(t.text());
        }
        return out;
    }

    /** Descriptive: the texts drawn with screen position and ARGB color, in drawing order. */
    public List<DrawnText> drawnTextEntries() {
        return Collections.unmodifiableList(texts);
    }

    /** One recorded text: the string, its screen position after the pose, and its color. */
    public record DrawnText(String text, int x, int y, int color) {
    }
}
