/*
 * Shows the comments that came inside a post's JSON and lets the user add one. onCreate parses the
 * post, binds its comment list to CommentsAdapter and wires the send button. sendComment validates
 * the form through checkFields and posts it via ServiceHelper. When the reply is not an error, it
 * appends a locally built CommentModel to that same list, so the adapter shows the comment without
 * a reload.
 */
package ir.selrovik.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rey.material.widget.Button;

import ir.selrovik.app.adapter.CommentsAdapter;
import ir.selrovik.app.models.CommentModel;
import ir.selrovik.app.models.CommentResponse;
import ir.selrovik.app.models.PostModel;
import ir.selrovik.app.webservice.ServiceHelper;
import ir.talbetro.customui.widget.FontHelper;
import ir.talbetro.customui.widget.NoDataPage;
import ir.talbetro.customui.widget.Toaster;
import ir.seyyedezeynab.selrovik.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The comments of one post, read from the JSON PostModel in the "DATA" extra, with a form below
 * them for a new comment. A sent comment is added to the end of the list.
 */
public class CommentActivity extends BaseActivity {

    /**
     * Key of the extra that holds the whole post as Gson JSON; the comments are read from it
     * rather than fetched.
     */
    public static final String EXTRA_DATA = "DATA";

    Toolbar toolbar;
    ListView commentList;
    NoDataPage noDataPageSmall;
    EditText commentName, commentEmail, commentMsg;
    Button sendCommentBtn;

    PostModel postModel;
    List<CommentModel> comments;
    CommentsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // Parsing comes before any view is bound, since both the comment list and the post id used
        // for sending come from this object.
        postModel = new Gson().fromJson(getIntent().getStringExtra(EXTRA_DATA), PostModel.class);

        toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        commentList = (ListView) findViewById(R.id.commentList);
        noDataPageSmall = (NoDataPage) findViewById(R.id.noDataPageSmall);
        commentName = (EditText) findViewById(R.id.commentName);
        commentEmail = (EditText) findViewById(R.id.commentEmail);
        commentMsg = (EditText) findViewById(R.id.commentMsg);
        sendCommentBtn = (Button) findViewById(R.id.sendCommentBtn);

        // All three inputs and the button get the same Persian typeface from the shared
        // FontHelper.
        commentName.setTypeface(FontHelper.getInstance(this).getPersianTextTypeface());
        commentEmail.setTypeface(FontHelper.getInstance(this).getPersianTextTypeface());
        commentMsg.setTypeface(FontHelper.getInstance(this).getPersianTextTypeface());
        sendCommentBtn.setTypeface(FontHelper.getInstance(this).getPersianTextTypeface());

        // A post without comments may come with no list at all; new comments still need one.
        comments = postModel.post.commentModels;
        if (comments == null)
            comments = new ArrayList<>();
        // The adapter holds this same list object, so adding to comments and calling
        // notifyDataSetChanged is enough to show a new row.
        adapter = new CommentsAdapter(this, comments);
        commentList.setAdapter(adapter);

        noDataPageSmall.hideButton();
        // With auto-hide off, the notice's visibility is set only here and in the send callback.
        noDataPageSmall.setAutoHide(false);
        noDataPageSmall.setText(R.string.comment_screen_empty);
        noDataPageSmall.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);

        sendCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    /**
     * Sends the form as a comment on the post. On success the comment is shown at the end of the
     * list and the message field is emptied; name and e-mail stay for the next one.
     */
    public void sendComment() {
        if (!checkFields())
            return;

        // The values are read before the request, so the new row shows what was sent even if the
        // fields change while the request runs.
        final String name = commentName.getText().toString();
        final String email = commentEmail.getText().toString();
        final String message = commentMsg.getText().toString();

        ServiceHelper.getInstance().sendNewComment(postModel.post.id, name, email, message, new Callback<CommentResponse>() {
            @Override
            public void success(CommentResponse commentResponse, Response response) {
                // A refusal from the server arrives as a normal response with status "error";
                // putting the constant first in equals means a null status counts as success.
                if ("error".equals(commentResponse.status)) {
                    Toaster.toast(CommentActivity.this, R.string.serverError);
                    return;
                }

                CommentModel comment = new CommentModel();
                comment.name = name;
                comment.content = message;
                // CommentsAdapter reads "yyyy-MM-dd HH:mm" from the date; a comment held for
                // moderation may come back without one, and then it is dated now.
                comment.date = commentResponse.date != null ? commentResponse.date
                        : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                // The order matters: add, notify, hide the empty notice, then scroll. With 3
                // comments the list holds 4 after the add, and the selection goes to row 3, the
                // new one.
                comments.add(comment);
                adapter.notifyDataSetChanged();
                noDataPageSmall.setVisibility(View.GONE);
                commentList.setSelection(adapter.getCount() - 1);

                commentMsg.setText("");
                Toaster.toast(CommentActivity.this, R.string.comment_screen_sent);
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or parse failure leaves every field as typed, so the user can press
                // send again.
                Toaster.toast(CommentActivity.this, R.string.serverError);
            }
        });
    }

    /**
     * Checks the fields in order and toasts only the first empty one, as the send forms of the
     * app do.
     */
    private boolean checkFields() {
        boolean result = false;

        // A plain equals("") lets input made only of spaces pass, and the e-mail text is not
        // checked for form.
        if (commentName.getText().toString().equals(""))
            toastEmpty(R.string.comment_screen_name);
        else if (commentEmail.getText().toString().equals(""))
            toastEmpty(R.string.comment_screen_email);
        else if (commentMsg.getText().toString().equals(""))
            toastEmpty(R.string.comment_screen_message);
        else
            result = true;

        return result;
    }

    private void toastEmpty(int labelId) {
        // The screen_field_empty string takes the field's label as its format argument, so one
        // message serves every field.
        Toaster.toast(this, getString(R.string.screen_field_empty, getString(labelId)), Toast.LENGTH_LONG);
    }
}
