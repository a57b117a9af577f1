/*
 * Declares integer constants, grouped into two nested holder classes, with no methods, state or
 * control flow. The style holder gives each of its 166 names one value from 1312 to 1477, rising
 * by one per line. The styleable holder gives its 158 names the values 2475 to 2632, with no gaps.
 * Within styleable, the values are laid out by name prefix and not by the order of declaration.
 * Every field is a compile-time constant, so javac copies each value into the classes that use it
 * rather than reading it from this class when the program runs.
 */
package com.elralix.net;

/**
 * A final class holding only the two nested constant classes. It cannot be subclassed, and it is
 * used only through static references such as R2.style.Base_CardView. No two fields in the whole
 * class share a value, because the two ranges, 1312 to 1477 and 2475 to 2632, do not overlap. That
 * matters for any switch over these names: two case labels with the same constant value would fail
 * to compile.
 */
public final class R2 {

	/**
	 * Holds one static final int per name, and the names keep their underscores exactly as
	 * written. The values form one unbroken run that follows the order of declaration. Each value
	 * is the one above it plus one, so a field's value is 1312 plus the count of fields declared
	 * before it in this class.
	 */
	public static final class style {
		/**
		 * The run starts here at 1312. Every field here is a constant variable, so it can serve as
		 * an annotation element value or a switch case label. The catch is that a class using it
		 * keeps its own copy of the number: after any value here changes, every class that uses it
		 * has to be recompiled, or it goes on using the old number.
		 */
		public static final int AlertDialog_AppCompat=1312;
		public static final int AlertDialog_AppCompat_Light=1313;
		public static final int Animation_AppCompat_Dialog=1314;
		public static final int Animation_AppCompat_DropDownUp=1315;
		public static final int Animation_AppCompat_Tooltip=1316;
		public static final int Animation_Design_BottomSheetDialog=1317;
		public static final int Base_AlertDialog_AppCompat=1318;
		public static final int Base_AlertDialog_AppCompat_Light=1319;
		public static final int Base_Animation_AppCompat_Dialog=1320;
		public static final int Base_Animation_AppCompat_DropDownUp=1321;
		public static final int Base_Animation_AppCompat_Tooltip=1322;
		public static final int Base_CardView=1323;
		public static final int Base_DialogWindowTitleBackground_AppCompat=1324;
		public static final int Base_DialogWindowTitle_AppCompat=1325;
		public static final int Base_TextAppearance_AppCompat=1326;
		public static final int Base_TextAppearance_AppCompat_Body1=1327;
		public static final int Base_TextAppearance_AppCompat_Body2=1328;
		public static final int Base_TextAppearance_AppCompat_Button=1329;
		public static final int Base_TextAppearance_AppCompat_Caption=1330;
		public static final int Base_TextAppearance_AppCompat_Display1=1331;
		public static final int Base_TextAppearance_AppCompat_Display2=1332;
		public static final int Base_TextAppearance_AppCompat_Display3=1333;
		public static final int Base_TextAppearance_AppCompat_Display4=1334;
		public static final int Base_TextAppearance_AppCompat_Headline=1335;
		public static final int Base_TextAppearance_AppCompat_Inverse=1336;
		public static final int Base_TextAppearance_AppCompat_Large=1337;
		public static final int Base_TextAppearance_AppCompat_Large_Inverse=1338;
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large=1339;
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small=1340;
		public static final int Base_TextAppearance_AppCompat_Medium=1341;
		public static final int Base_TextAppearance_AppCompat_Medium_Inverse=1342;
		public static final int Base_TextAppearance_AppCompat_Menu=1343;
		public static final int Base_TextAppearance_AppCompat_SearchResult=1344;
		public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle=1345;
		public static final int Base_TextAppearance_AppCompat_SearchResult_Title=1346;
		public static final int Base_TextAppearance_AppCompat_Small=1347;
		public static final int Base_TextAppearance_AppCompat_Small_Inverse=1348;
		public static final int Base_TextAppearance_AppCompat_Subhead=1349;
		public static final int Base_TextAppearance_AppCompat_Subhead_Inverse=1350;
		public static final int Base_TextAppearance_AppCompat_Title=1351;
		public static final int Base_TextAppearance_AppCompat_Title_Inverse=1352;
		public static final int Base_TextAppearance_AppCompat_Tooltip=1353;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu=1354;
		/**
		 * A worked check of the run: this is the forty-fourth field, with 43 declared above it, so
		 * its value is 1312 + 43 = 1355.
		 */
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle=1355;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse=1356;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title=1357;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse=1358;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle=1359;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title=1360;
		public static final int Base_TextAppearance_AppCompat_Widget_Button=1361;
		public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored=1362;
		public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored=1363;
		public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse=1364;
		public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem=1365;
		public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header=1366;
		public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large=1367;
		public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small=1368;
		public static final int Base_TextAppearance_AppCompat_Widget_Switch=1369;
		public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem=1370;
		public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item=1371;
		public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle=1372;
		public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title=1373;
		public static final int Base_ThemeOverlay_AppCompat=1374;
		public static final int Base_ThemeOverlay_AppCompat_ActionBar=1375;
		public static final int Base_ThemeOverlay_AppCompat_Dark=1376;
		public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar=1377;
		public static final int Base_ThemeOverlay_AppCompat_Dialog=1378;
		public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert=1379;
		public static final int Base_ThemeOverlay_AppCompat_Light=1380;
		public static final int Base_ThemeOverlay_MaterialComponents_Dialog=1381;
		public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert=1382;
		/**
		 * The run has no break between name families. The last ThemeOverlay entry takes 1382, and
		 * this first Base_Theme_ entry carries on at 1383.
		 */
		public static final int Base_Theme_AppCompat=1383;
		public static final int Base_Theme_AppCompat_CompactMenu=1384;
		public static final int Base_Theme_AppCompat_Dialog=1385;
		public static final int Base_Theme_AppCompat_DialogWhenLarge=1386;
		public static final int Base_Theme_AppCompat_Dialog_Alert=1387;
		public static final int Base_Theme_AppCompat_Dialog_FixedSize=1388;
		public static final int Base_Theme_AppCompat_Dialog_MinWidth=1389;
		public static final int Base_Theme_AppCompat_Light=1390;
		public static final int Base_Theme_AppCompat_Light_DarkActionBar=1391;
		public static final int Base_Theme_AppCompat_Light_Dialog=1392;
		public static final int Base_Theme_AppCompat_Light_DialogWhenLarge=1393;
		public static final int Base_Theme_AppCompat_Light_Dialog_Alert=1394;
		public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize=1395;
		public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth=1396;
		public static final int Base_Theme_MaterialComponents=1397;
		public static final int Base_Theme_MaterialComponents_Bridge=1398;
		public static final int Base_Theme_MaterialComponents_CompactMenu=1399;
		public static final int Base_Theme_MaterialComponents_Dialog=1400;
		public static final int Base_Theme_MaterialComponents_DialogWhenLarge=1401;
		public static final int Base_Theme_MaterialComponents_Dialog_Alert=1402;
		public static final int Base_Theme_MaterialComponents_Dialog_FixedSize=1403;
		public static final int Base_Theme_MaterialComponents_Dialog_MinWidth=1404;
		/**
		 * A second check, further down: 93 fields sit above this one, so 1312 + 93 = 1405.
		 */
		public static final int Base_Theme_MaterialComponents_Light=1405;
		public static final int Base_Theme_MaterialComponents_Light_Bridge=1406;
		public static final int Base_Theme_MaterialComponents_Light_DarkActionBar=1407;
		public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge=1408;
		public static final int Base_Theme_MaterialComponents_Light_Dialog=1409;
		public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge=1410;
		public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert=1411;
		public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize=1412;
		public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth=1413;
		/**
		 * Names with a version-like segment, such as V14, V21 and V7, are ordinary fields. They
		 * keep the same one-step sequence, from 1414 up to 1444.
		 */
		public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog=1414;
		public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert=1415;
		public static final int Base_V14_Theme_MaterialComponents=1416;
		public static final int Base_V14_Theme_MaterialComponents_Bridge=1417;
		public static final int Base_V14_Theme_MaterialComponents_Dialog=1418;
		public static final int Base_V14_Theme_MaterialComponents_Light=1419;
		public static final int Base_V14_Theme_MaterialComponents_Light_Bridge=1420;
		public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge=1421;
		public static final int Base_V14_Theme_MaterialComponents_Light_Dialog=1422;
		public static final int Base_V21_ThemeOverlay_AppCompat_Dialog=1423;
		public static final int Base_V21_Theme_AppCompat=1424;
		public static final int Base_V21_Theme_AppCompat_Dialog=1425;
		public static final int Base_V21_Theme_AppCompat_Light=1426;
		public static final int Base_V21_Theme_AppCompat_Light_Dialog=1427;
		public static final int Base_V22_Theme_AppCompat=1428;
		public static final int Base_V22_Theme_AppCompat_Light=1429;
		public static final int Base_V23_Theme_AppCompat=1430;
		public static final int Base_V23_Theme_AppCompat_Light=1431;
		public static final int Base_V26_Theme_AppCompat=1432;
		public static final int Base_V26_Theme_AppCompat_Light=1433;
		public static final int Base_V26_Widget_AppCompat_Toolbar=1434;
		public static final int Base_V28_Theme_AppCompat=1435;
		public static final int Base_V28_Theme_AppCompat_Light=1436;
		public static final int Base_V7_ThemeOverlay_AppCompat_Dialog=1437;
		public static final int Base_V7_Theme_AppCompat=1438;
		public static final int Base_V7_Theme_AppCompat_Dialog=1439;
		public static final int Base_V7_Theme_AppCompat_Light=1440;
		public static final int Base_V7_Theme_AppCompat_Light_Dialog=1441;
		/**
		 * Adding a field in the middle of this class would break the one-step rule unless every
		 * later value were moved up by one. Moving values changes the inlined numbers, so every
		 * class that uses them must then be recompiled.
		 */
		public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView=1442;
		public static final int Base_V7_Widget_AppCompat_EditText=1443;
		public static final int Base_V7_Widget_AppCompat_Toolbar=1444;
		public static final int Base_Widget_AppCompat_ActionBar=1445;
		public static final int Base_Widget_AppCompat_ActionBar_Solid=1446;
		public static final int Base_Widget_AppCompat_ActionBar_TabBar=1447;
		public static final int Base_Widget_AppCompat_ActionBar_TabText=1448;
		public static final int Base_Widget_AppCompat_ActionBar_TabView=1449;
		public static final int Base_Widget_AppCompat_ActionButton=1450;
		public static final int Base_Widget_AppCompat_ActionButton_CloseMode=1451;
		public static final int Base_Widget_AppCompat_ActionButton_Overflow=1452;
		public static final int Base_Widget_AppCompat_ActionMode=1453;
		public static final int Base_Widget_AppCompat_ActivityChooserView=1454;
		public static final int Base_Widget_AppCompat_AutoCompleteTextView=1455;
		public static final int Base_Widget_AppCompat_Button=1456;
		public static final int Base_Widget_AppCompat_ButtonBar=1457;
		public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog=1458;
		public static final int Base_Widget_AppCompat_Button_Borderless=1459;
		public static final int Base_Widget_AppCompat_Button_Borderless_Colored=1460;
		public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog=1461;
		public static final int Base_Widget_AppCompat_Button_Colored=1462;
		public static final int Base_Widget_AppCompat_Button_Small=1463;
		public static final int Base_Widget_AppCompat_CompoundButton_CheckBox=1464;
		public static final int Base_Widget_AppCompat_CompoundButton_RadioButton=1465;
		public static final int Base_Widget_AppCompat_CompoundButton_Switch=1466;
		public static final int Base_Widget_AppCompat_DrawerArrowToggle=1467;
		public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common=1468;
		public static final int Base_Widget_AppCompat_DropDownItem_Spinner=1469;
		public static final int Base_Widget_AppCompat_EditText=1470;
		public static final int Base_Widget_AppCompat_ImageButton=1471;
		public static final int Base_Widget_AppCompat_Light_ActionBar=1472;
		public static final int Base_Widget_AppCompat_Light_ActionBar_Solid=1473;
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar=1474;
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabText=1475;
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse=1476;
		/**
		 * The run ends here at 1477. That is 1312 + 165, which gives 166 fields and 166 distinct
		 * values in this class.
		 */
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabView=1477;
	}
	/**
	 * Holds 158 constants from 2475 to 2632, with every value in that range used exactly once. The
	 * names fall into groups by the text before the first underscore, such as SearchView, Spinner
	 * and Toolbar. Each group takes one contiguous block, and the blocks follow the order of the
	 * group names. Inside a block, the values rise in case-sensitive character order of the rest
	 * of the name, so the lines can appear in a different order from their numbers.
	 */
	public static final class styleable {
		/**
		 * The SearchView group takes 2475 through 2489, 15 fields in all. Its names already appear
		 * in character order, so here the values also follow the lines: android_inputType is
		 * lowest, and voiceIcon is highest at 2489.
		 */
		public static final int SearchView_android_inputType = 2475;
		public static final int SearchView_android_maxWidth = 2476;
		public static final int SearchView_closeIcon = 2477;
		public static final int SearchView_commitIcon = 2478;
		public static final int SearchView_defaultQueryHint = 2479;
		public static final int SearchView_goIcon = 2480;
		public static final int SearchView_iconifiedByDefault = 2481;
		public static final int SearchView_layout = 2482;
		public static final int SearchView_queryBackground = 2483;
		public static final int SearchView_queryHint = 2484;
		public static final int SearchView_searchHintIcon = 2485;
		public static final int SearchView_searchIcon = 2486;
		public static final int SearchView_submitBackground = 2487;
		public static final int SearchView_suggestionRowLayout = 2488;
		public static final int SearchView_voiceIcon = 2489;
		/**
		 * Snackbar_ takes 2490 and 2491, and SnackbarLayout_ follows at 2492 to 2494. The blocks
		 * are ordered by the whole group name, Snackbar before SnackbarLayout. Sorting by the full
		 * field text would not give this order, since an underscore sorts after a capital L.
		 */
		public static final int Snackbar_snackbarButtonStyle = 2490;
		public static final int Snackbar_snackbarStyle = 2491;
		public static final int SnackbarLayout_android_maxWidth = 2492;
		public static final int SnackbarLayout_elevation = 2493;
		public static final int SnackbarLayout_maxActionInlineWidth = 2494;
		/**
		 * The Spinner group, 2495 to 2499, is the first block declared out of numeric order. For
		 * example, android_prompt is declared first but holds 2498, and android_dropDownWidth is
		 * declared last but holds the lowest value, 2495. Code that depends on numeric order has
		 * to use the values, not the order of these lines.
		 */
		public static final int Spinner_android_prompt = 2498;
		public static final int Spinner_android_entries = 2496;
		public static final int Spinner_android_popupBackground = 2497;
		public static final int Spinner_android_dropDownWidth = 2495;
		public static final int Spinner_popupTheme = 2499;
		/**
		 * StateListDrawable takes 2500 to 2505 in line order. The separate StateListDrawableItem
		 * group follows with a single field at 2506, because the shorter group name sorts first.
		 */
		public static final int StateListDrawable_android_constantSize = 2500;
		public static final int StateListDrawable_android_dither = 2501;
		public static final int StateListDrawable_android_enterFadeDuration = 2502;
		public static final int StateListDrawable_android_exitFadeDuration = 2503;
		public static final int StateListDrawable_android_variablePadding = 2504;
		public static final int StateListDrawable_android_visible = 2505;
		public static final int StateListDrawableItem_android_drawable = 2506;
		/**
		 * android_textOn is declared before android_textOff but holds the higher number: textOff
		 * is 2507 and textOn is 2508. The rest of the SwitchCompat block, up to trackTintMode at
		 * 2520, follows the line order, for 14 fields.
		 */
		public static final int SwitchCompat_android_textOn = 2508;
		public static final int SwitchCompat_android_textOff = 2507;
		public static final int SwitchCompat_android_thumb = 2509;
		public static final int SwitchCompat_showText = 2510;
		public static final int SwitchCompat_splitTrack = 2511;
		public static final int SwitchCompat_switchMinWidth = 2512;
		public static final int SwitchCompat_switchPadding = 2513;
		public static final int SwitchCompat_switchTextAppearance = 2514;
		public static final int SwitchCompat_thumbTextPadding = 2515;
		public static final int SwitchCompat_thumbTint = 2516;
		public static final int SwitchCompat_thumbTintMode = 2517;
		public static final int SwitchCompat_track = 2518;
		public static final int SwitchCompat_trackTint = 2519;
		public static final int SwitchCompat_trackTintMode = 2520;
		/**
		 * TabItem takes 2521 to 2523, and TabLayout follows with 25 fields from 2524 to 2548. Both
		 * groups are declared in numeric order.
		 */
		public static final int TabItem_android_icon = 2521;
		public static final int TabItem_android_layout = 2522;
		public static final int TabItem_android_text = 2523;
		public static final int TabLayout_tabBackground = 2524;
		public static final int TabLayout_tabContentStart = 2525;
		public static final int TabLayout_tabGravity = 2526;
		public static final int TabLayout_tabIconTint = 2527;
		public static final int TabLayout_tabIconTintMode = 2528;
		public static final int TabLayout_tabIndicator = 2529;
		public static final int TabLayout_tabIndicatorAnimationDuration = 2530;
		public static final int TabLayout_tabIndicatorColor = 2531;
		public static final int TabLayout_tabIndicatorFullWidth = 2532;
		public static final int TabLayout_tabIndicatorGravity = 2533;
		public static final int TabLayout_tabIndicatorHeight = 2534;
		public static final int TabLayout_tabInlineLabel = 2535;
		public static final int TabLayout_tabMaxWidth = 2536;
		public static final int TabLayout_tabMinWidth = 2537;
		public static final int TabLayout_tabMode = 2538;
		public static final int TabLayout_tabPadding = 2539;
		public static final int TabLayout_tabPaddingBottom = 2540;
		public static final int TabLayout_tabPaddingEnd = 2541;
		public static final int TabLayout_tabPaddingStart = 2542;
		public static final int TabLayout_tabPaddingTop = 2543;
		public static final int TabLayout_tabRippleColor = 2544;
		public static final int TabLayout_tabSelectedTextColor = 2545;
		public static final int TabLayout_tabTextAppearance = 2546;
		public static final int TabLayout_tabTextColor = 2547;
		public static final int TabLayout_tabUnboundedRipple = 2548;
		/**
		 * The TextAppearance block, 2549 to 2561, is the most shuffled group. The android_ names
		 * run from android_fontFamily at 2549 up to android_typeface at 2559. The two names
		 * without that prefix come after them, because "a" sorts before "f" and "t".
		 */
		public static final int TextAppearance_android_textSize = 2557;
		public static final int TextAppearance_android_typeface = 2559;
		public static final int TextAppearance_android_textStyle = 2558;
		public static final int TextAppearance_android_textColor = 2554;
		public static final int TextAppearance_android_textColorHint = 2555;
		public static final int TextAppearance_android_textColorLink = 2556;
		public static final int TextAppearance_android_shadowColor = 2550;
		public static final int TextAppearance_android_shadowDx = 2551;
		public static final int TextAppearance_android_shadowDy = 2552;
		public static final int TextAppearance_android_shadowRadius = 2553;
		/**
		 * android_fontFamily holds 2549, the lowest value in its group, even though it is declared
		 * near the end. It is a separate field from the plain fontFamily two lines below, which
		 * holds 2560, even though the two names end the same way.
		 */
		public static final int TextAppearance_android_fontFamily = 2549;
		public static final int TextAppearance_fontFamily = 2560;
		public static final int TextAppearance_textAllCaps = 2561;
		/**
		 * TextInputLayout fills 2562 to 2589, 28 fields declared in numeric order, running from
		 * android_hint to passwordToggleTintMode.
		 */
		public static final int TextInputLayout_android_hint = 2562;
		public static final int TextInputLayout_android_textColorHint = 2563;
		public static final int TextInputLayout_boxBackgroundColor = 2564;
		public static final int TextInputLayout_boxBackgroundMode = 2565;
		public static final int TextInputLayout_boxCollapsedPaddingTop = 2566;
		public static final int TextInputLayout_boxCornerRadiusBottomEnd = 2567;
		public static final int TextInputLayout_boxCornerRadiusBottomStart = 2568;
		public static final int TextInputLayout_boxCornerRadiusTopEnd = 2569;
		public static final int TextInputLayout_boxCornerRadiusTopStart = 2570;
		public static final int TextInputLayout_boxStrokeColor = 2571;
		public static final int TextInputLayout_boxStrokeWidth = 2572;
		public static final int TextInputLayout_counterEnabled = 2573;
		public static final int TextInputLayout_counterMaxLength = 2574;
		public static final int TextInputLayout_counterOverflowTextAppearance = 2575;
		public static final int TextInputLayout_counterTextAppearance = 2576;
		public static final int TextInputLayout_errorEnabled = 2577;
		public static final int TextInputLayout_errorTextAppearance = 2578;
		public static final int TextInputLayout_helperText = 2579;
		public static final int TextInputLayout_helperTextEnabled = 2580;
		public static final int TextInputLayout_helperTextTextAppearance = 2581;
		public static final int TextInputLayout_hintAnimationEnabled = 2582;
		public static final int TextInputLayout_hintEnabled = 2583;
		public static final int TextInputLayout_hintTextAppearance = 2584;
		public static final int TextInputLayout_passwordToggleContentDescription = 2585;
		public static final int TextInputLayout_passwordToggleDrawable = 2586;
		public static final int TextInputLayout_passwordToggleEnabled = 2587;
		public static final int TextInputLayout_passwordToggleTint = 2588;
		public static final int TextInputLayout_passwordToggleTintMode = 2589;
		/**
		 * ThemeEnforcement takes the short block 2590 to 2592. It sorts after TextInputLayout
		 * because "Th" comes after "Te".
		 */
		public static final int ThemeEnforcement_android_textAppearance = 2590;
		public static final int ThemeEnforcement_enforceMaterialTheme = 2591;
		public static final int ThemeEnforcement_enforceTextAppearance = 2592;
		/**
		 * Toolbar takes 2593 to 2621, 29 fields. The android_ names come first, at 2593 and 2594,
		 * and buttonGravity follows at 2595.
		 */
		public static final int Toolbar_android_gravity = 2593;
		public static final int Toolbar_android_minHeight = 2594;
		public static final int Toolbar_buttonGravity = 2595;
		public static final int Toolbar_collapseContentDescription = 2596;
		public static final int Toolbar_collapseIcon = 2597;
		public static final int Toolbar_contentInsetEnd = 2598;
		public static final int Toolbar_contentInsetEndWithActions = 2599;
		public static final int Toolbar_contentInsetLeft = 2600;
		public static final int Toolbar_contentInsetRight = 2601;
		public static final int Toolbar_contentInsetStart = 2602;
		public static final int Toolbar_contentInsetStartWithNavigation = 2603;
		public static final int Toolbar_logo = 2604;
		public static final int Toolbar_logoDescription = 2605;
		public static final int Toolbar_maxButtonHeight = 2606;
		public static final int Toolbar_navigationContentDescription = 2607;
		public static final int Toolbar_navigationIcon = 2608;
		public static final int Toolbar_popupTheme = 2609;
		public static final int Toolbar_subtitle = 2610;
		public static final int Toolbar_subtitleTextAppearance = 2611;
		public static final int Toolbar_subtitleTextColor = 2612;
		public static final int Toolbar_title = 2613;
		public static final int Toolbar_titleMargin = 2614;
		public static final int Toolbar_titleMarginBottom = 2615;
		public static final int Toolbar_titleMarginEnd = 2616;
		public static final int Toolbar_titleMarginStart = 2617;
		/**
		 * titleMarginTop at 2618 sits below titleMargins at 2619. The order is case-sensitive, and
		 * a capital T sorts before a lowercase s.
		 */
		public static final int Toolbar_titleMarginTop = 2618;
		public static final int Toolbar_titleMargins = 2619;
		public static final int Toolbar_titleTextAppearance = 2620;
		public static final int Toolbar_titleTextColor = 2621;
		/**
		 * In the View block, 2622 to 2626, android_theme is declared first but holds 2623.
		 * android_focusable, declared after it, holds 2622. View_theme at 2626 is a different
		 * field from android_theme, with a different value.
		 */
		public static final int View_android_theme = 2623;
		public static final int View_android_focusable = 2622;
		public static final int View_paddingEnd = 2624;
		public static final int View_paddingStart = 2625;
		public static final int View_theme = 2626;
		/**
		 * ViewBackgroundHelper takes 2627 to 2629. It comes after the View block and before
		 * ViewStubCompat because of the order of the group names.
		 */
		public static final int ViewBackgroundHelper_android_background = 2627;
		public static final int ViewBackgroundHelper_backgroundTint = 2628;
		public static final int ViewBackgroundHelper_backgroundTintMode = 2629;
		/**
		 * android_id holds 2630. android_inflatedId, declared last, holds 2631, so android_layout
		 * at 2632 has the highest value in the class and ends the range with no gap.
		 */
		public static final int ViewStubCompat_android_id = 2630;
		public static final int ViewStubCompat_android_layout = 2632;
		public static final int ViewStubCompat_android_inflatedId = 2631;
	}
}
