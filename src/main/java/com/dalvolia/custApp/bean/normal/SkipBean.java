/*
 * Parcelable carrier of ten string fields describing a page to open and how to share it, so it can
 * be passed between Android components. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. CREATOR is the hook Android uses to
 * rebuild the object from a Parcel. The no-arg constructor plus setters builds an instance by
 * hand, and every field starts as null.
 */
package com.dalvolia.custApp.bean.normal;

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

     /**
      * Last in both the write and read sequences. A new field must be appended at the end of both
      * writeToParcel and the Parcel constructor, in the same position.
      */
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

     /**
      * The read order must match writeToParcel exactly. Every field is a String, so swapping two
      * lines raises no error and silently puts each value into the other field. For example,
      * reading momentsTitle before wechatTitle would exchange the two titles.
      */
     protected SkipBean(Parcel in) {
          skipName = in.readString();
          skipUrl = in.readString();
          skipTopColor = in.readString();
          shareURL = in.readString();
          wechatTitle = in.readString();
          momentsTitle = in.readString();
          htmlType = in.readString();
          shareImageURL = in.readString();
          shareContentDescription = in.readString();
          failText = in.readString();
     }

     /**
      * Android looks up this public static field by the name CREATOR to unparcel the type.
      * newArray returns an array whose slots are all null.
      */
     public static final Creator<SkipBean> CREATOR = new Creator<SkipBean>() {
            @Override
            public SkipBean createFromParcel(Parcel in) {
             return new SkipBean(in);
            }

            @Override
            public SkipBean[] newArray(int size) {
             return new SkipBean[size];
            }
     };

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
      * Leaves all ten fields null. writeString accepts null and readString returns it, so nulls
      * survive a round trip through a Parcel.
      */
     public SkipBean() {
     }

     @Override
     public int describeContents() {
            // Returns 0 because only strings are written and no file descriptors are involved.
            return 0;
           }

     @Override
     public void writeToParcel(Parcel dest, int i) {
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
}
