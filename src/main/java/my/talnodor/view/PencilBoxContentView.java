/*
 * Scrollable editor for a pencil box kept in the "talnodor" preferences. On creation it loads the
 * box, converting older per-setting keys into a single default pen when the box is empty. It then
 * builds a row of pen views and a row of colour swatches, each with an extra "Add" slot, and syncs
 * the seek bars and checkboxes to the current pen. The listener objects hold this view and act
 * through its package-level fields and methods. save() writes the serialized box and notifies the
 * change listener. While a preview is active, draw() paints only the preview instead of the normal
 * content.
 */
package my.talnodor.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import java.util.ArrayList;

import my.talnodor.BoolIds;
import my.talnodor.IntegerIds;
import my.talnodor.IdIds;
import my.talnodor.LayoutIds;
import my.talnodor.StringIds;
import my.talnodor.writingtools.PencilBox;
import my.talnodor.writingtools.PencilBoxChangeListener;
import my.talnodor.writingtools.Pen;

/**
 * Scrollable editor for the pencil box: pens, color swatches, width and text-size seek bars and
 * two checkboxes. Every saved change goes to the "talnodor" preferences under "pencilBox".
 */
public class PencilBoxContentView extends ScrollView {

    /**
     * These defaults feed only the legacy conversion in loadPencilBox, used when no colour options
     * were stored.
     */
    private static final int DEFAULT_INK_COLOR = Color.parseColor("#2e4e7e");
    private static final int OPTION_COLOR_0 = DEFAULT_INK_COLOR;
    private static final int OPTION_COLOR_1 = Color.rgb(75, 92, 196);
    private static final int OPTION_COLOR_2 = Color.rgb(242, 12, 0);

    PencilBox pencilBox;
    private LinearLayout pensLayout;
    private LinearLayout penColorsLayout;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private float density;

    /**
     * showPreview schedules this task and cancels it again, so one preview at a time is pending.
     */
    private Runnable hidePreviewTask = new HidePreviewTask(this);
    private View.OnClickListener colorClickListener = new ColorClickListener(
            this);
    private View.OnClickListener penClickListener = new PenClickListener(this);
    private PencilBoxChangeListener penChangeListener = null;
    private PenView previewView;
    private SeekBar penWidthForWritingSeekBar;
    /**
     * These two are package-visible, unlike the writing-width bar, so the listener classes can
     * reach them.
     */
    SeekBar penWidthForFinalSeekBar, textSizeSeekBar;
    private CheckBox resizeEnabledCheckBox;
    private CheckBox variableWidthCheckBox;

    /**
     * Read by draw(). While true, the normal content is not drawn at all.
     */
    boolean previewActive = false;

    public PencilBoxContentView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Loads the pencil box from the preferences, adding a default pen if it is
     * empty.
     */
    private static PencilBox loadPencilBox(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences("talnodor", Context.MODE_PRIVATE);

        // A missing JSON string is passed on as null. The legacy conversion below runs only if the
        // resulting box has no pens.
        String pencilBoxJSON = preferences.getString("pencilBox", null);
        PencilBox pencilBox = new PencilBox(pencilBoxJSON);

        if (pencilBox.size() == 0) {
            /** load pens from preferences and save them into a pencil box */
            int defaultPenWidth = context.getResources().getInteger(
                    IntegerIds.default_pen_width_dp);
            boolean defaultVariableWidth = context.getResources().getBoolean(
                    BoolIds.default_variable_width);

            int penWidth = preferences.getInt("pen_width", defaultPenWidth);
            int selectedColor = preferences
                    .getInt("pen_color_index", 0);
            int option0 = preferences
                    .getInt("pen_color_option_0", OPTION_COLOR_0);
            int option1 = preferences
                    .getInt("pen_color_option_1", OPTION_COLOR_1);
            int option2 = preferences
                    .getInt("pen_color_option_2", OPTION_COLOR_2);
            int textSizeDp = preferences.getInt("text_size", 40);
            // The stored index chooses one of three stored colours. Index 1 picks option1 and 2
            // picks option2; any other value, such as 0 or 5, falls to option0.
            switch (selectedColor) {
            default:
                selectedColor = option0;
                break;
            case 1:
                selectedColor = option1;
                break;
            case 2:
                selectedColor = option2;
                break;
            }

            /**
             * Load the default pen
             */
            pencilBox.add(new Pen(selectedColor, textSizeDp, penWidth,
                    penWidth, true, defaultVariableWidth));

            // The new pen becomes the current one. The converted box is stored only when save() is
            // later called.
            pencilBox.setPosition(0);
        }
        return pencilBox;

    }

