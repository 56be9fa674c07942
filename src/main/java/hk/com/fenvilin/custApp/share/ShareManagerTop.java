/*
 * Template that fixes the share setup order: load data, create and show the dialog, build the
 * click listener, then bind it to the dialog view. The two entry points differ only in their data
 * source.
 */
package hk.com.fenvilin.custApp.share;

import android.view.View;

import hk.com.fenvilin.custApp.bean.normal.SkipBean;

import org.json.JSONObject;

public abstract class ShareManagerTop {

   public void initShare(JSONObject jsonObject){
       initShareData(jsonObject);
       View shareDialog = initShareDialog();
       // The listener has to exist before initShareView attaches it to the buttons.
       initShareListener();
       initShareView(shareDialog);
   }

    public void initShare(SkipBean skipBean){
        initShareData(skipBean);
        View shareDialog = initShareDialog();
        initShareListener();
        initShareView(shareDialog);
    }



    public abstract void initShareData(JSONObject jsonObject);
    public abstract void initShareData(SkipBean bean);
    public abstract View initShareDialog();
    public abstract void  initShareListener();
    public abstract void initShareView(View view);



}
