/*
 * Title bar view with a back area, a title and a secondary text. Both constructors inflate the
 * layout and look up the views before applyAttributes reads the XML attributes into them, so
 * initView must run first. Setters change the views afterwards. setBackVisibility acts on the
 * whole back layout, while the XML attribute sets only the back image's visibility.
 */
package com.sylelix.assets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.inno_assets_resoures.R;

public class RelativeTitleBar extends RelativeLayout {

    private Context context;
    private LinearLayout backLayout;
    private ImageView backImage;
    private TextView titleText;
    private TextView deputyText;

    public String getTitle(){
        return titleText.getText().toString();
    }
    public void setBackClickListener(OnClickListener onClickListener){
        backLayout.setOnClickListener(onClickListener);
    }
    /**
     * Hides or shows the clickable back layout, which is separate from the image visibility set in
     * applyAttributes.
     */
    public void setBackVisibility(int visibility){
        backLayout.setVisibility(visibility);
    }
    public void setDeputyText(String text){
        deputyText.setText(text);
    }
    public RelativeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

        applyAttributes(attrs);
    }

    private void initView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.relative_title_bar, this);
        backImage = (ImageView) view.findViewById(R.id.iv_back);
        backLayout=(LinearLayout)view.findViewById(R.id.ll_back);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        deputyText=(TextView)view.findViewById(R.id.tv_deputy);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public RelativeTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Reads the RelativeTitleBar styleable from XML. The TypedArray must be recycled once all
        // values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RelativeTitleBar);

        // An absent attribute gives null, which the TextView shows as empty text.
        String titleText = typedArray.getString(R.styleable.RelativeTitleBar_title_text);
        this.titleText.setText(titleText);
        // Falls back to the default_text_color resource when no colour is given.
        int textColor = typedArray.getColor(R.styleable.RelativeTitleBar_title_text_color, context.getResources().getColor(R.color.default_text_color));
        this.titleText.setTextColor(textColor);
        // A missing size gives 16, and it is applied in sp, so it scales with the user's font
        // setting.
        float textSize = typedArray.getFloat(R.styleable.RelativeTitleBar_title_text_size, 16);
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Uses the back mipmap when no image is set.
        int backImg = typedArray.getResourceId(R.styleable.RelativeTitleBar_back_img_src, R.mipmap.back);
        backImage.setImageResource(backImg);
        deputyText.setText(typedArray.getString(R.styleable.RelativeTitleBar_deputy_text));
        // 0 means visible, 1 invisible and 2 gone. Any other value leaves the image's visibility
        // as inflated.
        int backVisibility = typedArray.getInt(R.styleable.RelativeTitleBar_back_img_visibility, 0);
        switch (backVisibility) {
            case 0:
                backImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                backImage.setVisibility(View.INVISIBLE);
                break;
            case 2:
                backImage.setVisibility(View.GONE);
                break;
        }
        // Runs last because values cannot be read from the array after it is recycled.
        typedArray.recycle();
    }


}