    /** Activates preview for a certain pen */
    void showPreview(int widthToShow, int milliseconds) {
        previewActive = true;
        // The preview view is created lazily on first use and then reused for every later preview.
        if (previewView == null) {
            previewView = new PenView(getContext(), null, false);
        }
        previewView.previewPen(pencilBox.get(), false, widthToShow);
        invalidate();
        // Cancelling the pending hide first gives a repeated preview its full time. A value of 0
        // or less keeps the preview until hidePreview is called.
        removeCallbacks(hidePreviewTask);
        if (milliseconds > 0) {
            postDelayed(hidePreviewTask, milliseconds);
        }
    }

    private void drawPreview(Canvas canvas) {
        // Centres the preview horizontally and places it 100 dp below the current scroll offset,
        // so it stays in the same screen spot while scrolled. For example, width 400 and best
        // width 200 give a margin of 100; density 2 puts the top at scrollY + 200.
        float margin = (getWidth() - previewView.getBestWidth()) / 2;
        float y = getScrollY() + density * 100;
        // The clip limits the background fill to the preview's rectangle. The translate then lets
        // the preview draw from its own origin.
        canvas.clipRect(margin, y, (getWidth() + previewView.getBestWidth())
                / 2, getScrollY() + previewView.getBestHeight() + density * 100);
        canvas.translate(margin, y);
        canvas.drawColor(Color.parseColor("#f4a460"));
        previewView.onDraw(canvas);
    }

    /**
     * Changes the child count one step at a time. Surplus views are cut from the end, so existing
     * children keep their positions; for example, 5 children with a target of 3 removes 2 starting
     * at index 3. Missing views are appended as 50 dp square PenViews.
     */
    private void setChildCount(ViewGroup layout, int childCount) {
        while (layout.getChildCount() != childCount) {
            if (layout.getChildCount() > childCount) {
                layout.removeViews(childCount, layout.getChildCount()
                        - childCount);
            } else {
                PenView penView = new PenView(getContext(), null, false);
                penView.setLayoutParams(new LinearLayout.LayoutParams((int) (density * 50),
                        (int) (density * 50)));
                layout.addView(penView);
            }
        }
    }

