/*
 * Caches the child views of one comment row so CommentsAdapter can rebind a recycled row without
 * looking them up again.
 */
package ir.selrovik.app.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.talbetro.customui.widget.PersianTextView;

class CommentsItemViewHolder {

    PersianTextView nameProfile;
    PersianTextView date;
    PersianTextView commentMsg;
    RelativeLayout relativeLayout;
    ImageView imageProfile;

}
