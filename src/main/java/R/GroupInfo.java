/*
 * Immutable record of a group's index, key, size and value, which ListTracker indexes by key and
 * whose sizes it sums.
 */
package R;

public final class GroupInfo {
    public final int index;
    public final int key;
    public final int size;
    public final Object value;

    public GroupInfo(int i, int i2, int i3, Object obj) {
        this.index = i;
        this.value = obj;
        this.key = i2;
        this.size = i3;
    }
}
