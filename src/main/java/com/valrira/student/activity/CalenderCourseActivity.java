/*
 * Shows a swipeable month calendar above a list of live courses for the selected day. A 1000-page
 * ViewPager starts on page 500, which is the current month, and calcYear and calcMonth turn any
 * page position into a year and month. Each page's CalenderGridAdapter is cached by position in
 * adapters, and inflated page views are cached in pageViews until destroyed. Tapping a day or
 * swiping to a page updates selectedDay, displayYear and displayMonth, rebuilds selectedDate and
 * calls loadCourses, which fills the list from the server. selectedPage records which page holds
 * the highlighted day, so a tap on another page can clear it first.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.CalenderGridAdapter;
import com.valrira.student.adapter.LiveCourseListAdapter;
import com.valrira.student.adapter.ScalePageTransformer;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.DateUtils;
import com.valrira.student.view.TopBar;
import com.icy.libutil.ViewPagerUtil;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.LiveCourseListBean;
import com.umeng.analytics.MobclickAgent;

import model.CalendarDay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CalenderCourseActivity extends BaseActivity {

    @BindView(R.id.vp_calender)
    ViewPager vpCalender;
    @BindView(R.id.tb_top)
    TopBar topBar;
    @BindView(R.id.lv_course)
    ListView courseListView;

    private CalendarPagerAdapter pagerAdapter;
    /**
     * Grid adapters keyed by pager position. Entries are never removed, so a page's day selection
     * survives its view being destroyed and built again.
     */
    private Map<Integer, CalenderGridAdapter> adapters;
    /**
     * Inflated page views keyed by position. instantiateItem fills it and destroyItem clears it.
     */
    private SparseArray<View> pageViews;

    /**
     * Today's date, read once in initView. onPageSelected counts pages from this year and month.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Year and month of the page last selected, or of the day last tapped.
     */
    private int displayYear;
    private int displayMonth;
    /**
     * Page holding the highlighted day. 500 is the current month's page.
     */
    private int selectedPage = 500;
    /**
     * Page the pager last reported in onPageSelected. A tap on a padding cell moves one page from
     * here.
     */
    private int currentPage = 500;
    /**
     * Label text of the selected day, such as "5".
     */
    private String selectedDay = "";
    /**
     * Request key for loadCourses, built as year-month-day with no zero padding, so month 3 and
     * day 5 end in "-3-5".
     */
    private String selectedDate = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_live_course;
    }

    @Override
    public void initData() {
        adapters = new HashMap<>();
        pageViews = new SparseArray<>();
    }

    @Override
    public void initView() {
        year = DateUtils.getCurrentYear();
        month = DateUtils.getCurrentMonth();
        day = DateUtils.getCurrentDay();
        // 设置标题的年月
        topBar.setTitle(year + "年" + month + "月");
        pagerAdapter = new CalendarPagerAdapter(CalenderCourseActivity.this);
        vpCalender.setAdapter(pagerAdapter);
        // A negative margin lets neighbouring pages overlap by 15 pixels.
        vpCalender.setPageMargin(-15);
        // Keeps up to three pages on each side instantiated, which builds their grid adapters
        // ahead of a swipe.
        vpCalender.setOffscreenPageLimit(3);
        // Page 500 is the current month, and 500 pages each way leave room to swipe in both
        // directions.
        vpCalender.setCurrentItem(500);
        vpCalender.setPageTransformer(true, new ScalePageTransformer());
        ViewPagerUtil.init(vpCalender, 500);
        // Starts with today selected, so the first load shows today's courses.
        selectedDate = year + "-" + month + "-" + day;
        loadCourses();
    }

    @Override
    public void initListener() {
        vpCalender.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Must be updated here, because a tap on a padding cell moves the pager relative
                // to currentPage.
                currentPage = position;
                displayYear = calcYear(year, month, position);
                displayMonth = calcMonth(month, position);
                topBar.setTitle(displayYear + "年" + displayMonth + "月");

                // instantiateItem created this adapter for the same position and stored it in the
                // shared map.
                CalenderGridAdapter gridAdapter = adapters.get(position);
                List<CalendarDay> dateList = gridAdapter.getDates();
                boolean isFindDay = false;
                // Stays -1 if no entry has label "1" with isDisabled() false.
                int firstDay = -1;

                // Scans every cell. firstDay ends at the last enabled cell labelled "1", and
                // selectedDay takes the label of the last cell that reports isSelected().
                for (int i = 0, size = dateList.size(); i < size; i++) {
                    CalendarDay time = dateList.get(i);
                    String day = time.getDateText();

                    if (day.equals("1") && (!time.isDisabled())) {
                        firstDay = i;
                    }
                    if (time.isSelected()) {
                        selectedDay = day;
                        isFindDay = true;
                    }
                }
                // When no entry reports isSelected(), selection falls back to day 1 of the shown
                // month.
                if (!isFindDay) {
                    selectedDay = "1";
                    gridAdapter.selectItem(firstDay);
                }
                selectedDate = displayYear + "-" + displayMonth + "-" + selectedDay;
                // Changing selectedDate before loadCourses also makes any reply still in flight
                // for the old date be dropped.
                loadCourses();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows the live episodes of selectedDate below the calendar.
     */
    private void loadCourses() {
        // The date is captured so a late reply can be compared with whatever date is selected when
        // it arrives.
        final String requestDate = selectedDate;
        apiService.getLiveCalendarData(requestDate).enqueue(new HttpCallback<BaseResponse<List<LiveCourseListBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<LiveCourseListBean>>> call, BaseResponse<List<LiveCourseListBean>> response) {
                // A reply for a date that is no longer selected is dropped, so quick taps or
                // swipes cannot leave an older day's list on screen.
                if (!requestDate.equals(selectedDate)) {
                    return;
                }
                // Each reply sets a new adapter, which replaces the whole list.
                courseListView.setAdapter(new LiveCourseListAdapter(context, response.getData()));
            }

            @Override
            public void onError(int code, String msg) {
                // On error the server message is shown, and the list keeps its previous contents.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pages from 501 - month to 512 - month are the twelve months of the current year. Earlier
     * pages step back one year for every twelve pages, and later pages step forward. Example with
     * month 3: pos is 497 and next is 510, so page 497 gives year - 1, page 485 gives year - 2 and
     * page 510 gives year + 1.
     */
    private int calcYear(int year, int month, int position) {
        int pos = 500 - month;
        int next = 512 - month + 1;

        if (position <= pos || position >= next) {
            if (position <= pos) {
                year -= (pos - position) / 12 + 1;
            } else {
                year += (position - next) / 12 + 1;
            }
        }
        return year;
    }


    /**
     * Inside the current year, the month is month minus the distance from page 500. Before it,
     * months count down from 12, and after it they count up from 1, both wrapping every 12 pages.
     * With month 3, page 498 gives 1, page 497 gives 12, page 486 gives 1, page 510 gives 1 and
     * page 521 gives 12.
     */
    private int calcMonth(int month, int position) {
        int pos = 500 - month;
        int next = 512 - month + 1;

        return (position > pos && position < next) ? (month - (500 - position)) : (position <= pos ? (12 - (pos - position) % 12) : (1 + (position - next) % 12));
    }

    /**
     * Builds one month grid per page. It creates the page's CalenderGridAdapter on first use and
     * reuses the cached view and adapter afterwards.
     */
    public class CalendarPagerAdapter extends PagerAdapter {

        private Context context;
        /**
         * Month at page 500, read at construction. Grids are computed from these fields, not from
         * the activity's.
         */
        private int baseYear;
        private int baseMonth;
        private List<CalendarDay> days;

        public CalendarPagerAdapter(Context context) {
            this.context = context;
            baseYear = DateUtils.getCurrentYear();
            baseMonth = DateUtils.getCurrentMonth();
        }

        @Override
        public int getCount() {
            // A fixed 1000 pages, enough for about 41 years on each side of page 500.
            return 1000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A cached view is reused only while its page has not been destroyed, because
            // destroyItem removes it from pageViews.
            View calenterView = pageViews.get(position);
            final View view;
            if (calenterView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.calender_layout, null);
                pageViews.put(position, view);
            } else {
                view = calenterView;
            }

            GridView gridView = (GridView) view.findViewById(R.id.gv_calender);

            CalenderGridAdapter adapter = adapters.get(position);
            if (adapter == null) {
                int gridYear = calcYear(baseYear, baseMonth, position);
                int gridMonth = calcMonth(baseMonth, position);
                days = DateUtils.getMonthDays(gridYear, gridMonth);
                adapter = new CalenderGridAdapter(context, days);

                adapters.put(position, adapter);
            } else {
                days = adapter.getDates();
                for (CalendarDay day : days) {
                    // Before the grid is attached again, every day of a reused adapter gets
                    // setAutoSelectDisabled(true).
                    day.setAutoSelectDisabled(true);
                }
            }


            // The page position is stored in the adapter. onItemClick reads it back through
            // getSelectedDay to find this page and its neighbours.
            adapter.setSelectedDay(position);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked grid's own adapter identifies the page, because this listener's
                    // position parameter is the cell index.
                    CalenderGridAdapter adapter = (CalenderGridAdapter) parent.getAdapter();
                    int selected = adapter.getSelectedDay();
                    // Adapters of the pages on either side, used when a padding cell is tapped.
                    CalenderGridAdapter preAdapter = adapters.get(selected - 1);
                    CalenderGridAdapter nextAdapter = adapters.get(selected + 1);
                    List<CalendarDay> preList = preAdapter.getDates();
                    List<CalendarDay> nextList = nextAdapter.getDates();

                    List<CalendarDay> calendarDays = adapter.getDates();

                    // Only one page holds a highlighted day. When the tap lands on a different
                    // page, the old page's first selected day is cleared and redrawn before
                    // selectedPage moves here.
                    if (selected != selectedPage) {
                        CalenderGridAdapter selectedGridAdapter = adapters.get(selectedPage);
                        List<CalendarDay> list = selectedGridAdapter.getDates();
                        for (CalendarDay day : list) {
                            if (day.isSelected()) {
                                day.setSelected(false);
                                break;
                            }
                        }
                        selectedGridAdapter.notifyDataSetChanged();
                        selectedPage = selected;
                    }
                    CalendarDay day = calendarDays.get(position);
                    // The tapped cell is highlighted even when it is padding. For padding, the
                    // matching day on the neighbouring page is also selected below.
                    adapter.selectItem(position);

                    String selectDay = day.getDateText();
                    // Year and month come from the cell itself, so a padding cell reports its own
                    // month.
                    displayYear = day.getYear();
                    displayMonth = day.getMonth();
                    selectedDay = selectDay;

                    // For a cell with isDisabled() true, the same label with isDisabled() false is
                    // selected in the previous or next page and the pager moves there. selectedDate is
                    // then rebuilt by onPageSelected.
                    if (day.isDisabled()) {
                        if (day.isLeadingPadding()) {
                            for (int i = 0, size = preList.size(); i < size; i++) {
                                CalendarDay calendarDay = preList.get(i);
                                if (calendarDay.getDateText().equals(selectDay) && !calendarDay.isDisabled()) {
                                    preAdapter.selectItem(i);
                                    break;
                                }
                            }
                            // The target page is counted from currentPage, the page the pager last
                            // reported.
                            vpCalender.setCurrentItem(currentPage - 1, true);
                        } else if (day.isTrailingPadding()) {
                            for (int i = 0, size = nextList.size(); i < size; i++) {
                                CalendarDay calendarDay = nextList.get(i);
                                if (calendarDay.getDateText().equals(selectDay) && !calendarDay.isDisabled()) {
                                    nextAdapter.selectItem(i);
                                    break;
                                }
                            }
                            vpCalender.setCurrentItem(currentPage + 1, true);
                        }
                    } else {
                        // An enabled cell loads its courses at once, without changing page.
                        selectedDate = displayYear + "-" + displayMonth + "-" + selectedDay;
                        loadCourses();
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Only the view is dropped. Its adapter stays in adapters, together with its
            // selection.
            pageViews.remove(position);
        }
    }

    @Override
    public void onResume() {
        // Reports this screen to the analytics SDK as a page start, paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("直播日历选择界面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("直播日历选择界面");
        super.onPause();
    }

}
