/*
 * Draws a translucent mask over the whole view, optionally cutting a hole where the hollow bitmap
 * sits and placing a tip bitmap beside it. setPos and setHollowBitmap turn a centre point into the
 * hollow's top-left corner. onDraw then clears an offscreen buffer, fills it with the mask, erases
 * and repaints the hollow area, places the tip and copies the buffer onto the view canvas. The
 * buffer is created lazily by prepareCanvas while dirty is set, and it is released again on
 * detach.
 */
package com.valrira.student.view.guideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.icy.libutil.DensityUtil;

public class CustomGuideView extends View {
    public enum Direction {TOP, BOTTOM, RIGHT, LEFT}

    /**
     * An alpha of 102 out of 255 makes the black mask about 40% opaque.
     */
    protected int maskColor = Color.argb(102, 0, 0, 0);

    protected Paint bitmapPaint = new Paint();
    protected Paint maskPaint = new Paint();

    protected Bitmap bufferBitmap;
    protected Canvas bufferCanvas;
    protected Bitmap hollowBitmap;
    protected Bitmap tipBitmap;
    protected Paint clearPaint;
    protected Xfermode xfermode;

    protected int maskmarginTop = 0;
    protected int marginLeft;
    protected int marginRight;
    protected int position[];
    /**
     * A value of -1 for both means the tip position has not been computed yet. onDraw computes it
     * on the first draw and keeps it afterwards.
     */
    protected float tipX = -1;
    protected float tipY = -1;

    /**
     * These hold the top-left corner of the hollow bitmap, not its centre. They stay at -1 until
     * both a position and a bitmap are known.
     */
    protected float hollowX = -1;
    protected float hollowY = -1;

    // 挖空图片偏移
    protected int hollowOffsetX = 0;
    protected int hollowOffsetY = 0;
    // 提示方向
    protected Direction direction;

    // 指示用户是否修改了参数
    protected boolean dirty = true;
    /**
     * These anchor the tip when there is no hollow bitmap. In that case hollowWidth and
     * hollowHeight stand in for the hollow's size.
     */
    protected int defaultTipX = 0;
    protected int defaultTipY = 0;
    protected int hollowWidth = 0;
    protected int hollowHeight = 0;
    protected int marginBottom;

    public CustomGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public CustomGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * we need apply position which the hollow circle will be placed at to hollow paint
     *
     * @param p the circle center point expected
     */
    public void setPos(int[] p) {
        // Arrays with fewer than two entries (x, then y) are ignored. Example: a centre of (200,
        // 300) with a 100x60 bitmap gives a top-left of (150, 270), using integer halves.
        if (null != p && p.length >= 2) {
            position = p;
            if (null != hollowBitmap) {
                hollowX = p[0] - hollowBitmap.getWidth() / 2;
                hollowY = p[1] - hollowBitmap.getHeight() / 2;
            }
        }
    }

