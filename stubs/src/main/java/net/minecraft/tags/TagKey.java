// Stand-in for Minecraft's TagKey: a named tag holding its members directly.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

public class TagKey<T> {
    private final String name;
    private final Set<T> members = new HashSet<>();

    public TagKey(String name) { this.name = name; }

    @SafeVarargs
    public final void bind(T... values) { members.addAll(Set.of(values)); }

    public boolean contains(T value) { return members.contains(value); }

    @Override
    public String toString() { return "#" + name; }
}
