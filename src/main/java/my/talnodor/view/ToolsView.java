/*
 * A toolbar panel that shows one of three button areas at a time and animates between them:
 * reading-mode buttons, font toggles, and a colour palette. It holds the font being edited plus
 * foreground and background palettes and two quick colours, all stored in shared preferences under
 * one name. The constructors run a fixed order: inflate, look up views, load saved settings,
 * mutate the colour drawables, set level 0, then attach one shared click listener to every button.
 * applyFont merges changes into the font, may update the quick colours and notify the listener,
 * then saves and refreshes the visible area.
 */
package my.talnodor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import my.talnodor.LayoutRes;
import my.talnodor.OptionResourceIds;
import my.talnodor.ViewIds2;
import my.talnodor.common.ArrayUtil;
import my.talnodor.common.PrefsUtil;
import my.talnodor.newnote.block.Block;
import my.talnodor.newnote.block.BlockJson;
import my.talnodor.text.style.Font;
import my.talnodor.view.listener.FontChangeListener;

import org.json.JSONException;

public class ToolsView extends FrameLayout {

	private static final String PREFNAME = "my.talnodor.view.ToolsView";
	Font font = new Font();
	/**
	 * Chooses which palette updateColorArea shows; only background and foreground produce a
	 * visible change.
	 */
	Font.Field currentField;

	private View[] buttonAreas;
	private View copyButton, cutButton, backspaceButton, goMainButton;
	private FontChangeListener listener;

	/**
	 * Index into buttonAreas, in the same order as findViews fills it: 0 reading, 1 all-font, 2
	 * single-font.
	 */
	private int currentLevel = 0;

	private ViewGroup singleFontParent, colorButtonParent;

	private ToolsPanelAnimation outAnimation = new ToolsPanelAnimation(this, false);
	private ToolsPanelAnimation inAnimation = new ToolsPanelAnimation(this, true);

	public ToolsView(Context context) {
		super(context);
		init();
	}

	public ToolsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ToolsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflate(getContext(), LayoutRes.tools_view, this);
		findViews();
		loadSettings();
		mutateButtons();

