/*
 * Mutable data holder for one item that extends CardDataItem, with plain getters and setters over
 * strings, int counters, flags, nullable sizes and two nested models. It implements Parcelable so
 * instances can pass through Android Parcels. The Parcel constructor and writeToParcel share one
 * fixed field order, and each must mirror the other exactly for a round trip to work. Nullable
 * Integer fields travel as a presence byte followed by the value, and booleans as single bytes.
 * getPickNum is the only derived getter: an attached CallModel takes precedence over the locally
 * stored count.
 */
package com.syvonia.kulaidian.entity.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelteno.card.CardDataItem;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.syvonia.kulaidian.entity.home.model.CallModel;
import com.syvonia.kulaidian.entity.home.model.CircleModel;

/**
 * writeToParcel writes only fields declared in this class and calls no superclass method, so
 * anything CardDataItem holds is not carried through a Parcel.
 */
public class VideoInfo  extends CardDataItem implements Parcelable {
    private String vtMid;
    private String vtId;
    private String uMid;
    private String tskMid;
    private int  vtStatus;
    private String vtSongName;
    private String vtSongArtist;
    private String vtSongAlbum;
    private int vtCountPlay;
    private int vtCountSet;
    private int vtCountDownload;
    private int vtCountShare;
    private int vtCountLike;
    private String vtOssKeyVideo;
    private String vtOssKeyCover;
    private String vtOssKeyAudio;
    private String vtCdate;
    private String vtAdate;
    private String audioMid;
    private String vtTitle;
    private double hotVal;
    private String uNikeName;
    private String uAvatar;
    /**
     * vtWidth and vtHeight are boxed so that a missing size can stay null; the Parcel code keeps
     * that null with a presence byte instead of turning it into 0.
     */
    private Integer vtWidth;
    private Integer vtHeight;
    private boolean vtSmallEditorRecommend;
    private boolean isDefaultRing;
    private boolean ad;
    /**
     * Returned by getPickNum only while callModel is null. Neither this field nor call nor isFake
     * is written to the Parcel, so a copy rebuilt from one holds 0 and false here.
     */
    private int pickNum;
    private boolean call;
    private boolean isFake;
    /**
     * transient keeps the view out of any mechanism that honors the modifier. The Parcel code also
     * skips it, so a copy recreated from a Parcel holds null until the setter is called again.
     */
    private transient NativeExpressADView nativeExpressADView;

    /**
     * state and standardDiff are boxed and nullable, and are parcelled with the same presence-byte
     * scheme as the width and height.
     */
    private Integer state;
    private String stateDesc;
    private String channelTmid;
    private String channelName;
    private Integer standardDiff;

    /**
     * Starts at -1 for objects built with the no-arg constructor. Although marked transient, it is
     * written explicitly in writeToParcel, so it does survive a Parcel round trip.
     */
    private transient int tag = -1;

    private CircleModel circleModel;
    private CallModel callModel;

    /**
     * Uses the CallModel pick count whenever a CallModel is attached, and the stored pickNum
     * otherwise. For example, with pickNum 5 and a callModel whose getPickCount returns 12, this
     * gives 12; after setCallMode(null) it gives 5 again. While a callModel is set, setPickNum
     * changes nothing this getter returns.
     */
    public int getPickNum() {
        return callModel == null ? pickNum : callModel.getPickCount();
    }

    public void setPickNum(int pickNum) {
        this.pickNum = pickNum;
    }

    public boolean isCall() {
        return call;
    }

    public void setCall(boolean call) {
        this.call = call;
    }

    public boolean isFake() {
        return isFake;
    }

