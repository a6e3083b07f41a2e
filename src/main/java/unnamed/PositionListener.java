/*
 * Callback that reports a new position together with the buffered percentage.
 */
package unnamed;

public interface PositionListener {
    void onPositionChanged(float position, float bufferedPercent);
}
