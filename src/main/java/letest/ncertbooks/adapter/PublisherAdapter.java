/*
 * Shows Chapter items as publisher cards with a name and a logo from a drawable resource, and
 * sends a tap to one of three screens chosen by the item's id. Id 1466 opens BooksActivity as a
 * fixed "Miscellaneous" subject. Id 3838 opens SubjectsActivity with that id as the class id.
 * Every other id opens ClassesActivity with the id as the language id. All three routes pass the
 * title as "tag_download".
 */
package letest.ncertbooks.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import java.util.ArrayList;

import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.ClassesActivity;
import letest.ncertbooks.SubjectsActivity;
import letest.ncertbooks.model2.Chapter;

public class PublisherAdapter extends
        RecyclerView.Adapter<PublisherAdapter.PublisherViewHolder> {

    private ArrayList<Chapter> publishers;
    private Context context;

    public PublisherAdapter(Context context, ArrayList<Chapter> publishers) {
        this.publishers = publishers;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(PublisherViewHolder holder, int position) {
        bindPublisher(holder, position);
    }

    @Override
    public PublisherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPublisherHolder(parent, viewType);
    }

    public PublisherViewHolder createPublisherHolder(ViewGroup parent, final int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.publisher_list, parent, false);
        return new PublisherViewHolder(itemLayoutView);
    }


    public void bindPublisher(final PublisherViewHolder publisherHolder, final int position) {
        publisherHolder.publisherName.setText(publishers.get(position).getTitle());
        // getImageRes must return a drawable resource id, because the value is set directly as an
        // image resource.
        publisherHolder.publisherLogo.setImageResource(publishers.get(position).getImageRes());
        // A new listener is set on each bind and captures the position of that bind.
        publisherHolder.publisherCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This route sends a fixed subject id of 1466 and the name "Miscellaneous" instead
                // of reading them from the item, and it turns off the recently-downloaded view.
                if (publishers.get(position).getId() == 1466) {
                    Intent myIntent = new Intent(context, BooksActivity.class);
                    myIntent.putExtra("subjectId", 1466);
                    myIntent.putExtra("subjectName", "Miscellaneous");
                    myIntent.putExtra("miscellaneous", true);
                    myIntent.putExtra("isShowRecentDownloaded", false);
                    myIntent.putExtra("tag_download", publishers.get(position).getTitle());
                    context.startActivity(myIntent);
                } else if (publishers.get(position).getId() == 3838) {
                    Intent myIntent = new Intent(context, SubjectsActivity.class);
                    myIntent.putExtra("classid", publishers.get(position).getId());
                    myIntent.putExtra("title", publishers.get(position).getTitle());
                    myIntent.putExtra("tag_download", publishers.get(position).getTitle());
                    context.startActivity(myIntent);
                } else {
                    Intent myIntent = new Intent(context, ClassesActivity.class);
                    myIntent.putExtra("langids", publishers.get(position).getId());
                    myIntent.putExtra("title", publishers.get(position).getTitle());
                    // Only this route passes tabs_show, which it takes from the item.
                    myIntent.putExtra("tabs_show", publishers.get(position).getTabsShow());
                    myIntent.putExtra("tag_download", publishers.get(position).getTitle());
                    context.startActivity(myIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.publishers.size();
    }


    public class PublisherViewHolder extends RecyclerView.ViewHolder {
        private TextView publisherName;
        private ImageView publisherLogo;
        private CardView publisherCard;

        public PublisherViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            publisherName = (TextView) itemLayoutView
                    .findViewById(R.id.tv_publisher_name);
            publisherLogo = (ImageView) itemLayoutView.findViewById(R.id.iv_publisher);
            publisherCard = (CardView) itemLayoutView.findViewById(R.id.cardview1);
        }

    }
}
