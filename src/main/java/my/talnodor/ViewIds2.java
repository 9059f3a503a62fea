/*
 * Supplies int constants for other classes to read as ViewIds2.name, with no methods or instance
 * state. Values span 2131034112 (wrap_content) to 2131034344 (save), and declaration order follows
 * the names rather than the values. Every value below 2131034168 is assigned where it is declared,
 * making it a constant variable that Java copies into reading classes. Most higher values are
 * blank finals filled in by the static block, with a few inline fields scattered among them.
 */
package my.talnodor;

public final class ViewIds2 {
   public static final int about;
   /**
    * Neighbours in this list need not be neighbours in value: abs__action_bar is 2131034146 while
    * the next field, abs__action_bar_container, is 2131034145.
    */
   public static final int abs__action_bar = 2131034146;
   public static final int abs__action_bar_container = 2131034145;
   public static final int abs__action_bar_subtitle = 2131034129;
   public static final int abs__action_bar_title = 2131034128;
   public static final int abs__action_context_bar = 2131034147;
   public static final int abs__action_menu_divider = 2131034124;
   public static final int abs__action_menu_presenter = 2131034125;
   public static final int abs__action_mode_bar = 2131034150;
   public static final int abs__action_mode_bar_stub = 2131034149;
   public static final int abs__action_mode_close_button = 2131034132;
   public static final int abs__activity_chooser_view_content = 2131034133;
   public static final int abs__checkbox = 2131034142;
   public static final int abs__content = 2131034141;
   public static final int abs__default_activity_button = 2131034136;
   public static final int abs__expand_activities_button = 2131034134;
   /**
    * The abs__ fields take the 29 values 2131034122 through 2131034150 with none missing, all
    * assigned inline.
    */
   public static final int abs__home = 2131034122;
   public static final int abs__icon = 2131034138;
   public static final int abs__image = 2131034135;
   public static final int abs__imageButton = 2131034130;
   public static final int abs__list_item = 2131034137;
   public static final int abs__progress_circular = 2131034126;
   public static final int abs__progress_horizontal = 2131034127;
   public static final int abs__radio = 2131034144;
   public static final int abs__shortcut = 2131034143;
   public static final int abs__split_action_bar = 2131034148;
   public static final int abs__textButton = 2131034131;
   public static final int abs__title = 2131034139;
   public static final int abs__titleDivider = 2131034140;
   public static final int abs__up = 2131034123;
   /**
    * Not the same as LayoutRes.action_title (2130903061); this field lives in a different class
    * and holds 2131034159.
    */
   public static final int actionTitle = 2131034159;
   public static final int alphabeticWritingGuide;
   /**
    * The eight ambilwarna fields fill 2131034160 to 2131034167, viewContainer lowest and warnaBaru
    * highest; 2131034167 is also the top of the unbroken inline run that starts at wrap_content.
    */
   public static final int ambilwarna_cursor = 2131034163;
   public static final int ambilwarna_state = 2131034165;
   public static final int ambilwarna_target = 2131034164;
   public static final int ambilwarna_viewContainer = 2131034160;
   public static final int ambilwarna_viewHue = 2131034162;
   public static final int ambilwarna_viewSatBri = 2131034161;
   public static final int ambilwarna_warnaBaru = 2131034167;
   public static final int ambilwarna_warnaLama = 2131034166;
   /**
    * Set in the static block to 2131034197, just above the inline widgetLayout at 2131034196; the
    * widget fields run 2131034196 to 2131034203 and mix both assignment forms.
    */
   public static final int appwidget_btn_create_new_note;
   public static final int btnAttach;
   /**
    * btnCancel (2131034267) and btnConfirm (2131034266) differ from buttonCancel (2131034260),
    * buttonConfirm (2131034259) and cancel (2131034253), so these similar names hold different
    * values and are not interchangeable.
    */
   public static final int btnCancel;
   public static final int btnConfirm;
   public static final int btnCopy;
   public static final int btnCut;
   public static final int btnForSelectedElems;
   public static final int btnNewSketch;
   /**
    * btnPanLeft is 2131034309, one above btnPanRight at 2131034308, so the left-right order of the
    * names is reversed in the values.
    */
   public static final int btnPanLeft;
   public static final int btnPanRight;
   /**
    * btnPaste (2131034274) is not paste (2131034332); likewise btnCopy and btnCut (2131034283,
    * 2131034284) differ from copy and cut (2131034330, 2131034331).
    */
   public static final int btnPaste;
   public static final int btnRedo;
   public static final int btnSearchFromDate;
   public static final int btnSearchToDate;
   /**
    * Of the nine btnSetFont fields, eight fill 2131034286 to 2131034293;
    * btnSetFontForegroundInLevel0 stands apart at 2131034270.
    */
   public static final int btnSetFontBackground;
   public static final int btnSetFontBold;
   public static final int btnSetFontCrossline;
   public static final int btnSetFontFastBackground;
   public static final int btnSetFontFastForegroundInLevel1;
   public static final int btnSetFontForegroundInLevel0;
   public static final int btnSetFontForegroundInLevel1;
   public static final int btnSetFontItalic;
   public static final int btnSetFontUnderline;
   public static final int btnSketch;
   public static final int btnUndo;
   public static final int btnViewPicture;
   /**
    * btn_backspace_normal (2131034273) and btn_backspace_selected (2131034282) are separate values
    * nine apart.
    */
   public static final int btn_backspace_normal;
   public static final int btn_backspace_selected;
   public static final int btn_enter;
   public static final int btn_finish_writing;
   public static final int btn_go_font;
   public static final int btn_go_main;
   public static final int btn_space;
   public static final int btn_writing_cancel;
   public static final int btn_writing_pause;
   public static final int btn_writing_undo;
   public static final int buttonCancel;
   public static final int buttonConfirm;
   public static final int buttonCreateLabel;
   /**
    * buttons_all_font is 2131034279 from the static block while buttons_all_font_scroll, the next
    * value 2131034280, is inline, so adjacent values do not imply the same assignment form.
    */
   public static final int buttons_all_font;
   public static final int buttons_all_font_scroll = 2131034280;
   public static final int buttons_area_in_reading_mode;
   public static final int buttons_area_in_writing_mode;
   public static final int buttons_single_font;
   public static final int cancel;
   public static final int cancelPaste;
   public static final int checkBox;
   public static final int checkBoxFrom;
   public static final int checkBoxKeyword;
   public static final int checkBoxTo;
   public static final int clearSelection;
   /**
    * color0 through color7 hold 2131034299 to 2131034306 in index order, so color0 + n equals the
    * field for color n when n is 0 to 7; for example color0 + 5 is 2131034304, the value of
    * color5.
    */
   public static final int color0;
   public static final int color1;
   public static final int color2;
   public static final int color3;
   public static final int color4;
   public static final int color5;
   public static final int color6;
   public static final int color7;
   public static final int color_buttons_scroll;
   /**
    * contentItemImage0 to contentItemImage5 take 2131034175 to 2131034180, directly after
    * contentItemText0 to contentItemText5 at 2131034169 to 2131034174; within each group the digit
    * suffix matches the order of the values.
    */
   public static final int contentItemImage0;
   public static final int contentItemImage1;
   public static final int contentItemImage2;
   public static final int contentItemImage3;
   public static final int contentItemImage4;
   public static final int contentItemImage5;
   public static final int contentItemText0;
   public static final int contentItemText1;
   public static final int contentItemText2;
   public static final int contentItemText3;
   public static final int contentItemText4;
   public static final int contentItemText5;
   public static final int copy;
   public static final int coverNameTextView;
   public static final int coverStyleImageView;
   public static final int createNote;
   public static final int createNotebook;
   public static final int cut;
   /**
    * delete (2131034324), deleteNote (2131034328) and delete_note (2131034312) are three distinct
    * values despite the similar names.
    */
   public static final int delete;
   public static final int deleteNote;
   public static final int delete_note;
   public static final int disableFingerInput;
   public static final int disableHome = 2131034121;
   public static final int dot_marks;
   public static final int drawableOptions;
   /**
    * editTextNewLabel, buttonCreateLabel and listLabels are consecutive at 2131034255 to
    * 2131034257, bracketed by the inline linearLayout3 (2131034254) and linearLayout2
    * (2131034258).
    */
   public static final int editTextNewLabel;
   public static final int editionInfo = 2131034151;
   public static final int enableFingerInput;
   public static final int errorMessage;
   public static final int expireInfo = 2131034152;
   public static final int export;
   public static final int extra_info;
   public static final int flip;
   public static final int hSpacer2;
   public static final int homeAsUp = 2131034118;
   /**
    * icon is 2131034187, separate from abs__icon at 2131034138; the same holds for image
    * (2131034237) against abs__image (2131034135).
    */
   public static final int icon;
   public static final int image = 2131034237;
   public static final int index_item_note;
   public static final int inputEditText;
   public static final int inputInvitationCode = 2131034158;
   public static final int introduction;
   public static final int invite = 2131034157;
   public static final int keyword;
   public static final int labels;
   public static final int labelsView;
   public static final int layout = 2131034236;
   public static final int layout_for_append_ads;
   /**
    * The linearLayout numbers do not follow value order: linearLayout1 is 2131034251,
    * linearLayout3 is 2131034254 and linearLayout2 is 2131034258.
    */
   public static final int linearLayout1 = 2131034251;
   public static final int linearLayout2 = 2131034258;
   public static final int linearLayout3 = 2131034254;
   public static final int listLabels;
   public static final int listMode = 2131034114;
   public static final int loadingView;
   public static final int ltr;
   public static final int messageSeperator;
   public static final int modeSwitcher;
   public static final int moveTo;
   public static final int move_hand;
   public static final int navigationLabel;
   public static final int navigationLocation;
   public static final int normal = 2131034113;
   public static final int noteExtraInfo = 2131034231;
   public static final int notePreview;
   public static final int noteView;
   public static final int noteWithExtraInfoView;
   /**
    * Shares its simple name with LayoutRes.note_index (2130903079) but holds 2131034225; importing
    * both statically would make the bare name ambiguous, so the class name is needed to tell them
    * apart.
    */
   public static final int note_index;
   public static final int note_scroll;
   public static final int notebookCoverView;
   public static final int ok;
   public static final int paperStyleHintMessage;
   public static final int paper_style;
   public static final int parentOfColorButtons;
   /**
    * parentOfFontButtons (2131034281) is not next to parentOfSingleFont (2131034296) or
    * parentOfColorButtons (2131034298); buttons_single_font sits at 2131034295.
    */
   public static final int parentOfFontButtons;
   public static final int parentOfSingleFont;
   public static final int paste;
   public static final int permanentBuy = 2131034156;
   public static final int preferences;
   public static final int previewTitle;
   /**
    * progress is 2131034239, unrelated to abs__progress_circular and abs__progress_horizontal
    * (2131034126, 2131034127).
    */
   public static final int progress = 2131034239;
   public static final int refreshBar;
   public static final int rename;
   public static final int rtl;
   /**
    * At 2131034344, save holds the largest value in the class and is one of the few inline fields
    * above 2131034167.
    */
   public static final int save = 2131034344;
   public static final int search;
   public static final int searchMessage;
   public static final int selectAll;
   public static final int separator;
   public static final int setLabels;
   public static final int share;
   public static final int short_note;
   public static final int showCustom = 2131034120;
   public static final int showHome = 2131034117;
   public static final int showSoftInput;
   public static final int showTitle = 2131034119;
   public static final int singleNote;
   public static final int sort;
   public static final int sort_by_created;
   public static final int sort_by_modified;
   public static final int sort_by_name;
   public static final int startSearch;
   public static final int subscribe = 2131034155;
   public static final int summaryDisConf;
   public static final int sync;
   public static final int tabMode = 2131034115;
   /**
    * The table fields are inline (tableLayout1 2131034241, tableRow1 2131034242, tableRow2
    * 2131034245, tableRow3 2131034248), and the values between them, such as checkBoxKeyword at
    * 2131034243, come from the static block.
    */
   public static final int tableLayout1 = 2131034241;
   public static final int tableRow1 = 2131034242;
   public static final int tableRow2 = 2131034245;
   public static final int tableRow3 = 2131034248;
   public static final int text;
   public static final int textHint;
   public static final int textReleaseNote = 2131034240;
   public static final int timeStamps;
   /**
    * title (2131034238) is separate from abs__title (2131034139), previewTitle (2131034226) and
    * widgetTitle (2131034201).
    */
   public static final int title = 2131034238;
   public static final int toolsView;
   public static final int trashMessage;
   public static final int tristate_imageview;
   public static final int tristate_textView;
   public static final int useLogo = 2131034116;
   public static final int viewDetailNonLicensedPro = 2131034154;
   public static final int viewMySubscription = 2131034153;
   public static final int view_pager;
   public static final int webView;
   /**
    * Like note_index, this name also exists in LayoutRes with a different value: 2130903093 there,
    * 2131034211 here.
    */
   public static final int whiteboard;
   /**
    * Assigned inline at 2131034208, three below whiteboard, which is set in the static block.
    */
   public static final int whiteboard_note_area = 2131034208;
   public static final int widgetConfigMessage;
   public static final int widgetCreateNote;
   public static final int widgetLayout = 2131034196;
   public static final int widgetPref;
   public static final int widgetScrollDown;
   public static final int widgetScrollUp;
   public static final int widgetTitle;
   public static final int widgetTitleBar;
   /**
    * The smallest value in the class; the inline fields from here up to disableHome at 2131034121
    * begin the unbroken run that continues through the abs__ fields.
    */
   public static final int wrap_content = 2131034112;


