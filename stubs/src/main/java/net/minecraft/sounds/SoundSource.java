// Stand-in for Minecraft's SoundSource: the sound channels.
package net.minecraft.sounds;

public enum SoundSource { AMBIENT, BLOCKS, HOSTILE }
