/*
 * Shows Note records as RecyclerView rows, each with the subject, a shortened preview of the
 * details and the date/time. A tap opens NoteViewActivity with the note's full fields. Rows always
 * use R.layout.note_view, and NoteViewHolder finds its three TextViews once per inflated view.
 * Unlike DataAdapter, the click listener reads the note from the list by index only when the tap
 * happens.
 */
package com.galnonor.hisaberkhata.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.hisaberkhata.NoteViewActivity;
import com.galnonor.hisaberkhata.R;
import com.galnonor.hisaberkhata.model.Note;

import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {

    private Context context;
    private List<Note> noteList;

    /**
     * Declared as an inner (non-static) class, so each holder keeps a reference to its adapter
     * instance.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder
    {
        TextView subjectView;
        TextView detailView;
        TextView timeView;
        public NoteViewHolder(@NonNull View itemView) {
            super(itemView);
            subjectView=(TextView)itemView.findViewById(R.id.noteSubTv);
            detailView=(TextView)itemView.findViewById(R.id.noteDetailTv);
            timeView=(TextView)itemView.findViewById(R.id.noteTimeTv);
        }
    }

    public NoteAdapter(Context context,List<Note> noteList)
    {
        this.context=context;
        this.noteList=noteList;
    }

    @Override
    public int getItemCount() {
        return noteList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NoteViewHolder noteViewHolder, final int i) {

        noteViewHolder.subjectView.setText(noteList.get(i).getSubject());
        // Details longer than 60 characters are cut to their first 50 and followed by "...". For
        // example, a 70-character text shows 50 characters plus the ellipsis, while a text of
        // exactly 60 characters is shown whole.
        if(noteList.get(i).getDetails().length()>60){
            String dets=noteList.get(i).getDetails().substring(0,50);
            noteViewHolder.detailView.setText(dets+"...");
        }else
            {
                noteViewHolder.detailView.setText(noteList.get(i).getDetails());
        }
        noteViewHolder.timeView.setText(noteList.get(i).getDate()+" at "+noteList.get(i).getTime());
        noteViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoteViewActivity.class);
                // The index i is fixed at bind time, and the note is fetched from the list only
                // when the tap happens, so the tap opens whatever note sits at that index at that
                // moment.
                int id=noteList.get(i).getNoteid();
                String sub=noteList.get(i).getSubject();
                String det=noteList.get(i).getDetails();
                String date=noteList.get(i).getDate();
                String time=noteList.get(i).getTime();

                // All extras are Strings, including the id, and the full details are passed even
                // though the row shows only a preview.
                intent.putExtra("id",String.valueOf(id));
                intent.putExtra("sub",sub);
                intent.putExtra("det",det);
                intent.putExtra("date",date);
                intent.putExtra("time",time);

                // This list screen is not finished, unlike the hosts in the other adapters, so it
                // remains on the back stack beneath the note view.
                context.startActivity(intent);
            }
        });

    }

    @NonNull
    @Override
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.note_view, viewGroup, false);
        return new NoteViewHolder(view);
    }
}
