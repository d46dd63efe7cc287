/*
 * Declares the inner class IntTriple, whose constructor takes major, minor and source ints.
 */
package tv.database;

public class TvEntryHolder {
    public class IntTriple  {
        public IntTriple(int major, int minor, int source) {
        }
    }
}
