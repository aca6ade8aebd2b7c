/*
 * Parcelable holder of a name, an area string and an int visualize value. It is copied through a
 * Parcel in the fixed order name, area, visualize.
 */
package com.syvonia.call.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscernTelInfo implements Parcelable {
    private String name;
    private String area;
    private int visualize;

    /**
     * Fields stay null or 0 until the setters are called.
     */
    public DiscernTelInfo(){
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getVisualize() {
        return visualize;
    }

    public void setVisualize(int visualize) {
        this.visualize = visualize;
    }

    @Override
    public String toString() {
        return "DiscernTelInfo{" +
                "name='" + name + '\'' +
                ", area='" + area + '\'' +
                ", visualize=" + visualize +
                '}';
    }


    /**
     * Must read in the same order writeToParcel writes. Strings may be null, and writeString and
     * readString carry null through.
     */
    protected DiscernTelInfo(Parcel in) {
        name = in.readString();
        area = in.readString();
        visualize = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(area);
        dest.writeInt(visualize);
    }

    /**
     * Lets Android rebuild instances and arrays from a Parcel, as the Parcelable contract requires
     * of a CREATOR field.
     */
    public static final Creator<DiscernTelInfo> CREATOR = new Creator<DiscernTelInfo>() {
        @Override
        public DiscernTelInfo createFromParcel(Parcel in) {
            return new DiscernTelInfo(in);
        }

        @Override
        public DiscernTelInfo[] newArray(int size) {
            return new DiscernTelInfo[size];
        }
    };
}
