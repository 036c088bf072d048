/*
 * Binds a list of TextNote to item_note views, showing title and content, and forwards item taps
 * to an OnNoteItemClickListener with the bound position and note. The adapter keeps the list
 * reference it is given, so replaceAll rewrites that same list in place and then redraws every
 * item.
 */
package breeze.app.camellia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import breeze.app.camellia.R;
import breeze.app.camellia.bean.TextNote;

import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {
    private final Context context;
    private final List<TextNote> notes;
    private static final String TAG="NotesAdapter";

    private OnNoteItemClickListener clickListener;

    public NotesAdapter(Context context, List<TextNote> notes){
        this.context=context;
        this.notes=notes;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        // attachToRoot false gives the item the parent's layout params without adding it, since
        // RecyclerView adds it itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_note,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        TextNote textNote=notes.get(position);
        holder.textView4.setText(textNote.getTitle());
        holder.textView5.setText(textNote.getContent());
        holder.baseView.setOnClickListener(v->{
            // position is captured at bind time, and clickListener has no null check, so
            // setOnItemClickListener must be called before any item is tapped.
            clickListener.onClick(position,textNote);
        });
    }

    public void setOnItemClickListener(OnNoteItemClickListener clickListener){
        this.clickListener=clickListener;
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    /**
     * copyNotes must be a different list than the adapter's own, since clearing first would empty
     * both and leave nothing to copy.
     */
    public void replaceAll(List<TextNote> copyNotes){
        notes.clear();
        notes.addAll(copyNotes);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView textView4,textView5;
        public ConstraintLayout baseView;

        public ViewHolder(View view){
            super(view);
            textView4=view.findViewById(R.id.textView4);
            textView5=view.findViewById(R.id.textView5);
            baseView=view.findViewById(R.id.baseView);
        }
    }

    public interface OnNoteItemClickListener{
        void onClick(int pos,TextNote textNote);
    }
}
