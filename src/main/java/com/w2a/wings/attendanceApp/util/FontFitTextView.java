package com.w2a.wings.attendanceApp.util;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * TextView that shrinks its font so the text fits on one line within its width.
 */
public class FontFitTextView extends AppCompatTextView{
    private Paint mTestPaint;

    public FontFitTextView(Context context){
        super(context);
        initialise();
    }

    public FontFitTextView(Context context,AttributeSet attrs){
        super(context,attrs);
        initialise();
    }

    /**
     * mTestPaint copies the view's paint so trial sizes can be measured without changing what is
     * drawn. One line with an end ellipsis covers text that still overflows at the smallest size.
     */
    private void initialise(){
        mTestPaint=new Paint();
        mTestPaint.set(this.getPaint());
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }
    /*Re size the font so the specified text fits in the text box
    * assuming the text box is the specified width.*/
    private void refitText(String text,int textWidth){

        // Width is 0 before the first layout, as when onTextChanged fires early; onMeasure does
        // the sizing later.
        if(textWidth<=0)
            return;
        int targetWidth=textWidth-this.getPaddingLeft()-this.getPaddingRight();
        float hiLimit=13.0f;
        float lowLimit=3.0f;
        mTestPaint.set(this.getPaint());
        // Bisection between 3 and 13 sp: the gap halves from 10 to under 0.5 in five passes. lowLimit
        // ends as the largest tried size that fit, or 3 if none did.
        while((hiLimit-lowLimit)>0.5f){
            float size=((hiLimit+lowLimit)/2.0f);
            mTestPaint.setTextSize(size*getResources().getDisplayMetrics().scaledDensity);
            if(mTestPaint.measureText(text)>=targetWidth)
                hiLimit=size;//too big
            else
                lowLimit=size;//too small
        }
        //USe lowlimit so we have not text excedding the target width
        setTextSize(TypedValue.COMPLEX_UNIT_PX,lowLimit*getResources().getDisplayMetrics().scaledDensity);
    }

    /*Resize the text size with specified width and height*/
    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        int parentWidth=View.MeasureSpec.getSize(widthMeasureSpec);
        int height=getMeasuredHeight();
        refitText(this.getText().toString(),parentWidth);
        // Width is forced to the parent's spec size whatever the mode, keeping the height from the
        // normal measure.
        this.setMeasuredDimension(parentWidth,height);
    }
    @Override
    protected void onTextChanged(final CharSequence text,final int start,
                                 final int before,final int after){
        refitText(text.toString(),this.getWidth());
    }
    @Override
    protected void onSizeChanged(int w,int h,int oldw,int oldh){
        // Only width affects the fit, so height-only changes skip the refit.
        if(w!=oldw){
            refitText(this.getText().toString(),w);
        }
    }
}
