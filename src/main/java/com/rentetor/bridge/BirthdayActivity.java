/*
 * Shows a date picker for choosing a birthday and sends the chosen day, month and year through
 * SDKManager.sendUnityMessage when the set button is pressed. One static Calendar holds the
 * selection: onCreate seeds it with a default date on first launch, or with a date parsed from the
 * "birthday" extra when type is "change". The picker listener rewrites it on every change, and
 * setBirthday renders it into the label. The set button forces one last listener call so the
 * Calendar matches the picker, sends three messages whose names depend on the type extra, then
 * finishes.
 */
package com.rentetor.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rentetor.util.CommonUtils;
import com.rentetor.util.PreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BirthdayActivity extends Activity{
    private static final int DEFAULT_YEAR = 1990;
    private static final int FIRST_YEAR = 1901;
    /**
     * Evaluated once when the class loads, so the upper bound is the year at that moment rather
     * than at each picker change.
     */
    private static final int LAST_YEAR = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Being static, the selection outlives each activity instance within the process, so a later
     * launch starts from the last chosen date unless onCreate resets or overwrites it.
     */
    private static final Calendar m_Calendar = Calendar.getInstance(); //用于整个类实例记录点击日期
    Button m_BtnClose;
    Button m_BtnSet;
    DatePicker m_DatePicker;
    TextView m_TextView;
    /**
     * Keeps the year inside FIRST_YEAR..LAST_YEAR by wrapping: year LAST_YEAR + 1 jumps the picker
     * to 1901, and 1900 jumps it to LAST_YEAR. Month and day are kept as chosen.
     */
    private DatePicker.OnDateChangedListener m_Listener = new DatePicker.OnDateChangedListener() {   //日历自带监听事件
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (year > LAST_YEAR) {
                // Re-initialising with this same listener keeps notifications coming after the
                // wrap; the local year is also reassigned so m_Calendar receives the wrapped
                // value.
                view.init(FIRST_YEAR, monthOfYear, dayOfMonth, this);
                year = FIRST_YEAR;
            }
            if (year < FIRST_YEAR) {
                // The assignment inside the call sets year to LAST_YEAR before init reads it, so
                // picker and m_Calendar agree.
                view.init(year = LAST_YEAR, monthOfYear, dayOfMonth, this);
            }
            // MONTH stays zero-based as the picker reports it; the +1 is applied only when the
            // messages are sent.
            m_Calendar.set(Calendar.YEAR, year);
            m_Calendar.set(Calendar.MONTH, monthOfYear);
            m_Calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            setBirthday();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this,"birthday"));
        Intent intent=getIntent();
        String type=intent.getStringExtra("type");
        String birthday=intent.getStringExtra("birthday");
        // When the stored flag is blank, the selection starts at 1 January of DEFAULT_YEAR and the
        // flag is saved, so later launches keep the previous selection.
        if(PreferencesUtil.get("isFirstEnter").equals(""))
        {
            m_Calendar.set(DEFAULT_YEAR,Calendar.JANUARY,1);
            PreferencesUtil.save("isFirstEnter","1");
        }
        // A selection after 31 December of LAST_YEAR falls back to the default date instead of
        // being shown.
        if(isDateAfter(m_Calendar))
        {
            m_Calendar.set(DEFAULT_YEAR,Calendar.JANUARY,1);
        }

        m_TextView = findViewById(ResourceUtil.getId(this,"tv0"));
        m_DatePicker = findViewById(ResourceUtil.getId(this,"dp0"));

        // An edit passes the current birthday as yyyy-MM-dd; if it cannot be parsed, the stack
        // trace is printed and the selection set above is kept.
        if("change".equals(type)&& CommonUtils.isNotEmpty(birthday))
        {
            //定义一个SimpleDateFormat的实例
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
            try {
                m_Calendar.setTime(sdf.parse(birthday));//解析传入的生日
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // init both shows the selected date and registers m_Listener, so later scrolling updates
        // m_Calendar and the label.
        m_DatePicker.init(m_Calendar.get(Calendar.YEAR),m_Calendar.get(Calendar.MONTH), m_Calendar.get(Calendar.DAY_OF_MONTH), m_Listener);

        // Fills the label before any change event, since the listener only fires on user changes.
        setBirthday();
        //修改日期的文本大小
        SetTextSize(m_DatePicker);
        m_BtnSet = findViewById(ResourceUtil.getId(this,"bt0"));
        m_BtnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs first so m_Calendar reflects exactly what the picker shows; every message
                // below reads from m_Calendar, not from the picker.
                tryNotifyDateSet();
                if("change".equals(type))
                {
                    SDKManager.sendUnityMessage("GetAndroidMsgDay",String.valueOf(m_Calendar.get(Calendar.DAY_OF_MONTH)));
                    // Calendar months run 0 to 11, so +1 sends 1 to 12: a March selection sends 3.
                    SDKManager.sendUnityMessage("GetAndroidMsgMonth",String.valueOf(m_Calendar.get(Calendar.MONTH)+1));
                    SDKManager.sendUnityMessage("GetAndroidMsgYear",String.valueOf(m_Calendar.get(Calendar.YEAR)));
                }
                else {
                    SDKManager.sendUnityMessage("GetCreateAndroidMsgDay",String.valueOf(m_Calendar.get(Calendar.DAY_OF_MONTH)));
                    SDKManager.sendUnityMessage("GetCreateAndroidMsgMonth",String.valueOf(m_Calendar.get(Calendar.MONTH)+1));
                    SDKManager.sendUnityMessage("GetCreateAndroidMsgYear",String.valueOf(m_Calendar.get(Calendar.YEAR)));
                }
                finish();
            }
        });
        m_BtnClose = findViewById(ResourceUtil.getId(this,"bt1"));
        m_BtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without sending any message, so the caller receives nothing.
                finish();
            }
        });
    }
    /**
     * Formats as two-digit year, month, day and weekday in the Chinese locale; a DEFAULT_YEAR date
     * shows its year as 90.
     */
    private void setBirthday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd EE", Locale.CHINA);
        m_TextView.setText(simpleDateFormat.format(m_Calendar.getTime()));
    }

    /**
     * c1是否晚于今年的12月31日
     * @param c1
     *            first Calendar
     * @return boolean
     */
    private boolean isDateAfter(Calendar c1) {
        // c2 keeps the current time of day, so the comparison is between full instants rather than
        // dates alone.
        Calendar c2 = Calendar.getInstance();
        c2.set(LAST_YEAR, Calendar.DECEMBER, 31);
        if(c1.after(c2))
        {
            return true;
        }
        return false;
    }
    /**
     * Focus is cleared so text still being typed in a picker field is taken in before the values
     * are read. The listener is then called directly, which applies the same year wrap and updates
     * m_Calendar and the label.
     */
    private void tryNotifyDateSet() {
        if (m_Listener != null) {
            m_DatePicker.clearFocus();
            m_Listener.onDateChanged(m_DatePicker, m_DatePicker.getYear(), m_DatePicker.getMonth(),
                    m_DatePicker.getDayOfMonth());
        }
    }
    /**
     * 获取numberpicker引用，遍历viewgroup的子视图，找到日历的组件
     * @param viewGroup
     * @return
     */
    private static List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // Depth-first search: NumberPicker children of this group are collected, but the first
        // nested LinearLayout that yields any pickers returns its list at once, dropping what this
        // level had gathered. Other ViewGroup types are not searched, and a null group gives an
        // empty list.
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                }
                else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * 在NumberPicker的子视图中查找输入框
     * @param np
     * @return
     */
    private static EditText findEditText(NumberPicker np) {
        // Returns the first direct EditText child of the picker, or null when there is none or np
        // is null.
        if (null != np) {
            for (int i = 0; i < np.getChildCount(); i++) {
                View child = np.getChildAt(i);
                if (child instanceof EditText) {
                    return (EditText) child;
                }
            }
        }
        return null;
    }

    /**
     * Sets the input field of each found picker to 22 sp; pickers with no EditText child are
     * skipped.
     */
    private static void SetTextSize(ViewGroup viewGroup) {
        List<NumberPicker> npList = findNumberPicker(viewGroup);
        if (null != npList) {
            for (int i = 0; i < npList.size(); i++) {
                NumberPicker picker = npList.get(i);
                EditText ediTextTmp = findEditText(picker);
                if (null != ediTextTmp) {
                    ediTextTmp.setTextSize(22);
                }
            }
        }
    }
}
