/*
 * Binds a list of ManiaPro items to a RecyclerView grid. Each row is inflated from
 * list_item_games, and its image view gets the item's thumbnail, loaded as a bitmap through Glide.
 * Tapping a row opens WebviewActivity with the item's content string passed as the "link" extra.
 */
package com.norvodor.gmaniag.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.norvodor.gmaniag.R;
import com.norvodor.gmaniag.models.Logcat;
import com.norvodor.gmaniag.models.ManiaPro;

import java.util.ArrayList;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {

    /**
     * Kept by reference rather than copied, so getItemCount and the click handler always read the
     * owner's current list; items the owner adds appear after a notify call.
     */
    ArrayList<ManiaPro> mContentData;
    private Context mContext;

    public ContentAdapter(ArrayList<ManiaPro> data, Context context) {
        this.mContentData = data;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_games, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Any exception while building the URL or starting the Glide load is swallowed, so binding
        // still goes on to attach the click handler below.
        try {
            String thumbnail = mContentData.get(position).getThumbnail();
            GlideUrl url = new GlideUrl(thumbnail);
            Glide.with(mContext)
                    .asBitmap()
                    .load(url)
                    .into(viewHolder.mImageViewGame);
        } catch (Exception e) {
        }

        viewHolder.mLayoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logcat.e("Adapter ", "OnClick");
                Intent i = new Intent(mContext, WebviewActivity.class);
                // The position captured at bind time picks the item, so a tap opens the content of
                // whatever item was at that position when the row was bound.
                i.putExtra("link", mContentData.get(position).getContent());
                mContext.startActivity(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mContentData.size();
    }


    /**
     * Looks up the row's image and root layout once per inflated view, so onBindViewHolder can
     * reuse them without searching again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageViewGame;
        public RelativeLayout mLayoutMain;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageViewGame = itemView.findViewById(R.id.image_game);
            mLayoutMain = itemView.findViewById(R.id.layout_main);

        }
    }

}