    private void init() {
        preferences = getContext().getSharedPreferences("talnodor", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        density = getContext().getResources().getDisplayMetrics().density;
        // loadPencilBox opens the same preferences file itself; it does not use the fields set
        // above.
        this.pencilBox = loadPencilBox(getContext());

        // The order matters. findViews must fill the fields that refreshPens uses, and the
        // listeners are attached only after the first refresh. Because of this, the initial
        // setProgress and setChecked calls reach no listener and cause no save.
        inflateLayout();
        findViews();
        refreshPens();
        setupSeekBarListeners();
        setupResizeListener();
        setupVariableWidthListener();
    }

    private void setupResizeListener() {
        resizeEnabledCheckBox
                .setOnCheckedChangeListener(new ResizeCheckListener(this));
    }

    private void setupVariableWidthListener() {
        variableWidthCheckBox
                .setOnCheckedChangeListener(new VariableWidthCheckListener(
                        this));
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(
                LayoutIds.pencil_box_content, this, true);
    }

    private void findViews() {
        this.pensLayout = (LinearLayout) findViewById(IdIds.pens);
        this.penColorsLayout = (LinearLayout) findViewById(IdIds.penColors);
        this.penWidthForWritingSeekBar = (SeekBar) findViewById(IdIds.penWidthForWriting);
        this.penWidthForFinalSeekBar = (SeekBar) findViewById(IdIds.penWidthForFinal);
        this.textSizeSeekBar = (SeekBar) findViewById(IdIds.textSize);
        this.resizeEnabledCheckBox = (CheckBox) findViewById(IdIds.resizeEnabled);
        this.variableWidthCheckBox = (CheckBox) findViewById(IdIds.variableWidth);
    }

    private void setupSeekBarListeners() {
        // Each bar's listener gets its own index: 0 for writing width, 1 for final width and 2 for
        // text size.
        penWidthForWritingSeekBar
                .setOnSeekBarChangeListener(new SeekBarListener(this, 0));
        penWidthForFinalSeekBar
                .setOnSeekBarChangeListener(new SeekBarListener(this, 1));
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this,
                2));
    }

    /**
     * Refreshes the pen, color and setting views from the pencil box.
     */
    final void refreshPens() {
        /** Add one more pen to represent the 'Add' button. */
        setChildCount(pensLayout, pencilBox.size() + 1);
        // Each pen view's id is its index in the box, and the extra last view, whose id equals the
        // box size, is the Add button. Only the view at the box's position is marked selected.
        for (int i = 0; i < pensLayout.getChildCount(); i++) {
            PenView penView = (PenView) pensLayout.getChildAt(i);
            if (i == pensLayout.getChildCount() - 1) {
                /**
                 * Set the last pen to null to set it as an ADD button.
                 */
                penView.setPen(null, false);
            } else {
                penView.setPen((Pen) pencilBox.get(i), pencilBox.getPosition() == i);
            }
            penView.setId(i);
            penView.setOnClickListener(penClickListener);
        }

        /**
         * One view per color option, plus one more as the 'Add' button.
         */
        ArrayList colorOptions = pencilBox.getColorOptions();
        setChildCount(penColorsLayout, colorOptions.size() + 1);
        for (int i = 0; i < penColorsLayout.getChildCount(); i++) {
            PenView penView = (PenView) penColorsLayout.getChildAt(i);
            if (i == penColorsLayout.getChildCount() - 1) {
                /**
                 * Set the last pen to null to set it as an ADD button.
                 */
                penView.setPen(null, false);
                penView.setId(-1);
            } else {
                // A swatch is drawn with a sample pen of that colour and fixed size values. It is
                // marked selected when its colour equals the current pen's colour.
                Pen pen = new Pen(((Integer) colorOptions.get(i)).intValue(),
                        40, 6, 6);
                penView.setPen(pen, pencilBox.get().getColor() == pen.getColor());
                // The swatch id holds the colour value itself, while the Add swatch uses -1.
                penView.setId(((Integer) colorOptions.get(i)).intValue());
            }
            penView.setOnClickListener(colorClickListener);
        }

        // The bars store offsets. Width progress is width minus 3, so 0 to 30 covers widths 3 to
        // 33. Text progress is size minus 15, covering 15 to 115. For example, a width of 6 shows
        // as 3; values outside the range are clamped by the SeekBar.
        penWidthForWritingSeekBar.setMax(30);
        penWidthForFinalSeekBar.setMax(30);
        textSizeSeekBar.setMax(100);

        penWidthForWritingSeekBar.setProgress(pencilBox.get()
                .getWritingWidth()
                - 3);
        penWidthForFinalSeekBar.setProgress(pencilBox.get()
                .getFinalWidth()
                - 3);
        textSizeSeekBar.setProgress(pencilBox.get()
                .getTextSize()
                - 15);

        boolean currentlyEnabled = pencilBox.get().isResizeEnabled();
        if (resizeEnabledCheckBox.isChecked() != currentlyEnabled) {
            resizeEnabledCheckBox.setChecked(currentlyEnabled);
        }
        // Final width and text size can be edited only while resizing is enabled for the current
        // pen.
        penWidthForFinalSeekBar.setEnabled(currentlyEnabled);
        textSizeSeekBar.setEnabled(currentlyEnabled);

        boolean variableWidthEnabled = pencilBox.get().isVariableWidth();
        if (variableWidthCheckBox.isChecked() != variableWidthEnabled) {
            variableWidthCheckBox.setChecked(variableWidthEnabled);
        }

        invalidate();
    }

    /** Stores the pencil box in the preferences. */
    private void savePencilBox() {
        // commit writes synchronously, and the same editor is reused for every save.
        if (pencilBox != null) {
            preferencesEditor.putString("pencilBox", pencilBox.serialize());
            preferencesEditor.commit();
        }
    }

    private void notifyPenChange() {
        // The listener is only told about an actual pen.
        if (penChangeListener != null && pencilBox.get() != null) {
            penChangeListener.onPenChanged(pencilBox.get());
        }
    }

    /**
     * Hides any previews currently popped on the screen.
     */
    final void hidePreview() {
        previewActive = false;
        invalidate();
    }

    /**
     * Saves the new state of the pencil box, and notifies the listener that a
     * change might have been done to the pencil box. May be called if no
     * changes have been actually done to the pencil box.
     */
    public void save() {
        savePencilBox();
        notifyPenChange();
    }

    /**
     * Deletes the current pen, as long as the current pen is not the only left
     * pen, which can't be deleted.
     */
    public void deletePen() {
        // The last pen is never removed. For example, with 3 pens and position 2, removing index 2
        // leaves 2 pens and the position is clamped to min(2, 1) = 1. The deletion is stored only
        // when save() is called.
        if (pencilBox.size() > 1) {
            pencilBox.remove(pencilBox.getPosition());
            pencilBox.setPosition(Math.min(pencilBox.getPosition(), pencilBox
                    .size() - 1));
            refreshPens();
        } else {
            Toast.makeText(getContext(), StringIds.cannotDeleteTheLastPen,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event still reaches the children through super, but the result is ignored.
        super.dispatchTouchEvent(event);
        // Consume the event regardless
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // An active preview replaces the whole normal draw, so the children and the scroll view's
        // own drawing are skipped.
        if (previewActive && previewView != null) {
            drawPreview(canvas);
        } else {
            super.draw(canvas);
        }
    }

    public void setPenChangeListener(
            final PencilBoxChangeListener penChangeListener) {
        // A newly set listener is told about the current pen at once.
        this.penChangeListener = penChangeListener;
        notifyPenChange();
    }
}
