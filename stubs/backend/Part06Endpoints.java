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
 *   "task_library"    {gid, gname, tid, tname, task_id, task_name, title, icon, html, is_new, default,
 *                      count, period_id, circle_id, template_id, remind_msg, limit}
 *   "task_target"     {task_id, gid, gname, target_id, target_value, target_desc, target_unit,
 *                      target_type_id, target_days, coin, days, time, limit}
 * What users do:
 *   "user_plan"       {user_id, task_plan_id, start_time (yyyyMMddHHmmss), closed}
 *   "plan_task_day"   {key user@task@yyyyMMdd, status 1 done / 2 coins taken}
 *   "user_task"       {user_id, task_id, target_id, start (yyyyMMdd)}
 *   "task_day"        {key user@task@yyyyMMdd, taid, tv, a (target reached), dv (value), cn (coins),
 *                      cg (coins taken)}
 *   "task_remind"     {user_id, task_id, target_id, ct, status, and what the app sent}
 *   "circle_post"     {mid, mseq, cid, pid (poster), m, i, images_properties, ti, pt, de}
 *   "circle_praise"   {mid, user_id}
 *   "circle_comment"  {cid, mid, cerid (commenter), com, rid (replied to), ct}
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
        registerTasks(server);
        registerCircles(server);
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


    // ---------------------------------------------------------------- the user's tasks (rest/3.0/task/...)

    private static void registerTasks(StandInServer server) {
        // the task library: groups, their types and the types' tasks, marked when the user has one
        server.on("GET", "/rest/3.0/task/all/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            JSONArray groups = new JSONArray();
            JSONObject types = new JSONObject();
            JSONObject tasks = new JSONObject();
            for (JSONObject row : call.server.store.all("task_library")) {
                String gid = row.optString("gid");
                String tid = row.optString("tid");
                if (!types.has(gid)) {
                    groups.put(new JSONObject().put("gid", row.optInt("gid")).put("gname", row.optString("gname")));
                    types.put(gid, new JSONArray());
                }
                if (!tasks.has(tid)) {
                    types.getJSONArray(gid).put(new JSONObject().put("tid", row.optInt("tid")).put("tname", row.optString("tname")));
                    tasks.put(tid, new JSONArray());
                }
                JSONObject mine = userTask(call, user, row.optInt("task_id"));
                tasks.getJSONArray(tid).put(new JSONObject().put("task_id", row.optInt("task_id"))
                        .put("icon", row.optString("icon")).put("html", row.optString("html"))
                        .put("is_doing", mine == null ? 0 : 1).put("task_name", row.optString("task_name"))
                        .put("title", row.optString("title")).put("is_new", row.optInt("is_new"))
                        .put("default", row.optInt("default")).put("count", row.optInt("count"))
                        .put("remind_status", remindStatus(call, user, row.optInt("task_id")))
                        .put("remind_msg", row.optString("remind_msg")).put("limit", row.optInt("limit"))
                        .put("period_id", row.optInt("period_id")).put("circle_id", row.optInt("circle_id")));
            }
            return new JSONObject().put("groups", groups).put("types", types).put("tasks", tasks);
        });

        // a task's targets by group
        server.on("GET", "/rest/3.0/task/target/", call -> {
            Part02Endpoints.signedIn(call);
            JSONArray groups = new JSONArray();
            JSONObject targets = new JSONObject();
            for (JSONObject row : call.server.store.where("task_target", "task_id", required(call, "task_id"))) {
                String gid = row.optString("gid");
                if (!targets.has(gid)) {
                    groups.put(new JSONObject().put("gid", row.optInt("gid")).put("gname", row.optString("gname")));
                    targets.put(gid, new JSONArray());
                }
                targets.getJSONArray(gid).put(new JSONObject(row.toString()));
            }
            return new JSONObject().put("groups", groups).put("targets", targets);
        });

        // taking a task with one of its targets
        server.on("POST", "/rest/3.0/task/user/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            int taskId = Integer.parseInt(required(call, "task_id"));
            JSONObject target = target(call, taskId, required(call, "target_id"));
            JSONObject mine = userTask(call, user, taskId);
            if (mine == null) {
                call.server.store.add("user_task", new JSONObject().put("user_id", user.getLong("id"))
                        .put("task_id", taskId).put("target_id", target.getInt("target_id")).put("start", day(0)));
            } else {
                mine.put("target_id", target.getInt("target_id"));
            }
            return null;
        });

        // another target for a task the user has
        server.on("PUT", "/rest/3.0/task/target/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            int taskId = Integer.parseInt(required(call, "task_id"));
            JSONObject target = target(call, taskId, required(call, "new_target"));
            JSONObject mine = userTask(call, user, taskId);
            if (mine == null) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "没有这个任务");
            }
            mine.put("target_id", target.getInt("target_id"));
            return null;
        });

        // stopping a task: it leaves the user's list with its reminders
        server.on("PUT", "/rest/3.0/task/user/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            JSONObject mine = userTask(call, user, Integer.parseInt(required(call, "task_id")));
            if (mine == null) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "没有这个任务");
            }
            call.server.store.remove("user_task", "id", mine.get("id"));
            for (JSONObject remind : reminds(call, user, mine.getInt("task_id"))) {
                call.server.store.remove("task_remind", "id", remind.get("id"));
            }
            return null;
        });

        // the user's tasks (the task tab), with the day's sign-in
        server.on("GET", "/rest/3.0/task/user/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            JSONArray tasks = new JSONArray();
            for (JSONObject mine : mine(call, "user_task", user)) {
                JSONObject row = call.server.store.find("task_library", "task_id", mine.getInt("task_id"));
                JSONObject target = target(call, mine.getInt("task_id"), mine.optString("target_id"));
                int done = 0;
                for (JSONObject record : call.server.store.where("task_day", "user_id", user.getLong("id"))) {
                    done += record.optInt("task_id") == mine.getInt("task_id") && record.optInt("a") == 1 ? 1 : 0;
                }
                tasks.put(new JSONObject().put("task_id", mine.getInt("task_id")).put("target_id", target.getInt("target_id"))
                        .put("target_desc", target.optString("target_desc")).put("target_days", target.optInt("target_days"))
                        .put("target_value", target.optString("target_value")).put("target_unit", target.optString("target_unit"))
                        .put("target_type_id", target.optInt("target_type_id")).put("target_group_id", target.optInt("gid"))
                        .put("coin", target.optInt("coin")).put("last_days", done)
                        .put("template_id", row == null ? 0 : row.optInt("template_id"))
                        .put("task_name", row == null ? "" : row.optString("task_name"))
                        .put("task_icon", row == null ? "" : row.optString("icon"))
                        .put("title", row == null ? "" : row.optString("title"))
                        .put("circle_id", row == null ? 0 : row.optInt("circle_id"))
                        .put("period_id", row == null ? 1000 : row.optInt("period_id", 1000))
                        .put("remind_msg", row == null ? "" : row.optString("remind_msg"))
                        .put("count", row == null ? 0 : row.optInt("count"))
                        .put("remind_status", remindStatus(call, user, mine.getInt("task_id")))
                        .put("limit", target.optInt("limit")).put("time", target.optString("time"))
                        .put("days", target.optString("days")));
            }
            JSONObject signedToday = call.server.store.find("signin", "key", user.getLong("id") + "@" + day(0));
            return new JSONObject().put("tasks", tasks).put("sign", new JSONObject()
                    .put("total_coin", user.optInt("coin")).put("is_signin", signedToday == null ? 0 : 1)
                    .put("signin_coin", signedToday == null ? 0 : signedToday.optInt("coin"))
                    .put("next_coin", 0).put("invite_coin", 0).put("invite_limit", 0));
        });

        // the task's records of the days asked: days back from dt (or today), by yyyyMMdd
        server.on("GET", "/rest/3.0/task/data/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            String taskId = required(call, "task_id");
            int days = Math.max(1, Integer.parseInt(call.param("days") == null ? "1" : call.param("days")));
            String last = call.param("dt") == null ? day(0) : call.param("dt");
            long first = Long.parseLong(offset(last, -(days - 1)));
            JSONObject result = new JSONObject();
            for (JSONObject record : call.server.store.where("task_day", "user_id", user.getLong("id"))) {
                long date = record.optLong("date");
                if (record.optString("task_id").equals(taskId) && date >= first && date <= Long.parseLong(last)) {
                    result.put(String.valueOf(date), new JSONObject().put("taid", record.optInt("taid"))
                            .put("tv", record.optInt("tv")).put("a", record.optInt("a")).put("dv", record.optInt("dv"))
                            .put("c", record.optDouble("c", 0)).put("d", record.optDouble("d", 0))
                            .put("cn", record.optInt("cn")).put("cg", record.optInt("cg")));
                }
            }
            return result;
        });

        // a yes/no task done today (clocked in): one more today, reached at the target's value
        server.on("POST", "/rest/3.0/task/bool/data/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            int taskId = Integer.parseInt(required(call, "task_id"));
            JSONObject mine = userTask(call, user, taskId);
            if (mine == null) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "没有这个任务");
            }
            JSONObject target = target(call, taskId, mine.optString("target_id"));
            JSONObject record = taskDay(call, user, taskId, day(0), target);
            int goal = Math.max(1, target.optInt("target_value", 1));
            if (record.optInt("dv") >= goal) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "今天已完成");
            }
            record.put("dv", record.optInt("dv") + 1);
            record.put("a", record.optInt("dv") >= goal ? 1 : 0);
            return new JSONObject().put("dv", record.optInt("dv")).put("a", record.optInt("a"));
        });

        // the coins of a day reached, once
        server.on("GET", "/rest/3.0/task/coin/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            String taskId = required(call, "task_id");
            JSONObject record = call.server.store.find("task_day", "key", user.getLong("id") + "@" + taskId + "@" + day(-1));
            if (record == null || record.optInt("a") != 1 || record.optInt("cg") == 1) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "没有可领取的金币");
            }
            record.put("cg", 1);
            user.put("coin", user.optInt("coin") + record.optInt("cn"));
            return new JSONObject().put("coin", record.optInt("cn"));
        });
    }

    private static JSONObject userTask(StandInServer.Call call, JSONObject user, int taskId) {
        for (JSONObject mine : mine(call, "user_task", user)) {
            if (mine.optInt("task_id") == taskId) {
                return mine;
            }
        }
        return null;
    }

    private static JSONObject target(StandInServer.Call call, int taskId, String targetId) {
        for (JSONObject target : call.server.store.where("task_target", "task_id", taskId)) {
            if (target.optString("target_id").equals(targetId)) {
                return target;
            }
        }
        throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "没有这个目标");
    }

    /** The user's record of the task for the day, made (not reached) when there is none. */
    static JSONObject taskDay(StandInServer.Call call, JSONObject user, int taskId, String date, JSONObject target)
            throws Exception {
        String key = user.getLong("id") + "@" + taskId + "@" + date;
        JSONObject record = call.server.store.find("task_day", "key", key);
        if (record == null) {
            record = call.server.store.add("task_day", new JSONObject().put("key", key).put("user_id", user.getLong("id"))
                    .put("task_id", taskId).put("date", Long.parseLong(date)).put("taid", target.getInt("target_id"))
                    .put("tv", target.optInt("target_value")).put("a", 0).put("dv", 0).put("cn", target.optInt("coin"))
                    .put("cg", 0));
        }
        return record;
    }

    private static List<JSONObject> reminds(StandInServer.Call call, JSONObject user, int taskId) {
        List<JSONObject> found = new java.util.ArrayList<JSONObject>();
        for (JSONObject remind : mine(call, "task_remind", user)) {
            if (remind.optInt("task_id") == taskId) {
                found.add(remind);
            }
        }
        return found;
    }

    private static int remindStatus(StandInServer.Call call, JSONObject user, int taskId) {
        for (JSONObject remind : reminds(call, user, taskId)) {
            if (remind.optInt("status", 1) == 1) {
                return 1;
            }
        }
        return 0;
    }

    static String offset(String yyyyMMdd, int days) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(yyyyMMdd));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format.format(calendar.getTime());
    }

    // ---------------------------------------------------------------- circles (rest/3.0/message/...)

    private static void registerCircles(StandInServer server) {
        // a post written: its ids, and no coins (the server's coin rules are not kept here)
        server.on("POST", "/rest/3.0/message/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            long seq = call.server.store.all("circle_post").size() + 1;
            JSONObject post = call.server.store.add("circle_post", new JSONObject().put("mid", seq).put("mseq", seq)
                    .put("cid", Integer.parseInt(required(call, "circle_id"))).put("pid", user.getLong("id"))
                    .put("m", required(call, "message")).put("i", call.param("images") == null ? "" : call.param("images"))
                    .put("images_properties", call.param("images_properties"))
                    .put("ti", call.param("task_info") == null ? new JSONArray() : new JSONArray(call.param("task_info")))
                    .put("pt", Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new java.util.Date())))
                    .put("de", 0));
            return new JSONObject().put("message_id", post.getLong("mid")).put("message_sequence", post.getLong("mseq"))
                    .put("coin", 0);
        });

        // a circle's posts, newest first, a page of 10 older than the sequence given
        server.on("GET", "/rest/3.0/message/", call -> posts(call, Part02Endpoints.signedIn(call), null));

        // the posts of a user (the signed-in one unless user_id names another)
        server.on("GET", "/rest/3.0/message/mine/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            return posts(call, user, call.param("user_id") == null ? user.getLong("id") : Long.parseLong(call.param("user_id")));
        });

        server.on("DELETE", "/rest/3.0/message/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            post(call).put("de", 1);
            return null;
        });

        server.on("POST", "/rest/3.0/message/praise/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            JSONObject post = post(call);
            if (praise(call, post, user) == null) {
                call.server.store.add("circle_praise", new JSONObject().put("mid", post.getLong("mid"))
                        .put("user_id", user.getLong("id")));
            }
            return null;
        });

        server.on("DELETE", "/rest/3.0/message/praise/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            JSONObject mine = praise(call, post(call), user);
            if (mine != null) {
                call.server.store.remove("circle_praise", "id", mine.get("id"));
            }
            return null;
        });

        // a comment on a post, or a reply to a commenter (replier_id)
        server.on("POST", "/rest/3.0/message/comment/", call -> {
            JSONObject user = Part02Endpoints.signedIn(call);
            JSONObject post = post(call);
            JSONObject comment = call.server.store.add("circle_comment", new JSONObject().put("cid", post.getInt("cid"))
                    .put("mid", post.getLong("mid")).put("cerid", user.getLong("id")).put("com", required(call, "comment"))
                    .put("rid", call.param("replier_id") == null ? 0 : Long.parseLong(call.param("replier_id")))
                    .put("ct", Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new java.util.Date()))));
            return new JSONObject().put("comment_id", comment.getLong("id"));
        });

        // a post's comments, page pn (from 0) of 10, oldest first
        server.on("GET", "/rest/3.0/message/comment/", call -> {
            Part02Endpoints.signedIn(call);
            JSONObject post = post(call);
            int page = call.param("pn") == null ? 0 : Integer.parseInt(call.param("pn"));
            List<JSONObject> comments = call.server.store.where("circle_comment", "mid", post.getLong("mid"));
            JSONArray result = new JSONArray();
            for (int i = page * 10; i < comments.size() && i < page * 10 + 10; i++) {
                JSONObject comment = comments.get(i);
                JSONObject commenter = call.server.store.find("user", "id", comment.getLong("cerid"));
                JSONObject replied = comment.getLong("rid") == 0 ? null : call.server.store.find("user", "id", comment.getLong("rid"));
                result.put(new JSONObject(comment.toString()).put("cern", name(commenter)).put("cerp", portrait(commenter))
                        .put("cersex", commenter == null ? 0 : commenter.optInt("sex")).put("rn", name(replied)));
            }
            return result;
        });
    }

    private static JSONArray posts(StandInServer.Call call, JSONObject user, Long posterId) throws Exception {
        long before = call.param("message_sequence") == null ? Long.MAX_VALUE : Long.parseLong(call.param("message_sequence"));
        List<JSONObject> all = call.server.store.all("circle_post");
        JSONArray result = new JSONArray();
        for (int i = all.size() - 1; i >= 0 && result.length() < 10; i--) {
            JSONObject post = all.get(i);
            boolean inCircle = call.param("circle_id") == null || post.optString("cid").equals(call.param("circle_id"));
            if (post.getLong("mseq") >= before || (posterId == null ? !inCircle : post.getLong("pid") != posterId)
                    || post.optInt("de") == 1) {
                continue;
            }
            JSONObject poster = call.server.store.find("user", "id", post.getLong("pid"));
            result.put(new JSONObject(post.toString()).put("pn", name(poster)).put("pp", portrait(poster))
                    .put("psex", poster == null ? 0 : poster.optInt("sex"))
                    .put("pc", call.server.store.where("circle_praise", "mid", post.getLong("mid")).size())
                    .put("cc", call.server.store.where("circle_comment", "mid", post.getLong("mid")).size())
                    .put("hp", praise(call, post, user) == null ? 0 : 1));
        }
        return result;
    }

    private static JSONObject post(StandInServer.Call call) {
        JSONObject post = call.server.store.find("circle_post", "mid", Long.parseLong(required(call, "message_id")));
        if (post == null || post.optInt("de") == 1) {
            throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "动态已删除");
        }
        return post;
    }

    private static JSONObject praise(StandInServer.Call call, JSONObject post, JSONObject user) {
        for (JSONObject praise : call.server.store.where("circle_praise", "mid", post.optLong("mid"))) {
            if (praise.optLong("user_id") == user.optLong("id")) {
                return praise;
            }
        }
        return null;
    }

    private static String name(JSONObject user) {
        return user == null ? "" : user.optString("user_name");
    }

    private static String portrait(JSONObject user) {
        return user == null ? "" : user.optString("portrait");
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
