/*
 * Stand-in server endpoints of part 06 (see StandInServer): task plans, the task library and the
 * user's tasks, task records, contests, circle posts. What a user does (a plan switched on, a task
 * clocked in, a task taken, a post written) is kept in the store and is what the lists then show.
 *
 * The catalogues that only the server's operators write are tables that start empty and are filled
 * by whoever runs the server (the tests put their own records in):
 *   "task_plan"       {task_plan_id, task_plan_name, task_plan_detail, task_plan_image}
 *   "task_plan_task"  {task_plan_id, task_id, task_name, task_alias, unit, task_img, target_data,
 *                      task_coin, task_suggest, target_related, weight_scope}
 * What users do:
 *   "user_plan"       {user_id, task_plan_id, start_time (yyyyMMddHHmmss), closed}
 *   "plan_task_day"   {key user@task@yyyyMMdd, status 1 done / 2 coins taken}
 */
package backend;

import com.galrarix.network.RequestCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class Part06Endpoints {

    public static void register(StandInServer server) {
        registerPlans(server);
    }

    // ---------------------------------------------------------------- task plans (/p/task/...)

    private static void registerPlans(StandInServer server) {
        // every plan with the user's state: 0 never on, 1 running, 2 running from tomorrow, 3 off
        server.on("GET", "/p/task/plan/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            JSONArray plans = new JSONArray();
            for (JSONObject plan : call.server.store.all("task_plan")) {
                JSONObject mine = userPlan(call, user, plan.getInt("task_plan_id"));
                plans.put(new JSONObject(plan.toString()).put("user_id", user.getLong("id"))
                        .put("status", planStatus(mine))
                        .put("start_time", mine == null ? 0 : mine.getLong("start_time")));
            }
            return plans;
        });

        // status 1 switches a plan on from tomorrow, 0 switches it off
        server.on("PUT", "/p/task/plan/change/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            int planId = Integer.parseInt(required(call, "plan_id"));
            if (call.server.store.find("task_plan", "task_plan_id", planId) == null) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "没有这个计划");
            }
            JSONObject mine = userPlan(call, user, planId);
            if ("1".equals(call.param("status"))) {
                if (mine == null) {
                    mine = call.server.store.add("user_plan", new JSONObject().put("user_id", user.getLong("id"))
                            .put("task_plan_id", planId));
                }
                mine.put("closed", false).put("start_time", Long.parseLong(day(1) + "000000"));
            } else if (mine != null) {
                mine.put("closed", true);
            }
            return null;
        });

        // the running plan and its tasks with today's state
        server.on("GET", "/p/task/plan/task/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            JSONObject mine = runningPlan(call, user);
            JSONObject plan = call.server.store.find("task_plan", "task_plan_id", mine.getInt("task_plan_id"));
            int total = 0;
            int catched = 0;
            JSONArray tasks = new JSONArray();
            for (JSONObject task : call.server.store.where("task_plan_task", "task_plan_id", mine.getInt("task_plan_id"))) {
                int status = taskStatus(call, user, task.getInt("task_id"));
                total += task.optInt("task_coin");
                catched += status == 2 ? task.optInt("task_coin") : 0;
                tasks.put(new JSONObject(task.toString()).put("user_id", user.getLong("id"))
                        .put("person_num", persons(call, mine.getInt("task_plan_id"))).put("status", status));
            }
            return new JSONObject().put("task_plan_id", mine.getInt("task_plan_id"))
                    .put("plan_name", plan.optString("task_plan_name")).put("start_time", mine.getLong("start_time"))
                    .put("total_coin", total).put("catched_coin", catched).put("tasks", tasks);
        });

        server.on("GET", "/p/task/detail/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            JSONObject task = planTask(call, user, required(call, "task_id"));
            int status = taskStatus(call, user, task.getInt("task_id"));
            return new JSONObject(task.toString()).put("user_id", user.getLong("id")).put("status", status)
                    .put("status_name", status == 0 ? "未完成" : status == 1 ? "已完成" : "已领取")
                    .put("status_url", "").put("is_clock_in", status > 0 ? 1 : 0)
                    .put("person_num", persons(call, task.getInt("task_plan_id")));
        });

        // clocking in a task of the running plan marks it done today
        server.on("POST", "/p/task/data/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            JSONObject task = planTask(call, user, required(call, "task_id"));
            if (taskStatus(call, user, task.getInt("task_id")) > 0) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "今天已打卡");
            }
            call.server.store.add("plan_task_day", new JSONObject()
                    .put("key", user.getLong("id") + "@" + task.getInt("task_id") + "@" + day(0)).put("status", 1));
            return null;
        });

        // a task done today gives its coins once
        server.on("POST", "/p/task/coin/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            JSONObject task = planTask(call, user, required(call, "task_id"));
            JSONObject today = call.server.store.find("plan_task_day", "key",
                    user.getLong("id") + "@" + task.getInt("task_id") + "@" + day(0));
            if (today == null || today.getInt("status") != 1) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, today == null ? "任务未完成" : "已领取");
            }
            today.put("status", 2);
            user.put("coin", user.optInt("coin") + task.optInt("task_coin"));
            return null;
        });
    }

    private static JSONObject userPlan(StandInServer.Call call, JSONObject user, int planId) {
        for (JSONObject mine : call.server.store.where("user_plan", "user_id", user.optLong("id"))) {
            if (mine.optInt("task_plan_id") == planId) {
                return mine;
            }
        }
        return null;
    }

    static int planStatus(JSONObject mine) {
        if (mine == null) {
            return 0;
        }
        if (mine.optBoolean("closed")) {
            return 3;
        }
        return mine.optLong("start_time") <= Long.parseLong(day(0) + "235959") ? 1 : 2;
    }

    private static JSONObject runningPlan(StandInServer.Call call, JSONObject user) {
        for (JSONObject mine : call.server.store.where("user_plan", "user_id", user.optLong("id"))) {
            if (planStatus(mine) == 1) {
                return mine;
            }
        }
        throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "没有进行中的计划");
    }

    private static JSONObject planTask(StandInServer.Call call, JSONObject user, String taskId) throws Exception {
        JSONObject mine = runningPlan(call, user);
        for (JSONObject task : call.server.store.where("task_plan_task", "task_id", taskId)) {
            if (task.optInt("task_plan_id") == mine.getInt("task_plan_id")) {
                return task;
            }
        }
        throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "任务不在计划中");
    }

    private static int taskStatus(StandInServer.Call call, JSONObject user, int taskId) {
        JSONObject today = call.server.store.find("plan_task_day", "key", user.optLong("id") + "@" + taskId + "@" + day(0));
        return today == null ? 0 : today.optInt("status");
    }

    private static int persons(StandInServer.Call call, int planId) {
        int count = 0;
        for (JSONObject mine : call.server.store.where("user_plan", "task_plan_id", planId)) {
            count += planStatus(mine) == 1 ? 1 : 0;
        }
        return count;
    }

    // ---------------------------------------------------------------- helpers

    static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    static String required(StandInServer.Call call, String name) {
        String value = call.param(name);
        if (value == null || value.equals("")) {
            throw new StandInServer.Refusal(400, "缺少" + name);
        }
        return value;
    }

    static List<JSONObject> mine(StandInServer.Call call, String table, JSONObject user) {
        return call.server.store.where(table, "user_id", user.optLong("id"));
    }
}
