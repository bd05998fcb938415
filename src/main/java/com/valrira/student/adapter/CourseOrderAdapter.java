/*
 * Binds order rows, each a string map with keys such as name, price, img and is_package, and
 * supports section lookup by the first character of "subject". The is_package value picks the
 * row's layout: "0" is a course, "2" is a video, and any other value is a package. Rows whose
 * value is exactly "1" also get a nested chapter list. For those rows getView creates a fresh
 * child adapter, stores it in a field, and calls loadChapterNames. That method sends a Volley GET
 * with the cookie read in the constructor and fills whichever child adapter the field held when
 * the request was made.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.util.AppConfig;
import imageloader.ImageLoader2;
import injector.ViewInjector;
import annotation.ViewId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseOrderAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * The same list object the caller passed in. addItems clears it or appends to it in place.
	 */
	private List<Map<String, String>> items = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private ImageLoader2 imageLoader = null;
	private String cacheDir;
	private boolean showOriginalPrice;//表示课程的价格原价
	/**
	 * Read once from the "Login" preferences in the constructor. Of these values, only cookies is
	 * sent, as the Cookie header of chapter requests.
	 */
	private String cookies;
	private String csrfKey;
	private String csrfValue;
	private String token;
	/**
	 * Replaced by a new empty adapter each time a package row is bound. loadChapterNames captures
	 * its current value, so each response reaches the list that was bound just before the request.
	 */
	private ChildCourseAdapter childAdapter;


	public CourseOrderAdapter(Context context, List<Map<String, String>> items, boolean showOriginalPrice) {
		this.items = items;
		this.context = context;
		this.showOriginalPrice = showOriginalPrice;
		SharedPreferences sp=context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		cookies=sp.getString("Cookies", null);
		csrfKey=sp.getString("csrf_code_key", null);
		csrfValue=sp.getString("csrf_code_value", null);
		token=sp.getString("token", null);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Uses the app's external cache directory when external storage is mounted, and the
		// internal cache directory otherwise.
		if (!isSdCardMounted()) {
			cacheDir = context.getCacheDir().getAbsolutePath();
		} else {
			cacheDir = context.getExternalCacheDir().getAbsolutePath();
		}
		// The cache duration is 30 days in milliseconds: 30*24*60*60*1000 = 2,592,000,000. The L
		// suffix keeps the product a long, because the value is larger than the int maximum of
		// about 2.1 billion.
		imageLoader = new ImageLoader2(context, cacheDir, 4*1024*1024, 50*1024*1024)
		.setMaxRetries(5)
		.setSize(780, 400)
		.setBitmapConfig(Bitmap.Config.ALPHA_8)
		.setLoadingImage(R.mipmap.default_img)
		.setErrorImage(R.mipmap.default_img)
		.setCacheOnDisk(true)
		.setCacheDuration(30L*24*60*60*1000);
	}

	/**
	 * Returns true only for MEDIA_MOUNTED. Storage that is mounted read-only falls back to the
	 * internal cache.
	 */
	private boolean isSdCardMounted() {
		String stats = Environment.getExternalStorageState();
		if (stats.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}
	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	class ViewHolder {
		@ViewId(value = R.id.imageView_confirmorder_pic)
		private ImageView coverImage;
		@ViewId(value = R.id.textView_confirmorder_name)
		private TextView nameText;
		@ViewId(value = R.id.textView_confirmorder_price)
		private TextView priceText;
		@ViewId(value = R.id.textView_confirmorder_yprice)
		private TextView originalPriceText;
		@ViewId(value = R.id.textView_confirmorder_yprice_line)
		private TextView originalPriceLine;
		@ViewId(value = R.id.relativeLayout_confirmorder_course)
		private RelativeLayout courseLayout;
		@ViewId(value = R.id.textView_confirmorder_courseNum)
		private TextView courseNumText;
		@ViewId(value = R.id.textView_confirmorder_videoNum)
		private TextView videoNumText;
		@ViewId(value = R.id.textView_confirmorder_testNum)
		private TextView testNumText;
		@ViewId(value = R.id.listView_confirmorder_course)
		private  ListView courseList;
		@ViewId(value = R.id.ll_info_container)
		private LinearLayout infoContainer;
		@ViewId(value = R.id.tv_validity)
		private TextView validityText;

	}
	/**
	 * Asks the server for the chapter names of package id. On a "0" code it turns each data entry
	 * into an id/name map and passes the list to the captured child adapter. A network error only
	 * shows a toast.
	 */
	private void loadChapterNames(String id) {
		final  List<Map<String,String>> chapters=new ArrayList<>();
		final ChildCourseAdapter targetAdapter=childAdapter;
		if (chapters.size()!=0){
			chapters.removeAll(chapters);
			chapters.clear();
		}
		RequestQueue queue = APP.getRequestQueue();
		String url = AppConfig.serverUrl + "package/get_chapter_names?id="+id;
		final StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseChapters(response);
			}
			public void parseChapters(String response) {
				try {
					JSONObject object=new JSONObject(response);
					// optString turns a numeric code into text, so both 0 and "0" in the JSON pass
					// this check. Any other code leaves the child list empty.
					String codeStr=object.optString("code");
					if ("0".equals(codeStr)){
						JSONArray array=object.optJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject=array.optJSONObject(i);
							Map<String, String> child=new HashMap<>();
							// optString gives an empty string for a missing key, so each map
							// always has both entries.
							child.put("id",jsonObject.optString("id"));
							child.put("name",jsonObject.optString("name"));
							chapters.add(child);
						}
						// The result goes to the adapter the field held when the request was made.
						targetAdapter.updateData(chapters,true);

					}
				} catch (JSONException e) {
					// A body that does not parse is only logged, and the child list stays empty.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Toast.makeText(context, "网络异常，数据加载失败！",Toast.LENGTH_SHORT).show();
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// The Cookie header carries the session value read at construction.
				Map<String, String> header=new HashMap<>();
				header.put("Cookie",cookies);
				return header;
			}
		};
		// Uses a 60-second timeout and one retry. The multiplier of 1.0 keeps the retry at the
		// same 60 seconds.
		DefaultRetryPolicy retryPolicy=new DefaultRetryPolicy(60*1000,1,1.0f);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_confirmorderc, parent, false);
			// ViewInjector fills each @ViewId field of the holder from the inflated row.
			ViewInjector.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Views are reused, so every row first resets these views. Without the reset, a package
		// row's chapter block or a video row's hidden info would carry over to the next item drawn
		// in that view.
		holder.courseLayout.setVisibility(View.GONE);
		holder.courseList.setVisibility(View.GONE);
		holder.infoContainer.setVisibility(View.VISIBLE);
		imageLoader.loadImage(items.get(position).get("img"), holder.coverImage);
		/**
		 * 名称后面加上类型文字(课程  套餐  视频),然后给相应的文字部分加不同的颜色和字号
		 * 
		 * */
		String titleWithType;
		//课程
		if ("0".equals(items.get(position).get("is_package"))) {
			// The two-character type label is appended after a space. For example, "Math" becomes
			// "Math 课程", which is 7 characters long.
			titleWithType=items.get(position).get("name")+" 课程";
		//视频
		}else if ("2".equals(items.get(position).get("is_package"))) {
			titleWithType=items.get(position).get("name")+" 视频";
		  // Video rows hide the info container, which holds the counts.
		  holder.infoContainer.setVisibility(View.GONE);
		}else {
			//套餐
			titleWithType=items.get(position).get("name")+" 套餐";
		}

		SpannableString builder=new SpannableString(titleWithType);
		ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(ContextCompat.getColor(context,R.color.font_orange));
		AbsoluteSizeSpan word=new AbsoluteSizeSpan(10,true);

		// The spans cover the last two characters, only the type label. In "Math 课程" that is
		// indices 5 to 7, drawn orange at 10dp.
		builder.setSpan(foregroundColorSpan,titleWithType.length()-2,titleWithType.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.setSpan(word,titleWithType.length()-2,titleWithType.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		holder.nameText.setText(builder);
		holder.priceText.setText(items.get(position).get("price"));
		if(showOriginalPrice) {
			holder.originalPriceText.setVisibility(View.VISIBLE);
			holder.originalPriceLine.setVisibility(View.VISIBLE);
			holder.originalPriceText.setText(items.get(position).get("yprice"));
			// 测量出原价的宽度，然后根据宽度设置划线的宽度
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			holder.originalPriceText.measure(widthMeasureSpec, heightMeasureSpec);
			int width = holder.originalPriceText.getMeasuredWidth();
			// The strike line is 2 pixels wider than the measured price text. For text measured at
			// 60 px the line is 62 px.
			holder.originalPriceLine.setWidth(width + 2);
		} else{
			holder.originalPriceText.setVisibility(View.GONE);
			holder.originalPriceLine.setVisibility(View.GONE);
		}

		//视频数量和习题数量
		holder.videoNumText.setText(items.get(position).get("videos")+"集");
		holder.testNumText.setText(items.get(position).get("q_num")+"题");
		// Only the exact value "1" gets the chapter block. Other values that fall into the package
		// title branch show neither a validity nor a chapter list.
		if ("1".equals(items.get(position).get("is_package"))){
			holder.validityText.setText(items.get(position).get("validity"));

		holder.courseLayout.setVisibility(View.VISIBLE);
		holder.courseNumText.setText(items.get(position).get("count") + "套");
			holder.courseLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each tap flips the nested list between shown and hidden. It starts hidden
					// because of the reset at the top of getView.
					holder.courseList.setVisibility(holder.courseList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

				}
			});

             childAdapter= new ChildCourseAdapter(context,new ArrayList<Map<String,String>>());
		    holder.courseList.setAdapter(childAdapter);
			holder.courseList.setOnTouchListener(new View.OnTouchListener() {
				//解决listview嵌套listview滑动冲突
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					// Returning false after the request still lets the inner list handle the touch
					// and scroll.
					holder.courseList.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
	         	});
			// A request is sent each time a package row is bound, including when it scrolls back
			// into view.
			loadChapterNames(items.get(position).get("id"));
            } else if("0".equals(items.get(position).get("is_package"))){
			holder.validityText.setText(items.get(position).get("validity"));
		}else if ("2".equals(items.get(position).get("is_package"))){
			// Video rows show a fixed one-day validity text instead of a server value.
			holder.validityText.setText("一天有效期");
		}
		return convertView;
	}
	/**
	 * When the flag is true the list is replaced. When it is false the new items are appended.
	 * Either way, the list redraws.
	 */
	public void addItems(Collection<? extends Map<String, String>> list,boolean isShowToast) {
		if(isShowToast){
			items.clear();
		}
		items.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * @param section 和數據相關聯的字符出現的第一個字母
	 * @return 返回與之關聯的int類型的值
	 */
	@Override
	public int getPositionForSection(int section) {
		// Scans rows in order and returns the first one whose subject starts with the character
		// whose code equals section, or -1 if none does. For example, section 77 matches the first
		// subject that starts with 'M'.
		for (int i = 0; i < getCount(); i++) {
			String letter = items.get(i).get("subject");
			char firstChar = letter.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section number is the character code of the subject's first character. This is the
		// same encoding getPositionForSection expects.
		return items.get(position).get("subject").charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
