/*
 * Shows each string of data as a RecyclerView row; tapping a row opens WebActivity with the entry
 * at the same index of jumpUrlList as its WEBURL path. The row count comes from data alone, so
 * jumpUrlList needs at least as many entries.
 */
package hk.com.fenvilin.custApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.activity.WebActivity;
import hk.com.fenvilin.custApp.configure.Constants;

import java.util.List;

public class SideAdapter extends RecyclerView.Adapter<SideAdapter.ViewHolder> {
    private Context context;
    private List<String> data;
    private List<String> jumpUrlList;

    /**
     * Both lists are kept by reference, so later changes to them show on the next bind.
     */
    public SideAdapter(Context context, List<String> data,List jumpUrlList) {
        this.context = context;
        this.data = data;
        this.jumpUrlList=jumpUrlList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.side_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.side_tv.setText(data.get(position));
        // The listener captures the position at bind time and replaces any listener from an
        // earlier bind of this recycled row.
        holder.side_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, WebActivity.class);
                // The path is appended to a base URL by WebActivity, so it is not a full address.
                intent.putExtra(Constants.WEBURL,jumpUrlList.get(position));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView side_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            side_tv = (TextView) itemView.findViewById(R.id.side_tv);
        }
    }
}
