package my.talnodor.common;

/**
 * Told of a change by a {@link ChangeNotifier}; returns true if it acted on it.
 */
public interface ImageCallback {
    boolean onChanged();
}
