/*
 * Shows emoji images in a RecyclerView, where each data item is a file name under the face/static/
 * assets folder. onCreateViewHolder inflates a face_image row. onBindViewHolder decodes the named
 * asset into the row's image and attaches a click handler that passes the full asset path to the
 * face click listener. Both paths rely on the context and inflater held by BaseRecyclerAdapter.
 */
package com.valrira.student.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;

import java.io.IOException;
import java.io.InputStream;

public class RvEmojiAdapter extends BaseRecyclerAdapter {
    /**
     * Receives the asset path of a tapped emoji from the handler attached in bindEmojiViewHolder.
     */
    private OnFaceClickListener faceClickListener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEmojiViewHolder((EmojiViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEmojiViewHolder(parent,viewType);
    }

    /**
     * Passes null to the base adapter, so the context and inflater used below come only from how
     * the base class sets them.
     */
    protected RvEmojiAdapter(){
        super(null);
    }

    public EmojiViewHolder createEmojiViewHolder(ViewGroup parent,int viewTyoe) {
        View layout = inflater.inflate(R.layout.face_image, parent, false);
        return new EmojiViewHolder(layout);
    }

    public void bindEmojiViewHolder(EmojiViewHolder holder, final int position){
        try {
            // Builds the asset path from the item, so an item "smile.png" opens
            // face/static/smile.png. A missing asset throws IOException, which is only printed,
            // and the image keeps whatever the recycled row showed before.
            InputStream in = context.getAssets().open("face/static/" + (String) getDataList().get(position));
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                holder.faceImg.setImageBitmap(bitmap);
            } finally {
                // Runs in finally so the stream is closed even when decoding or setting the bitmap
                // throws.
                in.close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }

        // The handler is replaced on every bind, so a recycled view reports the position it shows
        // now. position is final so the inner class can capture it.
        holder.faceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the same path that was opened above, for example face/static/smile.png.
                faceClickListener.onFaceSelected("face/static/"+(String) getDataList().get(position));
            }
        });
    }

    /**
     * Holds the image and text views of one row, filled by ButterKnife.bind from the layout ids.
     */
    static class EmojiViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.face_img)
        ImageView faceImg;
        @BindView(R.id.face_text)
        TextView faceText;

        EmojiViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * path is relative to the assets folder and includes the face/static/ prefix.
     */
    public interface OnFaceClickListener{
        void onFaceSelected(String path);
    }

}
