/*
 * Named int identifiers for the app-widget provider sizes, preferences and releases, running
 * consecutively from 0x7f040000 to 0x7f040007 in declaration order.
 */
package my.talnodor;

public final class XmlIds {
    public static final int appwidget_provider1x1 = 0x7f040000;
    public static final int appwidget_provider3x3 = 0x7f040001;
    public static final int appwidget_provider4x1 = 0x7f040002;
    public static final int appwidget_provider4x2 = 0x7f040003;
    public static final int appwidget_provider4x3 = 0x7f040004;
    public static final int appwidget_provider4x4 = 0x7f040005;
    public static final int preferences = 0x7f040006;
    public static final int releases = 0x7f040007;
}
