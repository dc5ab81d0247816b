/*
 * Binds a list of comment models to list rows, one row per model in list order. getView reuses a
 * row and its CommentsItemViewHolder through the view tag. It then splits each comment's date
 * string by fixed character offsets into year, month, day and time, and passes the date parts to
 * CalendarTool. It also turns the HTML content into plain text and alternates two row backgrounds
 * by position parity.
 */
package ir.selrovik.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.selrovik.app.models.CommentModel;
import ir.talbetro.customui.utils.GeneralHelper;
import ir.talbetro.customui.date.CalendarTool;
import ir.talbetro.customui.widget.PersianTextView;
import ir.seyyedezeynab.selrovik.R;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {

    Context context;
    List<CommentModel> commentModels;

    public CommentsAdapter(Context context,List<CommentModel> commentModels) {
        this.context=context;
        this.commentModels=commentModels;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so an empty list shows no rows.
        return commentModels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, not a value taken from the comment.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommentsItemViewHolder holder;

        // A null convertView means there is no row to recycle. A row is inflated and its child
        // views are cached in a holder stored as the tag, so later binds skip the findViewById
        // calls.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_row, parent, false);
            holder = new CommentsItemViewHolder();

            holder.nameProfile=(PersianTextView) convertView.findViewById(R.id.nameProfile);
            holder.date=(PersianTextView) convertView.findViewById(R.id.date);
            holder.commentMsg=(PersianTextView) convertView.findViewById(R.id.commentMsg);
            holder.relativeLayout=(RelativeLayout) convertView.findViewById(R.id.row);
            holder.imageProfile=(ImageView) convertView.findViewById(R.id.imageProfile);
            convertView.setTag(holder);

        } else {
            // The cast holds because every row this adapter hands out is inflated above from the
            // same layout with this holder type as its tag.
            holder = (CommentsItemViewHolder) convertView.getTag();
        }


        // Date string is expected as "yyyy-MM-dd HH:mm..."
        String commentDate = commentModels.get(position).date;
        // Fixed offsets: characters 0-3 are the year, 5-6 the month, 8-9 the day and 11-15 the
        // hour and minute. The separators at 4, 7 and 10 are skipped. A string shorter than 16
        // characters throws StringIndexOutOfBoundsException, and non-digits in a numeric slice
        // throw NumberFormatException.
        int year = Integer.valueOf(commentDate.substring(0, 4));
        int month = Integer.valueOf(commentDate.substring(5, 7));
        int day = Integer.valueOf(commentDate.substring(8, 10));
        String time=commentDate.substring(11,16);


        // The parsed numbers go to CalendarTool. Its getIranianDate text is shown after the time,
        // with four spaces between them.
        CalendarTool persianCalendar = new CalendarTool(year, month, day);
        holder.nameProfile.setText(commentModels.get(position).name);
        holder.date.setText(time+"    "+persianCalendar.getIranianDate());
        // Html.fromHtml drops the markup and decodes entities. The plain text then passes through
        // GeneralHelper.trimTrailingWhitespace before display.
        String content = Html.fromHtml(commentModels.get(position).content).toString();
        holder.commentMsg.setText(GeneralHelper.trimTrailingWhitespace(content));

        // Even positions (0, 2, 4…) get comment_list_background and odd positions get the black
        // variant. Both branches set a drawable because a recycled row keeps whatever background
        // it had before.
        if(position%2 == 0){
            holder.relativeLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comment_list_background));
        } else {
            holder.relativeLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comment_list_background_black));
        }

        return convertView;
    }

}
