/*
 * Collects a six-digit PIN from a bottom keypad and shows each entered digit as a masked dot.
 * Every key press goes through one click listener. It first reports the key and its label to the
 * optional PinDotListener, then clears the input, deletes a digit or appends one to the password
 * string. refreshDots redraws the six slots from that string after each change, and when the sixth
 * digit arrives onFinish decides whether the dialog closes itself. show and showWithTitle both
 * empty the input first, so each showing starts blank.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.hoursekeeper.library.R;

public class PinDotDialog extends BaseDialog {
    private TextView title;
    private Button clearAllButton, numButtons[];
    private View clearOneView;
    private LinearLayout inputLayout;
    private ImageView[] dots;
    /**
     * Digits entered so far, from zero to six characters; after every refreshDots the number of
     * visible dots equals its length.
     */
    private String password = "";
    private Activity activity;
    private PinDotListener listener;

    public PinDotDialog(Activity context) {
        super(context, R.style.dialog);
        activity = context;
        setContentView(R.layout.dialog_password_panel);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = DeviceUtil.getScreenSize().getWidth().shortValue();
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialogBottomAnim);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);

        inputLayout = (LinearLayout) findViewById(R.id.password_input_layout);

        title = (TextView) findViewById(R.id.name);

        clearAllButton = (Button) findViewById(R.id.clear_all);
        clearOneView = findViewById(R.id.clear_one);

        // Each button's index equals its digit (numButtons[3] is the 3 key), though the click
        // handler reads the label, not the index.
        int pos = 0;
        numButtons = new Button[10];
        numButtons[pos++] = (Button) findViewById(R.id.num_0);
        numButtons[pos++] = (Button) findViewById(R.id.num_1);
        numButtons[pos++] = (Button) findViewById(R.id.num_2);
        numButtons[pos++] = (Button) findViewById(R.id.num_3);
        numButtons[pos++] = (Button) findViewById(R.id.num_4);
        numButtons[pos++] = (Button) findViewById(R.id.num_5);
        numButtons[pos++] = (Button) findViewById(R.id.num_6);
        numButtons[pos++] = (Button) findViewById(R.id.num_7);
        numButtons[pos++] = (Button) findViewById(R.id.num_8);
        numButtons[pos++] = (Button) findViewById(R.id.num_9);

        clearAllButton.setOnClickListener(clickListener);

        clearOneView.setOnClickListener(clickListener);

        int i = 0;
        while (i < numButtons.length) {
            numButtons[i].setOnClickListener(clickListener);
            i++;
        }


        dots = new ImageView[6];
        int width = lp.width;
        // Dot side: the width minus a twelfth on each side, split six ways, minus 5 (dots.length -
        // 1). Example: width 1080 gives 1080 - 90*2 = 900, 900 / 6 = 150, 150 - 5 = 145 pixels
        // square.
        int w = (width - width / 12 * 2) / dots.length - (dots.length - 1);
        LinearLayout.LayoutParams dotparam = new LinearLayout.LayoutParams(w, w);
        for (int j = 0; j < dots.length; j++) {
            dots[j] = new ImageView(activity);
            dots[j].setLayoutParams(dotparam);
            dots[j].setImageResource(R.drawable.dot_black);
            // A third of w as padding on every side draws the dot image in the middle; with w =
            // 145 that leaves 145 - 48*2 = 49 pixels.
            dots[j].setPadding(w / 3, w / 3, w / 3, w / 3);
            inputLayout.addView(dots[j]);
            // Dividers go only between dots, so six dots get five one-pixel lines.
            if (j < dots.length - 1) {
                inputLayout.addView(createDivider());
            }
        }
    }

    /**
     * Shows the first len slots and hides the rest with INVISIBLE, which keeps their space so the
     * row does not shift. Example: after "12", slots 0 and 1 show and slots 2 to 5 are hidden.
     */
    private void refreshDots() {
        int len = password.length();
        for (int i = 0; i < len; i++) {
            dots[i].setVisibility(View.VISIBLE);
        }
        for (int j = len; j < dots.length; j++) {
            dots[j].setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        // Clearing before every show keeps a reused dialog from showing the last entry.
        this.clearInput();
        super.show();
    }

    private void clearInput() {
        password = "";
        refreshDots();
    }

    private void deleteLast() {
        // On an empty password nothing is removed, but the dots are still redrawn.
        if (password.length() > 0) {
            password = password.substring(0, password.length() - 1);
        }
        refreshDots();
    }

    private View createDivider() {
        View view = new View(activity);
        view.setBackgroundColor(activity.getResources().getColor(R.color.gray_line));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        return view;
    }

    public static PinDotDialog create(Activity context) {
        return new PinDotDialog(context);
    }

    public String getPassword() {
        return password;
    }

    /**
     * Calls super.show directly, so it repeats the clearing that this class's show would have
     * done.
     */
    public void showWithTitle(String msg) {
        title.setText(msg);
        this.clearInput();
        super.show();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String num;
            // Every key except clear_one is read as a TextView label, so clear_all passes its own
            // label as the digit; clear_one reports a string resource instead.
            if (v.getId() != R.id.clear_one) {
                TextView button = (TextView) v;
                num = button.getText().toString();
            } else {
                num = activity.getString(R.string.return_grid);
            }
            if (listener != null) {
                // The listener hears each key before the password changes, including clear keys.
                listener.onClick(v, num);
            }
            int id = v.getId();
            if (id == R.id.clear_all) {
                clearInput();
            } else if (id == R.id.clear_one) {
                deleteLast();
            } else {
                appendDigit(num);
            }
        }
    };

    private void appendDigit(String digit) {
        // Presses after the sixth digit are ignored, so the password never grows past six.
        if (password.length() < 6) {
            password += digit;
            this.refreshDots();
            if (listener != null) {
                // onFinish fires only with a listener set and only on reaching exactly six. If it
                // returns false, the dialog stays open with full input, and further digits do
                // nothing until a delete or clear.
                if (password.length() == 6) {
                    if (listener.onFinish(password)) {
                        this.dismiss();
                    }
                }
            }
        }
    }


    public PinDotDialog setListener(PinDotListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Overloads setTitle with a String parameter; it writes the layout's name text, not the window
     * title, and returns this for chaining.
     */
    public PinDotDialog setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    /**
     * Both callbacks have no-op defaults, so a subclass overrides only what it needs.
     */
    public static abstract class PinDotListener {

        public void onClick(View view, String digit) {
        }

        /**
         * 输入满六位时的回调
         *
         * @param psw 输入的密码
         * @return 返回true时则自动关闭对话框
         */
        public boolean onFinish(String psw) {
            // The default keeps the dialog open when six digits are entered.
            return false;
        }
    }

}
