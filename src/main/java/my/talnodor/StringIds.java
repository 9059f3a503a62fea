/*
 * Holds named int identifiers, all between 0x7f0a0000 and 0x7f0a00fd, so callers can refer to an
 * entry by field name instead of by number. Every field is public static final with a constant
 * initializer, so javac copies the value into each class that reads it. A changed value reaches
 * such a class only after it is recompiled. Fields are declared by name rather than by value, so
 * the numeric order has to be read from the values themselves.
 */
package my.talnodor;

public final class StringIds {
    /**
     * This group of 15 uses each value from 0x7f0a0000 to 0x7f0a000e once. In name order the
     * values jump: the activity chooser dialog_title_default entry is 0x05, while see_all after it
     * is 0x04.
     */
    public static final int abs__action_bar_home_description = 0x7f0a0000;
    public static final int abs__action_bar_up_description = 0x7f0a0001;
    public static final int abs__action_menu_overflow_description = 0x7f0a0002;
    public static final int abs__action_mode_done = 0x7f0a0003;
    public static final int abs__activity_chooser_view_dialog_title_default = 0x7f0a0005;
    public static final int abs__activity_chooser_view_see_all = 0x7f0a0004;
    public static final int abs__activitychooserview_choose_application = 0x7f0a0007;
    public static final int abs__searchview_description_clear = 0x7f0a000a;
    public static final int abs__searchview_description_query = 0x7f0a000b;
    public static final int abs__searchview_description_search = 0x7f0a000c;
    public static final int abs__searchview_description_submit = 0x7f0a000d;
    public static final int abs__searchview_description_voice = 0x7f0a000e;
    /**
     * share_action_provider_share_with (0x06) and shareactionprovider_share_with (0x08) differ
     * only in underscores, yet they are separate entries with separate values.
     */
    public static final int abs__share_action_provider_share_with = 0x7f0a0006;
    public static final int abs__shareactionprovider_share_with = 0x7f0a0008;
    public static final int abs__shareactionprovider_share_with_application = 0x7f0a0009;
    /**
     * The lowest value outside the abs__ group is hello at 0x7f0a000f. The highest in the class is
     * pro_app_name at 0x7f0a00fd.
     */
    public static final int accountInfo = 0x7f0a0034;
    /**
     * From here the names follow ASCII order, where uppercase letters and underscore sort before
     * lowercase (createNewLabel, create_new_note, created_date). free_app_name is the one entry in
     * the class placed out of that order.
     */
    public static final int allWithoutLabel = 0x7f0a00b0;
    public static final int alreadyInvited = 0x7f0a0032;
    /**
     * app_name is 0x10, one above hello.
     */
    public static final int app_name = 0x7f0a0010;
    /**
     * The three appferral values run 0x14 to 0x16 in the reverse of their name order: Login, Link,
     * AcceptReferral.
     */
    public static final int appferralUrlAcceptReferral = 0x7f0a0016;
    public static final int appferralUrlLink = 0x7f0a0015;
    public static final int appferralUrlLogin = 0x7f0a0014;
    public static final int attachCopyError = 0x7f0a00c6;
    public static final int autoInputDisabledTemp = 0x7f0a00c3;
    public static final int back = 0x7f0a00d6;
    public static final int backToNote = 0x7f0a008a;
    public static final int backspace = 0x7f0a0048;
    /**
     * The invitation entries form the run 0x2d to 0x32: inviteFriends, inputInvitationCode,
     * bothGetOneMonthPro, yourFriendGetOneMonthPro, wrongInvitationCode, alreadyInvited.
     */
    public static final int bothGetOneMonthPro = 0x7f0a002f;
    public static final int calligraphicEffect = 0x7f0a00e7;
    /**
     * cancel (0x1f) is one above ok (0x1e); in the same way, yes (0x4f) is one below no (0x50).
     */
    public static final int cancel = 0x7f0a001f;
    public static final int cannotConnectToGooglePlay = 0x7f0a0036;
    public static final int cannotCopyToSubDirOfSelf = 0x7f0a00d4;
    public static final int cannotDeleteTheLastPen = 0x7f0a0086;
    public static final int cannotMoveToSubDirOfSelf = 0x7f0a00d5;
    public static final int cannotProcessNumber = 0x7f0a00d8;
    public static final int cannotReachServer = 0x7f0a0033;
    public static final int categoryWidget = 0x7f0a008c;
    public static final int changeLabels = 0x7f0a0090;
    public static final int channel = 0x7f0a0018;
    public static final int clearSearchConditions = 0x7f0a00aa;
    public static final int clearSelection = 0x7f0a0092;
    public static final int copied = 0x7f0a00d2;
    /**
     * copy 0xea and cut 0xeb are adjacent, but paste is 0xd3, between copied 0xd2 and
     * cannotCopyToSubDirOfSelf 0xd4.
     */
    public static final int copy = 0x7f0a00ea;
    public static final int createNewLabel = 0x7f0a00a4;
    public static final int createNotebook = 0x7f0a00c7;
    public static final int create_new_note = 0x7f0a004d;
    public static final int created_by_talnodor = 0x7f0a0060;
    public static final int created_date = 0x7f0a0051;
    public static final int cut = 0x7f0a00eb;
    /**
     * Of the three date hints, FromTo is declared between From and To but has the largest value:
     * From 0xa7, To 0xa8, FromTo 0xa9.
     */
    public static final int dateHintMessageFrom = 0x7f0a00a7;
    public static final int dateHintMessageFromTo = 0x7f0a00a9;
    public static final int dateHintMessageTo = 0x7f0a00a8;
    public static final int default_extra_width = 0x7f0a003e;
    public static final int delete = 0x7f0a0041;
    public static final int deletePen = 0x7f0a0085;
    public static final int delete_confirm = 0x7f0a004e;
    public static final int detail = 0x7f0a0035;
    public static final int disLable = 0x7f0a0097;
    public static final int disTimeStamp = 0x7f0a0096;
    public static final int disTitle = 0x7f0a0095;
    /**
     * disableFingerInput 0xec and enableFingerInput 0xed come right after cut 0xeb, and
     * fastSelectHint 0xee follows them.
     */
    public static final int disableFingerInput = 0x7f0a00ec;
    public static final int discardChange = 0x7f0a0088;
    public static final int doNotShowAgain = 0x7f0a007a;
    public static final int doYouLike = 0x7f0a00bf;
    public static final int edit = 0x7f0a0064;
    public static final int edition = 0x7f0a0017;
    public static final int emptyLabelHint = 0x7f0a00b6;
    public static final int enableFingerInput = 0x7f0a00ed;
    public static final int enter = 0x7f0a0042;
    public static final int errorAttaching = 0x7f0a00b9;
    public static final int errorCopy = 0x7f0a00ce;
    public static final int errorCut = 0x7f0a00cf;
    public static final int errorDeleting = 0x7f0a00ad;
    public static final int errorParam = 0x7f0a0012;
    public static final int exit = 0x7f0a00d7;
    /**
     * expireInNDays (0x28) ends the run 0x24 to 0x28 formed by usingFree, usingProByInvitation,
     * usingSubscription and usingPermanentPro. The run continues with titleBenefitsOfPro 0x29,
     * summaryBenefitsOfPro 0x2a, subscribe 0x2b and permanentBuy 0x2c.
     */
    public static final int expireInNDays = 0x7f0a0028;
    public static final int export = 0x7f0a005a;
    public static final int export_error = 0x7f0a005d;
    public static final int exported_to = 0x7f0a005c;
    public static final int exporting_or_sharing = 0x7f0a0084;
    public static final int fastSelectHint = 0x7f0a00ee;
    /**
     * fileChangedRebuildingIndex 0xfa and finishRebuildingIndex 0xfb are the two values just below
     * free_app_name.
     */
    public static final int fileChangedRebuildingIndex = 0x7f0a00fa;
    public static final int fileNamePrefixCopyOf = 0x7f0a00f7;
    /**
     * free_app_name breaks the name order kept everywhere else in the class; its value 0xfc is one
     * below pro_app_name.
     */
    public static final int free_app_name = 0x7f0a00fc;
    public static final int fileNameTooLong = 0x7f0a0013;
    public static final int finishRebuildingIndex = 0x7f0a00fb;
    public static final int fromDate = 0x7f0a00a1;
    public static final int gesture_hint = 0x7f0a00f9;
    public static final int getFree = 0x7f0a0023;
    public static final int guideBuyPro = 0x7f0a00cd;
    public static final int hello = 0x7f0a000f;
    public static final int hintScrolling = 0x7f0a00c4;
    public static final int illegalCopy = 0x7f0a0022;
    public static final int importFailed = 0x7f0a00e8;
    public static final int inputInvitationCode = 0x7f0a002e;
    public static final int inputNewLabel = 0x7f0a00a3;
    public static final int insert = 0x7f0a004a;
    public static final int installHandraw = 0x7f0a00dc;
    public static final int installNow = 0x7f0a00dd;
    public static final int installOpensync = 0x7f0a00f4;
    public static final int inviteFriends = 0x7f0a002d;
    public static final int inviteMessageBody = 0x7f0a0038;
    public static final int inviteMessageTitle = 0x7f0a0037;
    public static final int jellyBeanFixForTextView = 0x7f0a00df;
    public static final int labelAll = 0x7f0a00ab;
    public static final int last_modified_date = 0x7f0a0052;
    public static final int load_error = 0x7f0a0046;
    public static final int loading = 0x7f0a0077;
    /**
     * ltr 0xe6 is one above rtl 0xe5 and three above titleRTLSupport 0xe3.
     */
    public static final int ltr = 0x7f0a00e6;
    public static final int menuExport = 0x7f0a005b;
    public static final int messageNotebookLimit = 0x7f0a00cb;
    public static final int messagePdfFormatLimit = 0x7f0a00cc;
    public static final int messageTrial = 0x7f0a00f1;
    public static final int mkdir_error = 0x7f0a004b;
    public static final int modifyDuringLoadingPleaseTryAgain = 0x7f0a00f8;
    public static final int moveTo = 0x7f0a00c8;
    public static final int moved = 0x7f0a00d1;
    public static final int nameInUse = 0x7f0a009d;
    public static final int no = 0x7f0a0050;
    public static final int noCameraApp = 0x7f0a0011;
    public static final int noImageViewer = 0x7f0a00b4;
    public static final int noThanks = 0x7f0a00c2;
    public static final int notSupportedByYourDevice = 0x7f0a003b;
    public static final int noteDeleted = 0x7f0a00ac;
    public static final int noteTooBigError = 0x7f0a007b;
    public static final int note_saved = 0x7f0a0045;
    public static final int notebookCreationFailed = 0x7f0a00db;
    public static final int ok = 0x7f0a001e;
    public static final int open = 0x7f0a00b3;
    public static final int paperStyleOnlyForPro = 0x7f0a009e;
    public static final int paper_style = 0x7f0a0061;
    public static final int paste = 0x7f0a00d3;
    public static final int pasteResult = 0x7f0a00b5;
    public static final int pasteSuccessMessage = 0x7f0a00d0;
    /**
     * pen_color comes first by name but has the highest value of the pen group: pen_width 0x73,
     * for_writing 0x74, for_final 0x75, pen_color 0x76.
     */
    public static final int pen_color = 0x7f0a0076;
    public static final int pen_width = 0x7f0a0073;
    public static final int pen_width_for_final = 0x7f0a0075;
    public static final int pen_width_for_writing = 0x7f0a0074;
    public static final int permanentBuy = 0x7f0a002c;
    public static final int permission_error = 0x7f0a004c;
    public static final int pleaseComment = 0x7f0a00c0;
    public static final int pleaseDrag = 0x7f0a0079;
    public static final int pressAndHoldToShowInWidget = 0x7f0a00c9;
    public static final int preview = 0x7f0a0056;
    public static final int pro_app_name = 0x7f0a00fd;
    public static final int rateIt = 0x7f0a0020;
    public static final int remindNextTime = 0x7f0a00c1;
    public static final int rename = 0x7f0a008f;
    public static final int renameError = 0x7f0a009c;
    public static final int renameInputHint = 0x7f0a00af;
    public static final int renameSuccess = 0x7f0a00ae;
    public static final int resizeAfterFinishWriting = 0x7f0a00b7;
    public static final int retry = 0x7f0a0089;
    public static final int rtl = 0x7f0a00e5;
    public static final int save = 0x7f0a00b1;
    public static final int save_error = 0x7f0a0047;
    public static final int saved = 0x7f0a0087;
    public static final int saving = 0x7f0a0078;
    public static final int sd_card_error = 0x7f0a0043;
    public static final int sd_card_error_switch_external = 0x7f0a0044;
    public static final int search = 0x7f0a0098;
    public static final int searchByDate = 0x7f0a0093;
    public static final int searchHintKeyword = 0x7f0a009f;
    public static final int searching = 0x7f0a00a0;
    public static final int selectAll = 0x7f0a0091;
    public static final int selectCurrentFolder = 0x7f0a00ca;
    public static final int select_a_note_to_show = 0x7f0a006c;
    public static final int send = 0x7f0a0039;
    public static final int setLabels = 0x7f0a00a5;
    public static final int settings = 0x7f0a0063;
    public static final int share = 0x7f0a005e;
    public static final int showSoftInput = 0x7f0a00c5;
    public static final int showTipsSummary = 0x7f0a00e2;
    public static final int showTipsTitle = 0x7f0a00e1;
    public static final int sort = 0x7f0a0059;
    /**
     * sort_by_created 0x57, sort_by_modified 0x58 and sort 0x59 are consecutive, while
     * sort_by_name sits far off at 0xda.
     */
    public static final int sort_by_created = 0x7f0a0057;
    public static final int sort_by_modified = 0x7f0a0058;
    public static final int sort_by_name = 0x7f0a00da;
    public static final int space = 0x7f0a0049;
    public static final int style = 0x7f0a0053;
    public static final int subscribe = 0x7f0a002b;
    public static final int subscriptionNotSupported = 0x7f0a003a;
    public static final int summaryBenefitsOfPro = 0x7f0a002a;
    public static final int summaryDisConf = 0x7f0a0094;
    public static final int summaryOpenMarket = 0x7f0a00be;
    public static final int summaryRTLSupport = 0x7f0a00e4;
    public static final int summaryTranslate = 0x7f0a00f6;
    public static final int summaryTransparency = 0x7f0a008e;
    public static final int summary_auto_insert = 0x7f0a0066;
    public static final int summary_auto_insert_space_count = 0x7f0a007d;
    public static final int summary_continuous_input = 0x7f0a00ef;
    public static final int summary_export_signature = 0x7f0a0083;
    public static final int summary_extra_height_multiply = 0x7f0a0081;
    public static final int summary_extra_width_multiply = 0x7f0a007f;
    public static final int summary_insert_delay = 0x7f0a0068;
    public static final int sync = 0x7f0a00f3;
    public static final int text_color = 0x7f0a0055;
    public static final int text_size = 0x7f0a0054;
    public static final int titleAbout = 0x7f0a00ba;
    public static final int titleAttachDialog = 0x7f0a00b8;
    public static final int titleBenefitsOfPro = 0x7f0a0029;
    public static final int titleExportFormat = 0x7f0a00b2;
    public static final int titleOpenMarket = 0x7f0a00bd;
    public static final int titleRTLSupport = 0x7f0a00e3;
    public static final int titleReleaseNote = 0x7f0a001d;
    public static final int titleSetLabels = 0x7f0a00a6;
    public static final int titleTranslate = 0x7f0a00f5;
    public static final int titleTransparency = 0x7f0a008d;
    public static final int titleTutorial = 0x7f0a00bc;
    public static final int titleVersionInfo = 0x7f0a00bb;
    /**
     * Each title that has a matching summary is one below it, for example title_auto_insert 0x65
     * with summary_auto_insert 0x66, and titleTransparency 0x8d with summaryTransparency 0x8e. The
     * exception is title_continuous_input 0xf0, which is one above summary_continuous_input 0xef.
     */
    public static final int title_auto_insert = 0x7f0a0065;
    public static final int title_auto_insert_space_count = 0x7f0a007c;
    public static final int title_continuous_input = 0x7f0a00f0;
    public static final int title_export_signature = 0x7f0a0082;
    public static final int title_export_width = 0x7f0a00e9;
    public static final int title_extra_height_multiply = 0x7f0a0080;
    public static final int title_extra_width_multiply = 0x7f0a007e;
    public static final int title_insert_delay = 0x7f0a0067;
    public static final int title_screen_orientation = 0x7f0a006a;
    public static final int toDate = 0x7f0a00a2;
    public static final int trashResult = 0x7f0a009a;
    public static final int tryIt = 0x7f0a00f2;
    public static final int ui = 0x7f0a0069;
    public static final int unable_to_share = 0x7f0a005f;
    public static final int underDevelopment = 0x7f0a00e0;
    public static final int undo = 0x7f0a009b;
    public static final int undoErrorMessage = 0x7f0a0099;
    public static final int unknownVersion = 0x7f0a0021;
    public static final int untitled = 0x7f0a00d9;
    public static final int upgradeToPro = 0x7f0a003c;
    /**
     * The four url entries run 0x19 to 0x1c in the order Invite, Self, Upgrade, Free, so urlFree,
     * declared first, has the largest value.
     */
    public static final int urlFree = 0x7f0a001c;
    public static final int urlGetHandraw = 0x7f0a003f;
    public static final int urlGetOpenSync = 0x7f0a0040;
    public static final int urlInvite = 0x7f0a0019;
    public static final int urlSelf = 0x7f0a001a;
    public static final int urlUpgrade = 0x7f0a001b;
    public static final int usingFree = 0x7f0a0024;
    public static final int usingPermanentPro = 0x7f0a0027;
    public static final int usingProByInvitation = 0x7f0a0025;
    public static final int usingSubscription = 0x7f0a0026;
    public static final int usingTrial = 0x7f0a003d;
    public static final int variableWidth = 0x7f0a00de;
    public static final int widgetUpdateError = 0x7f0a008b;
    /**
     * widget_type is 0x6b and the sizes run 0x6d to 0x72, with 3x3 last at 0x72 although it is
     * declared second. The value 0x6c between them belongs to select_a_note_to_show.
     */
    public static final int widget_1x1 = 0x7f0a006d;
    public static final int widget_3x3 = 0x7f0a0072;
    public static final int widget_4x1 = 0x7f0a006e;
    public static final int widget_4x2 = 0x7f0a006f;
    public static final int widget_4x3 = 0x7f0a0070;
    public static final int widget_4x4 = 0x7f0a0071;
    public static final int widget_type = 0x7f0a006b;
    public static final int working = 0x7f0a0062;
    public static final int wrongInvitationCode = 0x7f0a0031;
    public static final int yes = 0x7f0a004f;
    public static final int yourFriendGetOneMonthPro = 0x7f0a0030;
}
