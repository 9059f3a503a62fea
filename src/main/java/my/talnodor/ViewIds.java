/*
 * Declares no members at all, only the implicit default constructor.
 */
package my.talnodor;

public final class ViewIds {
}
