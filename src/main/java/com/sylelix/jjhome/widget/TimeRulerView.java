/*
 * Draws a horizontally scrolling 24-hour time ruler with a fixed pointer in the middle, tick
 * labels and bars for recorded files, and lets the user drag it to pick a time. The central state
 * is moveDx, the screen x of 00:00. A time t therefore sits at moveDx plus t times the pixels per
 * hour (scaleSpan * minuteCount). Touch events change moveDx and request a redraw, and drawScale
 * turns the pointer position back into hourStr, minuteStr and secondStr, which onTimeSelected and
 * getCurrTimes report. setCurrentTime and onSizeChanged go the other way, from a time to moveDx.
 */
package com.sylelix.jjhome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.example.jjhome.network.dedup.DateTime;
import com.example.jjhome.network.dedup.FileItem;
import com.sylelix.jjhome.R;

import java.util.Calendar;
import java.util.List;

public class TimeRulerView extends View {
    private final static String TAG = "VkTimeRulerView";
    private final static float DEFAULT_LINE_WIDTH = 6f;
    private final static float DEFAULT_RULER_HEIGHT = 150;
    private final static float DEFAULT_SCALE_TEXT_SIZE = 30;
    private float viewWidth;
    private float viewHeight;
    private float rulerHeight = DEFAULT_RULER_HEIGHT;
    /**
     * One hour spans scaleSpan * minuteCount pixels. With the defaults that is 60 * 6 = 360 px, so
     * each tick stands for 10 minutes.
     */
    private float scaleSpan = 60; //小时单位时间刻度之间的距离
    private int minuteCount = 6;                 //小时单位中最小刻度的数量
    private int maxScale = 24;                //最大刻度
    private int minScale = 0;                 //最小刻度
    private int clickCount = 0;                 //点击次数
    /**
     * Equals viewWidth / 2 when midnight is under the pointer, and falls as later times are
     * scrolled under it.
     */
    private float moveDx;                   //移动计算总距离
    private float scaleTextSize;                   //时间刻度文字尺寸
    private float downX;                   //移动刻度尺时手指放下时的X坐标
    /**
     * Holds moveDx as it was after the last drag or explicit set. Each ACTION_MOVE adds the finger
     * travel to it, so a new drag continues from where the previous one stopped.
     */
    private float lastMoveX;                   //每次移动的偏移量
    private RectF ringRect;                    //指针圆环的绘制范围
    private Paint trackPaint;
    private Paint centerLinePaint;
    private Paint scalePaint;
    private Paint scaleTextPaint;
    private Paint pointerPaint;
    private Paint ringPaint;
    private Paint backgroundPaint;
    private Paint recordPaint;
    private Rect scaleRect;
    private Rect textBounds;
    private float boundWidth = DEFAULT_LINE_WIDTH;
    private String scaleFormat = "%1$02d:00";      //时间刻度单位时间显示文本
    private OnRulerSelectListener listener;   //选定时间变化监听
    private boolean dragStarted;                 //开始时间轴滑动回调控制,防止重复回调
    /**
     * These three are written by drawScale from the pointer position on every draw, and stay null
     * until the first draw.
     */
    private String hourStr;                  //当前时序
    private String minuteStr;                  //当前分序
    private String secondStr;                  //当前秒序

    private List<FileItem> recordList;

    public TimeRulerView(Context context) {
        this(context, null);
    }

    public interface OnRulerSelectListener {
        void onDragStart();
        void onTimeSelected(String spanStartTime, String spanEndTime, String offsetTime);
        void onTimeChanging(String spanStartTime, String spanEndTime, String offsetTime);
    }

