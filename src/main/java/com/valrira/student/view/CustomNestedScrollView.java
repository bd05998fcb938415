/*
 * Reports whether it is at its top or bottom to an optional listener after each scroll change, and
 * takes over a touch gesture once the finger moves vertically more than the device's scaled touch
 * slop.
 */
package com.valrira.student.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class CustomNestedScrollView extends NestedScrollView{
    private int touchSlop;
    //滚动边界监听，分别通知当前是否在顶部、底部
    public interface OnBorderListener{
        public void onTopChanged(boolean isTop);
        public void onBottomChanged(boolean isBottom);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyBorderState();
    }
    //判断是否在顶部底部
    OnBorderListener borderListener;
    private void notifyBorderState() {
        if (borderListener != null) {
            View child=getChildAt(0);
            // The bottom is reached when the child's height fits within scrollY plus the visible
            // height. At the bottom only onBottomChanged(true) fires; onTopChanged is called only
            // when not at the bottom.
            if (child != null && child.getMeasuredHeight() <= getScrollY() +  getHeight()) {
                //已经滚动到最底部了
                //判断底部要写在前面，因为有可能items很少，都不满一屏
                borderListener.onBottomChanged(true);
            } else {
                //没有滚动到最底部
                borderListener.onBottomChanged(false);
                if (getScrollY() == 0) {
                    //滚动到了最顶部
                    borderListener.onTopChanged(true);
                } else {
                    borderListener.onTopChanged(false);
                }
            }
        }
    }

    //外部调用监听方法
    public void setOnBorderListener(OnBorderListener listener) {
        this.borderListener = listener;
    }

    public CustomNestedScrollView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomNestedScrollView(Context context
                             , AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        touchSlop=ViewConfiguration.get(context).getScaledTouchSlop();
    }
    //按下时的x,y坐标
    private int downRawX;//x
    private int downRawY;//y

    //竖直方向移动超过touchSlop时拦截事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        // Raw screen coordinates keep the distance unaffected by this view's own scrolling.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:{//第一个点击事件的x,y坐标
                downRawX=(int)ev.getRawX();
                downRawY=(int)ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                int moveY=(int)ev.getRawY();
                // Intercepting steals the rest of the gesture from children; horizontal movement
                // is not checked here and goes to super.
                if(Math.abs(moveY-downRawY)>touchSlop){
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
