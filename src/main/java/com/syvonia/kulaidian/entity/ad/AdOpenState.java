/*
 * Parcelable holder for an ad-switch record: an id, a version name, a version code and a channel
 * string, plus three enable flags. The parcel constructor and writeToParcel have to keep the same
 * field order, four strings and then three flag bytes, or values land in the wrong fields. Getters
 * and setters only read and store fields, with no checks.
 */
package com.syvonia.kulaidian.entity.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class AdOpenState implements Parcelable {
    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<AdOpenState> CREATOR = new Creator<AdOpenState>() {
        @Override
        public AdOpenState createFromParcel(Parcel parcel) {
            return new AdOpenState(parcel);
        }

        @Override
        public AdOpenState[] newArray(int size) {
            return new AdOpenState[size];
        }
    };
    private String acChannel;
    private boolean acEnableFlow;
    private boolean acEnableScreen;
    private boolean acEnableSet;
    private String acMid;
    private String acVersionCode;
    private String acVersionName;

    /**
     * Reads in exactly the order writeToParcel writes; any nonzero byte reads back as true.
     */
    protected AdOpenState(Parcel parcel) {
        this.acMid = parcel.readString();
        this.acVersionName = parcel.readString();
        this.acVersionCode = parcel.readString();
        this.acChannel = parcel.readString();
        this.acEnableScreen = parcel.readByte() != (byte) 0;
        this.acEnableFlow = parcel.readByte() != (byte) 0;
        this.acEnableSet = parcel.readByte() != (byte) 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.acMid);
        parcel.writeString(this.acVersionName);
        parcel.writeString(this.acVersionCode);
        parcel.writeString(this.acChannel);
        // Each flag is written as 1 or 0, since Parcel is given bytes here rather than booleans.
        parcel.writeByte((byte) (this.acEnableScreen ? 1 : 0));
        parcel.writeByte((byte) (this.acEnableFlow ? 1 : 0));
        parcel.writeByte((byte) (this.acEnableSet ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getAcMid() {
        return this.acMid;
    }

    public void setAcMid(String acMid) {
        this.acMid = acMid;
    }

    public String getAcVersionName() {
        return this.acVersionName;
    }

    public void setAcVersionName(String acVersionName) {
        this.acVersionName = acVersionName;
    }

    public String getAcVersionCode() {
        return this.acVersionCode;
    }

    public void setAcVersionCode(String acVersionCode) {
        this.acVersionCode = acVersionCode;
    }

    public String getAcChannel() {
        return this.acChannel;
    }

    public void setAcChannel(String acChannel) {
        this.acChannel = acChannel;
    }

    public boolean isAcEnableScreen() {
        return this.acEnableScreen;
    }

    public void setAcEnableScreen(boolean acEnableScreen) {
        this.acEnableScreen = acEnableScreen;
    }

    public boolean isAcEnableFlow() {
        return this.acEnableFlow;
    }

    public void setAcEnableFlow(boolean acEnableFlow) {
        this.acEnableFlow = acEnableFlow;
    }

    public boolean isAcEnableSet() {
        return this.acEnableSet;
    }

    public void setAcEnableSet(boolean acEnableSet) {
        this.acEnableSet = acEnableSet;
    }

    @Override
    public String toString() {
        // Prints all seven fields in parcel order; null strings show as null inside the quotes.
        return "AdOpenState{acMid='" + this.acMid + '\'' + ", acVersionName='" + this.acVersionName + '\'' + ", acVersionCode='" + this.acVersionCode + '\'' + ", acChannel='" + this.acChannel + '\'' + ", acEnableScreen=" + this.acEnableScreen + ", acEnableFlow=" + this.acEnableFlow + ", acEnableSet=" + this.acEnableSet + '}';
    }
}
