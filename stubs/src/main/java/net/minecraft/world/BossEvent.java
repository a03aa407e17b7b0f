// Stand-in for Minecraft's BossEvent: a boss bar's progress and look.
package net.minecraft.world;

public abstract class BossEvent {
    private float progress = 1.0F;

    public float getProgress() { return progress; }
    public void setProgress(float progress) { this.progress = progress; }
    public void setDarkenScreen(boolean darken) {}

    public enum BossBarColor { PURPLE }

    public enum BossBarOverlay { PROGRESS }
}
