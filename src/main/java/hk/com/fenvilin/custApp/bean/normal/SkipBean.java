/*
 * Mutable holder for the strings that describe opening a page: its name, URL and top colour, its
 * sharing data, an HTML type and a failure text. It implements Parcelable so it can be put into an
 * Intent or Bundle. writeToParcel writes the ten strings in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR is the entry point Android uses to
 * rebuild an instance.
 */
package hk.com.fenvilin.custApp.bean.normal;

import android.os.Parcel;
import android.os.Parcelable;

public class SkipBean implements Parcelable {


    private String skipName;

    private String skipUrl;

    private String skipTopColor;

    private String shareURL;

    private String wechatTitle;

    private String momentsTitle;

    private String htmlType;

    private String shareImageURL;

    private String shareContentDescription;

    private String failText;

    public String getFailText() {
        return failText;
    }

    public void setFailText(String failText) {
        this.failText = failText;
    }

    public String getShareImageURL() {
        return shareImageURL;
    }

    public void setShareImageURL(String shareImageURL) {
        this.shareImageURL = shareImageURL;
    }

    public String getShareContentDescription() {
        return shareContentDescription;
    }

    public void setShareContentDescription(String shareContentDescription) {
        this.shareContentDescription = shareContentDescription;
    }

    public String getHtmlType() {
        return htmlType;
    }

    public void setHtmlType(String htmlType) {
        this.htmlType = htmlType;
    }

    public String getWechatTitle() {
        return wechatTitle;
    }

    public void setWechatTitle(String wechatTitle) {
        this.wechatTitle = wechatTitle;
    }

    public String getMomentsTitle() {
        return momentsTitle;
    }

    public void setMomentsTitle(String momentsTitle) {
        this.momentsTitle = momentsTitle;
    }



    public String getSkipName() {
        return skipName;
    }

    public void setSkipName(String skipName) {
        this.skipName = skipName;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public String getSkipTopColor() {
        return skipTopColor;
    }

    public void setSkipTopColor(String skipTopColor) {
        this.skipTopColor = skipTopColor;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }




    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these ten writes is the wire format. Adding, removing or reordering a field
     * here requires the same change in SkipBean(Parcel), or every later value is read into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString returns it as null, so unset fields survive the
        // round trip.
        dest.writeString(this.skipName);
        dest.writeString(this.skipUrl);
        dest.writeString(this.skipTopColor);
        dest.writeString(this.shareURL);
        dest.writeString(this.wechatTitle);
        dest.writeString(this.momentsTitle);
        dest.writeString(this.htmlType);
        dest.writeString(this.shareImageURL);
        dest.writeString(this.shareContentDescription);
        dest.writeString(this.failText);
    }

    /**
     * Declared explicitly because defining the Parcel constructor removes the implicit no-arg one,
     * and callers build instances with setters.
     */
    public SkipBean() {
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them.
     */
    protected SkipBean(Parcel in) {
        this.skipName = in.readString();
        this.skipUrl = in.readString();
        this.skipTopColor = in.readString();
        this.shareURL = in.readString();
        this.wechatTitle = in.readString();
        this.momentsTitle = in.readString();
        this.htmlType = in.readString();
        this.shareImageURL = in.readString();
        this.shareContentDescription = in.readString();
        this.failText = in.readString();
    }

    /**
     * Parcelable needs this public static final field named CREATOR; unmarshalling an instance
     * from a Parcel or Bundle finds it by that name.
     */
    public static final Parcelable.Creator<SkipBean> CREATOR = new Parcelable.Creator<SkipBean>() {
        @Override
        public SkipBean createFromParcel(Parcel source) {
            return new SkipBean(source);
        }

        @Override
        public SkipBean[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null.
            return new SkipBean[size];
        }
    };
}
