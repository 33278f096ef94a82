// Stand-in for the host class net.minecraft.nbt.ListTag: only the members the mod calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public byte getId() { return TAG_LIST; }

    public ListTag copy() {
        ListTag t = new ListTag();
        for (Tag e : list) t.list.add(e.copy());
        return t;
    }

    public Tag get(int i) { return list.get(i); }

    public int size() { return list.size(); }

    public Tag set(int i, Tag t) { return list.set(i, t); }

    public void add(int i, Tag t) { list.add(i, t); }

    public Tag remove(int i) { return list.remove(i); }
}
