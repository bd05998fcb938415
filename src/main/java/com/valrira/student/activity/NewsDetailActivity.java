/*
 * Shows one message in detail: the "type", "message" and "time" extras from the starting intent
 * fill three text views. When the message holds an <a ...</a> tag, removeLinkTags strips it and
 * appends "点击查看". buildClickableText then turns that phrase into a coloured link, and tapping it
 * opens VideoDetailActivity with "cid" and "vid" extras. Those ids come from the raw message
 * through extractChapterId and extractVideoId. With no chapter_id= in the message, the last number
 * that extractNumber finds is sent as "cid" instead. onResume and onPause report the page to
 * analytics as a start/end pair.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsDetailActivity extends OldBaseActivity {
    private TextView backIconView;
    private TextView timeView;
    private TextView titleView;
    private TextView newsContentView;
    private TextView titleTypeView;
    private Typeface iconTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        initViews();
    }
    private void initViews() {
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        backIconView = (TextView) findViewById(R.id.icon_back);
        backIconView.setTypeface(iconTypeface);

        titleTypeView = (TextView) findViewById(R.id.tv_type);
        newsContentView = (TextView) findViewById(R.id.tv_news);
        timeView = (TextView) findViewById(R.id.tv_time);


        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("消息详情");

        // The three extras are read by key from the launching intent, so getExtras() has to return
        // a bundle here.
        String title = getIntent().getExtras().getString("type");
        final String text = getIntent().getExtras().getString("message");
        String time = getIntent().getExtras().getString("time");
        // A null result means no link tag was found, and that selects the plain-text branch below.
        String linkedText = removeLinkTags(text);
        if(linkedText!=null){
            // The number and both ids come from the raw text, tags included, since the ids sit in
            // the tag's link.
            String num = extractNumber(text);
            final String cid = extractChapterId(text);
            final String vid = extractVideoId(text);

            // With a chapter id, the link carries it together with the video id, which is null
            // when the message has no video_id=.
            if(cid!=null){
                SpannableStringBuilder style= buildClickableText(linkedText, cid, vid);
                newsContentView.setText(style);
                // LinkMovementMethod is what routes taps to the ClickableSpan; without it the
                // phrase is coloured but does nothing when tapped.
                newsContentView.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                // Without chapter_id=, the last number anywhere in the raw text, link included,
                // goes out as the chapter id and the video id is null.
                SpannableStringBuilder style= buildClickableText(linkedText, num, null);
                newsContentView.setText(style);
                newsContentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }else{
            newsContentView.setText(text);
        }
        titleTypeView.setText(title+":");
        timeView.setText(time);
        backIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsDetailActivity.this.onBackPressed();
            }
        });
    }
    //findout <a>...</a>
    private String removeLinkTags(String content){
        // Returns null when nothing matches. Every matched tag is removed, and the link text is
        // appended once at the end. '.' does not cross line breaks, so a tag spanning lines is
        // not matched.
        Pattern pattern = Pattern.compile("\\<a.*?\\</a>");
        // The matcher walks the original content while the replacements act on the copy, so the
        // edits never shift later match positions.
        Matcher m = pattern.matcher(content);
        String result = null;
        String stripped = content;
        while (m.find()) {
            stripped = stripped.replace(m.group(),"");
            result =  stripped+"点击查看";
        }
        return result;

    }
    private String extractNumber(String content){
        // Matches runs of digits that contain at least one non-zero digit, and the loop keeps the
        // last one. For example, in "007 at 10:00" it finds "007" and then "10", while "00" fails,
        // so "10" is returned; with no such run the result is null.
        Pattern pattern = Pattern.compile("[0-9]*[1-9][0-9]*");
        Matcher matcher = pattern.matcher(content);
        String num = null;
        while (matcher.find()) {
            num = matcher.group();
            Log.i("temptext11111111111",num );
            Log.i("num",num );
        }
        return num;
    }


    private String extractChapterId(String content){
        Pattern pattern = Pattern.compile("chapter_id=(\\d+)");
        Matcher matcher = pattern.matcher(content);
        String id = null;
        while (matcher.find()) {
            String search = matcher.group();
            // "chapter_id=" is 11 characters long, so "chapter_id=42" yields "42"; when there are
            // several matches the last one wins.
            id = search.substring(11,search.length());
        }
        return id;
    }

    private String extractVideoId(String content){
        Pattern pattern = Pattern.compile("video_id=(\\d+)");
        Matcher matcher = pattern.matcher(content);
        String id = null;
        while (matcher.find()) {
            String search = matcher.group();
            // skip the "video_id=" prefix
            id = search.substring(9,search.length());
        }
        return id;
    }

    /**
     * Every occurrence of "点击查看" in text gets a ClickableSpan and a colour span over the same
     * range, so a phrase already present in the message becomes a link too.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside both spans.
     */
    private SpannableStringBuilder buildClickableText(String text, final String chapterId, final String videoId){
        SpannableStringBuilder style=new SpannableStringBuilder(text);
        Pattern p = Pattern.compile("点击查看");
        Matcher m = p.matcher(text);
        while (m.find()) {
            Log.i("m2", m.group());
            m.group();
            int start = m.start();
            int end = m.end();
            Log.i("start",start+"");
            Log.i("end",end+"");
            int myColor = 0xFF1997EB;
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(myColor);
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Runs before the next screen starts, so the tapped link is not left painted
                    // in the highlight colour.
                    disableHighlight(widget);
                    Intent intent = new Intent(NewsDetailActivity.this, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", chapterId);
                    bundle.putString("vid", videoId);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(foregroundColorSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return style;
    }

    /**
     * A transparent highlight colour hides the background that LinkMovementMethod paints behind a
     * pressed link; widgets that are not TextViews are ignored.
     */
    private void disableHighlight(View widget) {
        if (widget instanceof TextView) {
            TextView textView = (TextView) widget;
            int transparent = getResources().getColor(android.R.color.transparent);
            textView.setHighlightColor(transparent);
        }
    }

    @Override
    public void onResume() {
        // The start and end events use the same page name so the analytics library can pair them.
        MobclickAgent.onPageStart("个人消息详情页面");
        super.onResume();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("个人消息详情页面");
        super.onPause();
    }
}