   static {
      about = 2131034323;
      alphabeticWritingGuide = 2131034310;
      appwidget_btn_create_new_note = 2131034197;
      btnAttach = 2131034277;
      btnCancel = 2131034267;
      btnConfirm = 2131034266;
      btnCopy = 2131034283;
      btnCut = 2131034284;
      btnForSelectedElems = 2131034285;
      btnNewSketch = 2131034278;
      btnPanLeft = 2131034309;
      btnPanRight = 2131034308;
      btnPaste = 2131034274;
      btnRedo = 2131034276;
      btnSearchFromDate = 2131034247;
      btnSearchToDate = 2131034250;
      btnSetFontBackground = 2131034289;
      btnSetFontBold = 2131034290;
      btnSetFontCrossline = 2131034292;
      btnSetFontFastBackground = 2131034288;
      btnSetFontFastForegroundInLevel1 = 2131034286;
      btnSetFontForegroundInLevel0 = 2131034270;
      btnSetFontForegroundInLevel1 = 2131034287;
      btnSetFontItalic = 2131034293;
      btnSetFontUnderline = 2131034291;
      btnSketch = 2131034182;
      btnUndo = 2131034275;
      btnViewPicture = 2131034181;
      btn_backspace_normal = 2131034273;
      btn_backspace_selected = 2131034282;
      btn_enter = 2131034272;
      btn_finish_writing = 2131034217;
      btn_go_font = 2131034307;
      btn_go_main = 2131034294;
      btn_space = 2131034271;
      btn_writing_cancel = 2131034215;
      btn_writing_pause = 2131034218;
      btn_writing_undo = 2131034216;
      buttonCancel = 2131034260;
      buttonConfirm = 2131034259;
      buttonCreateLabel = 2131034256;
      buttons_all_font = 2131034279;
      buttons_area_in_reading_mode = 2131034268;
      buttons_area_in_writing_mode = 2131034214;
      buttons_single_font = 2131034295;
      cancel = 2131034253;
      cancelPaste = 2131034333;
      checkBox = 2131034207;
      checkBoxFrom = 2131034246;
      checkBoxKeyword = 2131034243;
      checkBoxTo = 2131034249;
      clearSelection = 2131034335;
      color0 = 2131034299;
      color1 = 2131034300;
      color2 = 2131034301;
      color3 = 2131034302;
      color4 = 2131034303;
      color5 = 2131034304;
      color6 = 2131034305;
      color7 = 2131034306;
      color_buttons_scroll = 2131034297;
      contentItemImage0 = 2131034175;
      contentItemImage1 = 2131034176;
      contentItemImage2 = 2131034177;
      contentItemImage3 = 2131034178;
      contentItemImage4 = 2131034179;
      contentItemImage5 = 2131034180;
      contentItemText0 = 2131034169;
      contentItemText1 = 2131034170;
      contentItemText2 = 2131034171;
      contentItemText3 = 2131034172;
      contentItemText4 = 2131034173;
      contentItemText5 = 2131034174;
      copy = 2131034330;
      coverNameTextView = 2131034184;
      coverStyleImageView = 2131034183;
      createNote = 2131034327;
      createNotebook = 2131034342;
      cut = 2131034331;
      delete = 2131034324;
      deleteNote = 2131034328;
      delete_note = 2131034312;
      disableFingerInput = 2131034320;
      dot_marks = 2131034195;
      drawableOptions = 2131034185;
      editTextNewLabel = 2131034255;
      enableFingerInput = 2131034321;
      errorMessage = 2131034265;
      export = 2131034314;
      extra_info = 2131034230;
      flip = 2131034192;
      hSpacer2 = 2131034234;
      icon = 2131034187;
      index_item_note = 2131034227;
      inputEditText = 2131034264;
      introduction = 2131034193;
      keyword = 2131034244;
      labels = 2131034229;
      labelsView = 2131034232;
      layout_for_append_ads = 2131034219;
      listLabels = 2131034257;
      loadingView = 2131034204;
      ltr = 2131034317;
      messageSeperator = 2131034221;
      modeSwitcher = 2131034269;
      moveTo = 2131034326;
      move_hand = 2131034311;
      navigationLabel = 2131034190;
      navigationLocation = 2131034191;
      notePreview = 2131034206;
      noteView = 2131034235;
      noteWithExtraInfoView = 2131034210;
      note_index = 2131034225;
      note_scroll = 2131034209;
      notebookCoverView = 2131034205;
      ok = 2131034322;
      paperStyleHintMessage = 2131034186;
      paper_style = 2131034315;
      parentOfColorButtons = 2131034298;
      parentOfFontButtons = 2131034281;
      parentOfSingleFont = 2131034296;
      paste = 2131034332;
      preferences = 2131034319;
      previewTitle = 2131034226;
      refreshBar = 2131034224;
      rename = 2131034325;
      rtl = 2131034316;
      search = 2131034334;
      searchMessage = 2131034220;
      selectAll = 2131034336;
      separator = 2131034189;
      setLabels = 2131034329;
      share = 2131034313;
      short_note = 2131034228;
      showSoftInput = 2131034318;
      // 2131034168 is the smallest value this block assigns, one above the last value of the low
      // inline run (ambilwarna_warnaBaru, 2131034167).
      singleNote = 2131034168;
      sort = 2131034337;
      sort_by_created = 2131034338;
      sort_by_modified = 2131034339;
      sort_by_name = 2131034340;
      startSearch = 2131034252;
      summaryDisConf = 2131034341;
      // sync (2131034343) and createNotebook (2131034342) sit just below the inline save at
      // 2131034344, again mixing the two forms within one run.
      sync = 2131034343;
      text = 2131034188;
      textHint = 2131034212;
      timeStamps = 2131034233;
      toolsView = 2131034213;
      trashMessage = 2131034222;
      tristate_imageview = 2131034262;
      tristate_textView = 2131034261;
      view_pager = 2131034194;
      webView = 2131034263;
      whiteboard = 2131034211;
      widgetConfigMessage = 2131034223;
      widgetCreateNote = 2131034203;
      widgetPref = 2131034202;
      widgetScrollDown = 2131034199;
      widgetScrollUp = 2131034198;
      widgetTitle = 2131034201;
      // widgetTitleBar (2131034200) and widgetTitle (2131034201) are distinct values, and neither
      // equals LayoutRes.talnodor_widget_title.
      widgetTitleBar = 2131034200;
   }
}
