/*
 * Fills a list widget with summary rows. Each row comes from a StringPair whose first value is a
 * label and whose second is an amount shown with a taka sign. A tap compares the row's label with
 * fixed labels. The income or expense label opens the matching screen and finishes the current
 * activity. The balance label, and any label not listed, does nothing.
 */
package com.galnonor.hisaberkhata.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnonor.hisaberkhata.ExpenseActivity;
import com.galnonor.hisaberkhata.IncomeActivity;
import com.galnonor.hisaberkhata.R;
import com.galnonor.hisaberkhata.model.StringPair;

import java.util.ArrayList;

public class TransactionAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<StringPair> transactions;

    public TransactionAdapter(Context context, ArrayList<StringPair> transactions)
    {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public int getCount()
    {
        return transactions.size();
    }

    @Override
    public Object getItem(int position) {
        return transactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The pairs carry no id of their own, so a row's position serves as its id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)

    {
        final StringPair transaction = transactions.get(position);


        LayoutInflater inflater = LayoutInflater.from(context);

        // A new row view is inflated on every call rather than reusing convertView, and no parent
        // is given for the inflation.
        View view = inflater.inflate(R.layout.slide_item, null);

        TextView reason = view.findViewById(R.id.re);

        TextView amount = view.findViewById(R.id.am);




        reason.setText(transactions.get(position).getFirst());
        // For example, the pair ("Income", "500") shows "Income" and "500 ৳".
        amount.setText(transactions.get(position).getSecond()+" "+"৳");

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are compared ignoring case, so "balance" or "BALANCE" also match. Each
                // label is checked in its English form and in a second form written as a Unicode
                // escape.
                if(transactions.get(position).getFirst().equalsIgnoreCase("Balance")||transactions.get(position).getFirst().equalsIgnoreCase("\u09ac\u09cd\u09af\u09be\u09b2\u09c7\u09a8\u09cd\u09b8")){
                    // the balance row opens nothing

                }else if(transactions.get(position).getFirst().equalsIgnoreCase("Income")||transactions.get(position).getFirst().equalsIgnoreCase("\u0986\u09af\u09bc \u09b9\u09df\u09c7\u099b\u09c7")){
                    // Finishing after starting the new screen requires the context passed in to be
                    // an Activity.
                    context.startActivity(new Intent(context,IncomeActivity.class));
                    ((Activity)context).finish();
                }else if(transactions.get(position).getFirst().equalsIgnoreCase("Expense")||transactions.get(position).getFirst().equalsIgnoreCase("\u0996\u09b0\u099a \u09b9\u09df\u09c7\u099b\u09c7")){
                    context.startActivity(new Intent(context,ExpenseActivity.class));
                    ((Activity)context).finish();

                }
            }
        });
        return view;
    }
}
