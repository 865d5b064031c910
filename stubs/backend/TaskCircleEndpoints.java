/*
 * Stand-in server endpoints (see StandInServer): task plans, the task library and the
 * user's tasks, task records and reminders, contests and task PKs, circle posts. What a user does
 * (a plan switched on, a task clocked in, a task taken, a post written, a contest joined) is kept in
 * the store and is what the lists then show.
 *
 * The catalogues that only the server's operators write are tables that start empty and are filled
 * by whoever runs the server (the tests put their own records in):
 *   "task_plan"       {task_plan_id, task_plan_name, task_plan_detail, task_plan_image}
 *   "task_plan_task"  {task_plan_id, task_id, task_name, task_alias, unit, task_img, target_data,
 *                      task_coin, task_suggest, target_related, weight_scope}
 *   "task_library"    {gid, gname, tid, tname, task_id, task_name, title, icon, html, is_new, default,
 *                      count, period_id, circle_id, template_id, remind_msg, limit}
 *   "task_target"     {task_id, gid, gname, target_id, target_value, target_desc, target_unit,
 *                      target_type_id, target_days, coin, days, time, limit (reminders)}
 *   "task_pk"         {task_id, limit (PKs a day), win, fail (coins of a PK won, lost)}
 *   "pk"              contests {id, type 1000 walk / 1001 team, name, start_time, end_time
 *                      (yyyyMMddHHmmss), rules [{name, rule}], prizes [coins by rank] (walk),
 *                      teams [{id, name}], limit (members a team), coin (each winning team member's)}
 *   "circle"          {cid, cn (name), image}
 *   and a post's "star" (featured) mark.
 * What users do:
 *   "user_plan"       {user_id, task_plan_id, start_time (yyyyMMddHHmmss), closed}
 *   "plan_task_day"   {key user@task@yyyyMMdd, status 1 done / 2 coins taken}
 *   "user_task"       {user_id, task_id, target_id, start (yyyyMMdd)}
 *   "task_day"        {key user@task@yyyyMMdd, taid, tv, a (target reached), dv (value), cn (coins),
 *                      cg (coins taken)}
 *   "task_remind"     {user_id, task_id, target_id, ct, status, days, remind_time}
 *   "task_pk_done"    {key user@task@yyyyMMdd, pk_user, is_win}
 *   "pk_join"         {pk_id, user_id, team_id, shared}; "pk_seen" {pk_id, user_id}
 *   contest rankings are by the steps of the contest's days in FamilyHealthEndpoints' "step" table
 *   "circle_post"     {mid, mseq, cid, pid (poster), m, i, images_properties, ti, pt, de}
 *   "circle_praise"   {mid, user_id, pt}
 *   "circle_comment"  {cid (the circle), mid, cerid (commenter), com, rid (replied to), ct}
 * A conduct's or an indicator's history is answered from the readings the app uploaded (DeviceDataEndpoints'
 * "device_data"), named as FamilyHealthEndpoints' device data names them.
 */
package backend;

