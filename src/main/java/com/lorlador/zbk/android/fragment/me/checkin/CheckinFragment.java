/*
 * Shows a month calendar of the signed-in user's check-ins, and checks the user in when opened if
 * no check-in is recorded for today. setupViews sets up the calendar, calls doCheckin unless the
 * stored date for this user equals today's formatted date, and loads the current month through
 * getCheckins. getCheckins and doCheckin run off the main thread and hand their results to
 * checkinSuccess and refreshCheckins on the main thread. A successful check-in reloads the month.
 * EventDecorator holds the set of checked-in days, which grows as months load and is redrawn after
 * each load.
 */
package com.lorlador.zbk.android.fragment.me.checkin;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.UserCheckinsGetResponse;
import com.lorlador.zbk.android.client.model.UserCheckinsGetResponseItems;
import com.lorlador.zbk.android.fragment.base.BaseFragment;
import com.lorlador.zbk.android.manager.StorageManager;
import com.lorlador.zbk.android.manager.StorageManager_;
import com.lorlador.zbk.android.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_checkin)
public class CheckinFragment extends BaseFragment {
    @ViewById
    MaterialCalendarView calendarView;
    @ViewById
    TextView checkinCountTextView;
    /**
     * Prefix of the storage key; setupViews appends the user id so each user keeps a separate last
     * check-in date.
     */
    private static final String LATEST_CHECKIN_DATE = "latest_checkin_date";
    EventDecorator decorator;
    private StorageManager storageManager=StorageManager_.getInstance_(QiMaoApplication_.getInstance());
    UserApi userApi = new UserApi();
    /**
     * Consecutive-day count from the latest getCheckins response, read by refreshCheckins when it
     * sets the label.
     */
    Integer continuousCheckinDay = 0;
    private String key="";

    @Override
    protected void setupViews() {
        super.setupViews();
        setTitle("签 到");
        // key must be set before doCheckin or checkinSuccess reads it; until this line it is
        // empty.
        key = LATEST_CHECKIN_DATE+userManager.getUser().getUserId();

        Collection<CalendarDay> dates = new HashSet<>();
        // The decorator copies this empty set, so days reach it later only through addDate.
        decorator = new EventDecorator(dates);
        calendarView.addDecorator(decorator);
        calendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // CalendarDay months here start at 0, hence the +1: getMonth() of 2 shows month 3.
                return "" + day.getYear() + "年" + (day.getMonth() + 1) + "月";
            }
        });
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Each page change fetches that month and adds its days to the same decorator.
                getCheckins(date);
            }
        });
        calendarView.setTileHeightDp(40);
        Calendar c = Calendar.getInstance();
        // Last day of the current month, e.g. 30 in a 30-day month; used as the maximum date, it
        // stops paging past the current month.
        final int lastDate = c.getActualMaximum(Calendar.DATE);
        c.set(Calendar.DAY_OF_MONTH, lastDate);
        calendarView.state().edit().setMaximumDate(c.getTime()).commit();
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
        calendarView.setPagingEnabled(true);
        String latestCheckinDate=storageManager.getValue(key, null);
        // A missing or different stored date means no recorded check-in today, so one is posted;
        // the month load below starts either way and runs alongside it.
        if(latestCheckinDate==null||(latestCheckinDate!=null&&!latestCheckinDate.equals(DateTimeUtils.formateDateToDate(new Date())))) {
            doCheckin();
        }
        getCheckins(CalendarDay.today());
    }

    @Background
    void getCheckins(CalendarDay date) {
        try {
            // The month is sent as year-month with no zero padding, so a getMonth() of 0 gives a
            // string ending in "-1".
            UserCheckinsGetResponse response = userApi.userCheckinsGet(date.getYear() + "-" + (date.getMonth() + 1));
            continuousCheckinDay = response.getContinuousCheckinDay();
            refreshCheckins(response.getItems());
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    @Background
    void doCheckin() {
        try {
            userApi.userCheckinPost();
            // Reached only if the post did not throw; it records today and reloads the month so
            // that today's tile gets marked.
            checkinSuccess();
            showToast(application.getString(R.string.toast_checked_in));
        } catch (ApiException e) {
            com.lorlador.zbk.android.client.model.Error error=null;
            if(e.getResponseBody()!=null) {
                // The error body is parsed into the model Error so its code can be tested below.
                error = Configuration.getDefaultApiClient().getJSON().deserialize(e.getResponseBody(), com.lorlador.zbk.android.client.model.Error.class);
            }

            // With code 41101 (already checked in) today is stored as done, so the next open
            // does not call the endpoint again; a failure with no error body (no answer) or any
            // other code goes to the shared handler and leaves the stored date unchanged.
            if(error!=null&&error.getCode().intValue()==41101){
                storageManager.setValue(key, DateTimeUtils.formateDateToDate(new Date()));
            }
            else{
                exceptionHandler.handleApiException(e);
            }
        }
    }

    @UiThread
    void checkinSuccess() {
        if (getActivity() != null) {
            // Skipped when the fragment is detached, so then nothing is stored and no reload
            // starts.
            storageManager.setValue(key, DateTimeUtils.formateDateToDate(new Date()));
            getCheckins(CalendarDay.today());
        }
    }

    @UiThread
    void refreshCheckins(List<UserCheckinsGetResponseItems> items) {
        if (getActivity() != null) {
            // Dates are only added, never cleared, so days from months viewed earlier stay marked.
            for(UserCheckinsGetResponseItems item:items){
                decorator.addDate(item.getDate());
            }
            checkinCountTextView.setText("已连续签到" + continuousCheckinDay + "天");
            // Makes tiles that are already drawn run shouldDecorate again against the enlarged
            // set.
            calendarView.invalidateDecorators();
        }
    }

    /**
     * Gives checked-in days a background drawable and disables them; a day is matched by
     * CalendarDay equality, so matching is per day.
     */
    public class EventDecorator implements DayViewDecorator {
        private final HashSet<CalendarDay> dates;

        public EventDecorator(Collection<CalendarDay> dates) {
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.day_checkin_bg));
            view.setDaysDisabled(true);
        }

        public void addDate(Date date) {
            CalendarDay day = CalendarDay.from(date);
            // CalendarDay.from keeps only the day, so several items on one day give a single
            // entry.
            if(!dates.contains(day)) {
                dates.add(day);
            }
        }
    }

}
