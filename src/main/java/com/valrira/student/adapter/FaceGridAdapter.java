/*
 * Fills a grid with face images decoded from assets, one cell per file name, and writes each name
 * into the cell's text view.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 表情网格适配器：每格显示 assets 下 face/static/ 中的一张表情图，图片下的 TextView 保存其文件名
 */
public class FaceGridAdapter extends BaseAdapter {
    private List<String> fileNames;
    private Context context;

    public FaceGridAdapter(List<String> fileNames, Context context) {
        this.fileNames = fileNames;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fileNames.size();
    }

    @Override
    public Object getItem(int position) {
        return fileNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Decodes the bitmap synchronously on every bind, reading the asset path "face/static/"
     * followed by the file name at that position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.face_image, parent, false);
        }
        ImageView faceImg = (ImageView) convertView.findViewById(R.id.face_img);
        TextView faceText = (TextView) convertView.findViewById(R.id.face_text);
        // try-with-resources closes the asset stream once decoding ends, whether or not it
        // succeeded.
        try (InputStream in = context.getAssets().open("face/static/" + fileNames.get(position))) {
            faceImg.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // If an asset is missing or unreadable, the stack trace is printed and the image view
            // keeps whatever bitmap it already had.
            e.printStackTrace();
        }
        // The name is set even when loading failed, so the cell still carries its file name.
        faceText.setText(fileNames.get(position));
        return convertView;
    }
}