    public void setFake(boolean fake) {
        isFake = fake;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public CircleModel getCircleModel() {
        return circleModel;
    }

    public void setCircleModel(CircleModel circleModel) {
        this.circleModel = circleModel;
    }

    public CallModel getCallModel() {
        return callModel;
    }

    /**
     * This is the only setter for callModel. Attaching a model switches getPickNum over to the
     * model's count, and passing null switches it back to pickNum.
     */
    public void setCallMode(CallModel callModel) {
        this.callModel = callModel;
    }

    /**
     * Leaves references and boxed fields null, primitives at 0 or false, and tag at -1.
     */
    public VideoInfo(){
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel data carries no field
     * names, so adding, removing or reordering a read here without the matching write there shifts
     * every later value. vtId, pickNum, call, isFake and nativeExpressADView are not read and keep
     * their defaults.
     */
    protected VideoInfo(Parcel in) {
        vtMid = in.readString();
        uMid = in.readString();
        tskMid = in.readString();
        vtStatus = in.readInt();
        vtSongName = in.readString();
        vtSongArtist = in.readString();
        vtSongAlbum = in.readString();
        vtCountPlay = in.readInt();
        vtCountSet = in.readInt();
        vtCountDownload = in.readInt();
        vtCountShare = in.readInt();
        vtCountLike = in.readInt();
        vtOssKeyVideo = in.readString();
        vtOssKeyCover = in.readString();
        vtOssKeyAudio = in.readString();
        vtCdate = in.readString();
        vtAdate = in.readString();
        audioMid = in.readString();
        vtTitle = in.readString();
        hotVal = in.readDouble();
        uNikeName = in.readString();
        uAvatar = in.readString();
        // Presence byte: 0 means the writer had null; any other value means an int follows.
        // Reading the int without first consuming this byte would misalign everything after it.
        if (in.readByte() == 0) {
            vtWidth = null;
        } else {
            vtWidth = in.readInt();
        }
        if (in.readByte() == 0) {
            vtHeight = null;
        } else {
            vtHeight = in.readInt();
        }
        // Each boolean occupies one byte, and any nonzero value reads back as true.
        vtSmallEditorRecommend = in.readByte() != 0;
        isDefaultRing = in.readByte() != 0;
        ad = in.readByte() != 0;

        // This presence byte comes after the three boolean bytes, matching the write order.
        if (in.readByte() == 0) {
            state = null;
        } else {
            state = in.readInt();
        }
        stateDesc = in.readString();

        channelTmid = in.readString();
        channelName = in.readString();
        if (in.readByte() == 0) {
            standardDiff = null;
        } else {
            standardDiff = in.readInt();
        }

        // Replaces the -1 default with the tag value the sender wrote.
        tag = in.readInt();

        // Each nested model is read with its own class's loader so that its Parcelable creator can
        // be resolved. A null written by writeParcelable comes back as null here, so either model
        // may be absent after unparcelling.
        circleModel = in.readParcelable(CircleModel.class.getClassLoader());
        callModel = in.readParcelable(CallModel.class.getClassLoader());
    }

    /**
     * Produces the format the Parcel constructor reads back, and any change to order or encoding
     * must be repeated there. flags is passed on unchanged to the nested models' writeParcelable
     * calls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vtMid);
        dest.writeString(uMid);
        dest.writeString(tskMid);
        dest.writeInt(vtStatus);
        dest.writeString(vtSongName);
        dest.writeString(vtSongArtist);
        dest.writeString(vtSongAlbum);
        dest.writeInt(vtCountPlay);
        dest.writeInt(vtCountSet);
        dest.writeInt(vtCountDownload);
        dest.writeInt(vtCountShare);
        dest.writeInt(vtCountLike);
        dest.writeString(vtOssKeyVideo);
        dest.writeString(vtOssKeyCover);
        dest.writeString(vtOssKeyAudio);
        dest.writeString(vtCdate);
        dest.writeString(vtAdate);
        dest.writeString(audioMid);
        dest.writeString(vtTitle);
        dest.writeDouble(hotVal);
        dest.writeString(uNikeName);
        dest.writeString(uAvatar);
        // For example, vtWidth 720 writes byte 1 and then int 720, while null writes only byte 0.
        // This is why the reader checks the byte before reading an int.
        if (vtWidth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(vtWidth);
        }
        if (vtHeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(vtHeight);
        }
        // Booleans are narrowed to a single byte of 1 or 0, which the reader turns back with a
        // nonzero test.
        dest.writeByte((byte) (vtSmallEditorRecommend ? 1 : 0));
        dest.writeByte((byte) (isDefaultRing ? 1 : 0));
        dest.writeByte((byte) (ad ? 1 : 0));
        if (state == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(state);
        }
        dest.writeString(stateDesc);
        dest.writeString(channelTmid);
        dest.writeString(channelName);
        if (standardDiff == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(standardDiff);
        }
        // tag is written even though it is transient, because Parcel writing is manual and ignores
        // that modifier.
        dest.writeInt(tag);
        // writeParcelable accepts null and records it, so a missing circleModel or callModel does
        // not break the stream.
        dest.writeParcelable(circleModel, flags);
        dest.writeParcelable(callModel, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special contents, such as file descriptors, are written.
        return 0;
    }

    /**
     * Parcelable requires a public static field named CREATOR. createFromParcel delegates to the
     * protected constructor, and newArray returns an array whose elements are all null.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    public String getVtMid() {
        return vtMid;
    }

    public void setVtMid(String vtMid) {
        this.vtMid = vtMid;
    }

    public String getuMid() {
        return uMid;
    }

    public void setuMid(String uMid) {
        this.uMid = uMid;
    }

    public String getTskMid() {
        return tskMid;
    }

    public void setTskMid(String tskMid) {
        this.tskMid = tskMid;
    }

    public int getVtStatus() {
        return vtStatus;
    }

    public void setVtStatus(int vtStatus) {
        this.vtStatus = vtStatus;
    }

    public String getVtSongName() {
        return vtSongName;
    }

    public void setVtSongName(String vtSongName) {
        this.vtSongName = vtSongName;
    }

    public String getVtSongArtist() {
        return vtSongArtist;
    }

    public void setVtSongArtist(String vtSongArtist) {
        this.vtSongArtist = vtSongArtist;
    }

    public String getVtSongAlbum() {
        return vtSongAlbum;
    }

    public void setVtSongAlbum(String vtSongAlbum) {
        this.vtSongAlbum = vtSongAlbum;
    }

    public int getVtCountPlay() {
        return vtCountPlay;
    }

    public void setVtCountPlay(int vtCountPlay) {
        this.vtCountPlay = vtCountPlay;
    }

    public int getVtCountSet() {
        return vtCountSet;
    }

    public void setVtCountSet(int vtCountSet) {
        this.vtCountSet = vtCountSet;
    }

    public int getVtCountDownload() {
        return vtCountDownload;
    }

    public void setVtCountDownload(int vtCountDownload) {
        this.vtCountDownload = vtCountDownload;
    }

    public int getVtCountShare() {
        return vtCountShare;
    }

    public void setVtCountShare(int vtCountShare) {
        this.vtCountShare = vtCountShare;
    }

    public int getVtCountLike() {
        return vtCountLike;
    }

    public void setVtCountLike(int vtCountLike) {
        this.vtCountLike = vtCountLike;
    }

    public String getVtOssKeyVideo() {
        return vtOssKeyVideo;
    }

    public void setVtOssKeyVideo(String vtOssKeyVideo) {
        this.vtOssKeyVideo = vtOssKeyVideo;
    }

    public String getVtOssKeyCover() {
        return vtOssKeyCover;
    }

    public void setVtOssKeyCover(String vtOssKeyCover) {
        this.vtOssKeyCover = vtOssKeyCover;
    }

    public String getVtOssKeyAudio() {
        return vtOssKeyAudio;
    }

    public void setVtOssKeyAudio(String vtOssKeyAudio) {
        this.vtOssKeyAudio = vtOssKeyAudio;
    }

    public String getVtCdate() {
        return vtCdate;
    }

    public void setVtCdate(String vtCdate) {
        this.vtCdate = vtCdate;
    }

    public String getVtAdate() {
        return vtAdate;
    }

    public void setVtAdate(String vtAdate) {
        this.vtAdate = vtAdate;
    }

    public String getAudioMid() {
        return audioMid;
    }

    public void setAudioMid(String audioMid) {
        this.audioMid = audioMid;
    }

    public String getVtTitle() {
        return vtTitle;
    }

    public void setVtTitle(String vtTitle) {
        this.vtTitle = vtTitle;
    }

    public double getHotVal() {
        return hotVal;
    }

    public void setHotVal(double hotVal) {
        this.hotVal = hotVal;
    }

    public String getuNikeName() {
        return uNikeName;
    }

    public void setuNikeName(String uNikeName) {
        this.uNikeName = uNikeName;
    }

    public String getuAvatar() {
        return uAvatar;
    }

    public void setuAvatar(String uAvatar) {
        this.uAvatar = uAvatar;
    }

    public Integer getVtWidth() {
        return vtWidth;
    }

    public void setVtWidth(Integer vtWidth) {
        this.vtWidth = vtWidth;
    }

    public Integer getVtHeight() {
        return vtHeight;
    }

    public void setVtHeight(Integer vtHeight) {
        this.vtHeight = vtHeight;
    }

    public boolean isVtSmallEditorRecommend() {
        return vtSmallEditorRecommend;
    }

    public void setVtSmallEditorRecommend(boolean vtSmallEditorRecommend) {
        this.vtSmallEditorRecommend = vtSmallEditorRecommend;
    }

    public boolean isDefaultRing() {
        return isDefaultRing;
    }

    public void setDefaultRing(boolean defaultRing) {
        isDefaultRing = defaultRing;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    /**
     * Only an instance that had the view set through the setter returns a view here. Copies
     * recreated from a Parcel return null.
     */
    public NativeExpressADView getNativeExpressADView() {
        return nativeExpressADView;
    }

    public void setNativeExpressADView(NativeExpressADView nativeExpressADView) {
        this.nativeExpressADView = nativeExpressADView;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getChannelTmid() {
        return channelTmid;
    }

    public void setChannelTmid(String channelTmid) {
        this.channelTmid = channelTmid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Integer getStandardDiff() {
        return standardDiff;
    }

    public void setStandardDiff(Integer standardDiff) {
        this.standardDiff = standardDiff;
    }

    @Override
    public String toString() {
        // Lists most fields, including the ad view's own toString. It omits vtId, pickNum, call,
        // isFake, tag, circleModel and callModel, so two objects that print the same can still
        // differ in those fields.
        return "VideoInfo{" +
                "vtMid='" + vtMid + '\'' +
                ", uMid='" + uMid + '\'' +
                ", tskMid='" + tskMid + '\'' +
                ", vtStatus=" + vtStatus +
                ", vtSongName='" + vtSongName + '\'' +
                ", vtSongArtist='" + vtSongArtist + '\'' +
                ", vtSongAlbum='" + vtSongAlbum + '\'' +
                ", vtCountPlay=" + vtCountPlay +
                ", vtCountSet=" + vtCountSet +
                ", vtCountDownload=" + vtCountDownload +
                ", vtCountShare=" + vtCountShare +
                ", vtCountLike=" + vtCountLike +
                ", vtOssKeyVideo='" + vtOssKeyVideo + '\'' +
                ", vtOssKeyCover='" + vtOssKeyCover + '\'' +
                ", vtOssKeyAudio='" + vtOssKeyAudio + '\'' +
                ", vtCdate='" + vtCdate + '\'' +
                ", vtAdate='" + vtAdate + '\'' +
                ", audioMid='" + audioMid + '\'' +
                ", vtTitle='" + vtTitle + '\'' +
                ", hotVal=" + hotVal +
                ", uNikeName='" + uNikeName + '\'' +
                ", uAvatar='" + uAvatar + '\'' +
                ", vtWidth=" + vtWidth +
                ", vtHeight=" + vtHeight +
                ", vtSmallEditorRecommend=" + vtSmallEditorRecommend +
                ", isDefaultRing=" + isDefaultRing +
                ", ad=" + ad +
                ", nativeExpressADView=" + nativeExpressADView +
                ", state=" + state +
                ", stateDesc='" + stateDesc + '\'' +
                ", channelTmid='" + channelTmid + '\'' +
                ", channelName='" + channelName + '\'' +
                ", standardDiff=" + standardDiff +
                '}';
    }
}