    public TimeRulerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeRulerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimeRulerView);
        minScale = ta.getInteger(R.styleable.TimeRulerView_min_scale, 0);
        maxScale = ta.getInteger(R.styleable.TimeRulerView_max_scale, (maxScale == 0) ? 24 : maxScale);
        scaleSpan = ta.getDimension(R.styleable.TimeRulerView_scale_span, scaleSpan);
        boundWidth = ta.getDimension(R.styleable.TimeRulerView_bound_width, boundWidth);
        minuteCount = ta.getInteger(R.styleable.TimeRulerView_minute_count, minuteCount);
        rulerHeight = ta.getDimension(R.styleable.TimeRulerView_ruler_height, rulerHeight);
        scaleTextSize = ta.getDimension(R.styleable.TimeRulerView_scale_text_size, DEFAULT_SCALE_TEXT_SIZE);
        ta.recycle();
        // Paints must be built after the attributes are read, because their stroke widths and text
        // size come from boundWidth and scaleTextSize.
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST, as with wrap_content, gives the ruler height plus vertical padding, while an
        // exact or unspecified spec takes the given height. The width always takes the spec size.
        switch (heightSpecMode) {
            case MeasureSpec.AT_MOST:
                viewHeight = rulerHeight + getPaddingBottom() + getPaddingTop();
                break;
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                viewHeight = height;
                break;
        }
        viewWidth = width;
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-centres the ruler on the time last read under the pointer, or on the clock time
        // before the first draw, so a resize keeps the pointer on the same time.
        clickCount = 0;
        int hour, min, sec;
        hour = (hourStr == null) ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : Integer.valueOf(hourStr);
        min = (minuteStr == null) ? Calendar.getInstance().get(Calendar.MINUTE) : Integer.valueOf(minuteStr);
        sec = (secondStr == null) ? Calendar.getInstance().get(Calendar.SECOND) : Integer.valueOf(secondStr);
        moveDx = offsetOfTime(hour, min, sec);
        lastMoveX = moveDx;//控制移动时刻度尺的刷新参数
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //背景颜色
        backgroundPaint.setStyle(Paint.Style.FILL);
        // Color.alpha(0) returns 0, which as a colour int is fully transparent.
        backgroundPaint.setColor(Color.alpha(0));
        //滑轨
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(boundWidth);
        trackPaint.setColor(Color.WHITE);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);//设置线两端为半圆
        //中轴线
        centerLinePaint = new Paint();
        centerLinePaint.setAntiAlias(true);
        centerLinePaint.setStrokeWidth(boundWidth / 2);
        centerLinePaint.setColor(Color.WHITE);
        centerLinePaint.setStyle(Paint.Style.FILL);
        centerLinePaint.setStrokeCap(Paint.Cap.ROUND);
        //刻度线
        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setStrokeWidth(boundWidth / 2);
        scalePaint.setColor(Color.WHITE);
        scalePaint.setStyle(Paint.Style.FILL);
        scalePaint.setStrokeCap(Paint.Cap.ROUND);
        //刻度文字
        scaleTextPaint = new Paint();
        scaleTextPaint.setAntiAlias(true);
        scaleTextPaint.setColor(Color.WHITE);
        scaleTextPaint.setStyle(Paint.Style.FILL);
        scaleTextPaint.setTextSize(scaleTextSize);
        //指针
        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setStrokeWidth(boundWidth / 2);
        pointerPaint.setColor(0xff1593f1);
        //指针圆环
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0x781593f1);
        //时间的表格
        recordPaint = new Paint();
        recordPaint.setAntiAlias(true);
        recordPaint.setStyle(Paint.Style.FILL);
        recordPaint.setColor(0x64ecfaff);
        scaleRect = new Rect();
        textBounds = new Rect();
        ringRect = new RectF();
    }

    /**
     * 绘制指针
     */
    private void drawPointer(Canvas canvas) {
        //绘制当前指针
        canvas.drawLine(viewWidth / 2, viewHeight / 4, viewWidth / 2, 3 * viewHeight / 4, pointerPaint);
        //指针顶部
        canvas.drawLine(viewWidth / 2 - viewHeight / 16, viewHeight / 4, viewWidth / 2 + viewHeight / 16, viewHeight / 4, pointerPaint);
        //指针底部
        canvas.drawLine(viewWidth / 2 - viewHeight / 16, viewHeight * 3 / 4, viewWidth / 2 + viewHeight / 16, viewHeight * 3 / 4, pointerPaint);
        //圆圈
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewHeight / 18, pointerPaint);
        //绘制指针处空心圆
        ringPaint.setStrokeWidth(viewHeight / 12);
        // The ring uses the same radius as the filled dot, viewHeight / 18, and a stroke
        // viewHeight / 12 wide, so it forms a halo across the dot's edge.
        ringRect.set(viewWidth / 2 - viewHeight / 18, viewHeight / 2 - viewHeight / 18, viewWidth / 2 + viewHeight / 18, viewHeight / 2 + viewHeight / 18);
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        //绘制左右轨道
        canvas.drawLine(boundWidth / 2, viewHeight / 8, boundWidth / 2, 7 * viewHeight / 8, trackPaint);
        canvas.drawLine(viewWidth - boundWidth / 2, viewHeight / 8, viewWidth - boundWidth / 2, 7 * viewHeight / 8, trackPaint);
    }

    /**
     * 绘制刻度
     */
    private void drawScale(Canvas canvas) {
        canvas.save();
        // Gets the index of the first tick at or left of the view edge, and the translation puts
        // that tick at its screen x. For example, moveDx -130 and scaleSpan 60 give index 2, drawn
        // at x = -130 + 2 * 60 = -10.
        int startScaleValue = (int) -(moveDx / scaleSpan);
        canvas.translate(moveDx % scaleSpan, 0);
        int startX = 0;
        //获取移动 moveDx 时总刻度数为startScaleValue
        //当前起始时间为 startScaleValue * 10 分钟,总共刻度数为 moveDx/scaleSpan
        String currentTimeStr = String.valueOf((viewWidth / 2 - moveDx) % (minuteCount * scaleSpan) / (scaleSpan * minuteCount / 60f));     //当前时间
        String hStr = currentTimeStr.split("\\.")[0];
        String mStr = currentTimeStr.split("\\.")[1];
        int min = (int) (Float.parseFloat("0." + mStr) * 60);
        hourStr = String.valueOf((int) ((viewWidth / 2 - moveDx) / (minuteCount * scaleSpan)));
        // Here hStr holds the minutes, not the hour, and min holds the seconds.
        minuteStr = hStr;
        secondStr = String.valueOf(min);

        Log.i(TAG, "drawScale--> mStrHour:" + hourStr + " mStrMinute:"+minuteStr + " mStrSecond:"+secondStr);
        // Steps one tick at a time, shifting the canvas by scaleSpan, until the loop counter
        // passes the view width.
        while (startX <= viewWidth) {
            if (startScaleValue % minuteCount == 0) {   //对应整点的长刻度
                if (moveDx >= 0) {
                    //手指在左侧时进行遮蔽,显示 00:00 开始
                    if (startX >= moveDx - scaleSpan && moveDx + viewWidth / 2 - startX > positionOfHour(maxScale)-scaleSpan) {
                        String scaleValue = String.format(scaleFormat, startScaleValue / minuteCount);
                        scaleTextPaint.getTextBounds(scaleValue, 0, scaleValue.length(), textBounds);
                        // Centres the label on the tick, with its baseline one text height below
                        // four fifths of the view height.
                        canvas.drawText(scaleValue, -textBounds.width() / 2f, textBounds.height() + viewHeight * 4 / 5, scaleTextPaint);
                    }
                } else if (moveDx + viewWidth / 2 - startX > positionOfHour(maxScale)-scaleSpan) {
                    //超出最大刻度时不显示
                    String scaleValue = String.format(scaleFormat, startScaleValue / minuteCount);
                    scaleTextPaint.getTextBounds(scaleValue, 0, scaleValue.length(), textBounds);
                    canvas.drawText(scaleValue, -textBounds.width() / 2f, textBounds.height() + viewHeight * 4 / 5, scaleTextPaint);
                }
                // An hour mark spans the middle half of the height, while a tick between hours
                // (below) spans only the middle quarter.
                canvas.drawLine(0, viewHeight / 4, 0, 3 * viewHeight / 4, scalePaint);
            } else {     //对应分钟的刻度
                canvas.drawLine(0, 3 * viewHeight / 8, 0, 5 * viewHeight / 8, scalePaint);
            }
            startScaleValue++;
            canvas.translate(scaleSpan, 0);
            startX += scaleSpan;
        }
        // The canvas is restored first because records and pointer use untranslated view
        // coordinates. The pointer is drawn last so it sits on top of the bars.
        canvas.restore();    //恢复Canvas状态
        drawRecords(canvas);
        drawPointer(canvas);
    }

    /**
     * 获取当前刻度指针的时序
     */
    public int[] getCurrTimes() {
        // The values come from the last completed drawScale, so they lag behind a pending
        // invalidate. Each is 0 before the first draw.
        int hour = hourStr == null ? 0 : Integer.valueOf(hourStr);
        int min = minuteStr == null ? 0 : Integer.valueOf(minuteStr);
        int sec = secondStr == null ? 0 : Integer.valueOf(secondStr);
        return new int[]{hour, min, sec};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCenterLine(canvas);        //绘制中轴线
        drawScale(canvas);        //绘制刻度和当前小时分钟线
    }

    private void drawCenterLine(Canvas canvas) {
        canvas.drawLine(0, viewHeight / 2, viewWidth, viewHeight / 2, centerLinePaint);
    }

    /**
     * 移动时间轴
     * 判断左右滑出边界控制滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down position is stored; each move is measured relative to it.
                downX = event.getX();
                performClick();
                break;
            case MotionEvent.ACTION_MOVE:
                /** 滑动跟手 */
                moveDx = currX - downX + lastMoveX;
                Log.d(TAG, "ACTION_MOVE: currentX " + currX + "  mDownX " + downX +" mLastMoveX "+lastMoveX+" mMoveDx "+moveDx);
                /** 左极限设定 */
                if (moveDx >= viewWidth / 2) {   //0点：向左进行截取
                    moveDx = viewWidth / 2;
                } else if (moveDx <= positionOfHour(maxScale)) {  //24点：向右进行截取
                    moveDx = positionOfHour(maxScale);
                }
                /** 监听回调 */
                if (!dragStarted) {
                    if (listener != null) {
                        listener.onDragStart();
                    }
                    dragStarted = true;
                }
                /** 设定整型数据信息 */
                int hour = (int) ((viewWidth / 2 - moveDx) / (scaleSpan * minuteCount));
                String currentTimeStr = String.valueOf((viewWidth / 2 - moveDx) % (minuteCount * scaleSpan) / (scaleSpan * minuteCount / 60f));     //当前时间
                String hStr = currentTimeStr.split("\\.")[0];
                String mStr = currentTimeStr.split("\\.")[1];
                int min = (int) (Float.parseFloat("0." + mStr) * 60);
                /** 时序变化回调 */
                if (listener != null) {
                    listener.onTimeChanging(hour + "", hStr, min + "");
                }
                invalidate();  //界面刷新
                break;
            case MotionEvent.ACTION_UP:
                /** 传递最终拖动值 */
                lastMoveX = moveDx;   //保存当前移动值
                invalidate();
                dragStarted = false;  //单次拖动界面只回调一次
                if (listener != null) {
                    // These strings come from the last completed draw, since the invalidate above
                    // has not run a draw yet.
                    listener.onTimeSelected(hourStr, minuteStr, secondStr);
                }
            default:
                break;
        }
        return true;
    }

    public void setOnRulerSelectListener(OnRulerSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 获取小时 点整
     */
    private float positionOfHour(float hour) {
        //一个小时刻度线的偏移量 scaleSpan * minuteCount(1小时中的刻度数)
        return viewWidth / 2 - scaleSpan * minuteCount * (hour - minScale);
    }

    /**
     * 获取时间 hour:min:sec 在当前刻度尺上的横坐标
     */
    public float positionOfTime(float hour, float min, float sec) {
        // Returns the screen x of a time at the current offset: moveDx plus the time converted to
        // pixels. With the defaults, 01:30:00 lies at moveDx + 360 + 180.
        return moveDx + hour * scaleSpan * minuteCount + min * (minuteCount * scaleSpan / 60) + sec / 60 * (scaleSpan * minuteCount / 60);
    }

    /**
     * 获取小时 hour 分钟 min 秒钟 sec
     */
    public float offsetOfTime(int hour, int min, int sec) {
        //一个小时刻度线的偏移量 scaleSpan * minuteCount(1小时中的刻度数) ; 一分钟时间偏移量 scaleSpan * minuteCount / 60; 一秒钟所以对应的偏移量  scaleSpan * minuteCount / 60 / 60
        return viewWidth / 2 - hour * scaleSpan * minuteCount - min * (scaleSpan * minuteCount / 60) - sec / 60f * (scaleSpan * minuteCount / 60);
    }

    /**
     * 绘制带有时间的表格
     *
     * @param canvas 画布
     */
    private void drawRecords(Canvas canvas) {
        // Draws nothing for a null or empty list.
        if (recordList == null || recordList.size() <= 0) {
            return;
        }
        for (FileItem er : recordList) {
            DateTime enterSt = er.beginTime;
            DateTime enterEd = er.endTime;
            // Items whose fileType is 0x10 are filled red and all others get the default
            // translucent colour. The colour is set again for each item because the paint is
            // shared.
            if (er.fileType == 0x10) {
                recordPaint.setColor(Color.RED);
            } else {
                recordPaint.setColor(0x64ecfaff);
            }
            float x1 = positionOfTime((float) enterSt.hour, (float) enterSt.minute, (float) enterSt.second);
            // A clip that starts in hour 23 and ends in hour 0 is treated as ending at 24:00, so
            // its bar runs to the end of the day instead of ending left of its start.
            float x2 = (enterSt.hour == 23 && enterEd.hour == 0) ? positionOfTime(24, 0, 0) : positionOfTime((float) enterEd.hour, (float) enterEd.minute, (float) enterEd.second);   //当日结束时会有这种问题
            // Clips the bar to the view: drawn as is when inside, cut at the left edge, cut at the
            // right edge, or stretched across the full width.
            if (x1 >= 0.0f && x2 > 0.0f && x2 <= viewWidth) {
                canvas.drawRect(x1, 5 * viewHeight / 16, x2, 11 * viewHeight / 16, recordPaint);
            } else if (x1 < 0.0f && x2 > 0.0f && x2 <= viewWidth) {
                canvas.drawRect(0.0f, 5 * viewHeight / 16, x2, 11 * viewHeight / 16, recordPaint);
            } else if (x1 >= 0.0f && x2 > viewWidth) {
                canvas.drawRect(x1, 5 * viewHeight / 16, viewWidth, 11 * viewHeight / 16, recordPaint);
            } else if (x1 <= 0.0f && x2 >= viewWidth) {
                canvas.drawRect(0.0f, 5 * viewHeight / 16, viewWidth, 11 * viewHeight / 16, recordPaint);
            } else {
                // Further cases are tried only when start and end fall on different days. A bar
                // drawn here also ends the loop, so later items are not drawn in that frame.
                if (enterSt.day != enterEd.day) {
                    if (x1 >= 0.0f && x1 <= viewWidth && Math.abs(x2) >= viewWidth) {
                        canvas.drawRect(x1, 5 * viewHeight / 16, viewWidth, 11 * viewHeight / 16, recordPaint);
                        break;
                    } else if (x1 <= 0.0f && Math.abs(x2) >= viewWidth) {
                        canvas.drawRect(0.0f, 5 * viewHeight / 16, viewWidth, 11 * viewHeight / 16, recordPaint);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 设置录像数据
     * @param list
     */
    public void setRecordList(List<FileItem> list) {
        // Keeps the caller's list itself, so later changes to it appear on the next redraw.
        this.recordList = list;
        invalidate();
    }

    public void clearRecordList() {
        if (recordList != null) {
            // Empties the same list object that was passed to setRecordList.
            recordList.clear();
        }
        invalidate();
    }

    /**
     * 设置当前时间
     */
    public void setCurrentTime(int hour, int min, int sec) {
        // Sets both fields so the next drag starts from this time. The value is not clamped to the
        // drag range.
        lastMoveX = moveDx = offsetOfTime(hour, min, sec);
        invalidate();
    }
}
