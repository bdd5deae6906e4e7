/*
 * Builds a menu row by inflating a layout that holds a title and a content text view, then
 * applying XML attributes to them in the attribute constructor. Text sizes are read as pixel
 * dimensions and turned back into sp before setTextSize, while margins stay in pixels because
 * layout params take pixels. After construction, the public setters and the getter act directly on
 * the two inflated text views; the stored attribute fields are not read again.
 */
package com.pelveren.lercenker.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelveren.lercenker.R;

import unnamed.DensityUtils;

/**
 * 自定义菜单项(标题-内容-右侧图标)
 */
public class MenuItemView extends RelativeLayout {
    /**
     * Both views are looked up in the inflated layout, so the attribute constructor must inflate
     * before these lookups.
     */
    private TextView titleView;
    private TextView contentView;

    private String titleText;
    private float titleTextSize;
    private int titleTextColor;
    private float titleMarginLeft;

    private String contentText;
    private float contentTextSize;
    private int contentTextColor;
    private float contentMarginRight;
    private Drawable contentDrawableRight;

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_menu_item, this, true);
        titleView = findViewById(R.id.menu_item_view_title);
        contentView = findViewById(R.id.menu_item_view_content);

        // Every attribute is read before recycle at the end of the constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView);
        titleText = typedArray.getString(R.styleable.MenuItemView_titleText);
        // getDimension returns pixels, so the 13sp default is converted to pixels for the fallback
        // and the result converted back to sp, since setTextSize(float) expects sp.
        titleTextSize = DensityUtils.px2sp(context,typedArray.getDimension(R.styleable.MenuItemView_titleTextSize,
                DensityUtils.sp2px(context,13.0F)));
        titleTextColor = typedArray.getColor(R.styleable.MenuItemView_titleTextColor, Color.WHITE);
        // Stored in pixels, and the default is 5dp.
        titleMarginLeft = typedArray.getDimension(R.styleable.MenuItemView_titleMarginLeft,
                DensityUtils.dp2px(context,5));

        contentText = typedArray.getString(R.styleable.MenuItemView_contentText);
        contentTextSize = DensityUtils.px2sp(context,typedArray.getDimension(R.styleable.MenuItemView_contentTextSize,
                DensityUtils.sp2px(context,13.0F)));
        contentTextColor = typedArray.getColor(R.styleable.MenuItemView_contentTextColor, Color.WHITE);
        contentMarginRight = typedArray.getDimension(R.styleable.MenuItemView_contentMarginRight,
                DensityUtils.dp2px(context,5));
        contentDrawableRight = typedArray.getDrawable(R.styleable.MenuItemView_contentDrawableRight);

        if (titleText != null) titleView.setText(titleText);
        // A negative size or margin from XML leaves the layout's own value in place; unset
        // attributes get the non-negative defaults, so they pass these checks.
        if (titleTextSize >= 0f) titleView.setTextSize(titleTextSize);
        titleView.setTextColor(titleTextColor);
        if (titleMarginLeft >= 0f) {
            // The cast holds because the view's parent is this RelativeLayout, which gives its
            // children RelativeLayout params.
            RelativeLayout.LayoutParams titleParams= (RelativeLayout.LayoutParams)titleView.getLayoutParams();
            titleParams.leftMargin = (int)titleMarginLeft;
            titleView.setLayoutParams(titleParams);
        }

        if (contentText != null) contentView.setText(contentText);
        if (contentTextSize >= 0f) contentView.setTextSize(contentTextSize);
        contentView.setTextColor(contentTextColor);
        if (contentMarginRight >= 0f) {
            RelativeLayout.LayoutParams contentParams= (RelativeLayout.LayoutParams)contentView.getLayoutParams();
            contentParams.rightMargin = (int)contentMarginRight;
            contentView.setLayoutParams(contentParams);
        }
        // Only the right compound drawable is set; the left, top and bottom ones are cleared.
        if (contentDrawableRight != null) contentView.setCompoundDrawablesWithIntrinsicBounds(null,null,contentDrawableRight,null);

        typedArray.recycle();
    }

    public MenuItemView(Context context) {
        super(context);
    }

    public void setTitleText(String text){
        titleView.setText(text);
    }

    /**
     * Returns the text currently shown, which may come from a setter rather than the titleText
     * attribute.
     */
    public String getTitleText(){
        return titleView.getText().toString();
    }

    public void setTitleText(int stringId){
        titleView.setText(stringId);
    }

    public void setContentText(String text){
        contentView.setText(text);
    }

    public void setContentText(int stringId){
        contentView.setText(stringId);
    }

    /**
     * Replaces every compound drawable of the content view; a null drawable removes the right
     * icon.
     */
    public void setContentDrawableRight(Drawable drawable){
        contentView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
    }

    public void setContentDrawableRight(int drawId){
        contentView.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(drawId),null);
    }
}
