/*
 * Builds one ViewPager page per StudentInfo to show a student's weekly progress honour.
 * instantiateItem inflates a page and fills in the nickname and credits. It loads the avatar
 * through Picasso, cropped to a circle, and uses the item's course code to pick the subject
 * caption, honour title and background bitmap. The page is added to the container and returned as
 * its own key, so isViewFromObject compares by identity and destroyItem removes that same view.
 * The constructor stores the list itself, so its size at each getCount call sets the page count.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.util.BitmapUtils;
import com.squareup.picasso.Picasso;
import model.StudentInfo;

import java.util.List;

public class AdvancerPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater = null;
    private List<StudentInfo> items;
    private Context context;

    public AdvancerPagerAdapter(Context context, List<StudentInfo> items) {
        this.context = context;
        this.items = items;
        // The inflater is fetched once here and reused for every page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys because instantiateItem returns the inflated layout itself.
        return view== object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so that the explicit addView below attaches the view
        // exactly once.
        View layout = inflater.inflate(R.layout.item_viewpager_advancer,container,false);
        TextView nick = (TextView) layout.findViewById(R.id.tv_nick);
        TextView subject = (TextView) layout.findViewById(R.id.tv_subject);
        TextView cridits = (TextView) layout.findViewById(R.id.tv_cridits);
        TextView honor= (TextView) layout.findViewById(R.id.tv_honor);
        ImageView avartor = (ImageView) layout.findViewById(R.id.image_avatar);
        ImageView background = (ImageView) layout.findViewById(R.id.image_subject);

        StudentInfo item = items.get(position);
        int course = item.course;
        nick.setText(item.nick);
        cridits.setText(item.credits);
        Picasso.with(context).load(item.avatar).transform(new transform.CircleTransform()).into(avartor);
        // Course codes 0 to 5 and 7 each set a caption, an honour and a background. Any other
        // value falls to default and leaves those three views as the layout defines them.
        switch (course){
            case 0:
                // 所有科目，超级进步
                subject.setText("周积分增长");
                honor.setText("超级进步达人");
                // Each page decodes its background again through BitmapUtils whenever it is
                // instantiated.
                background.setImageBitmap(BitmapUtils.readBitmap(context, R.mipmap.icon_advance_supper));
                break;
            case 1:
                subject.setText("语文周积分增长");
                honor.setText("语文进步达人");
                background.setImageBitmap(BitmapUtils.readBitmap(context,R.mipmap.icon_advance_chinese));
                break;
            case 2:
                subject.setText("数学周积分增长");
                honor.setText("数学进步达人");
                background.setImageBitmap(BitmapUtils.readBitmap(context,R.mipmap.icon_advance_math));
                break;
            case 3:
                subject.setText("英语周积分增长");
                honor.setText("英语进步达人");
                background.setImageBitmap(BitmapUtils.readBitmap(context,R.mipmap.icon_advance_english));
                break;
            case 4:
                subject.setText("物理周积分增长");
                honor.setText("物理进步达人");
                background.setImageBitmap(BitmapUtils.readBitmap(context,R.mipmap.icon_advance_physical));
                break;
            case 5:
                subject.setText("化学周积分增长");
                honor.setText("化学进步达人");
                background.setImageBitmap(BitmapUtils.readBitmap(context,R.mipmap.icon_advance_chemistry));
                break;
            case 7:
                subject.setText("高中数学周积分增长");
                honor.setText("高中数学进步达人");
                background.setImageBitmap(BitmapUtils.readBitmap(context,R.mipmap.icon_advance_heighmath));
                break;
            default:
                break;
        }
        // The page must be in the container before it is returned, because the pager tracks only
        // the returned key and destroyItem later removes the view by that key.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this position; the cast holds because
        // every key is a View.
        container.removeView((View)object);
    }
}
