/*
 * Mutable holder for the strings used to share a piece of content: its URL, title, image URL and
 * description, plus separate WeChat and Moments titles. It only has plain getters and setters with
 * no checks, so any field may be null. toString wraps each value in single quotes, so a null
 * prints as 'null'.
 */
package hk.com.fenvilin.custApp.bean.normal;

public class ShareDataBean {

    private String contentURL;

    private String contentTitle;

    private String imageURL;

    private String contentDescription;

    private String wechatTitle;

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

    /**
     * Declared after its accessors, but it is an ordinary instance field like the others.
     */
    private String momentsTitle;

    public String getContentURL() {
        return contentURL;
    }

    public void setContentURL(String contentURL) {
        this.contentURL = contentURL;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }



    @Override
    public String toString() {
        // Lists all six fields in declaration order, except that momentsTitle appears last.
        return "ShareDataBean{" +
                "contentURL='" + contentURL + '\'' +
                ", contentTitle='" + contentTitle + '\'' +
                ", imageURL='" + imageURL + '\'' +
                ", contentDescription='" + contentDescription + '\'' +
                ", wechatTitle='" + wechatTitle + '\'' +
                ", momentsTitle='" + momentsTitle + '\'' +
                '}';
    }
}
