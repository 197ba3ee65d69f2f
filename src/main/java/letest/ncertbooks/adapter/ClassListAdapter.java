/*
 * Lists PdfEntry records as coloured class cards and opens a subject screen when one is tapped.
 * The entry's fields carry other data: description is the heading, title is the subtitle, url and
 * localPath hold colour strings for the card and its line, and size carries the id passed to the
 * next screen. rankingEnabled is fixed at construction and decides which screen opens and which
 * extras are sent with it.
 */
package letest.ncertbooks.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import java.util.ArrayList;

import letest.ncertbooks.MCQSubjectActivity;
import letest.ncertbooks.NewSubjectsActivity;
import letest.ncertbooks.model.PdfEntry;

public class ClassListAdapter extends
        RecyclerView.Adapter<ClassListAdapter.ChildClassViewHolder> {

    private ArrayList<PdfEntry> classes;
    private Context context;
    boolean rankingEnabled = false;

    public ClassListAdapter(Context context, ArrayList<PdfEntry> classes, boolean rankingEnabled) {
        this.classes = classes;
        this.context = context;
        this.rankingEnabled = rankingEnabled;
    }

    @Override
    public void onBindViewHolder(ChildClassViewHolder holder, int position) {
        bindClass(holder, position);
    }

    @Override
    public ChildClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClassHolder(parent, viewType);
    }

    public ChildClassViewHolder createClassHolder(ViewGroup parent, final int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.class_child, parent, false);
        return new ChildClassViewHolder(itemLayoutView);
    }


    public void bindClass(final ChildClassViewHolder childClassViewHolder, final int position) {
        childClassViewHolder.titleView.setText(classes.get(position).getDescription());
        childClassViewHolder.subtitleView.setText(classes.get(position).getTitle());
        // Color.parseColor throws IllegalArgumentException when url or localPath is not a colour
        // string such as "#13c4a5", so every entry must hold valid colours in both fields.
        childClassViewHolder.backgroundLayout.setBackgroundColor(Color.parseColor(classes.get(position).getUrl()));
        childClassViewHolder.colorLine.setBackgroundColor(Color.parseColor(classes.get(position).getLocalPath()));

        // A new listener replaces the old one on each bind and captures the position of that bind.
        childClassViewHolder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In ranking mode the title goes in both "title" and "tag_download", with size as
                // "classid". Otherwise MCQSubjectActivity gets the description as "title" and size
                // as "cat_id".
                if (rankingEnabled) {
                    Intent myIntent = new Intent(context, NewSubjectsActivity.class);
                    myIntent.putExtra("title", classes.get(position).getTitle());
                    myIntent.putExtra("classid", classes.get(position).getSize());
                    myIntent.putExtra("is_ranking_enable", true);
                    myIntent.putExtra("tag_download", classes.get(position).getTitle());
                    context.startActivity(myIntent);
                } else {
                    Intent myIntent = new Intent(context, MCQSubjectActivity.class);
                    myIntent.putExtra("title", classes.get(position).getDescription());
                    myIntent.putExtra("cat_id", classes.get(position).getSize());
                    context.startActivity(myIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.classes.size();
    }


    public class ChildClassViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private LinearLayout backgroundLayout;
        private View colorLine;

        public ChildClassViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            titleView = (TextView) itemLayoutView
                    .findViewById(R.id.tv_publisher_name);
            subtitleView = (TextView) itemLayoutView.findViewById(R.id.tv_title);
            backgroundLayout = (LinearLayout) itemLayoutView.findViewById(R.id.ll_background_color);
            colorLine = (View) itemLayoutView.findViewById(R.id.v_line_color);
        }

    }
}
