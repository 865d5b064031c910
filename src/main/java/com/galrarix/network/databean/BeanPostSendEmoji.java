/*
 * Bean subclass bundling family_user_id, template_id and data_time, all kept as Strings, so the
 * ids and the time value pass through unparsed; each field is public and has a matching getter and
 * setter.
 */
package com.galrarix.network.databean;

public class BeanPostSendEmoji extends Bean {

    public String family_user_id;
    public String template_id;
    public String data_time;

    public String getFamily_user_id() {
        return family_user_id;
    }

    public void setFamily_user_id(String family_user_id) {
        this.family_user_id = family_user_id;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getData_time() {
        return data_time;
    }

    public void setData_time(String data_time) {
        this.data_time = data_time;
    }
}
