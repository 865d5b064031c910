package com.galrarix.sdk.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ServerForTests;
import backend.StandInServer;

/** The assessment list and its questionnaire: choice rules, scoring, answers sent. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = ServerForTests.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JSONObject option(String text, int type, int score) throws Exception {
        return new JSONObject().put("text", text).put("type", type).put("score", score);
    }

    @Test
    public void questionnaireIsScoredByTheChosenOptions() throws Exception {
        // add returns the stored object with its id, and the questions refer to that id as a
        // String.
        long id = server.store.add("assessment", new JSONObject().put("title", "Sleep").put("content", "How do you sleep")).getLong("id");
        server.store.add("assessment", new JSONObject().put("title", "Diet").put("content", "What do you eat"));
        server.store.add("assessment_question", new JSONObject().put("assessment_id", String.valueOf(id)).put("title", "Hours a night")
                .put("multiple", false).put("options", new JSONArray().put(option("under 6", 0, 1)).put(option("6 to 8", 0, 3))));
        server.store.add("assessment_question", new JSONObject().put("assessment_id", String.valueOf(id)).put("title", "Troubles")
                .put("multiple", true).put("options", new JSONArray().put(option("snoring", 0, 2)).put(option("waking", 0, 5)).put(option("none", 1, 0))));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RCAssessmentListActivity.goActivity(caller, "", "");
        Intent started = shadowOf(caller).getNextStartedActivity();
        RCAssessmentListActivity activity = Robolectric.buildActivity(RCAssessmentListActivity.class, started).setup().get();
        ListView list = activity.findViewById(R.id.lv_assessment_list);
        // Two assessments are listed, and position 0 is Sleep, the first one added.
        ServerForTests.await(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);

        ServerForTests.await(() -> activity.findViewById(R.id.tv_assessment_question) != null
                && ((TextView) activity.findViewById(R.id.tv_assessment_question)).getText().length() > 0);
        TextView question = activity.findViewById(R.id.tv_assessment_question);
        assertEquals("Hours a night", question.getText().toString());
        Button next = activity.findViewById(R.id.btn_assessment_next);
        // Next stays disabled until an option is chosen.
        assertFalse(next.isEnabled());
        ListView options = activity.findViewById(R.id.lv_assessment_options);
        choose(options, 1, R.id.health_evaluation_single_context);
        // Tapping the chosen single option again keeps it chosen.
        choose(options, 1, R.id.health_evaluation_single_context);
        assertTrue(checked(options, 1, R.id.health_evaluation_single_context));
        choose(options, 0, R.id.health_evaluation_single_context);
        // Choosing 0 and then 1 leaves only 1, because a single-choice question holds one answer.
        choose(options, 1, R.id.health_evaluation_single_context);
        assertFalse(checked(options, 0, R.id.health_evaluation_single_context));
        assertTrue(next.isEnabled());
        next.performClick();

        assertEquals("Troubles", question.getText().toString());
        int multi = R.id.health_evaluation_multi_context;
        choose(options, 0, multi);
        choose(options, 1, multi);
        choose(options, 2, multi);
        // Choosing "none" clears snoring and waking, and choosing waking afterwards clears "none".
        assertFalse(checked(options, 0, multi) || checked(options, 1, multi));
        choose(options, 1, multi);
        assertFalse(checked(options, 2, multi));
        assertTrue(checked(options, 1, multi));
        next.performClick();

        ServerForTests.await(activity::isFinishing);
        JSONObject answer = server.store.all("assessment_answer").get(0);
        // 3 for "6 to 8" plus 5 for waking makes 8.
        assertEquals("8", answer.getString("score"));
        // One list of chosen positions per question, in question order.
        assertEquals("[[1],[1]]", answer.getJSONArray("answers").toString());
        assertEquals(String.valueOf(id), answer.getString("assessment_id"));
    }

    private static void choose(ListView options, int position, int id) {
        options.getAdapter().getView(position, null, options).findViewById(id).performClick();
    }

    private static boolean checked(ListView options, int position, int id) {
        return ((CompoundButton) options.getAdapter().getView(position, null, options).findViewById(id)).isChecked();
    }
}
