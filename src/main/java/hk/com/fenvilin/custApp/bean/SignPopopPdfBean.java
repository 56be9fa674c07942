package hk.com.fenvilin.custApp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 需要签收的PDF的数据
 */
public class SignPopopPdfBean implements Parcelable {

    private String partId;

    private String token;

    private String filename;

    private String url;

    private String policyNo;

    private String ePolicyInd;

    private String color;

    private String mobile;

    private String username;

    public SignPopopPdfBean(String partId, String token, String filename, String url, String policyNo,
                            String ePolicyInd, String color, String mobile, String username) {
        this.partId = partId;
        this.token = token;
        this.filename = filename;
        this.url = url;
        this.policyNo = policyNo;
        this.ePolicyInd = ePolicyInd;
        this.color = color;
        this.mobile = mobile;
        this.username = username;
    }

    public String getPartId() {
        return partId;
    }

    public String getToken() {
        return token;
    }

    public String getFilename() {
        return filename;
    }

    public String getUrl() {
        return url;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public String getePolicyInd() {
        return ePolicyInd;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 顺序须与 SignPopopPdfBean(Parcel) 一致
        dest.writeString(this.partId);
        dest.writeString(this.token);
        dest.writeString(this.filename);
        dest.writeString(this.url);
        dest.writeString(this.policyNo);
        dest.writeString(this.ePolicyInd);
        dest.writeString(this.color);
        dest.writeString(this.mobile);
        dest.writeString(this.username);
    }

    protected SignPopopPdfBean(Parcel in) {
        this.partId = in.readString();
        this.token = in.readString();
        this.filename = in.readString();
        this.url = in.readString();
        this.policyNo = in.readString();
        this.ePolicyInd = in.readString();
        this.color = in.readString();
        this.mobile = in.readString();
        this.username = in.readString();
    }

    public static final Parcelable.Creator<SignPopopPdfBean> CREATOR = new Parcelable.Creator<SignPopopPdfBean>() {
        @Override
        public SignPopopPdfBean createFromParcel(Parcel source) {
            return new SignPopopPdfBean(source);
        }

        @Override
        public SignPopopPdfBean[] newArray(int size) {
            return new SignPopopPdfBean[size];
        }
    };
}
