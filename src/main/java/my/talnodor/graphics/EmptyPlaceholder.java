/*
 * Declares an empty package-private class with no members.
 */
package my.talnodor.graphics;

class EmptyPlaceholder {

}
