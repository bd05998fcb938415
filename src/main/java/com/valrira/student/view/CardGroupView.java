/*
 * Stacks inflated card views in this FrameLayout as a fanned deck whose last child, the last entry
 * of cards, is the draggable top card. While dragging, moveCards moves the top card by the
 * finger's offsets. It also draws the lower cards toward the next layer in proportion to
 * getCenterRatio, and adds a fifth card at the back once that ratio reaches 0.5. On release the
 * deck either springs back to each card's baseState, or the top card is flung away, the others are
 * promoted one layer and the old top card is removed. Each Card pairs its view with a live state
 * and a separate resting state.
 */
package com.valrira.student.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrira.student.R;
import com.icy.libhttp.model.PersonalBean;
import com.icy.libutil.DensityUtil;
import prefs.SpUtils;
import imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class CardGroupView extends FrameLayout {
    private Context context;
    /**
     * Ordered back to front: index 0 is the bottom card and the last entry is the top card,
     * matching child order because new cards are inserted at index 0 or appended.
     */
    private List<Card> cards = new ArrayList<>();
    //旋转角度
    public static final float[] rotations = new float[]{-5f, 7f, -7f, 0};
    /**
     * Index into rotations for the next back card; it starts at 3 because the first four cards
     * used 0 to 3, wraps to 0 in addFrontCard and back to 3 in removeFirstCard.
     */
    private int nextRotationIndex = 3;
    private int lastX;
    private int lastY;

    /**
     * In dp: the top card moves sideways only once its bottom margin exceeds this minus 20 dp, and
     * moves vertically freely above it.
     */
    private int bottomLimit = 283;
    /**
     * With the initial layout this is 10 dp + 60 dp + 4 × 20 dp, about 150 dp in pixels.
     */
    private int baseBottomMargin;//最后一张卡片的初始位置bottomMargin，用于限制移动范围

    //按下事件的时间
    private long downTime;
    private boolean dragging;

    //头像地址，首次创建卡片时读取
    String avatarUrl=null;
    public CardGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initCards();
    }

    public CardGroupView(Context context) {
        this(context, null);
    }

    /**
     * The profile is read from preferences only while avatarUrl is still null, so after one
     * successful read every later card reuses that URL; without one the avatar view keeps its
     * layout default.
     */
    private View createCardView() {
       View view= LayoutInflater.from(context).inflate(R.layout.layout_card_weekly_publication,null);
        //头像
        ImageView imageView=(ImageView) view.findViewById(R.id.iv_ava);
        if(avatarUrl==null){
            PersonalBean latestPersonInfo = (PersonalBean) SpUtils.getObject(context,"USER_DATA");
            if(latestPersonInfo!=null){
                avatarUrl=latestPersonInfo.getAvatar();
            }
        }
        if(avatarUrl!=null){
            ImageLoader2.getInstance().loadImage(avatarUrl, imageView,Color.parseColor("#ffffffff"));
        }
        return view;
    }

    //创建初始卡片和对应View
    private void initCards() {
        // Layer i runs from 0 (bottom) to 3 (top). Its side and top margins are (4 − i) × 10 dp +
        // 60 dp, so higher layers are larger, and its bottom margin adds 20 dp × (i + 1), lifting
        // it. Example: i = 0 gives 100 dp sides with a 120 dp bottom, and i = 3 gives 70 dp sides
        // with a 150 dp bottom.
        for (int i = 0; i < 4; i++) {//卡片数量
            FrameLayout.LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            int domainsWidth = DensityUtil.dp2px(context, (4 - i) * 10)
                    + DensityUtil.dp2px(context, 60);//层间距
            if(i==3){
                baseBottomMargin = domainsWidth + DensityUtil.dp2px(context, 20) * (i + 1);
            }
            layoutParams.setMargins(domainsWidth, domainsWidth, domainsWidth,
                    domainsWidth + DensityUtil.dp2px(context, 20) * (i + 1));
            // Elevation 5 × (i + 1) gives 5, 10, 15 and 20, keeping later layers above earlier
            // ones.
            Card card = new Card(createCardView(),
                    new CardState(rotations[i], 5f * (i + 1), layoutParams));
            cards.add(card);
            addView(card.view, layoutParams);
        }
    }

    /**
     * Consumes every event. DOWN cancels a running spring-back so a new drag starts where the card
     * stopped. MOVE drags only while no fling runs. UP springs the deck back when the ratio is
     * below 1, and flings the top card once its centre is 200 dp or more from the target centre.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("TAG", "ACTION_DOWN");
                //若还在弹回上一张卡片动画，停止
                if (comebackAnimator != null && comebackAnimator.isRunning()) {
                    comebackAnimator.cancel();
                }
                downTime = event.getDownTime();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("TAG", "ACTION_MOVE");
                // Deltas from the previous event rather than from the down point, because lastX
                // and lastY are refreshed after every action.
                int offsetX = x - lastX;
                int offsetY = y - lastY;

                if (destroyAnimator == null) {
                    moveCards(offsetX, offsetY);
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e("TAG", "ACTION_UP");
                dragging = false;
                float ratio = getCenterRatio();

                if (ratio < 1) {
                    //启动弹回动画
                    comebackAnimator = startComebackAnimation();

                } else {
                    if (destroyAnimator == null) {
                        //启动销毁顶层卡片的动画
                        destroyAnimator = startDestroyAnimation();
                    }
                }

                break;
        }
        lastX = (int) event.getX();
        lastY = (int) event.getY();
        return true;
    }

    //卡片中心距屏幕中心距离/200，最大为1
    private float getCenterRatio() {
        // The drawing rect's half width and height, plus the view's left and top, give the top
        // card's centre in this view's coordinates.
        Card lastCard = cards.get(cards.size()-1);

        Rect rect=new Rect();

        //得到最后一张图片的相关信息
        lastCard.view.getDrawingRect(rect);

        int centerX=rect.right/2+lastCard.view.getLeft();
        int centerY=rect.bottom/2+lastCard.view.getTop();

        //得到父容器的相关信息
        Rect parentRect=new Rect();

        //得到父类容器信息，保存在parentRect中
        this.getDrawingRect(parentRect);
        int screenCenterX = parentRect.right/2;
        // The target centre is half of the height left after subtracting 80 dp, four 20 dp layer
        // steps, rather than the true middle.
        int screenCenterY = (parentRect.bottom-DensityUtil.dp2px(context,20)*4)/2;

        int distance = (int) Math.hypot(screenCenterX - centerX, screenCenterY - centerY);
        // Distance over 200 dp, capped at 1. Example: a centre 50 dp away gives 0.25, 100 dp gives
        // 0.5, and anything from 200 dp on gives 1, the fling threshold.
        return distance > DensityUtil.dp2px(context, 200) ? 1 : ((float) distance / DensityUtil.dp2px(context, 200));
    }

    private void moveCards(int offsetX, int offsetY) {
        float ratio = getCenterRatio();
        // Ratio is read before this step's offsets apply. At 0.5 with only four cards a back card
        // is added; with five the test fails, so one drag adds at most one card.
        if (ratio >= 0.5f && 4 >=cards.size() ) {
            addFrontCard();
        }
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            FrameLayout.LayoutParams base = card.baseState.layoutParams;
            FrameLayout.LayoutParams layoutParams = card.state.layoutParams;

            float basicElevation = card.baseState.elevation;

            // Lower cards follow the ratio, not the finger. Their side margins shrink by 10 dp ×
            // ratio so they grow, and the bottom margin ends 10 dp × ratio larger, so at ratio 1
            // each card sits where startDestroyAnimation moves it.
            if (i != cards.size() - 1) {//非顶层
                int deltaX = (int) (DensityUtil.dp2px(context, 10) * ratio);
                int deltaY = (int) (DensityUtil.dp2px(context, 10) * ratio);
                layoutParams.leftMargin = base.leftMargin - deltaX;
                layoutParams.rightMargin = base.rightMargin - deltaX;
                layoutParams.topMargin = base.topMargin - deltaY;
                layoutParams.bottomMargin =
                        base.bottomMargin - deltaY + (int) (DensityUtil.dp2px(context, 20)
                                * ratio);
            } else {//顶层
                // Horizontal moves start only after the card is lifted past a 263 dp bottom
                // margin; left and right change oppositely, so the width stays constant.
                if (layoutParams.bottomMargin >
                        DensityUtil.dp2px(context, bottomLimit) - DensityUtil.dp2px(context, 20)) {
                    layoutParams.leftMargin += offsetX;
                    layoutParams.rightMargin -= offsetX;
                }
                // The card cannot be pulled more than 30 dp below its starting bottom margin.
                // Within that range it moves vertically when above bottomLimit, or while nearly
                // centred, with left and right margins under 20 pixels apart, as at the start.
                if (layoutParams.bottomMargin - offsetY
                        > baseBottomMargin - DensityUtil.dp2px(context, 30)) {
                    if (layoutParams.bottomMargin>DensityUtil.dp2px(context, bottomLimit)
                            || Math.abs(layoutParams.leftMargin - layoutParams.rightMargin)<20//水平偏移较小时
                            ) {
                        layoutParams.topMargin += offsetY;
                        layoutParams.bottomMargin -= offsetY;
                    }
                }
            }
            //卡片阴影增加
            card.state.elevation=basicElevation + 5f * ratio;

            //设置卡片view的属性
            card.view.setLayoutParams(card.state.layoutParams);
            // Each card rises by up to 5 over its base elevation as the ratio grows;
            // setLayoutParams is given the mutated params object so the new margins get laid out.
            card.view.setTranslationZ(card.state.elevation);
        }
    }

    /**
     * Interpolates margins, elevation and rotation between two CardStates. The live start state is
     * overwritten on every frame, so the first call snapshots it into from and later frames
     * interpolate from that copy. Without the copy, each frame would start from the previous
     * result, so one evaluator serves only one animation.
     */
    public class CardEvaluator implements TypeEvaluator {
        private CardState from;

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            CardState live = (CardState) startValue;
            if (from == null) {
                from = new CardState(live.rotation, live.elevation, new LayoutParams(live.layoutParams));
            }
            CardState start = from;
            CardState end = (CardState) endValue;

            int leftMargin = (int) (start.layoutParams.leftMargin
                    + (end.layoutParams.leftMargin - start.layoutParams.leftMargin) * fraction);
            int rightMargin = (int) (start.layoutParams.rightMargin
                    + (end.layoutParams.rightMargin - start.layoutParams.rightMargin) * fraction);
            int topMargin = (int) (start.layoutParams.topMargin
                    + (end.layoutParams.topMargin - start.layoutParams.topMargin) * fraction);
            int bottomMargin = (int) (start.layoutParams.bottomMargin
                    + (end.layoutParams.bottomMargin - start.layoutParams.bottomMargin) * fraction);

            int elevation = (int) (start.elevation + (end.elevation - start.elevation) * fraction);

            float rotation = start.rotation + (end.rotation - start.rotation) * fraction;

            //设置动画（相对于起始点）
            live.layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            live.elevation = elevation;
            live.rotation = rotation;

            return new CardState(live.rotation, live.elevation, live.layoutParams);
        }
    }

    //操作基本动画的动画执行器
    private AnimatorSet comebackAnimator;//弹回动画
    /**
     * Non-null while a fling runs; onTouchEvent ignores moves and further releases until its end
     * listener clears it.
     */
    private AnimatorSet destroyAnimator;//销毁动画

    /**
     * Adds a bottom card at list and child index 0 with 110 dp margins and elevation 0, one 10 dp
     * step behind layer 0, ready to be promoted by startDestroyAnimation.
     */
    private void addFrontCard() {
        if (nextRotationIndex >= 4) {
            nextRotationIndex = 0;
        }
        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int domainsWidth = DensityUtil.dp2px(context, 50)
                + DensityUtil.dp2px(context, 60);
        layoutParams.setMargins(domainsWidth, domainsWidth, domainsWidth, domainsWidth);
        Card card =
                new Card(createCardView(), new CardState(rotations[nextRotationIndex], 0f,
                        layoutParams));
        cards.add(0, card);
        addView(card.view, 0, layoutParams);
        nextRotationIndex++;
    }

    /**
     * Undoes an addFrontCard after a spring-back, only with more than four cards, and steps
     * nextRotationIndex back so the next added card reuses that tilt.
     */
    private void removeFirstCard() {
        if (cards.size() > 4) {
            removeView(cards.get(0).view);
            cards.remove(0);
            nextRotationIndex--;
            if (nextRotationIndex <= -1) {
                nextRotationIndex = 3;
            }
        }
    }

    private void removeLastCard() {
        if (cards.size() > 4) {
            removeView(cards.get(cards.size() - 1).view);
            cards.remove(cards.size() - 1);
        }
    }

    //弹回上一张卡片的动画
    private AnimatorSet startComebackAnimation() {
        Log.e("ANIM", "ComebackAnim");
        final Card lastCard = cards.get(cards.size() - 1);
        // One animator per card runs from its current state back to its baseState, all played
        // together for 1000 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> cardAnims = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            cardAnims.add(ObjectAnimator.ofObject(new CardEvaluator(), card.state, card.baseState));
        }

        // The last animator belongs to the top card; only it pushes frames to its view, and its
        // end removes the extra back card.
        ValueAnimator valueAnimator = (ValueAnimator) cardAnims.get(cardAnims.size() - 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CardState state = (CardState) animation.getAnimatedValue();
                lastCard.state = state;
                lastCard.view.setLayoutParams(state.layoutParams);

                lastCard.state.elevation = state.elevation;
                lastCard.view.setTranslationZ(state.elevation);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeFirstCard();
                comebackAnimator = null;
            }
        });
        animatorSet.playTogether(cardAnims);
        animatorSet.setDuration(1000);
        animatorSet.start();
        return animatorSet;
    }

    //销毁顶层卡片的动画
    private AnimatorSet startDestroyAnimation() {
        Log.e("ANIM", "DestroyAnim");
        final Card lastCard = cards.get(cards.size() - 1);
        // A fast swipe may not have added the back card during the drag.
        if (cards.size() <= 4) {
            addFrontCard();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> cardAnims = new ArrayList<>();

        // Each card below the top is promoted by shifting its baseState itself, so the new resting
        // place persists: −10 dp on three sides, +10 dp at the bottom because 10 dp − 20 dp is
        // subtracted, and 5 more elevation. Example: the added card at 110 dp becomes 100 dp sides
        // with a 120 dp bottom, exactly layer 0.
        for (int i = 0; i < cards.size() - 1; i++) {
            Card card = cards.get(i);
            CardState newState = card.baseState;
            newState.layoutParams.leftMargin -= DensityUtil.dp2px(context, 10);
            newState.layoutParams.rightMargin -= DensityUtil.dp2px(context, 10);
            newState.layoutParams.topMargin -= DensityUtil.dp2px(context, 10);
            newState.layoutParams.bottomMargin -= DensityUtil.dp2px(context, 10)- DensityUtil.dp2px(context, 20);
            newState.elevation = newState.elevation + 5f;
            cardAnims.add(ObjectAnimator.ofObject(new CardEvaluator(), card.state, newState));
        }

        //顶层卡片的相关属性
        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A card dragged right has the larger left margin and is thrown 300 dp further right,
        // otherwise 300 dp left. Both cases lift it 200 dp and keep its size, since opposite
        // margins change equally.
        if (lastCard.state.layoutParams.leftMargin > lastCard.state.layoutParams.rightMargin) {
            layoutParams
                    .setMargins(lastCard.state.layoutParams.leftMargin + DensityUtil.dp2px(context, 300),
                            lastCard.state.layoutParams.topMargin - DensityUtil.dp2px(context, 200),
                            lastCard.state.layoutParams.rightMargin - DensityUtil.dp2px(context, 300),
                            lastCard.state.layoutParams.bottomMargin + DensityUtil.dp2px(context, 200));
        } else {
            layoutParams
                    .setMargins(lastCard.state.layoutParams.leftMargin - DensityUtil.dp2px(context, 300),
                            lastCard.state.layoutParams.topMargin - DensityUtil.dp2px(context, 200),
                            lastCard.state.layoutParams.rightMargin + DensityUtil.dp2px(context, 300),
                            lastCard.state.layoutParams.bottomMargin + DensityUtil.dp2px(context, 200));
        }

        // Adds 10° of tilt; unlike the spring-back listener, this one also applies rotation to the
        // view.
        CardState newState =
                new CardState(lastCard.state.rotation + 10f, lastCard.state.elevation,
                        layoutParams);
        ValueAnimator valueAnimator = ObjectAnimator
                .ofObject(new CardEvaluator(), lastCard.state, newState);
        cardAnims.add(valueAnimator);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CardState state = (CardState) animation.getAnimatedValue();
                lastCard.state = state;
                lastCard.view.setLayoutParams(state.layoutParams);

                lastCard.state.elevation = state.elevation;
                lastCard.view.setTranslationZ(state.elevation);
                lastCard.view.setRotation(state.rotation);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The old top card is removed; a back card was added before, which keeps four
                // cards.
                removeLastCard();
                destroyAnimator = null;
            }
        });

        animatorSet.playTogether(cardAnims);
        animatorSet.setDuration(500);
        animatorSet.start();
        return animatorSet;
    }

    //卡片属性封装集合
    private class CardState {
        /**
         * Rotation is in degrees and elevation is applied as translationZ. For the first four
         * cards and added back cards, the live state's layoutParams is the same object the view
         * was added with.
         */
        private float rotation;
        private float elevation;
        private FrameLayout.LayoutParams layoutParams;

        public CardState(float rotation, float elevation,
                         FrameLayout.LayoutParams layoutParams) {
            this.rotation = rotation;
            this.elevation = elevation;
            this.layoutParams = layoutParams;
        }
    }

    private class Card {
        private View view;
        private CardState baseState;//基本State
        private CardState state;

        /**
         * Margins are copied into separate params for baseState, so drag changes to the live
         * params leave the resting position intact.
         */
        public Card(View view, CardState state) {
            this.view = view;
            this.state = state;
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams
                    .setMargins(state.layoutParams.leftMargin, state.layoutParams.topMargin,
                            state.layoutParams.rightMargin, state.layoutParams.bottomMargin);
            this.baseState =
                    new CardState(state.rotation, state.elevation, layoutParams);
            view.setTranslationZ(state.elevation);
            view.setRotation(state.rotation);
            view.setLayoutParams(state.layoutParams);
        }
    }
}
