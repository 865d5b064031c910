package com.galrarix.deviceplatform.request.bean;

import com.galrarix.platform.base.bean.BasePlatformBean;

/**
 * Requests of the week target plan: the week by its Monday (yyyyMMdd), the user, the kind of
 * plan and the target chosen or given up (is_choose 1 / 0).
 */
public class BeanTargetPlan extends BasePlatformBean {
    /**
     * Eight digits, yyyyMMdd, of the week's Monday; ids and the flag go as Strings too.
     */
    public String monday;
    public String user_id;
    public String target_type_id;
    public String target_id;
    public String is_choose;
}