import com.galrarix.network.RequestCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class TaskCircleEndpoints {

    public static void register(StandInServer server) {
        registerPlans(server);
        registerTasks(server);
        registerCircles(server);
        registerContests(server);
        registerHomepage(server);
        registerFamilyList(server);
        registerDeviceHistory(server);
        registerDeviceDetails(server);
    }

    // ---------------------------------------------------------------- the family list (爱的家人)

    /**
     * The user and her family members (FamilyHealthEndpoints' table "relation"), each with the newest glucose,
     * pressure and heart rate readings (DeviceDataEndpoints' table "device_data"); a member's name and phone
     * changed from the add-attention dialog.
     */
    private static void registerFamilyList(StandInServer server) {
        server.on("GET", "/rest/3.0/dongya/relations/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            JSONArray relations = new JSONArray().put(familyRow(call.server, me.getLong("id"), "自己", me.optString("phone")));
            for (JSONObject relation : call.server.store.where("relation", "user_id", me.getLong("id"))) {
                relations.put(familyRow(call.server, relation.getLong("relation_user"), relation.optString("relation_name"),
                        relation.optString("phone")));
            }
            return new JSONObject().put("relations", relations);
        });
        server.on("PUT", "/rest/3.0/user/relation/3400/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            JSONObject relation = call.server.store.find("relation", "key", me.getLong("id") + "@" + required(call, "related_user"));
            if (relation == null) {
                throw new StandInServer.Refusal(1, "没有这位家人");
            }
            relation.put("relation_name", required(call, "relation_name")).put("phone", required(call, "phone"));
            return null;
        });
    }

    private static JSONObject familyRow(StandInServer server, long userId, String name, String phone) throws Exception {
        JSONArray indicators = new JSONArray();
        for (String id : new String[]{"4016", "4012", "4013"}) {
            JSONObject latest = FamilyHealthEndpoints.latest(server, userId, id);
            indicators.put(new JSONObject().put("indicator_id", Integer.parseInt(id)).put("name", FamilyHealthEndpoints.indicator(id)[1])
                    .put("value", latest == null ? "--" : latest.getJSONObject("value").getString(id).replace(';', '/'))
                    .put("time", latest == null ? -1 : latest.getLong("date")));
        }
        return new JSONObject().put("relation_name", name).put("relation_user", userId).put("phone", phone)
                .put("relation_indicator", indicators);
    }

    // ---------------------------------------------------------------- a device's data history

    private static void registerDeviceHistory(StandInServer server) {
        // the user's records of conduct_id (or, with conduct_id -1, those holding indicator_id),
        // of device_id when it is > 0; 20 a page, pn 0 the newest, each page oldest first
        server.on("GET", "/p/health/conduct/history/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            int conductId = Integer.parseInt(required(call, "conduct_id"));
            String indicatorId = required(call, "indicator_id");
            long deviceId = Long.parseLong(required(call, "device_id"));
            String[] conduct = FamilyHealthEndpoints.conduct(conductId);
            List<JSONObject> found = new java.util.ArrayList<JSONObject>();
            for (JSONObject record : call.server.store.where("device_data", "user_id", me.getLong("id"))) {
                JSONObject value = record.optJSONObject("value");
                boolean of = conductId > 0 ? record.optInt("conduct_id") == conductId : value != null && value.has(indicatorId);
                if (of && (deviceId <= 0 || record.optLong("device_id") == deviceId)) {
                    found.add(record);
                }
            }
            found.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
            int pn = Integer.parseInt(required(call, "pn"));
            JSONArray history = new JSONArray();
            for (int i = Math.min(found.size(), pn * 20 + 20) - 1; i >= pn * 20; i--) {
                JSONObject record = found.get(i);
                JSONObject value = record.getJSONObject("value");
                String main = conduct != null ? conduct[2] : indicatorId;
                JSONArray details = new JSONArray();
                for (String id : conduct != null ? java.util.Arrays.copyOfRange(conduct, 2, conduct.length)
                        : new String[]{indicatorId}) {
                    if (value.has(id)) {
                        String[] indicator = FamilyHealthEndpoints.indicator(id);
                        details.put(new JSONObject().put("name", indicator[1]).put("value", value.optString(id))
                                .put("unit", indicator[2]));
                    }
                }
                String name = FamilyHealthEndpoints.deviceName(call.server, me, record.optLong("device_id"));
                history.put(new JSONObject().put("value", value.optString(main, value.optString(indicatorId)))
                        .put("time", record.optLong("date")).put("device_name", name.equals("") ? "手动录入" : name)
                        .put("exception", main.equals("4013") ? heartRate(value.optString("4013")) : "")
                        .put("details", details));
            }
            return new JSONObject().put("history", history);
        });
    }

    /**
     * A device's details: each conduct (or indicator measured alone) of the user's records from the
     * device with its newest figures, and the tasks recommended with it: the task library's tasks
     * of that conduct ("task_library" conduct_id), else all of them, each with whether the user
     * took it and her days and coins of it. With no task at all a conduct names the empty task "".
     */
    private static void registerDeviceDetails(StandInServer server) {
        server.on("GET", "/p/device/data/details/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            long deviceId = Long.parseLong(required(call, "device_id"));
            JSONArray conducts = new JSONArray();
            JSONObject tasks = new JSONObject();
            for (java.util.Map.Entry<String[], JSONObject> newest
                    : FamilyHealthEndpoints.newestKinds(FamilyHealthEndpoints.deviceRecords(call.server, me.getLong("id"), deviceId, null)).entrySet()) {
                String[] kind = newest.getKey();
                JSONObject record = newest.getValue();
                JSONObject value = record.getJSONObject("value");
                JSONArray values = new JSONArray();
                for (int i = 2; i < kind.length; i++) {
                    if (value.has(kind[i])) {
                        String[] indicator = FamilyHealthEndpoints.indicator(kind[i]);
                        values.put(new JSONObject().put("name", indicator[1]).put("unit", indicator[2])
                                .put("value", value.optString(kind[i]).replace(';', '/'))
                                .put("test_time", String.valueOf(record.optLong("date")))
                                .put("exception_name", kind[i].equals("4013") ? heartRate(value.optString("4013")) : "")
                                .put("test_url", ""));
                    }
                }
                conducts.put(new JSONObject().put("conduct_id", Integer.parseInt(kind[0]))
                        .put("indicator_id", Integer.parseInt(kind[2])).put("name", kind[1])
                        .put("task", recommended(call, me, kind[0], tasks)).put("values", values));
            }
            return new JSONObject().put("device_name", FamilyHealthEndpoints.deviceName(call.server, me, deviceId))
                    .put("conduct", conducts).put("task", tasks);
        });
    }

    private static String recommended(StandInServer.Call call, JSONObject me, String conductId, JSONObject tasks) throws Exception {
        List<JSONObject> library = call.server.store.where("task_library", "conduct_id", conductId);
        if (library.isEmpty()) {
            library = call.server.store.all("task_library");
        }
        List<String> keys = new java.util.ArrayList<String>();
        for (JSONObject row : library) {
            String taskId = row.optString("task_id");
            if (keys.contains(taskId)) {
                continue;
            }
            keys.add(taskId);
            int days = 0;
            int coins = 0;
            for (JSONObject day : call.server.store.all("task_day")) {
                if (day.optString("key").startsWith(me.getLong("id") + "@" + taskId + "@")) {
                    days++;
                    coins += day.optInt("cn");
                }
            }
            boolean have = false;
            for (JSONObject mine : call.server.store.where("user_task", "user_id", me.getLong("id"))) {
                have |= mine.optString("task_id").equals(taskId);
            }
            tasks.put(taskId, new JSONObject().put("recommend", have ? 0 : 1).put("name", row.optString("task_name"))
                    .put("have", have ? 1 : 0).put("day", days).put("coin", coins).put("url", "")
                    .put("icon", row.optString("icon")));
        }
        if (keys.isEmpty()) {
            tasks.put("", new JSONObject());
        }
        return String.join(",", keys);
    }

    /** What a heart rate says: 60 to 100 beats a minute is normal. */
    static String heartRate(String value) {
        double rate = Double.parseDouble(value);
        return rate < 60 ? "心率偏低" : rate > 100 ? "心率偏高" : "心率正常";
    }

    // ---------------------------------------------------------------- task plans (/p/task/...)

    private static void registerPlans(StandInServer server) {
        // every plan with the user's state: 0 never on, 1 running, 2 running from tomorrow, 3 off; the
        // user's own first (the app heads the second row 更多计划): the running one, else tomorrow's
        server.on("GET", "/p/task/plan/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            List<JSONObject> plans = new ArrayList<JSONObject>();
            for (JSONObject plan : call.server.store.all("task_plan")) {
                JSONObject mine = userPlan(call, user, plan.getInt("task_plan_id"));
                plans.add(new JSONObject(plan.toString()).put("user_id", user.getLong("id"))
                        .put("status", planStatus(call.server, mine))
                        .put("start_time", mine == null ? 0 : mine.getLong("start_time")));
            }
            JSONObject first = plans.stream().filter(plan -> plan.optInt("status") == 1).findFirst()
                    .orElse(plans.stream().filter(plan -> plan.optInt("status") == 2).findFirst().orElse(null));
            plans.sort((a, b) -> Boolean.compare(a != first, b != first));
            return new JSONArray(plans);
        });

        // status 1 switches a plan on from tomorrow, 0 switches it off
        server.on("PUT", "/p/task/plan/change/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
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
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject mine = runningPlan(call, user);
            JSONObject plan = call.server.store.find("task_plan", "task_plan_id", mine.getInt("task_plan_id"));
            int[] coins = coins(call, user, mine.getInt("task_plan_id"));
            JSONArray tasks = new JSONArray();
            for (JSONObject task : call.server.store.where("task_plan_task", "task_plan_id", mine.getInt("task_plan_id"))) {
                int status = taskStatus(call, user, task.getInt("task_id"));
                tasks.put(new JSONObject(task.toString()).put("user_id", user.getLong("id"))
                        .put("person_num", persons(call, mine.getInt("task_plan_id"))).put("status", status));
            }
            return new JSONObject().put("task_plan_id", mine.getInt("task_plan_id"))
                    .put("plan_name", plan.optString("task_plan_name")).put("start_time", mine.getLong("start_time"))
                    .put("total_coin", coins[0]).put("catched_coin", coins[1]).put("tasks", tasks);
        });

        server.on("GET", "/p/task/detail/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject task = planTask(call, user, required(call, "task_id"));
            int status = taskStatus(call, user, task.getInt("task_id"));
            return new JSONObject(task.toString()).put("user_id", user.getLong("id")).put("status", status)
                    .put("status_name", status == 0 ? "未完成" : status == 1 ? "已完成" : "已领取")
                    .put("status_url", "").put("is_clock_in", status > 0 ? 1 : 0)
                    .put("person_num", persons(call, task.getInt("task_plan_id")));
        });

        // clocking in a task of the running plan marks it done today
        server.on("POST", "/p/task/data/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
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
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject task = planTask(call, user, required(call, "task_id"));
            JSONObject today = call.server.store.find("plan_task_day", "key",
                    user.getLong("id") + "@" + task.getInt("task_id") + "@" + day(0));
            if (today == null || today.getInt("status") != 1) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, today == null ? "任务未完成" : "已领取");
            }
            today.put("status", 2);
            HomeEndpoints.earn(call, user, task.optInt("task_coin"), "完成" + task.optString("task_name"));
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

    static int planStatus(StandInServer server, JSONObject mine) {
        if (mine == null) {
            return 0;
        }
        if (mine.optBoolean("closed")) {
            return 3;
        }
        // a plan switched on later ends this one from the day it starts
        for (JSONObject later : server.store.where("user_plan", "user_id", mine.optLong("user_id"))) {
            if (!later.optBoolean("closed") && later.optLong("start_time") > mine.optLong("start_time")
                    && later.optLong("start_time") <= Long.parseLong(day(0) + "235959")) {
                return 3;
            }
        }
        return mine.optLong("start_time") <= Long.parseLong(day(0) + "235959") ? 1 : 2;
    }

    private static JSONObject runningPlan(StandInServer.Call call, JSONObject user) {
        for (JSONObject mine : call.server.store.where("user_plan", "user_id", user.optLong("id"))) {
            if (planStatus(call.server, mine) == 1) {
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

    /** A plan's coins: those of all its tasks, and those of its tasks whose coins the user took today. */
    static int[] coins(StandInServer.Call call, JSONObject user, int planId) {
        int[] coins = new int[2];
        for (JSONObject task : call.server.store.where("task_plan_task", "task_plan_id", planId)) {
            coins[0] += task.optInt("task_coin");
            coins[1] += taskStatus(call, user, task.optInt("task_id")) == 2 ? task.optInt("task_coin") : 0;
        }
        return coins;
    }

    private static int persons(StandInServer.Call call, int planId) {
        int count = 0;
        for (JSONObject mine : call.server.store.where("user_plan", "task_plan_id", planId)) {
            count += planStatus(call.server, mine) == 1 ? 1 : 0;
        }
        return count;
    }


    // ---------------------------------------------------------------- the user's tasks (rest/3.0/task/...)

    private static void registerTasks(StandInServer server) {
        // the task library: groups, their types and the types' tasks, marked when the user has one
        server.on("GET", "/rest/3.0/task/all/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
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
                tasks.getJSONArray(tid).put(libraryTask(call, user, row));
            }
            return new JSONObject().put("groups", groups).put("types", types).put("tasks", tasks);
        });

        // one task of the library
        server.on("GET", "/rest/3.0/task/single/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject row = call.server.store.find("task_library", "task_id", required(call, "task_id"));
            if (row == null) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "没有这个任务");
            }
            return libraryTask(call, user, row);
        });

        // a reminder of a task the user has, up to the target's limit; its creation time (ct) names it
        server.on("POST", "/rest/3.0/task/user/remind/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            int taskId = Integer.parseInt(required(call, "task_id"));
            JSONObject mine = userTask(call, user, taskId);
            if (mine == null) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "没有这个任务");
            }
            int limit = target(call, taskId, mine.optString("target_id")).optInt("limit");
            if (limit > 0 && reminds(call, user, taskId).size() >= limit) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "已达到任务上限");
            }
            long ct = now();
            while (remind(call, user, taskId, String.valueOf(ct)) != null) {
                ct++;
            }
            call.server.store.add("task_remind", new JSONObject().put("user_id", user.getLong("id")).put("task_id", taskId)
                    .put("target_id", mine.getInt("target_id")).put("ct", ct).put("status", 1)
                    .put("days", remindDays(call)).put("remind_time", remindTime(call)));
            return new JSONObject().put("ct", ct);
        });

        server.on("PUT", "/rest/3.0/task/user/remind/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            remind(call, user).put("days", remindDays(call)).put("remind_time", remindTime(call));
            return null;
        });

        server.on("PUT", "/rest/3.0/task/user/remind/status/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            remind(call, user).put("status", "1".equals(required(call, "status")) ? 1 : 0);
            return null;
        });

        server.on("DELETE", "/rest/3.0/task/user/remind/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            call.server.store.remove("task_remind", "id", remind(call, user).get("id"));
            return null;
        });

        // a task's targets by group
        server.on("GET", "/rest/3.0/task/target/", call -> {
            SignInEndpoints.signedIn(call);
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
            JSONObject user = SignInEndpoints.signedIn(call);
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
            JSONObject user = SignInEndpoints.signedIn(call);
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
            JSONObject user = SignInEndpoints.signedIn(call);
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
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONArray tasks = userTasks(call, user);
            JSONObject signedToday = call.server.store.find("signin", "key", user.getLong("id") + "@" + day(0));
            return new JSONObject().put("tasks", tasks).put("sign", new JSONObject()
                    .put("total_coin", user.optInt("coin")).put("is_signin", signedToday == null ? 0 : 1)
                    .put("signin_coin", signedToday == null ? 0 : signedToday.optInt("coin"))
                    .put("next_coin", 0).put("invite_coin", 0).put("invite_limit", 0));
        });

        // a user's tasks (the signed-in one for -1), as the personal page lists them
        server.on("GET", "/rest/3.0/task/mine/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            String other = call.param("user_id");
            JSONObject whose = other == null || Long.parseLong(other) <= 0 ? user : call.server.store.find("user", "id", Long.parseLong(other));
            return whose == null ? new JSONArray() : userTasks(call, whose);
        });

        // the task's records of the days asked: days back from dt (or today), by yyyyMMdd
        server.on("GET", "/rest/3.0/task/data/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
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
            JSONObject user = SignInEndpoints.signedIn(call);
            int taskId = Integer.parseInt(required(call, "task_id"));
            if (userTask(call, user, taskId) == null) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "没有这个任务");
            }
            JSONObject record = clockIn(call, user, taskId);
            if (record == null) {
                throw new StandInServer.Refusal(450301, "今天已打卡");
            }
            return new JSONObject().put("dv", record.optInt("dv")).put("a", record.optInt("a"));
        });

        // the coins of a day reached, once
        server.on("GET", "/rest/3.0/task/coin/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            String taskId = required(call, "task_id");
            JSONObject record = call.server.store.find("task_day", "key", user.getLong("id") + "@" + taskId + "@" + day(-1));
            if (record == null || record.optInt("a") != 1 || record.optInt("cg") == 1) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "没有可领取的金币");
            }
            record.put("cg", 1);
            HomeEndpoints.earn(call, user, record.optInt("cn"), "达成任务目标");
            return new JSONObject().put("coin", record.optInt("cn"));
        });
    }

    /** The user's tasks with their targets, days reached and reminders, as the task lists read them. */
    private static JSONArray userTasks(StandInServer.Call call, JSONObject user) throws Exception {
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
        return tasks;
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

    /** One more today of a task the user has; null when today's target was already reached. */
    private static JSONObject clockIn(StandInServer.Call call, JSONObject user, int taskId) throws Exception {
        JSONObject target = target(call, taskId, userTask(call, user, taskId).optString("target_id"));
        JSONObject record = taskDay(call, user, taskId, day(0), target);
        int goal = Math.max(1, target.optInt("target_value", 1));
        if (record.optInt("dv") >= goal) {
            return null;
        }
        record.put("dv", record.optInt("dv") + 1);
        record.put("a", record.optInt("dv") >= goal ? 1 : 0);
        return record;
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

    private static JSONObject libraryTask(StandInServer.Call call, JSONObject user, JSONObject row) throws Exception {
        return new JSONObject().put("task_id", row.optInt("task_id"))
                .put("icon", row.optString("icon")).put("html", row.optString("html"))
                .put("is_doing", userTask(call, user, row.optInt("task_id")) == null ? 0 : 1).put("task_name", row.optString("task_name"))
                .put("title", row.optString("title")).put("is_new", row.optInt("is_new"))
                .put("default", row.optInt("default")).put("count", row.optInt("count"))
                .put("remind_status", remindStatus(call, user, row.optInt("task_id")))
                .put("remind_msg", row.optString("remind_msg")).put("limit", row.optInt("limit"))
                .put("period_id", row.optInt("period_id")).put("circle_id", row.optInt("circle_id"));
    }

    private static JSONObject remind(StandInServer.Call call, JSONObject user, int taskId, String ct) {
        for (JSONObject remind : reminds(call, user, taskId)) {
            if (remind.optString("ct").equals(ct)) {
                return remind;
            }
        }
        return null;
    }

    /** The user's reminder that the call names by task_id and ct. */
    private static JSONObject remind(StandInServer.Call call, JSONObject user) {
        JSONObject remind = remind(call, user, Integer.parseInt(required(call, "task_id")), required(call, "ct"));
        if (remind == null) {
            throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "没有这个提醒");
        }
        return remind;
    }

    /** Seven days from Monday, 1 for a day it reminds on; at least one. */
    private static String remindDays(StandInServer.Call call) {
        String days = required(call, "days");
        if (!days.matches("[01]{7}") || days.equals("0000000")) {
            throw new StandInServer.Refusal(400, "周期不对");
        }
        return days;
    }

    /** HHmm. */
    private static String remindTime(StandInServer.Call call) {
        String time = required(call, "remind_time");
        if (!time.matches("([01][0-9]|2[0-3])[0-5][0-9]")) {
            throw new StandInServer.Refusal(400, "时间不对");
        }
        return time;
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
        // a post written: its ids, and no coins of its own (a task it names gives its coins the next day)
        server.on("POST", "/rest/3.0/message/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            long seq = call.server.store.all("circle_post").size() + 1;
            JSONObject post = call.server.store.add("circle_post", new JSONObject().put("mid", seq).put("mseq", seq)
                    .put("cid", Integer.parseInt(required(call, "circle_id"))).put("pid", user.getLong("id"))
                    .put("m", required(call, "message")).put("i", call.param("images") == null ? "" : call.param("images"))
                    .put("images_properties", call.param("images_properties"))
                    .put("ti", call.param("task_info") == null ? new JSONArray() : new JSONArray(call.param("task_info")))
                    .put("pt", Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new java.util.Date())))
                    .put("de", 0));
            // a photo posted with the user's task (fruit, meals) is that task done once today
            for (int i = 0; i < post.getJSONArray("ti").length(); i++) {
                int taskId = post.getJSONArray("ti").getJSONObject(i).optInt("tid");
                if (userTask(call, user, taskId) != null) {
                    clockIn(call, user, taskId);
                }
            }
            return new JSONObject().put("message_id", post.getLong("mid")).put("message_sequence", post.getLong("mseq"))
                    .put("coin", 0);
        });

        // a circle's posts, newest first, a page of 10 older than the sequence given
        server.on("GET", "/rest/3.0/message/", call -> posts(call, SignInEndpoints.signedIn(call), null));

        // the posts of a user (the signed-in one unless user_id names another), in a circle if one is named
        server.on("GET", "/rest/3.0/message/mine/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            return posts(call, user, call.param("user_id") == null ? user.getLong("id") : Long.parseLong(call.param("user_id")));
        });

        server.on("DELETE", "/rest/3.0/message/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            post(call).put("de", 1);
            return null;
        });

        server.on("POST", "/rest/3.0/message/praise/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject post = post(call);
            if (praise(call, post, user) == null) {
                call.server.store.add("circle_praise", new JSONObject().put("mid", post.getLong("mid"))
                        .put("user_id", user.getLong("id")).put("pt", now()));
            }
            return null;
        });

        server.on("DELETE", "/rest/3.0/message/praise/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject mine = praise(call, post(call), user);
            if (mine != null) {
                call.server.store.remove("circle_praise", "id", mine.get("id"));
            }
            return null;
        });

        // a comment on a post, or a reply to a commenter (replier_id)
        server.on("POST", "/rest/3.0/message/comment/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject post = post(call);
            JSONObject comment = call.server.store.add("circle_comment", new JSONObject().put("cid", post.getInt("cid"))
                    .put("mid", post.getLong("mid")).put("cerid", user.getLong("id")).put("com", required(call, "comment"))
                    .put("rid", call.param("replier_id") == null ? 0 : Long.parseLong(call.param("replier_id")))
                    .put("ct", Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new java.util.Date()))));
            return new JSONObject().put("comment_id", comment.getLong("id"));
        });

        // a post's comments, page pn (from 0) of 10, oldest first
        server.on("GET", "/rest/3.0/message/comment/", call -> {
            SignInEndpoints.signedIn(call);
            JSONObject post = post(call);
            return comments(call, post, call.param("pn") == null ? 0 : Integer.parseInt(call.param("pn")));
        });

        // a comment deleted by its writer or by the post's writer
        server.on("DELETE", "/rest/3.0/message/comment/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject post = post(call);
            JSONObject comment = call.server.store.find("circle_comment", "id", required(call, "comment_id"));
            if (comment == null || comment.getLong("mid") != post.getLong("mid")
                    || (comment.getLong("cerid") != user.getLong("id") && post.getLong("pid") != user.getLong("id"))) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "不能删除这条评论");
            }
            call.server.store.remove("circle_comment", "id", comment.get("id"));
            return null;
        });

        // a post with its first comments and its praisers; "less" leaves the post out
        server.on("GET", "/rest/3.0/message/detail/", call -> detail(call, true));
        server.on("GET", "/rest/3.0/message/detail/less/", call -> detail(call, false));

        // who praised a post, newest first, pages pn (from 0) of 20
        server.on("GET", "/rest/3.0/message/praise/", call -> {
            SignInEndpoints.signedIn(call);
            List<JSONObject> praises = call.server.store.where("circle_praise", "mid", post(call).getLong("mid"));
            java.util.Collections.reverse(praises);
            int page = call.param("pn") == null ? 0 : Integer.parseInt(call.param("pn"));
            JSONArray result = new JSONArray();
            for (int i = page * 20; i < praises.size() && i < page * 20 + 20; i++) {
                result.put(praiser(call, praises.get(i)).put("pt", praises.get(i).optLong("pt")));
            }
            return result;
        });

        // the notices of the user: others' comments on the user's posts and replies to the user, newest first, pages of 20
        server.on("GET", "/rest/3.0/message/remind/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            List<JSONObject> notices = new java.util.ArrayList<JSONObject>();
            for (JSONObject comment : call.server.store.all("circle_comment")) {
                JSONObject post = call.server.store.find("circle_post", "mid", comment.getLong("mid"));
                boolean toMe = comment.getLong("rid") == user.getLong("id")
                        || (comment.getLong("rid") == 0 && post.getLong("pid") == user.getLong("id"));
                if (toMe && comment.getLong("cerid") != user.getLong("id") && post.optInt("de") != 1) {
                    notices.add(0, comment);
                }
            }
            int page = call.param("pn") == null ? 0 : Integer.parseInt(call.param("pn"));
            JSONArray result = new JSONArray();
            for (int i = page * 20; i < notices.size() && i < page * 20 + 20; i++) {
                JSONObject comment = notices.get(i);
                JSONObject post = call.server.store.find("circle_post", "mid", comment.getLong("mid"));
                JSONObject writer = call.server.store.find("user", "id", comment.getLong("cerid"));
                result.put(new JSONObject().put("mid", post.getLong("mid")).put("cid", post.getInt("cid"))
                        .put("mc", post.optString("m")).put("mi", post.optString("i").split(",")[0])
                        .put("rerid", comment.getLong("cerid")).put("rern", name(writer)).put("rerp", portrait(writer))
                        .put("rersex", writer == null ? 0 : writer.optInt("sex")).put("rs", comment.optString("com"))
                        .put("rt", comment.getLong("ct")));
            }
            return result;
        });

        // the featured posts (marked "star" by the server's operators), newest first, 10 older than the sequence given
        server.on("GET", "/rest/3.0/message/star/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            long before = call.param("message_sequence") == null ? Long.MAX_VALUE : Long.parseLong(call.param("message_sequence"));
            List<JSONObject> all = call.server.store.all("circle_post");
            JSONArray result = new JSONArray();
            for (int i = all.size() - 1; i >= 0 && result.length() < 10; i--) {
                if (all.get(i).optInt("star") == 1 && all.get(i).getLong("mseq") < before && all.get(i).optInt("de") != 1) {
                    result.put(postJson(call, user, all.get(i)));
                }
            }
            return result;
        });

        // the circles a user (the signed-in one for -1) wrote in, with the number of posts in each
        server.on("GET", "/rest/3.0/message/circle/mine/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            long writer = call.param("user_id") == null || Long.parseLong(call.param("user_id")) <= 0 ? user.getLong("id")
                    : Long.parseLong(call.param("user_id"));
            JSONObject counts = new JSONObject();
            JSONArray result = new JSONArray();
            for (JSONObject post : call.server.store.where("circle_post", "pid", writer)) {
                if (post.optInt("de") != 1) {
                    String cid = post.optString("cid");
                    if (!counts.has(cid)) {
                        counts.put(cid, new JSONObject().put("cid", post.getInt("cid")).put("mn", 0));
                        result.put(counts.getJSONObject(cid));
                    }
                    counts.getJSONObject(cid).put("mn", counts.getJSONObject(cid).getInt("mn") + 1);
                }
            }
            return result;
        });

        // the user's tasks that belong to a circle, to be named in a post
        server.on("GET", "/rest/3.0/message/circle/task/mine/", call ->
                circleTasks(call, SignInEndpoints.signedIn(call), required(call, "circle_id")));

        // the circles (operators' table "circle" {cid, cn, image}), each with the user's tasks in it
        server.on("GET", "/rest/3.0/message/circle/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONArray result = new JSONArray();
            for (JSONObject circle : call.server.store.all("circle")) {
                result.put(new JSONObject(circle.toString()).put("ti", circleTasks(call, user, circle.optString("cid"))));
            }
            return result;
        });

        // the circle profile: the name and picture others see
        server.on("PUT", "/rest/3.0/user/info/message/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            user.put("user_name", required(call, "user_name")).put("portrait", call.param("portrait") == null ? "" : call.param("portrait"));
            return null;
        });
    }

    private static JSONArray circleTasks(StandInServer.Call call, JSONObject user, String circleId) throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject mine : mine(call, "user_task", user)) {
            JSONObject row = call.server.store.find("task_library", "task_id", mine.getInt("task_id"));
            if (row != null && row.optString("circle_id").equals(circleId)) {
                JSONObject target = target(call, mine.getInt("task_id"), mine.optString("target_id"));
                result.put(new JSONObject().put("tid", mine.getInt("task_id")).put("tgid", target.getInt("target_id"))
                        .put("tn", row.optString("task_name")).put("tgd", target.optString("target_desc")));
            }
        }
        return result;
    }

    private static JSONArray posts(StandInServer.Call call, JSONObject user, Long posterId) throws Exception {
        long before = call.param("message_sequence") == null ? Long.MAX_VALUE : Long.parseLong(call.param("message_sequence"));
        List<JSONObject> all = call.server.store.all("circle_post");
        JSONArray result = new JSONArray();
        for (int i = all.size() - 1; i >= 0 && result.length() < 10; i--) {
            JSONObject post = all.get(i);
            boolean inCircle = call.param("circle_id") == null || post.optString("cid").equals(call.param("circle_id"));
            if (post.getLong("mseq") >= before || !inCircle || (posterId != null && post.getLong("pid") != posterId)
                    || post.optInt("de") == 1) {
                continue;
            }
            result.put(postJson(call, user, post));
        }
        return result;
    }

    private static JSONObject postJson(StandInServer.Call call, JSONObject user, JSONObject post) throws Exception {
        JSONObject poster = call.server.store.find("user", "id", post.getLong("pid"));
        return new JSONObject(post.toString()).put("pn", name(poster)).put("pp", portrait(poster))
                .put("psex", poster == null ? 0 : poster.optInt("sex"))
                .put("pc", call.server.store.where("circle_praise", "mid", post.getLong("mid")).size())
                .put("cc", call.server.store.where("circle_comment", "mid", post.getLong("mid")).size())
                .put("hp", praise(call, post, user) == null ? 0 : 1);
    }

    private static JSONObject detail(StandInServer.Call call, boolean withPost) throws Exception {
        JSONObject user = SignInEndpoints.signedIn(call);
        JSONObject post = call.server.store.find("circle_post", "mid", Long.parseLong(required(call, "message_id")));
        if (post == null) {
            throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "没有这条动态");
        }
        JSONArray praisers = new JSONArray();
        for (JSONObject praise : call.server.store.where("circle_praise", "mid", post.getLong("mid"))) {
            praisers.put(praiser(call, praise));
        }
        JSONObject result = new JSONObject().put("comments", post.optInt("de") == 1 ? new JSONArray() : comments(call, post, 0))
                .put("praisers", praisers);
        return withPost ? result.put("message", post.optInt("de") == 1 ? new JSONObject().put("mid", post.getLong("mid"))
                .put("de", 1) : postJson(call, user, post)) : result;
    }

    /** A post's comments, page (from 0) of 10, oldest first. */
    private static JSONArray comments(StandInServer.Call call, JSONObject post, int page) throws Exception {
        List<JSONObject> comments = call.server.store.where("circle_comment", "mid", post.getLong("mid"));
        JSONArray result = new JSONArray();
        for (int i = page * 10; i < comments.size() && i < page * 10 + 10; i++) {
            JSONObject comment = comments.get(i);
            JSONObject commenter = call.server.store.find("user", "id", comment.getLong("cerid"));
            JSONObject replied = comment.getLong("rid") == 0 ? null : call.server.store.find("user", "id", comment.getLong("rid"));
            result.put(new JSONObject(comment.toString()).put("cid", comment.getLong("id")).put("cern", name(commenter))
                    .put("cerp", portrait(commenter)).put("cersex", commenter == null ? 0 : commenter.optInt("sex"))
                    .put("rn", name(replied)));
        }
        return result;
    }

    private static JSONObject praiser(StandInServer.Call call, JSONObject praise) throws Exception {
        JSONObject praiser = call.server.store.find("user", "id", praise.getLong("user_id"));
        return new JSONObject().put("perid", praise.getLong("user_id")).put("pern", name(praiser))
                .put("perp", portrait(praiser)).put("persex", praiser == null ? 0 : praiser.optInt("sex"));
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

    // ---------------------------------------------------------------- contests (rest/3.0/pk/..., task/pk/...)

    private static void registerContests(StandInServer server) {
        // open contests (not yet ended), or with end_time those ended before it; pages of 20, newest first
        server.on("GET", "/rest/3.0/pk/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            String endTime = call.param("end_time");
            List<JSONObject> found = new java.util.ArrayList<JSONObject>();
            for (JSONObject pk : call.server.store.all("pk")) {
                boolean ended = pk.getLong("end_time") < (endTime == null ? now() : Long.parseLong(endTime));
                if (ended == (endTime != null)) {
                    found.add(pk);
                }
            }
            return contestPage(call, user, found);
        });

        // the contests the user joined
        server.on("GET", "/rest/3.0/pk/mine/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            List<JSONObject> found = new java.util.ArrayList<JSONObject>();
            for (JSONObject pk : call.server.store.all("pk")) {
                if (joined(call, pk, user) != null) {
                    found.add(pk);
                }
            }
            return contestPage(call, user, found);
        });

        server.on("GET", "/rest/3.0/pk/person/*/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject pk = contest(call, ContestListDTO_Walk);
            List<JSONObject> ranking = ranking(call, pk, null);
            JSONArray rows = new JSONArray();
            for (JSONObject row : ranking) {
                rows.put(row);
            }
            return contestInfo(call, pk, user, ranking).put("ranking", rows);
        });

        server.on("GET", "/rest/3.0/pk/team/*/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject pk = contest(call, ContestListDTO_Team);
            JSONArray teams = new JSONArray();
            JSONArray given = pk.optJSONArray("teams");
            int[] averages = new int[given.length()];
            for (int i = 0; i < given.length(); i++) {
                averages[i] = average(ranking(call, pk, given.getJSONObject(i).getInt("id")));
            }
            for (int i = 0; i < given.length(); i++) {
                List<JSONObject> ranking = ranking(call, pk, given.getJSONObject(i).getInt("id"));
                JSONArray rows = new JSONArray();
                for (JSONObject row : ranking) {
                    rows.put(row);
                }
                teams.put(new JSONObject().put("id", given.getJSONObject(i).getInt("id"))
                        .put("name", given.getJSONObject(i).optString("name")).put("avg", averages[i])
                        .put("win", winner(pk, averages) == i ? 1 : 0).put("join_num", ranking.size()).put("ranking", rows));
            }
            JSONObject mine = joined(call, pk, user);
            return contestInfo(call, pk, user, ranking(call, pk, mine == null ? null : mine.getInt("team_id")))
                    .put("teams", teams).put("full", full(call, pk) ? 1 : 0);
        });

        // joining, before the contest starts
        server.on("PUT", "/rest/3.0/pk/person/*/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject pk = contest(call, ContestListDTO_Walk);
            join(call, pk, user, 0);
            return null;
        });

        // joining a team contest puts the user in the team with fewer members
        server.on("PUT", "/rest/3.0/pk/team/*/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject pk = contest(call, ContestListDTO_Team);
            if (full(call, pk)) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "名额已满");
            }
            JSONArray teams = pk.getJSONArray("teams");
            int team = teams.getJSONObject(0).getInt("id");
            for (int i = 1; i < teams.length(); i++) {
                int id = teams.getJSONObject(i).getInt("id");
                if (members(call, pk, id) < members(call, pk, team)) {
                    team = id;
                }
            }
            join(call, pk, user, team);
            return new JSONObject().put("team_id", team);
        });

        // a task's PK chances today: the task's rules ("task_pk" {task_id, limit, win, fail}) less the PKs done
        server.on("GET", "/rest/3.0/task/pk/num/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject rules = pkRules(call);
            return new JSONObject().put("limit", rules.getInt("limit")).put("win", rules.getInt("win"))
                    .put("fail", rules.getInt("fail")).put("left", pkLeft(call, user, rules));
        });

        // four rivals: other users with the task's data today, nearest to the data sent
        server.on("GET", "/rest/3.0/task/pk/user/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject rules = pkRules(call);
            if (pkLeft(call, user, rules) <= 0) {
                throw new StandInServer.Refusal(450301, "今天的PK次数已用完");
            }
            int mine = Integer.parseInt(required(call, "task_data"));
            List<JSONObject> rivals = new java.util.ArrayList<JSONObject>();
            for (JSONObject other : call.server.store.all("user")) {
                if (other.getLong("id") != user.getLong("id")) {
                    int data = todaysData(call, other, rules.getInt("task_id"));
                    if (data > 0) {
                        rivals.add(new JSONObject().put("uid", other.getLong("id")).put("name", name(other))
                                .put("portrait", portrait(other)).put("data", data));
                    }
                }
            }
            rivals.sort((a, b) -> Math.abs(a.optInt("data") - mine) - Math.abs(b.optInt("data") - mine));
            return new JSONArray(rivals.subList(0, Math.min(4, rivals.size())));
        });

        // a PK's result: one chance less, and the coins of a win or a loss
        server.on("POST", "/rest/3.0/task/pk/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject rules = pkRules(call);
            if (pkLeft(call, user, rules) <= 0) {
                throw new StandInServer.Refusal(450301, "今天的PK次数已用完");
            }
            boolean win = "1".equals(call.param("is_win"));
            call.server.store.add("task_pk_done", new JSONObject().put("key", user.getLong("id") + "@" + rules.getInt("task_id")
                    + "@" + day(0)).put("pk_user", required(call, "pk_user")).put("is_win", win ? 1 : 0));
            HomeEndpoints.earn(call, user, rules.getInt(win ? "win" : "fail"), win ? "PK胜利" : "PK失败");
            return null;
        });
    }

    private static final int ContestListDTO_Walk = 1000;
    private static final int ContestListDTO_Team = 1001;

    static long now() {
        return Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new java.util.Date()));
    }

    private static JSONArray contestPage(StandInServer.Call call, JSONObject user, List<JSONObject> contests) throws Exception {
        contests.sort((a, b) -> Long.compare(b.optLong("start_time"), a.optLong("start_time")));
        int page = call.param("pn") == null ? 0 : Integer.parseInt(call.param("pn"));
        JSONArray result = new JSONArray();
        for (int i = page * 20; i < contests.size() && i < page * 20 + 20; i++) {
            JSONObject pk = contests.get(i);
            JSONObject mine = joined(call, pk, user);
            result.put(new JSONObject().put("id", pk.getInt("id")).put("type", pk.getInt("type")).put("name", pk.optString("name"))
                    .put("start_time", pk.getLong("start_time")).put("end_time", pk.getLong("end_time"))
                    .put("join", mine == null ? 0 : 1).put("join_num", call.server.store.where("pk_join", "pk_id", pk.getInt("id")).size())
                    .put("new", mine == null && !seen(call, pk, user) ? 1 : 0)
                    .put("coin", mine == null ? 0 : coinWon(call, pk, user)));
        }
        return result;
    }

    private static JSONObject contest(StandInServer.Call call, int type) throws Exception {
        JSONObject pk = call.server.store.find("pk", "id", call.arg(0));
        if (pk == null || pk.getInt("type") != type) {
            throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "没有这个竞赛");
        }
        return pk;
    }

    /** The contest's head, rules and the user's own place; a contest opened is no longer new. */
    private static JSONObject contestInfo(StandInServer.Call call, JSONObject pk, JSONObject user, List<JSONObject> ranking)
            throws Exception {
        JSONObject mine = joined(call, pk, user);
        if (!seen(call, pk, user)) {
            call.server.store.add("pk_seen", new JSONObject().put("user_id", user.getLong("id")).put("pk_id", pk.getInt("id")));
        }
        JSONObject place = new JSONObject().put("data", 0).put("rank", 0).put("coin", 0);
        for (JSONObject row : ranking) {
            if (mine != null && row.getLong("user_id") == user.getLong("id")) {
                place.put("data", row.getInt("data")).put("rank", row.getInt("rank")).put("team_id", mine.getInt("team_id"))
                        .put("coin", coinWon(call, pk, user));
            }
        }
        int coin = place.getInt("coin");
        boolean share = coin > 0 && !mine.optBoolean("shared");
        if (share) {
            mine.put("shared", true);
        }
        return new JSONObject().put("id", pk.getInt("id")).put("name", pk.optString("name"))
                .put("start_time", pk.getLong("start_time")).put("end_time", pk.getLong("end_time"))
                .put("rules", pk.optJSONArray("rules") == null ? new JSONArray() : pk.getJSONArray("rules"))
                .put("join", mine == null ? 0 : 1).put("share", share ? 1 : 0).put("mine_ranking", place)
                .put("join_num", call.server.store.where("pk_join", "pk_id", pk.getInt("id")).size());
    }

    private static boolean seen(StandInServer.Call call, JSONObject pk, JSONObject user) {
        for (JSONObject seen : mine(call, "pk_seen", user)) {
            if (seen.optInt("pk_id") == pk.optInt("id")) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject joined(StandInServer.Call call, JSONObject pk, JSONObject user) {
        for (JSONObject join : call.server.store.where("pk_join", "pk_id", pk.optInt("id"))) {
            if (join.optLong("user_id") == user.optLong("id")) {
                return join;
            }
        }
        return null;
    }

    private static void join(StandInServer.Call call, JSONObject pk, JSONObject user, int team) throws Exception {
        if (pk.getLong("start_time") <= now()) {
            throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "报名已截止");
        }
        if (joined(call, pk, user) != null) {
            throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "已报名");
        }
        call.server.store.add("pk_join", new JSONObject().put("pk_id", pk.getInt("id")).put("user_id", user.getLong("id"))
                .put("team_id", team));
    }

    private static int members(StandInServer.Call call, JSONObject pk, int team) {
        int count = 0;
        for (JSONObject join : call.server.store.where("pk_join", "pk_id", pk.optInt("id"))) {
            count += join.optInt("team_id") == team ? 1 : 0;
        }
        return count;
    }

    /** Every team has its "limit" of members (none when the contest sets no limit). */
    private static boolean full(StandInServer.Call call, JSONObject pk) throws Exception {
        JSONArray teams = pk.getJSONArray("teams");
        for (int i = 0; i < teams.length(); i++) {
            if (pk.optInt("limit") <= 0 || members(call, pk, teams.getJSONObject(i).getInt("id")) < pk.optInt("limit")) {
                return false;
            }
        }
        return true;
    }

    /**
     * The members (of one team, or all) by their steps in the contest's days so far (the step
     * service's uploads), most first; equal steps keep the order of joining.
     */
    private static List<JSONObject> ranking(StandInServer.Call call, JSONObject pk, Integer team) throws Exception {
        long first = pk.getLong("start_time") / 1000000;
        long last = Math.min(pk.getLong("end_time") / 1000000, Long.parseLong(day(0)));
        List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
        for (JSONObject join : call.server.store.where("pk_join", "pk_id", pk.getInt("id"))) {
            if (team != null && join.optInt("team_id") != team) {
                continue;
            }
            int steps = 0;
            for (JSONObject step : call.server.store.where("step", "user_id", join.getLong("user_id"))) {
                steps += step.getLong("dt") >= first && step.getLong("dt") <= last ? step.optInt("steps") : 0;
            }
            JSONObject member = call.server.store.find("user", "id", join.getLong("user_id"));
            rows.add(new JSONObject().put("user_id", join.getLong("user_id")).put("user_name", name(member))
                    .put("portrait", portrait(member)).put("sex", member == null ? 0 : member.optInt("sex")).put("data", steps));
        }
        rows.sort((a, b) -> b.optInt("data") - a.optInt("data"));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rank", i + 1);
        }
        return rows;
    }

    private static int average(List<JSONObject> ranking) {
        int sum = 0;
        for (JSONObject row : ranking) {
            sum += row.optInt("data");
        }
        return ranking.isEmpty() ? 0 : sum / ranking.size();
    }

    /** The index of the team with the highest average once the contest is over, else -1. */
    private static int winner(JSONObject pk, int[] averages) {
        int best = -1;
        for (int i = 0; pk.optLong("end_time") < now() && i < averages.length; i++) {
            if (best < 0 || averages[i] > averages[best]) {
                best = i;
            } else if (averages[i] == averages[best]) {
                return -1;
            }
        }
        return best;
    }

    /**
     * The coins the user won once the contest is over: in a walk contest the prize of the user's
     * rank ("prizes", by rank from the first), in a team contest the contest's "coin", which each
     * member of the winning team wins (the prize dialog: "my team won", + coin).
     */
    private static int coinWon(StandInServer.Call call, JSONObject pk, JSONObject user) throws Exception {
        JSONObject mine = joined(call, pk, user);
        if (mine == null || pk.getLong("end_time") >= now()) {
            return 0;
        }
        if (pk.getInt("type") == ContestListDTO_Walk) {
            for (JSONObject row : ranking(call, pk, null)) {
                JSONArray prizes = pk.optJSONArray("prizes");
                if (row.getLong("user_id") == user.getLong("id") && prizes != null && row.getInt("rank") <= prizes.length()) {
                    return prizes.getInt(row.getInt("rank") - 1);
                }
            }
            return 0;
        }
        JSONArray teams = pk.getJSONArray("teams");
        int[] averages = new int[teams.length()];
        for (int i = 0; i < teams.length(); i++) {
            averages[i] = average(ranking(call, pk, teams.getJSONObject(i).getInt("id")));
        }
        int won = winner(pk, averages);
        return won >= 0 && teams.getJSONObject(won).getInt("id") == mine.getInt("team_id") ? pk.optInt("coin") : 0;
    }

    private static JSONObject pkRules(StandInServer.Call call) {
        JSONObject rules = call.server.store.find("task_pk", "task_id", required(call, "task_id"));
        if (rules == null) {
            throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "这个任务没有PK");
        }
        return rules;
    }

    private static int pkLeft(StandInServer.Call call, JSONObject user, JSONObject rules) throws Exception {
        return rules.getInt("limit") - call.server.store.where("task_pk_done", "key",
                user.getLong("id") + "@" + rules.getInt("task_id") + "@" + day(0)).size();
    }

    /** A user's value of the task today: the steps uploaded for the step task, else the day's record. */
    private static int todaysData(StandInServer.Call call, JSONObject user, int taskId) {
        if (taskId == 3000) {
            JSONObject step = call.server.store.find("step", "key", user.optLong("id") + "@" + day(0));
            return step == null ? 0 : step.optInt("steps");
        }
        JSONObject record = call.server.store.find("task_day", "key", user.optLong("id") + "@" + taskId + "@" + day(0));
        return record == null ? 0 : record.optInt("dv");
    }

    // ---------------------------------------------------------------- the older home page's screens

    private static void registerHomepage(StandInServer server) {
        // the classroom's articles (FamilyHealthEndpoints' "classroom" table), 20 a page, pages counted from 1
        server.on("GET", "/rest/3.0/dongya/health/info/", call -> {
            return FamilyHealthEndpoints.page(call.server.store.all("classroom"), String.valueOf(Integer.parseInt(required(call, "pn")) - 1));
        });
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
