/*
 * Bean subclass with three fields: related_users and shared_name as Strings and phone as a
 * primitive long, which defaults to 0 rather than null when never set; each has a getter and
 * setter.
 */
package com.galrarix.network.databean;

public class BeanPostSaveShare extends Bean {

    public String related_users;

	public String shared_name;
	
	public long phone;

	public String getRelated_users() {
		return related_users;
	}

	public void setRelated_users(String related_users) {
		this.related_users = related_users;
	}

	public String getShared_name() {
		return shared_name;
	}

	public void setShared_name(String shared_name) {
		this.shared_name = shared_name;
	}

	public long getPhone() {
		return phone;
	}


	public void setPhone(long phone) {
		this.phone = phone;
	}

}
