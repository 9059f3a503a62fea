package my.talnodor.common.view.touch;

/**
 * Which touches the editor takes: not known yet (no stylus seen), stylus only, or both.
 */
public enum StylusSupportStatus {
    NA, STYLUS_ONLY, STYLUS_AND_FINGER
}
