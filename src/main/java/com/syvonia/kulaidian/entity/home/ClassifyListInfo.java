/*
 * Parcelable holder for a hot-videos id and a list of VideoInfo items, written and read as a
 * string, then a typed list.
 */
package com.syvonia.kulaidian.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvonia.kulaidian.entity.media.VideoInfo;

import java.util.ArrayList;

public class ClassifyListInfo implements Parcelable {

	public String hotVideosId;
	public ArrayList<VideoInfo> videos;

	public ClassifyListInfo() {
	}

	/**
	 * Reads in the same order writeToParcel writes; a null list, written as a -1 length, comes
	 * back as null.
	 */
	protected ClassifyListInfo(Parcel in) {
		hotVideosId = in.readString();
		videos = in.createTypedArrayList(VideoInfo.CREATOR);
	}

	public static final Creator<ClassifyListInfo> CREATOR = new Creator<ClassifyListInfo>() {
		@Override
		public ClassifyListInfo createFromParcel(Parcel in) {
			return new ClassifyListInfo(in);
		}

		@Override
		public ClassifyListInfo[] newArray(int size) {
			return new ClassifyListInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(hotVideosId);
		// Uses VideoInfo's own parceling for each element, so the reader must use
		// VideoInfo.CREATOR.
		dest.writeTypedList(videos);
	}

	@Override
	public String toString() {
		return "ClassifyListInfo{" +
				"hotVideosId='" + hotVideosId + '\'' +
				", videos=" + videos +
				'}';
	}
}