		setLevel(0);
		bindClicks();
	}

	/**
	 * Hides every area except newIn, then plays the out animation on the old area and the in
	 * animation on the new one. Both animations get the same direction flag, so going 0 to 2 sets
	 * it true and 2 to 0 sets it false.
	 */
	private void switchSection(int oldIn, int newIn) {
		for (int i = 0; i < buttonAreas.length; ++i) {
			final int vis = (i == newIn) ? VISIBLE : INVISIBLE;
			buttonAreas[i].setVisibility(vis);
		}

		final boolean fwd = (newIn > oldIn);
		outAnimation.setFlipped(fwd);
		inAnimation.setFlipped(fwd);
		buttonAreas[oldIn].startAnimation(outAnimation);
		buttonAreas[newIn].startAnimation(inAnimation);
	}

	/**
	 * Requires the button image to be a LayerDrawable. Only layer 0 is multiplied by the colour,
	 * so the other layers keep their look.
	 */
	private void tintButton(ImageButton btn, int c) {
		LayerDrawable d = (LayerDrawable) btn.getDrawable();
		Drawable layer = d.getDrawable(0);
		layer.setColorFilter(c, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * The index must fall within the chosen palette; updateColorButtons passes the last slot.
	 */
	void storeColor(boolean foreground, int i, int color) {
		if (foreground) {
			foregroundColors[i] = color;
		} else {
			backgroundColors[i] = color;
		}
	}

	/**
	 * Entries that are not colours read as 0. The TypedArray is recycled before returning, so it
	 * must not be used afterwards.
	 */
	private int[] loadColors(int arrayId) {
		TypedArray r = getResources().obtainTypedArray(arrayId);

		final int[] a = new int[r.length()];
		for (int i = 0; i < r.length(); ++i) {
			a[i] = r.getColor(i, 0);
		}
		r.recycle();
		return a;
	}

	int fastForeground, fastBackground;

	/**
	 * Each quick colour defaults to slot 0 of its palette, so a palette must have at least one
	 * entry. A missing or empty font string leaves savedFont at its defaults. A JSON error is only
	 * printed. From the saved font, only foreground, size and writing tool type are copied into
	 * the live font.
	 */
	private void loadSettings() {
		final int[] defaultBackgrounds = loadColors(OptionResourceIds.font_options_background);
		backgroundColors = PrefsUtil.getIntArrayPref(getContext(), PREFNAME, "b",
				defaultBackgrounds);

		fastBackground = PrefsUtil.getIntPref(getContext(), PREFNAME, "fastbg",
				backgroundColors[0]);

		final int[] defaultForegrounds = loadColors(OptionResourceIds.font_options_foreground);
		foregroundColors = PrefsUtil.getIntArrayPref(getContext(), PREFNAME, "f",
				defaultForegrounds);

		fastForeground = PrefsUtil.getIntPref(getContext(), PREFNAME, "fastfg",
				foregroundColors[0]);

		final String fontJson = PrefsUtil.getStringPref(getContext(), PREFNAME,
				"font", "");
		if (fontJson.length() > 0) {
			try {
				final Block blockFont = BlockJson.fromJsonString(fontJson);
				savedFont.fromBlock(blockFont);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		font.updateFrom(savedFont, Font.Field.foreground, Font.Field.size,
				Font.Field.writingToolType);
	}

	/**
	 * These initial length-4 arrays are replaced by loadSettings during construction.
	 */
	int[] foregroundColors = new int[4], backgroundColors = new int[4];
	Font savedFont = new Font();

	/**
	 * The target area is refreshed before it animates in. currentLevel changes only after
	 * switchSection, which needs the old index. Because currentLevel starts at 0, the setLevel(0)
	 * call in init returns at once with no animation.
	 */
	final void setLevel(int level) {
		if (currentLevel == level) {
			return;
		} else {
			updateLevel(level);
		}
		switchSection(currentLevel, level);
		currentLevel = level;
	}

	/**
	 * Each colour button gets its own drawable state, so one button's colour filter does not tint
	 * the others that share the same resource.
	 */
	private void mutateButtons() {
		for (int i = 0; i < colorButtonParent.getChildCount(); ++i) {
			final ImageButton ib = (ImageButton) colorButtonParent
					.getChildAt(i);
			ib.getDrawable().mutate();
		}
	}

	/**
	 * Level 0 needs no refresh, so it falls through to the empty default.
	 */
	private void updateLevel(int level) {
		switch (level) {
		case 1:
			updateFontButtons();
			break;
		case 2:
			updateColorArea();
			break;
		default:
		}
	}

	private void bindClicks() {
		// Every listed button goes to clickListener. That field is initialised with the other
		// field initialisers, before any constructor body calls init, so it is already set here.
		final int[] clicks = { ViewIds2.btn_go_font, ViewIds2.btn_go_main,
				ViewIds2.btnSetFontFastForegroundInLevel1, ViewIds2.btnSetFontFastBackground,
				ViewIds2.btnSetFontBackground, ViewIds2.btnSetFontCrossline,
				ViewIds2.btnSetFontForegroundInLevel0, ViewIds2.btnSetFontForegroundInLevel1,
				ViewIds2.btnSetFontItalic, ViewIds2.btnSetFontBold, ViewIds2.btnSetFontUnderline,
				ViewIds2.color0, ViewIds2.color1, ViewIds2.color2, ViewIds2.color3,
				ViewIds2.color4, ViewIds2.color5, ViewIds2.color6, ViewIds2.color7 };
		for (final int id : clicks) {
			findViewById(id).setOnClickListener(clickListener);
		}
	}

	/**
	 * Backspace, copy and cut are shown together; refreshViews shows them only in reading mode.
	 */
	private void setSelectionVisibility(int vis) {
		final View[] v = { backspaceButton, copyButton, cutButton };
		for (final View view : v) {
			view.setVisibility(vis);
		}
	}

	private void findViews() {
		buttonAreas = new View[3];
		buttonAreas[0] = findViewById(ViewIds2.buttons_area_in_reading_mode);
		buttonAreas[1] = findViewById(ViewIds2.buttons_all_font);
		buttonAreas[2] = findViewById(ViewIds2.buttons_single_font);

		singleFontParent = (ViewGroup) findViewById(ViewIds2.parentOfSingleFont);
		colorButtonParent = (ViewGroup) findViewById(ViewIds2.parentOfColorButtons);

		backspaceButton = findViewById(ViewIds2.btn_backspace_selected);
		copyButton = findViewById(ViewIds2.btnCopy);
		cutButton = findViewById(ViewIds2.btnCut);
		goMainButton = findViewById(ViewIds2.btn_go_main);
	}

	private void setGoMainVisibility(int vis) {
		goMainButton.setVisibility(vis);
	}

	private OnClickListener clickListener = new ToolsClickListener(this);

	/**
	 * Toggle buttons are marked selected from the font flags. The two quick-colour buttons are
	 * tinted instead of selected.
	 */
	private void updateFontButtons() {
		final ViewGroup parent = (ViewGroup) findViewById(ViewIds2.parentOfFontButtons);
		for (int i = 0; i < parent.getChildCount(); ++i) {
			final View child = parent.getChildAt(i);
			final int id = child.getId();

			if (id == ViewIds2.btnSetFontItalic) {
				child.setSelected(font.isItalic());
			} else if (id == ViewIds2.btnSetFontBold) {
				child.setSelected(font.isBold());
			} else if (id == ViewIds2.btnSetFontCrossline) {
				child.setSelected(font.isCrossline());
			} else if (id == ViewIds2.btnSetFontUnderline) {
				child.setSelected(font.isUnderline());
			} else if (id == ViewIds2.btnSetFontFastBackground) {
				tintButton((ImageButton) child, fastBackground);
			} else if (id == ViewIds2.btnSetFontFastForegroundInLevel1) {
				tintButton((ImageButton) child, fastForeground);
			}
		}
	}

	private void updateColorArea() {
		switch (currentField) {
		// Refresh button status
		case background:
		case foreground:
			setLevel2ChildVisible(ViewIds2.color_buttons_scroll);
			updateColorButtons();
			break;
		default:
		}
	}

	/**
	 * If the font's current colour is not in the palette, it overwrites the last slot. For
	 * example, palette [A,B,C,D] and colour E become [A,B,C,E], and then only button 3 is
	 * selected. Button i in colorButtonParent shows palette entry i.
	 */
	private void updateColorButtons() {
		final boolean isForeground = currentField == Font.Field.foreground;
		final int c = isForeground ? font.getForegroundColor() : font
				.getBackgroundColor();

		final int[] colors = isForeground ? foregroundColors
				: backgroundColors;

		if (!ArrayUtil.containsInt(colors, c)) {
			storeColor(isForeground, colors.length - 1, c);
		}

		for (int i = 0; i < colors.length; ++i) {
			final int color = colors[i];

			final ImageButton ib = (ImageButton) colorButtonParent
					.getChildAt(i);
			final LayerDrawable drawable = (LayerDrawable) ib.getDrawable();

			drawable.getDrawable(0).setColorFilter(color,
					PorterDuff.Mode.MULTIPLY);
			ib.setSelected(color == c);
		}

	}

	/**
	 * Uses the same keys that loadSettings reads. A JSON error skips only the font; the palettes
	 * and quick colours are still written.
	 */
	private void saveSettings() {
		final Block b = font.toBlock();
		try {
			final String jstr = BlockJson.toJsonString(b);
			PrefsUtil.putStringPref(getContext(), PREFNAME, "font", jstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PrefsUtil.putIntArrayPref(getContext(), PREFNAME, "b", backgroundColors);
		PrefsUtil.putIntArrayPref(getContext(), PREFNAME, "f", foregroundColors);
		PrefsUtil.putIntPref(getContext(), PREFNAME, "fastfg", fastForeground);
		PrefsUtil.putIntPref(getContext(), PREFNAME, "fastbg", fastBackground);
	}

	/**
	 * Reading mode opens level 1, hides the go-main button and shows the selection buttons.
	 * Otherwise it goes to level 0 and reverses both visibilities.
	 */
	final void refreshViews() {
		setLevel(readingMode ? 1 : 0);
		setGoMainVisibility(readingMode ? GONE : VISIBLE);
		setSelectionVisibility(readingMode ? VISIBLE : GONE);
	}

	private void setLevel2ChildVisible(int... ids) {
		for (int i = 0; i < singleFontParent.getChildCount(); ++i) {
			final View child = singleFontParent.getChildAt(i);
			child.setVisibility(ArrayUtil.containsInt(ids, child.getId()) ? VISIBLE
					: GONE);
		}
	}

	public ToolsView setListener(FontChangeListener fontChangedListener) {
		listener = fontChangedListener;
		return this;
	}

	private boolean readingMode = false;

	public void setReadingMode(boolean readingMode) {
		this.readingMode = readingMode;
		refreshViews();
	}

	/**
	 * With globalApply, each quick colour follows other when its field is among changedFields, and
	 * the listener is called, so it must be set. The view refreshes only if the font or the
	 * listener reports a change. Settings are saved and the current level is refreshed in every
	 * case. For example, applying only foreground with globalApply false updates the font, saves,
	 * and leaves the quick colours and listener untouched.
	 */
	public boolean applyFont(boolean globalApply, Font other,
			Font.Field... changedFields) {
		boolean modified = font.updateFrom(other, changedFields);
		if (globalApply) {
			if (ArrayUtil.containsObject(changedFields,
					Font.Field.foreground)) {
				fastForeground = other.getForegroundColor();
			}
			if (ArrayUtil.containsObject(changedFields,
					Font.Field.background)) {
				fastBackground = other.getBackgroundColor();
			}
			modified |= listener.onFontChanged(other, changedFields);
			if (modified) {
				refreshViews();
			}
		}
		saveSettings();
		updateLevel(currentLevel);
		return modified;
	}

	public Font getFont() {
		return font;
	}
}
