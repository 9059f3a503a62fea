/*
 * Holds 26 int constants under colour-style names whose values cover 2131165184 to 2131165209 with
 * no gap or repeat; being compile-time constants, their values are copied into each referencing
 * class, so a changed value needs those classes rebuilt.
 */
package my.talnodor;

public final class ColorIds {
	 public static final int abs__background_holo_dark = 2131165184;
	 public static final int abs__background_holo_light = 2131165185;
	 public static final int abs__bright_foreground_disabled_holo_dark = 2131165188;
	 public static final int abs__bright_foreground_disabled_holo_light = 2131165189;
	 public static final int abs__bright_foreground_holo_dark = 2131165186;
	 public static final int abs__bright_foreground_holo_light = 2131165187;
	 public static final int abs__bright_foreground_inverse_holo_dark = 2131165190;
	 public static final int abs__bright_foreground_inverse_holo_light = 2131165191;
	 public static final int abs__holo_blue_light = 2131165192;
	 /**
	  * These four take the top of the run, 2131165206 to 2131165209, though they are declared
	  * before shadowBegin at 2131165193.
	  */
	 public static final int abs__primary_text_disable_only_holo_dark = 2131165206;
	 public static final int abs__primary_text_disable_only_holo_light = 2131165207;
	 public static final int abs__primary_text_holo_dark = 2131165208;
	 public static final int abs__primary_text_holo_light = 2131165209;
	 public static final int shadowBegin = 2131165193;
	 public static final int shadowCenter = 2131165195;
	 public static final int shadowEnd = 2131165194;
	 public static final int widgetHorizontalLine = 2131165197;
	 public static final int widgetPaper = 2131165198;
	 public static final int transparent = 2131165200;
	 public static final int bg_writing_board = 2131165201;
	 public static final int guide_flip = 2131165202;
	 public static final int bgTips = 2131165203;
	 public static final int bgBtnPanNormal = 2131165204;
	 public static final int bgBtnPanPressed = 2131165205;

	/**
	 * The last two fill the slots 2131165199 and 2131165196 left open between the constants above;
	 * a new entry must avoid every value already used here.
	 */
	public static final int typedNoteElem = 2131165199;
	public static final int timeStamp = 2131165196;
}
