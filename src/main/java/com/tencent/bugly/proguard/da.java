/*
 * A growable list of primitive ints, kept in a backing array b whose first c slots are in use.
 * Appends and inserts first call b(int) to make room, then shift or copy elements into place. b()
 * returns a trimmed copy of the used slots, and clone() copies the whole backing array.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.util.Arrays;

public class da
  implements Cloneable
{
  public static final int d = 12;
  public int[] b;
  public int c;
  
  public da()
  {
    this(0);
  }
  
  public da(int capacity)
  {
    if (capacity == 0) {
      this.b = new int[0];
    } else {
      this.b = c(capacity);
    }
    this.c = 0;
  }
  
  /**
   * Adopts the given array as is and checks that size lies between 0 and its length.
   */
  public da(int[] elements, int size)
  {
    this.b = elements;
    this.c = a(size, 0, elements.length, StringLookup._se_v1("").intern());
  }
  
  /**
   * Returns the value unchanged when min <= value <= max, e.g. 5 in [0, 8]. Either out-of-range
   * case throws with the name and bounds formatted into the message.
   */
  public static int a(int value, int min, int max, String name)
  {
    if (value < min)
    {
      Object[] args = { name, min, max };
      String message = String.format(StringLookup._se_v1("").intern(), args);
      throw new IllegalArgumentException(message);
    }
    if (value > max)
    {
      Object[] args = { name, min, max };
      String message = String.format(StringLookup._se_v1("").intern(), args);
      throw new IllegalArgumentException(message);
    }
    return value;
  }
  
  /**
   * Valid indices are 0 to size-1, so an index equal to size throws.
   */
  public static void b(int size, int index)
  {
    if ((index < 0) || (size <= index))
    {
      StringBuilder localStringBuilder = new StringBuilder(StringLookup._se_v1("").intern());
      localStringBuilder.append(size);
      localStringBuilder.append(StringLookup._se_v1("").intern());
      localStringBuilder.append(index);
      throw new ArrayIndexOutOfBoundsException(localStringBuilder.toString());
    }
  }
  
  public static int[] c(int capacity)
  {
    return new int[capacity];
  }
  
  @Override
  public da clone()
  {
    return new da((int[])this.b.clone(), this.c);
  }
  
  public void a(int value)
  {
    a(this.c, value);
  }
  
  /**
   * The index is checked against the new size, so index == old size appends. E.g. size 3 and index
   * 1 moves two elements from slots 1..2 to 2..3.
   */
  public void a(int index, int value)
  {
    b(1);
    int size = this.c;
    int moved = size - index;
    b(this.c = size + 1, index);
    if (moved != 0)
    {
      int[] elements = this.b;
      System.arraycopy(elements, index, elements, index + 1, moved);
    }
    this.b[index] = value;
  }
  
  /**
   * Grows once, then appends all values in a single copy.
   */
  public void a(int[] values)
  {
    int length = values.length;
    b(length);
    System.arraycopy(values, 0, this.b, this.c, length);
    this.c += length;
  }
  
  // Grows the backing array so that the given number of further elements fits
  public final void b(int extra)
  {
    int size = this.c;
    int required = extra + size;
    int[] elements = this.b;
    if (required >= elements.length)
    {
      // Growth adds 12 slots while size is under 6, else half the size, but never less than
      // required. E.g. size 20 in length 21 adding 1 gives required 21, so the array grows to 30.
      // Growth also happens when required equals the length.
      int grown = (size < 6 ? 12 : size >> 1) + size;
      int[] expanded = new int[grown > required ? grown : required];
      System.arraycopy(elements, 0, expanded, 0, size);
      this.b = expanded;
    }
  }
  
  public int[] b()
  {
    return Arrays.copyOf(this.b, this.c);
  }
}
