/*
 * A random-access list view over an array of ByteStrings, paired with an int directory array. Size
 * and get read the array directly. contains, indexOf and lastIndexOf accept only ByteString
 * elements: they answer false or -1 for anything else, and otherwise defer to the inherited
 * search.
 */
package app.io;

import app.collections.CardSingletons;

import java.util.RandomAccess;

public final class SegmentList extends CardSingletons implements RandomAccess {
   public final ByteString[] segments;
   public final int[] directory;

   public SegmentList(ByteString[] segments, int[] directory) {
      this.segments = segments;
      this.directory = directory;
   }

   @Override
   public final int getSize() {
      return this.segments.length;
   }

   @Override
   public final Object get(int index) {
      return this.segments[index];
   }

   @Override
   public final boolean contains(Object element) {
      return element instanceof ByteString ? super.contains((ByteString) element) : false;
   }

   @Override
   public final int indexOf(Object element) {
      return element instanceof ByteString ? super.indexOf((ByteString) element) : -1;
   }

   @Override
   public final int lastIndexOf(Object element) {
      return element instanceof ByteString ? super.lastIndexOf((ByteString) element) : -1;
   }
}
