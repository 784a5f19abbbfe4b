/*
 * Lists the records passed in the fragment's arguments under the key "exp", using DataAdapter with
 * R.layout.itemview rows in a vertical list. onCreate reads the arguments before any view exists,
 * so dataList is already set when onCreateView hands it to the adapter. onStart and onResume
 * repeat the same read.
 */
package com.galnonor.hisaberkhata.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.hisaberkhata.R;
import com.galnonor.hisaberkhata.adapter.DataAdapter;
import com.galnonor.hisaberkhata.model.DataModel;

import java.util.ArrayList;
import java.util.List;

public class ExpenseFragment extends Fragment {
    View rootView;
    RecyclerView recyclerView;
    List<DataModel> dataList;
    DataAdapter adapter;
    int position=0;

    /**
     * If there are no arguments, dataList keeps its previous value. If there are, it becomes the
     * list stored under "exp", or null when that key is absent.
     */
    void loadData(){
        Bundle bundle = getArguments();
        if (bundle != null){
            dataList=new ArrayList<>();
            dataList=bundle.getParcelableArrayList("exp");

        }
    }

    /**
     * An empty public constructor lets the framework recreate the fragment; the data arrives
     * through setArguments instead.
     */
    public ExpenseFragment() {
    }

    @Override
    public void onResume() {
        loadData();
        super.onResume();
    }

    @Override
    public void onStart() {
        loadData();
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_expense,container,false);

        recyclerView=(RecyclerView)rootView.findViewById(R.id.fragexprecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter takes the dataList reference as it is now, so a later reassignment of
        // dataList by loadData does not change what this adapter shows.
        adapter= new DataAdapter(getContext(),dataList, R.layout.itemview);
        recyclerView.setAdapter(adapter);

        // position is never changed from 0, so this notifies the first row, and
        // notifyDataSetChanged then asks for every row to be rebound.
        adapter.notifyItemChanged(position);
        adapter.notifyDataSetChanged();
        loadData();

        return rootView;
    }
}
