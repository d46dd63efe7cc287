/*
 * Holds section bits one char each, in a 1024-entry array, together with a shared read position.
 */
package dvb.tabledata;

/**
 * Bits of a table section, one char each, and the read position in them.
 */
public class BitBuffer {
    public char[] bits = new char[1024];
    public int position;
}
