package com.galrarix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galrarix.db.step.DBDataStep;
import com.galrarix.db.step.StepInfoDTO;
import com.galrarix.db.task.DBTaskData;
import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.db.taskRemind.DBTaskReMind;
import com.galrarix.db.taskRemind.ITaskReMind;
import com.galrarix.db.taskRemind.TaskReMindDTO;
import com.galrarix.prefernces.PreferncesBasicInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The local step, task data and task reminder tables: what is saved reads back, for the signed-in
 * user only.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    private Context context;

    @Before
    public void setUp() {
        // the helper is kept over tests, open on an earlier test's file
        DBHelperStep.closeDB();
        context = RuntimeEnvironment.getApplication();
        // Rows are saved for user 7; the tests later switch to user 8 to see them hidden.
        PreferncesBasicInfo.setLoginUserInfo(7, "token-7");
    }

    @After
    public void tearDown() {
        // Closed again so the next test opens its own database file.
        DBHelperStep.closeDB();
    }

    /** Writes that run on their own threads. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds; the assert then fails a write that never
        // shows.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static StepInfoDTO steps(long times, long step) {
        StepInfoDTO dto = new StepInfoDTO();
        dto.setTimes(times);
        dto.setStep(step);
        // Every row is dated the same day, whatever its time, so the day's total sums them all.
        dto.setDate("20240105");
        dto.setFromtype(1);
        return dto;
    }

    @Test
    public void stepsAtOneTimeAddUpAndReadBack() throws Exception {
        final DBDataStep db = new DBDataStep(context);
        // The first row must be written before another at the same time arrives, so that one is
        // added to it: 30 + 20 = 50 in one row.
        db.addStepInfo(steps(1704420000L, 30));
        waitFor(() -> db.selectAllDate().size() == 1);
        db.addStepInfo(steps(1704420000L, 20));
        db.addStepInfo(steps(1704423600L, 5));
        // The day's total is 30 + 20 + 5 = 55.
        waitFor(() -> db.getStepNumberFromDate("20240105") == 55);
        List<StepInfoDTO> rows = db.selectAllDate();
        assertEquals(2, rows.size());
        // The latest time comes first: 1704423600 before 1704420000.
        assertEquals(1704423600L, rows.get(0).getTimes());
        assertEquals(50, rows.get(1).getStep());
        assertEquals("20240105", rows.get(1).getDate());
        // A new row is not yet uploaded, so the upload flag is 0.
        assertEquals(0, rows.get(1).getIsuplod());
    }

    @Test
    public void taskDataSavesOneRowPerTaskAndDayForTheSignedInUser() {
        DBTaskData db = new DBTaskData(context);
        TaskDataDTO day = new TaskDataDTO();
        day.setTask_id(3);
        day.setTask_date(20240105);
        day.setTask_data(4000);
        day.setTarget_value(6000);
        day.setTask_cal(120.5f);
        // These writes read back at once, with no wait.
        db.addTaskDataInfo(day);
        day.setTask_data(6500);
        day.setTask_arrived(1);
        // The same task and day again replaces the row: one row holding 6500, not a sum of 10500.
        db.addTaskDataInfo(day);

        List<TaskDataDTO> rows = db.selectTargetFromTaskId(3);
        assertEquals(1, rows.size());
        assertEquals(6500, rows.get(0).getTask_data());
        assertEquals(1, rows.get(0).getTask_arrived());
        assertEquals(120.5f, rows.get(0).getTask_cal(), 0.001f);
        assertEquals(20240105, db.selectFirstDateFromTaskId(3));

        // Another user sees none of user 7's rows.
        PreferncesBasicInfo.setLoginUserInfo(8, "token-8");
        assertTrue(db.selectTargetFromTaskId(3).isEmpty());
    }

    @Test
    public void remindersSaveReadBackAndClose() throws Exception {
        final DBTaskReMind db = new DBTaskReMind(context);
        TaskReMindDTO remind = new TaskReMindDTO();
        remind.setTaskId(3);
        remind.setTaskRemindCreateTime(1704420000000L);
        remind.setTaskRemindMsg("walk");
        remind.setTaskRemindTime("0730");
        remind.setTaskRemindWeek("1111100");
        remind.setTaskStatus(ITaskReMind.TASK_REMIND_STATUS_OPEN);
        db.addTargetInfo(remind);

        List<TaskReMindDTO> rows = db.selectTargetFromTaskId(3);
        assertEquals(1, rows.size());
        assertEquals("walk", rows.get(0).getTaskRemindMsg());
        assertEquals("0730", rows.get(0).getTaskRemindTime());
        assertEquals("1111100", rows.get(0).getTaskRemindWeek());

        // The reminder is found by task id and creation time, and closed on another thread.
        db.closeTaskTarget(3, 1704420000000L);
        waitFor(() -> db.selectTargetFromTaskId(3).get(0).getTaskStatus() == ITaskReMind.TASK_REMIND_STATUS_CLOSE);
        PreferncesBasicInfo.setLoginUserInfo(8, "token-8");
        // User 8 counts none of user 7's reminders.
        assertEquals(0, db.selectTargetNumFromTaskId(3));
    }
}
