/*
 * Robolectric tests for SettingFragment, hosted in a bare FragmentActivity. The reminder switch
 * must cancel and re-schedule reminder job 115 and store its state. The time pickers must refuse
 * an end before the start or a start after the end, keeping the shown time, and must store
 * accepted times. The reminder count must stay within 5 to 60. Removing the fragment after a
 * change must leave the reminder job pending again.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.TimePickerDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalnotia.englishdictionary.flow.fragment.SettingFragment;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (SettingFragment has no host in the app: a plain FragmentActivity shows it). */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private static final int REMINDER_JOB = 115;

    @Test
    public void reminderSwitchCancelsAndSchedulesTheJob() {
        FragmentActivity host = show();
        // With the fragment shown the job is already pending, so the first switch click turns
        // reminders off.
        assertNotNull(scheduler(host).getPendingJob(REMINDER_JOB));
        host.findViewById(R.id.sw_remider).performClick();
        assertNull(scheduler(host).getPendingJob(REMINDER_JOB));
        assertEquals(false, SharedPreferencesControl.getStateReminder(host));
        host.findViewById(R.id.sw_remider).performClick();
        assertNotNull(scheduler(host).getPendingJob(REMINDER_JOB));
    }

    @Test
    public void anEndTimeBeforeTheStartAndAStartAfterTheEndAreRefused() {
        FragmentActivity host = show();
        // 06:00 is before the start time of 07:30, so the end is refused and stays 22:00; likewise
        // a 23:00 start is after the 22:00 end.
        pickTime(host, R.id.layout_end_time, 6, 0);
        assertEquals(host.getString(R.string.error_input_end_time), ShadowToast.getTextOfLatestToast());
        assertEquals("22:00", text(host, R.id.tv_end_time));
        pickTime(host, R.id.layout_start_time, 23, 0);
        assertEquals(host.getString(R.string.error_input_start_time), ShadowToast.getTextOfLatestToast());
        assertEquals("07:30", text(host, R.id.tv_start_time));

        pickTime(host, R.id.layout_end_time, 21, 15);
        assertEquals("21:15", text(host, R.id.tv_end_time));
        // An accepted time is saved as the same zero-padded "HH:mm" text that is shown.
        assertEquals("21:15", SharedPreferencesControl.getEndTime(host));
    }

    @Test
    public void theCountStaysWithin5And60AndAChangeReschedulesTheReminderOnLeaving() {
        FragmentActivity host = show();
        assertEquals("15", text(host, R.id.tv_number_reminder));
        // From 15, eleven minus clicks would reach 4, but the count stops at 5; then 56 plus
        // clicks would reach 61, but it stops at 60.
        for (int i = 0; i < 11; i++) {
            host.findViewById(R.id.layout_minus).performClick();
        }
        assertEquals("5", text(host, R.id.tv_number_reminder));
        for (int i = 0; i < 56; i++) {
            host.findViewById(R.id.layout_plus).performClick();
        }
        assertEquals("60", text(host, R.id.tv_number_reminder));
        assertEquals(60, SharedPreferencesControl.getNumberReminder(host));

        // All jobs are cancelled first, so a pending job afterwards proves that removing the
        // fragment rescheduled it.
        scheduler(host).cancelAll();
        host.getSupportFragmentManager().beginTransaction()
                .remove(host.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        assertNotNull(scheduler(host).getPendingJob(REMINDER_JOB));
    }

    private static FragmentActivity show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // `commitNow` makes the fragment's views exist before `findViewById` is used.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingFragment()).commitNow();
        return host;
    }

    private static void pickTime(FragmentActivity host, int row, int hour, int minute) {
        host.findViewById(row).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's time is set directly and confirmed with its positive button, which hands
        // the time to the fragment.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper run what the time choice posted, such as the refusal toast.
        idle(100);
    }

    private static JobScheduler scheduler(Context context) {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }
}
