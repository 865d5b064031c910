/*
 * Holds one health classroom entry (id, title, thumbnail, link, read count and subject names) and
 * can be written to and rebuilt from an Android Parcel. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two must always change together.
 */
package com.galrarix.app.classroom.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HealthClassroomDTO implements Parcelable {

	private int infoId;
	private String title;
	private String thumbnail;
	private String infoURL;
	/**
	 * Kept as text and shown exactly as received.
	 */
	private String readNum;
	/**
	 * Null on an object made with the default constructor until the setter is called; the adapter
	 * iterates it without a check.
	 */
	private List<String> subject_name_list;

	public HealthClassroomDTO() {
	}

	/**
	 * Reads in the same order as writeToParcel: int, four strings, then the string list.
	 */
	protected HealthClassroomDTO(Parcel in) {
		infoId = in.readInt();
		title = in.readString();
		thumbnail = in.readString();
		infoURL = in.readString();
		readNum = in.readString();
		// Pairs with writeStringList, so a null list written comes back as null.
		subject_name_list = in.createStringArrayList();
	}

	/**
	 * The framework uses this to rebuild instances and arrays of them from a Parcel.
	 */
	public static final Creator<HealthClassroomDTO> CREATOR = new Creator<HealthClassroomDTO>() {
		@Override
		public HealthClassroomDTO createFromParcel(Parcel in) {
			return new HealthClassroomDTO(in);
		}

		@Override
		public HealthClassroomDTO[] newArray(int size) {
			return new HealthClassroomDTO[size];
		}
	};

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getInfoURL() {
		return infoURL;
	}

	public void setInfoURL(String infoURL) {
		this.infoURL = infoURL;
	}

	public String getReadNum() {
		return readNum;
	}

	public void setReadNum(String readNum) {
		this.readNum = readNum;
	}

	public List<String> getSubject_name_list() {
		return subject_name_list;
	}

	public void setSubject_name_list(List<String> subject_name_list) {
		this.subject_name_list = subject_name_list;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special contents are flagged.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(infoId);
		dest.writeString(title);
		dest.writeString(thumbnail);
		dest.writeString(infoURL);
		dest.writeString(readNum);
		dest.writeStringList(subject_name_list);
	}
}
