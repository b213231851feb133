package com.goodiebag.pinview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.runner.DotMaskTransformation;

import com.drasaren.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Pinview PIN entry view of com.goodiebag:pinview, which no registry serves: a row of one-character
 * boxes (app:pinLength, app:inputType text|number, app:password, app:textSize; R.styleable.Pinview). Typing moves to
 * the next box, delete on an empty box goes back, and a full row is reported to the PinViewEventListener. The
 * library's members that the app reaches under their shrunk names are kept: d (the boxes), s (the click listener
 * set on the view), j (delete mode), b() (show the keyboard), c() (focus the box to type in).
 */
public class Pinview extends LinearLayout {

    /** Told when every box holds a character; fromUser is false when setValue filled them. */
    public interface PinViewEventListener {
        void onDataEntered(Pinview pinview, boolean fromUser);
    }

    public final List<EditText> d = new ArrayList<>();
    public View.OnClickListener s;
    public boolean j;
    private PinViewEventListener listener;
    private boolean fromUser = true;

    public Pinview(Context context) {
        this(context, null);
    }

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Pinview);
        int length = a.getInt(R.styleable.Pinview_pinLength, 4);
        boolean number = a.getInt(R.styleable.Pinview_inputType, 0) == 1;
        boolean password = a.getBoolean(R.styleable.Pinview_password, false);
        float textSize = a.getDimension(R.styleable.Pinview_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        a.recycle();
        int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        for (int i = 0; i < length; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setInputType(number ? android.text.InputType.TYPE_CLASS_NUMBER : android.text.InputType.TYPE_CLASS_TEXT);
            if (password) {
                box.setTransformationMethod(new DotMaskTransformation());
            }
            box.addTextChangedListener(new BoxWatcher(i));
            box.setOnKeyListener(new BoxKeys(i));
            addView(box, new LayoutParams(side, LayoutParams.WRAP_CONTENT));
            d.add(box);
        }
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        s = l;
    }

    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (EditText box : d) {
            value.append(box.getText());
        }
        return value.toString();
    }

    /** Fills the boxes from value's characters ("" empties them); a full row is reported as not from the user. */
    public void setValue(String value) {
        fromUser = false;
        for (int i = 0; i < d.size(); i++) {
            d.get(i).setText(i < value.length() ? String.valueOf(value.charAt(i)) : "");
        }
        fromUser = true;
    }

    public void setTextColor(int color) {
        for (EditText box : d) {
            box.setTextColor(color);
        }
    }

    /** Shows the soft keyboard for the focused box. */
    public void b() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(findFocus() != null ? findFocus() : this, 0);
    }

    /** Focuses the first empty box, or the last one when all are filled, and returns it. */
    public View c() {
        EditText target = d.get(d.size() - 1);
        for (EditText box : d) {
            if (box.length() == 0) {
                target = box;
                break;
            }
        }
        target.requestFocus();
        return target;
    }

    private final class BoxWatcher implements TextWatcher {
        private final int index;

        BoxWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            if (text.length() == 0) {
                return;
            }
            j = false;
            if (index < d.size() - 1 && fromUser) {
                d.get(index + 1).requestFocus();
            }
            if (listener != null && getValue().length() == d.size()) {
                listener.onDataEntered(Pinview.this, fromUser);
            }
        }
    }

    private final class BoxKeys implements View.OnKeyListener {
        private final int index;

        BoxKeys(int index) {
            this.index = index;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            j = true;
            if (d.get(index).length() == 0 && index > 0) {
                EditText previous = d.get(index - 1);
                previous.setText("");
                previous.requestFocus();
                return true;
            }
            return false;
        }
    }
}
