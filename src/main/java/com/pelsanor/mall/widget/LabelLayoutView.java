/*
 * A custom ViewGroup holding one TextView per LabelModel, followed by the input EditText. Any
 * change to the list or to a tag's chosen state calls showLabels, which drops every child and
 * rebuilds them from labels, always putting the EditText last. onMeasure and onLayout run the same
 * left-to-right wrapping walk, one to size the group and the other to place the children, so the
 * two must stay in step.
 */
package com.pelsanor.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.entity.LabelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in wrapping rows: a tap chooses or drops a tag; the box at the end adds a tag of
 * the user's own (chosen at once) when its input is done.
 */
public class LabelLayoutView extends ViewGroup {
    /**
     * The source the children are rebuilt from; it holds the same model objects the caller passed,
     * so toggling a tag changes the caller's objects too.
     */
    private final List<LabelModel> labels = new ArrayList<>();
    /**
     * Created once and re-added after every rebuild, so typed text and listeners survive.
     */
    private final EditText editText;
    private OnInputValueListener onInputValueListener;

    public interface OnInputValueListener {
        /**
         * Receives the trimmed text of the tag that was just added.
         */
        void onInoutItem(String itemValue);
    }

    public LabelLayoutView(Context context) {
        this(context, null);
    }

    public LabelLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setHint("#添加标签");
        editText.setSingleLine(true);
        editText.setTextSize(13);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is trimmed, so input of only spaces counts as empty; returning false
                // leaves the action unconsumed and adds nothing.
                String value = editText.getText().toString().trim();
                if (value.isEmpty()) {
                    return false;
                }
                LabelModel model = new LabelModel();
                model.setTextValue(value);
                // A tag the user adds is marked chosen immediately, so getChoiceModelList includes
                // it.
                model.setClick(true);
                labels.add(model);
                // The box is cleared before the rebuild, so it comes back empty.
                editText.setText("");
                showLabels();
                if (onInputValueListener != null) {
                    onInputValueListener.onInoutItem(value);
                }
                return true;
            }
        });
        // At first only the box shows; tags appear after setStringList or user input.
        addView(editText);
    }

    public void setOnInputValueListener(OnInputValueListener listener) {
        onInputValueListener = listener;
    }

    public void setStringList(List<LabelModel> list) {
        labels.clear();
        // Only the references are copied, so later changes to the caller's list itself aren't seen
        // here.
        labels.addAll(list);
        showLabels();
    }

    /** The chosen tags. */
    public List<LabelModel> getChoiceModelList() {
        // A fresh list on each call, in display order.
        List<LabelModel> chosen = new ArrayList<>();
        for (LabelModel model : labels) {
            if (model.isClick()) {
                chosen.add(model);
            }
        }
        return chosen;
    }

    public void cleanEditFocus() {
        editText.clearFocus();
    }

    private void showLabels() {
        // This removes the EditText as well; it is added back after the tags.
        removeAllViews();
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (final LabelModel model : labels) {
            final TextView tv = new TextView(getContext());
            tv.setText("#" + model.getTextValue());
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            // The background reflects the chosen state, and it refreshes because every toggle
            // rebuilds the views.
            tv.setBackgroundResource(model.isClick() ? R.drawable.rectangular_solid_white_border_zi_8c75b3_corners_50
                    : R.drawable.rectangular_solid_white_border_gray_a8a8a8a_corners_50);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the shared model and rebuilds every tag view so the background
                    // matches.
                    model.setClick(!model.isClick());
                    showLabels();
                }
            });
            addView(tv);
        }
        addView(editText);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        int x = 0, y = 0, rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child may be as wide as the group but no wider; its height is left free.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Wraps when the child would pass the right edge, but never for the first child in a
            // row, so an over-wide child still gets a row of its own. Example: width 300, gap 16,
            // children 120 wide: x goes 0 → 136 → 272, and the third child gives 272 + 120 > 300,
            // so it starts a new row.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowH + gap;
                rowH = 0;
            }
            // x carries the trailing gap, so the wrap test counts the gap before each child.
            x += child.getMeasuredWidth() + gap;
            rowH = Math.max(rowH, child.getMeasuredHeight());
        }
        // The height is the last row's top plus that row's height; resolveSize keeps within an
        // exact or at-most limit from the parent.
        setMeasuredDimension(width, resolveSize(y + rowH, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap decisions reuse the measured widths and the same gap, so children land where
        // onMeasure counted them.
        int width = r - l;
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        int x = 0, y = 0, rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowH + gap;
                rowH = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowH = Math.max(rowH, child.getMeasuredHeight());
        }
    }
}
