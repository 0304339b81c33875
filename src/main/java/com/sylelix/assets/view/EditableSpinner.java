/*
 * Combines a text field and a drop-down list. Typed text and picked entries both end up in the
 * same EditText. Every constructor inflates the layout, then builds the popup and its adapter,
 * then wires the button. setupListeners relies on spinnerButton and popupWindow already existing.
 * The items list is created once and shared with the adapter. setItems changes it in place so the
 * list view sees the new entries.
 */
package com.sylelix.assets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.inno_assets_resoures.R;

import app.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditableSpinner extends RelativeLayout {
    private Context context;
    private EditText editText;
    private ImageView spinnerButton;
    private PopupWindow popupWindow;
    /**
     * Passed by reference to StringListAdapter, so it must be mutated rather than reassigned.
     */
    private List<String> items = new ArrayList<>();
    private StringListAdapter adapter;
    private View popupView;

    public EditableSpinner(Context context) {
        super(context);
        initView(context);
        setupListeners();
    }

    private void initView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.editable_spinner, this);
        editText = (EditText) view.findViewById(R.id.text);
        spinnerButton = (ImageView) view.findViewById(R.id.spinner_btn);

        initPopup();
    }

    /**
     * Public, so calling it again builds a new popup and adapter over the same items list.
     */
    public void initPopup() {
        popupView = LayoutInflater.from(context).inflate(R.layout.editable_spinner_popw, null);
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take touches and close when the user taps outside it.
        popupWindow.setFocusable(true);
        adapter = new StringListAdapter(context, items);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = listView.getItemAtPosition(position);
            // Picking an entry overwrites whatever the user had typed.
            editText.setText(item.toString());

            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public EditableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setupListeners();
    }

    public void setupListeners() {
        spinnerButton.setOnClickListener(v -> {
            // Width is read on each click because the EditText has no measured width until layout
            // has run.
            popupWindow.setWidth(editText.getWidth());
            // Fixed height of 600 pixels, whatever the number of entries.
            popupWindow.setHeight(600);
            popupWindow.showAsDropDown(editText, 0, 0);
        });
    }

    public EditableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setupListeners();
    }

    public EditableSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
        setupListeners();
    }

    /**
     * Copies the entries into the shared list. Passing this spinner's own list clears it to empty,
     * and passing null throws from addAll.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }
}
