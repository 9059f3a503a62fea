/*
 * Holds 48 int constants named for sizes, paddings and layout measures, whose values cover
 * 2131230720 to 2131230767 with no gap or repeat, in an order unrelated to where they are
 * declared. Because the values are unique, any two can sit as case labels in one switch; a
 * repeated value would make such a switch fail to compile, and callers comparing ids could no
 * longer tell the names apart.
 */
package my.talnodor;

public final class DimensionResourceIds {
	public static final int abs__action_bar_default_height = 2131230721;
    public static final int abs__action_bar_icon_vertical_padding = 2131230722;
    public static final int abs__action_bar_subtitle_bottom_margin = 2131230726;
    public static final int abs__action_bar_subtitle_text_size = 2131230724;
    public static final int abs__action_bar_subtitle_top_margin = 2131230725;
    public static final int abs__action_bar_title_text_size = 2131230723;
    public static final int abs__action_button_min_width = 2131230727;
    public static final int abs__alert_dialog_title_height = 2131230728;
    /**
     * Though listed ninth, this holds the lowest value in the class, 2131230720.
     */
    public static final int abs__config_prefDialogWidth = 2131230720;
    public static final int abs__dialog_min_width_major = 2131230729;
    public static final int abs__dialog_min_width_minor = 2131230730;

    public static final int action_button_min_width = 2131230731;
    public static final int ambilwarna_hsvHeight = 2131230733;
    public static final int ambilwarna_hsvWidth = 2131230734;
    public static final int ambilwarna_hueWidth = 2131230735;
    public static final int ambilwarna_spacer = 2131230736;	
    public static final int edgePadding = 2131230732;	

    public static final int columnWidth = 2131230739;

    public static final int heightOfIndexTitle = 2131230737;
    public static final int shelfHeight = 2131230738;
	
    /**
     * shelfBottomGap is one above shelfTopGap (2131230741 versus 2131230740), the reverse of the
     * order they are declared in.
     */
    public static final int shelfBottomGap = 2131230741;
    
    public static final int shelfTopGap = 2131230740;
    
    public static final int shelvesPaddingLeft = 2131230742;
    public static final int shelvesPaddingRight = 2131230743;


	/**
	 * bottomBarHeight starts a run ending at dropDownWidth, 2131230767, the highest value here;
	 * within it each _w size sits one below its _h partner.
	 */
	public static final int bottomBarHeight = 2131230760;
    public static final int app_defaultsize_h = 2131230762;
    public static final int app_defaultsize_w = 2131230761;
	public static final int app_minimumsize_h = 2131230764;
	public static final int app_minimumsize_w = 2131230763;
	public static final int labelTextSize= 2131230765;
	public static final int locationTextSize = 2131230766; 
	public static final int dropDownWidth = 2131230767;
	
	public static final int paperRightPadding = 2131230758;
	public static final int widgetFourCell= 2131230750;
	public static final int widgetMinOneRowHeight = 2131230746;
	public static final int widgetOneCell = 2131230747;
	/**
	 * widgetRowHeight, at 2131230744, is the lowest of the widget group, which spans 2131230744 to
	 * 2131230750.
	 */
	public static final int widgetRowHeight = 2131230744;
	public static final int widgetThreeCell= 2131230749;
	public static final int widgetTitleHeight = 2131230745;
	public static final int widgetTwoCell = 2131230748;
	
	public static final int paperBottomPadding = 2131230759;
    
    public static final int demoGridLineHeight= 2131230756;
    public static final int guidelineHalfAdjustHandle = 2131230751;
    public static final int guidelineAdjustTollerance = 2131230752;
    public static final int guidelineMinHeight = 2131230753;
    public static final int lineWidth = 2131230754;
    public static final int paperToEdgeInEditingPage = 2131230755;
    public static final int softkeyHeightMin = 2131230757;
	
}