    private void initPaint() {
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * 描述：设置遮罩颜色
     */
    public void setBackground(int color) {
        maskColor = color;
        dirty = true;
    }

    /**
     * 描述：设置挖空Bitmap
     */
    public void setHollowBitmap(Bitmap hollowBitmap) {
        this.hollowBitmap = hollowBitmap;
        // The corner is filled in only while it is still at the -1 sentinel. Setting a second
        // bitmap of a different size keeps the old corner, whereas setPos always recomputes it.
        if (null != position && hollowX == -1f && hollowY == -1f) {
            hollowX = position[0] - this.hollowBitmap.getWidth() / 2;
            hollowY = position[1] - this.hollowBitmap.getHeight() / 2;
        }
        if (xfermode == null) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        }
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hollowBitmap != null)//显示个形状
        {
            prepareCanvas();
            bufferCanvas.drawRect(0, 0, bufferCanvas.getWidth(), bufferCanvas.getHeight(), maskPaint);
            //挖空
            bufferCanvas.drawBitmap(hollowBitmap, hollowX + hollowOffsetX, hollowY + hollowOffsetY, clearPaint);
            // The clearPaint pass erases the mask where the bitmap is drawn, so the bitmap is then
            // painted onto transparent pixels rather than over the mask.
            bufferCanvas.drawBitmap(hollowBitmap, hollowX + hollowOffsetX, hollowY + hollowOffsetY, bitmapPaint);//使用default paint
            // 把提示的文字画上
            if (tipBitmap != null) {
                // 画提示图片
                if (tipX == -1 && tipY == -1) {
                    computeTipFromHollow();
                }
                bufferCanvas.drawBitmap(tipBitmap, tipX, tipY, bitmapPaint);
            }
            // The finished buffer is copied to the view at the origin in a single draw.
            canvas.drawBitmap(bufferBitmap, 0, 0, bitmapPaint);
        } else if (tipBitmap != null) { // 没有挖空镂空
            prepareCanvas();
            bufferCanvas.drawRect(0, 0 , bufferCanvas.getWidth(), bufferCanvas.getHeight(), maskPaint);
            if (tipX == -1 && tipY == -1) {
                computeTipFromDefault();
            }

            bufferCanvas.drawBitmap(tipBitmap, tipX, tipY, bitmapPaint);
            canvas.drawBitmap(bufferBitmap, 0, 0, bitmapPaint);
        } else {
            // 直接绘制背景
            canvas.drawColor(maskColor);
        }
    }

    /**
     * Places the tip against the side of the hollow given by direction. Example: with hollowY 270
     * and a tip 80 px tall, TOP gives a tipY of 190, so the tip's bottom edge touches the hollow's
     * top edge.
     */
    private void computeTipFromHollow() {
        // 计算位置
        tipX = hollowX;
        tipY = hollowY;

        switch (direction) {
            case TOP:
                tipY -= tipBitmap.getHeight();
                break;
            case BOTTOM:
                tipY += hollowBitmap.getHeight();
                break;
            case RIGHT:
                tipX += hollowBitmap.getWidth();
                break;
            case LEFT:
                tipX -= tipBitmap.getWidth();
                break;
            default:

                break;
        }


        // 计算偏移
        tipX = tipX + DensityUtil.dp2px(getContext(), (float) marginLeft) - DensityUtil.dp2px(getContext(), (float) marginRight);
        // Margins are given in dp and converted to px. marginLeft and maskmarginTop shift the tip
        // right and down, marginRight and marginBottom shift it left and up, so equal opposite
        // margins cancel.
        tipY = tipY + DensityUtil.dp2px(getContext(), (float) maskmarginTop) - DensityUtil.dp2px(getContext(), (float) marginBottom);
    }

    /**
     * Follows the same rules as computeTipFromHollow, but starts from the default anchor and uses
     * hollowWidth and hollowHeight instead of bitmap sizes.
     */
    private void computeTipFromDefault() {
        // 计算位置
        tipX = defaultTipX;
        tipY = defaultTipY;

        switch (direction) {
            case TOP:
                tipY -= tipBitmap.getHeight();
                break;
            case BOTTOM:
                tipY += hollowHeight;
                break;
            case RIGHT:
                tipX += hollowWidth;
                break;
            case LEFT:
                tipX -= tipBitmap.getWidth();
                break;
            default:

                break;
        }

        tipX = tipX + DensityUtil.dp2px(getContext(), (float) marginLeft) - DensityUtil.dp2px(getContext(), (float) marginRight);
        tipY = tipY + DensityUtil.dp2px(getContext(), (float) maskmarginTop) - DensityUtil.dp2px(getContext(), (float) marginBottom);
    }

    /**
     * The buffer bitmap is created only while it is null, sized from the measured width and
     * height. Later size changes keep the first size until recycleBitmaps drops the bitmap.
     */
    private void prepareCanvas() {
        if (dirty) {
            dirty = false;
            if (bufferBitmap == null) {
                bufferBitmap = Bitmap.createBitmap(getMeasuredWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
            maskPaint.setColor(maskColor);
            bufferCanvas = new Canvas(bufferBitmap);
        }
        // Clearing on every call stops the previous frame's mask and tip from building up in the
        // buffer.
        bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        recycleBitmaps();
        super.onDetachedFromWindow();
    }

    /**
     * Resetting dirty makes prepareCanvas build a new buffer on the next draw. The tip bitmap is
     * not restored and hollowBitmap is left untouched.
     */
    private void recycleBitmaps() {
        if (bufferBitmap != null) {
            bufferBitmap.recycle();
            bufferBitmap = null;
            // 重新附加时需重建缓冲画布
            dirty = true;
        }
        if (tipBitmap != null) {
            tipBitmap.recycle();
            tipBitmap = null;
        }
    }


}
