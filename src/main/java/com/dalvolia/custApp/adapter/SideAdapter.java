/*
 * Binds a list of labels to rows of a RecyclerView. Tapping a row opens WebActivity, passing the
 * entry at the same index of jumpUrlList as the Constants.WEBURL path. The two lists are parallel,
 * so jumpUrlList needs at least as many entries as data.
 */
package com.dalvolia.custApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolia.custApp.R;
import com.dalvolia.custApp.activity.WebActivity;
import com.dalvolia.custApp.configure.Constants;

import java.util.List;

public class SideAdapter extends RecyclerView.Adapter<SideAdapter.ViewHolder> {

	private Context context;
	private List<String> data;
	private List<String> jumpUrlList;
	
	/**
	 * The raw list is stored as List<String>, so its elements must be Strings for the click
	 * handler's get to succeed.
	 */
	public SideAdapter(Context context,List<String> data,List jumpUrlList){
		this.context = context;
		this.data = data;
		this.jumpUrlList = jumpUrlList;
	}
	
	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.side_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder hold, final int position) {
		hold.side_tv.setText(data.get(position));
		hold.side_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WebActivity.class);
				intent.putExtra(Constants.WEBURL, jumpUrlList.get(position));
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		// The row count comes from the label list only.
		return data.size();
	}


	
	
	public class ViewHolder extends RecyclerView.ViewHolder{

		private TextView side_tv;
		
		public ViewHolder(View itemView) {
			super(itemView);
			// The holder keeps the label view so binding does no lookup.
			side_tv = (TextView) itemView.findViewById(R.id.side_tv);
		}
		
		
	}

}
