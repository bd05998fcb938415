/*
 * Shows a header above a collapsible content area, both inflated from layout resources named in
 * attributes into the containers of a fixed item layout. The content's natural height is measured
 * once at construction and the content is hidden. expand and collapse then animate the container
 * height between 0 and that height, switching visibility at 0. animationLocked, cleared by a
 * shared end listener, keeps a second animation from starting while one runs, and expanded records
 * the direction of the last change.
 */
package com.valrira.student.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.valrira.student.R;

/**
 * 标题栏可扩展布局，标题栏,默认合并
 */
public class CustomExpandableLayout extends RelativeLayout {

    //标题LayoutView
    private View headerView;
    //标题LayoutView的Id
    private int headerLayoutRes;
    //标题布局LayoutView的容器
    private FrameLayout headerContainer;


    //菜单LayoutView
    private View contentView;
    //菜单布局LayoutView的容器
    private FrameLayout contentContainer;
    //菜单LayoutView的Id
    private int contentLayoutRes;


    //菜单布局展开的动画时间
    private int expandDuration = 400;
    //菜单布局合并的动画时间
    private int collapseDuration = 400;

    //控制动画播放的标记位
    private boolean animationLocked = false;
    /** Lets the next expand or collapse in once the running animation ends or is cancelled. */
    private final AnimatorListenerAdapter unlockAtEnd = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            animationLocked = false;
        }
    };
    //当前菜单展开的状态：默认为false
    private boolean expanded = false;

    //第一级菜单的高度
    private int firstMenuHeight;
    //第二级菜单的高度
    private int measuredContentHeight;
    //第三级菜单的高度
    private int thirdMenuHeight;

    private Context context;

    //---------------------------------Constuctor-------------------------------------------------
    public CustomExpandableLayout(Context context) {
        this(context, null);

    }

    public CustomExpandableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Indexes 0 to 3 follow the styleable order. Every constructor chains here, so the 500 ms
     * defaults always replace the 400 ms field initialisers.
     */
    public CustomExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray at = context.obtainStyledAttributes(attrs, R.styleable.CustomExpandableLayout);
        headerLayoutRes = at.getResourceId(0, 0);
        contentLayoutRes = at.getResourceId(1, 0);
        expandDuration = at.getInteger(2, 500);
        collapseDuration = at.getInteger(3, 500);
        at.recycle();
        initViews();
    }

    //------------------------------GetFunction---------------------------------------------------
    //获取第一级菜单的高度
    public int getFirstMenuHeight() {
        return firstMenuHeight;
    }

    //设置第一级菜单的高度
    public void setFirstMenuHeight(int firstMenuHeight) {
        // Changes the height that later expand and collapse animate to.
        this.firstMenuHeight = firstMenuHeight;
    }

    //初始化View
    private void initViews() {
        // Run before the containers exist so the views are ready; with no resource id they return
        // null and that container stays empty.
        getItemLayoutView();
        getMenuLayoutView();
        //加载布局并添加到当前布局中，返回当前布局
        View view = LayoutInflater.from(context).inflate(R.layout.expandablelist_item_layout, this);

        //绑定视图
        headerContainer = (FrameLayout) view.findViewById(R.id.view_expandable_headerLayout);
        // view is this layout itself, since inflate attached the item layout to it.
        contentContainer = (FrameLayout) view.findViewById(R.id.view_expandable_contentLayout);
        if (headerView != null) {
            headerContainer.addView(headerView);
        }
        if (contentView != null) {
            contentContainer.addView(contentView);
        }
        // measure(0, 0) passes UNSPECIFIED specs, so the result is the content's natural height,
        // independent of this layout's size.
        contentContainer.measure(0, 0); ///这里要measure一下才会检测到菜单的高度,否则为0.
        //获取第一级菜单的高度
        firstMenuHeight = contentContainer.getMeasuredHeight();

        // Starts hidden, matching expanded = false.
        contentContainer.setVisibility(View.GONE);
    }

    //从合并到展开
    public void expand() {
        // expanded turns true on the first frame rather than at the end; animationLocked keeps
        // collapse out until the animation ends.
        if (!expanded && !animationLocked) {//合并且不展开
            // Animates 0 to firstMenuHeight; the container becomes visible on the first value, 0.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, firstMenuHeight).setDuration(expandDuration);
            animationLocked = true;
            valueAnimator.addListener(unlockAtEnd);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    expanded = true;
                    int show = (Integer) animation.getAnimatedValue();
                    if (show == 0) {
                        contentContainer.setVisibility(VISIBLE);
                    }
                    // Setting the same params again triggers layout; afterwards the height stays
                    // fixed at firstMenuHeight pixels.
                    contentContainer.getLayoutParams().height = show;
                    contentContainer.setLayoutParams(contentContainer.getLayoutParams());
                }
            });
            valueAnimator.start();
        }
    }

    //从展开到合并
    public void collapse() {
        // Mirrors expand: firstMenuHeight down to 0, with GONE on the final 0. expanded turns
        // false on the first frame, and the lock keeps expand out until the end.
        if (expanded && !animationLocked) {//展开且不合并
            ValueAnimator valueAnimator = ValueAnimator.ofInt(firstMenuHeight, 0).setDuration(collapseDuration);
            animationLocked = true;
            valueAnimator.addListener(unlockAtEnd);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    expanded = false;
                    int val = (Integer) animation.getAnimatedValue();
                    if (val == 0) {
                        contentContainer.setVisibility(GONE);
                    }
                    contentContainer.getLayoutParams().height = val;
                    contentContainer.setLayoutParams(contentContainer.getLayoutParams());
                }
            });
            valueAnimator.start();
        }
    }

    //立即合并
    public void collapseImmediately() {
        // No lock check, so it acts even while an animation is running.
        if (expanded) {
            //改变隐藏部分布局状态
            contentContainer.setVisibility(GONE);
            //隐藏部分布局高度为0
            contentContainer.getLayoutParams().height = 0;
            //立即更新该布局高度
            contentContainer.setLayoutParams(contentContainer.getLayoutParams());
            expanded = false;
            //重绘
            invalidate();
        }
    }

    //从测量高度的合并
    public void collapseFromMeasuredHeight() {
        // Starts from the container's current measured height instead of firstMenuHeight, so
        // content that changed size after expanding closes from its present height.
        if (expanded && !animationLocked) {//展开且不合并
            measuredContentHeight = contentContainer.getMeasuredHeight();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(measuredContentHeight, 0).setDuration(collapseDuration);
            animationLocked = true;
            valueAnimator.addListener(unlockAtEnd);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    expanded = false;
                    int val = (Integer) animation.getAnimatedValue();
                    if (val == 0) {
                        contentContainer.setVisibility(GONE);
                    }
                    contentContainer.getLayoutParams().height = val;
                    contentContainer.setLayoutParams(contentContainer.getLayoutParams());
                }
            });
            valueAnimator.start();
        }
    }

    //获取展开布局视图
    public View getMenuLayoutView() {
        // Inflates once on first call; without a contentLayoutRes it returns null.
        if (contentView == null && contentLayoutRes != 0) {
            contentView = LayoutInflater.from(context).inflate(contentLayoutRes, null);
        }
        return contentView;
    }

    //根据id获取标题
    public View getItemLayoutView() {
        if (headerView == null && headerLayoutRes != 0) {
            headerView = LayoutInflater.from(context).inflate(headerLayoutRes, null);
        }
        return headerView;
    }

    //获取菜单视图
    public FrameLayout getMenuContainerLayout() {
        return contentContainer;
    }

    //是否展开
    public boolean isExpanded() {
        return expanded;
    }

    //第三级菜单的高度
    public int getThirdMenuHeight() {
        return thirdMenuHeight;
    }

    //设置第三级菜单的高度
    public void setThirdMenuHeight(int thirdMenuHeight) {
        this.thirdMenuHeight = thirdMenuHeight;
    }


}
