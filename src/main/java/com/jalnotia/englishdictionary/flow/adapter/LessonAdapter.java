/*
 * Lists Lesson records as rows with the lesson id and title, and opens LessonResultActivity when a
 * row is tapped. The tap sends the id and title read back from the row's text views, so the screen
 * gets what was last bound into that row. notifyData replaces the list with no check and redraws
 * every row.
 */
package com.jalnotia.englishdictionary.flow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.flow.activity.LessonResultActivity;
import com.jalnotia.englishdictionary.flow.entities.Lesson;
import com.jalnotia.englishdictionary.util.Contants;

import java.util.List;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.ViewHolder> {

    private Context Context;
    private List<Lesson> lessons;

    public LessonAdapter(Context _context, List<Lesson> results) {
        Context = _context;
        lessons = results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lesson, viewGroup, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final Lesson lesson = lessons.get(i);
        viewHolder.tvLessonId.setText(lesson.getLessonId());
        viewHolder.tvLessonTitle.setText(lesson.getLessonTitle());
    }

    @Override
    public int getItemCount() {
        // A null list, from the constructor or from notifyData, shows no rows.
        return lessons != null ? lessons.size() : 0;
    }

    /**
     * Stores the given list itself, with no copy; passing null empties the view.
     */
    public void notifyData(List<Lesson> lessonList) {
        lessons = lessonList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLessonId;
        private TextView tvLessonTitle;
        LessonAdapter adapter;

        ViewHolder(View itemView, LessonAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            initView(itemView);
        }

        private void initView(View itemView) {

            tvLessonId = itemView.findViewById(R.id.tv_lesson_id);
            tvLessonTitle = itemView.findViewById(R.id.tv_lesson_name);
            // The listener is set once per holder, and both extras are read from the text views at
            // tap time, so a recycled row sends the lesson it shows now.
            itemView.findViewById(R.id.itemCardLesson).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // open lesson result activity
                    Intent intent = new Intent(Context, LessonResultActivity.class);
                    // The id and name go as Strings under the LESSONID and LESSONNAME extras.
                    intent.putExtra(Contants.NameExtra.LESSONID, tvLessonId.getText().toString());
                    intent.putExtra(Contants.NameExtra.LESSONNAME, tvLessonTitle.getText().toString());
                    Context.startActivity(intent);
                }
            });
        }
    }

}
