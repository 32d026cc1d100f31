/*
 * Robolectric tests of BirthdayActivity's date screen. Each test opens it with a type extra and a
 * birthday extra, reads the tv0 summary, drives the DatePicker or the buttons, and checks the last
 * three messages the game would receive.
 */
package com.rentetor.bridge;

import static com.rentetor.bridge.TestApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BirthdayActivityTest {
    private static BirthdayActivity open(String type, String birthday) {
        launch(true, true);
        Intent intent = new Intent(app(), BirthdayActivity.class)
                .putExtra("type", type).putExtra("birthday", birthday);
        // setup() takes the activity through create, start and resume, so its views are ready to
        // read.
        return Robolectric.buildActivity(BirthdayActivity.class, intent).setup().get();
    }

    private static String shown(BirthdayActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv0)).getText().toString();
    }

    @Test
    public void setSendsTheChangedBirthdayAndCloses() {
        BirthdayActivity activity = open("change", "2001-03-09");
        // The summary shows a two-digit year: 2001-03-09 appears as 01-03-09 followed by more
        // text.
        assertTrue(shown(activity).startsWith("01-03-09 "));
        activity.findViewById(R.id.bt0).performClick();
        // The order is day, month, year, and the month is one-based, so the March birthday sends
        // 3.
        assertEquals(List.of("SDKManager.GetAndroidMsgDay(9)", "SDKManager.GetAndroidMsgMonth(3)",
                "SDKManager.GetAndroidMsgYear(2001)"), messages().subList(messages().size() - 3, messages().size()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewRoleStartsAt1990AndTheYearWraps() {
        // A new role with no birthday starts at 1990-01-01, shown as 90-01-01.
        BirthdayActivity activity = open("create", null);
        assertTrue(shown(activity).startsWith("90-01-01 "));
        DatePicker picker = activity.findViewById(R.id.dp0);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // DatePicker months are zero-based, so 4 is May; a year past the current one wraps round
        // to 1901.
        picker.updateDate(thisYear + 1, 4, 20);
        assertEquals(1901, picker.getYear());
        assertTrue(shown(activity).startsWith("01-05-20 "));
        // 1900 lies below the lower bound and wraps the other way, to the current year.
        picker.updateDate(1900, 4, 20);
        assertEquals(thisYear, picker.getYear());
        activity.findViewById(R.id.bt0).performClick();
        // Create mode sends the GetCreate messages, and May's index 4 is sent as 5.
        assertEquals(List.of("SDKManager.GetCreateAndroidMsgDay(20)", "SDKManager.GetCreateAndroidMsgMonth(5)",
                "SDKManager.GetCreateAndroidMsgYear(" + thisYear + ")"), messages().subList(messages().size() - 3, messages().size()));
    }

    @Test
    public void closeSendsNothing() {
        BirthdayActivity activity = open("change", "2001-03-09");
        int before = messages().size();
        // bt1 closes the screen without adding any message.
        activity.findViewById(R.id.bt1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(before, messages().size());
    }
}
