package com.galrarix.app.util;

import android.content.Context;

import com.galrarix.manger.ApplicationController;

/**
 * Pages of the server that screens open in the web view.
 */
public class UrlConfing {

    /** 个人PK赛规则 */
    public static final String PK_PERSON_RULE = "html/pk/person_rule.html";
    /** 团队PK赛规则 */
    public static final String PK_TEAM_RULE = "html/pk/team_rule.html";

    public static void goPKPersonRule(Context context) {
        // The path has no leading "/", so url_app must end with one.
        JumpActivityUtil.ActivityJump(context, ApplicationController.url_app + PK_PERSON_RULE);
    }

    public static void goPKTeamRule(Context context) {
        JumpActivityUtil.ActivityJump(context, ApplicationController.url_app + PK_TEAM_RULE);
    }
}
