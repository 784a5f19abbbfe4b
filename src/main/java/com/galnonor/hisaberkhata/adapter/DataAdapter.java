/*
 * Binds a list of DataModel records to RecyclerView rows. Each row shows a signed, coloured taka
 * amount, the reason and the date/time, and a tap opens UpDeActivity with that record's fields.
 * The caller supplies both the list and the row layout. onCreateViewHolder inflates that layout
 * and DataViewHolder finds three TextViews in it by id, so any layout passed in must contain
 * R.id.amount, R.id.reason and R.id.dateTv. The adapter keeps the caller's list reference, so rows
 * show what that list holds when they are bound.
 */
package com.galnonor.hisaberkhata.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.hisaberkhata.R;
import com.galnonor.hisaberkhata.UpDeActivity;
import com.galnonor.hisaberkhata.model.DataModel;

import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataViewHolder> {
    /**
     * Layout resource inflated for every row, chosen by the constructor's caller; the fragments
     * pass R.layout.itemview.
     */
    int itemLayoutId;
    /**
     * Pure red for expenses and pure green for income.
     */
    int redColor=Color.RED;
    int greenColor=Color.GREEN;
    /**
     * Looks up a row's three TextViews once, so recycled rows can be rebound without searching the
     * view tree again.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder
    {
        TextView amountView;
        TextView reasonView;
        TextView dateView;
        public DataViewHolder(View itemView) {
            super(itemView);
            amountView=(TextView) itemView.findViewById(R.id.amount);
            reasonView=(TextView) itemView.findViewById(R.id.reason);
            dateView=(TextView) itemView.findViewById(R.id.dateTv);
        }

    }
    private Context context;
    private List<DataModel> dataList;
    public DataAdapter(Context context,List<DataModel> dataList,int itemLayoutId)
    {
        this.context=context;
        this.dataList=dataList;
        this.itemLayoutId=itemLayoutId;
    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(DataViewHolder dataViewHolder, int i) {
        // Only the exact, case-sensitive group "income" gets a plus sign and green. Any other
        // group, including "Income", is shown as an expense. For example, amount "250" in group
        // income shows "+ 250 ৳", and in group "expense" it shows "- 250 ৳".
        if (dataList.get(i).getGroup().equals("income")){
            dataViewHolder.amountView.setText("+ "+dataList.get(i).getAmount()+" ৳");
            dataViewHolder.amountView.setTextColor(greenColor);
        }else{
            dataViewHolder.amountView.setText("- "+dataList.get(i).getAmount()+" ৳");
            dataViewHolder.amountView.setTextColor(redColor);
        }

        dataViewHolder.reasonView.setText(dataList.get(i).getReason());
        dataViewHolder.dateView.setText(dataList.get(i).getDate()+" at "+dataList.get(i).getTime());

        // The record's fields are copied into final locals so the anonymous click listener can
        // capture them; a tap sends the values from bind time.
        final int id=dataList.get(i).getId();
        final String groupName=dataList.get(i).getGroup();
        final String amount=dataList.get(i).getAmount();
        final String reason=dataList.get(i).getReason();
        final String date=dataList.get(i).getDate();
        final String time=dataList.get(i).getTime();

        dataViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UpDeActivity.class);
                // Every extra is sent as a String, including the numeric id, so the receiving
                // screen has to parse it back.
                intent.putExtra("id", String.valueOf(id));
                intent.putExtra("group", groupName);
                intent.putExtra("amount", amount);
                intent.putExtra("reason", reason);
                intent.putExtra("date", date);
                intent.putExtra("time", time);
                intent.putExtra("con",String.valueOf(context));
                // The host is finished right after the edit screen starts, so it is not left on
                // the back stack; the cast requires the context passed in to be an Activity.
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });

    }

    @Override
    public DataAdapter.DataViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the row root's layout params are applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(itemLayoutId, viewGroup, false);
        return new DataAdapter.DataViewHolder(view);
    }



}
