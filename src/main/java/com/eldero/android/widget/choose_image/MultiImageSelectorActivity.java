package com.eldero.android.widget.choose_image;

import com.eldero.android.product.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity
extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_RESULT = "select_result";
    private final ArrayList<String> images = new ArrayList();
    private final ArrayList<String> resultList = new ArrayList();
    private int maxCount;
    private Button commitBtn;
    private BaseAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mis_activity_default);
        this.maxCount = this.getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        this.loadImages();
        this.findViewById(R.id.mis_back).setOnClickListener(v -> {
            this.setResult(0);
            this.finish();
        });
        this.commitBtn = (Button)this.findViewById(R.id.mis_commit);
        this.commitBtn.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_RESULT, this.resultList);
            this.setResult(-1, data);
            this.finish();
        });
        GridView gridView = (GridView)this.findViewById(R.id.mis_grid);
        gridView.setEmptyView(this.findViewById(R.id.mis_empty));
        this.adapter = new ImageAdapter();
        gridView.setAdapter((ListAdapter)this.adapter);
        gridView.setOnItemClickListener((parent, view, position, id2) -> this.selectImage(this.images.get(position)));
        this.updateDoneText();
    }

    private void loadImages() {
        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, "date_added DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path == null || !new File(path).exists()) continue;
            this.images.add(path);
        }
        cursor.close();
    }

    private void selectImage(String path) {
        if (this.resultList.contains(path)) {
            this.resultList.remove(path);
        } else {
            if (this.resultList.size() >= this.maxCount) {
                Toast.makeText((Context)this, (int)R.string.mis_msg_amount_limit, (int)0).show();
                return;
            }
            this.resultList.add(path);
        }
        this.adapter.notifyDataSetChanged();
        this.updateDoneText();
    }

    private void updateDoneText() {
        this.commitBtn.setText((CharSequence)this.getString(R.string.mis_action_button_string, new Object[]{this.getString(R.string.mis_action_done), this.resultList.size(), this.maxCount}));
        this.commitBtn.setEnabled(!this.resultList.isEmpty());
    }

    private class ImageAdapter
    extends BaseAdapter {
        private ImageAdapter() {
        }

        public int getCount() {
            return MultiImageSelectorActivity.this.images.size();
        }

        public String getItem(int position) {
            return (String)MultiImageSelectorActivity.this.images.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from((Context)MultiImageSelectorActivity.this).inflate(R.layout.mis_list_item_image, parent, false);
            }
            String path = this.getItem(position);
            ImageView imageView = (ImageView)convertView.findViewById(R.id.mis_image);
            Glide.with((Activity)MultiImageSelectorActivity.this).load(new File(path)).centerCrop().into(imageView);
            ((CheckBox)convertView.findViewById(R.id.mis_checkmark)).setChecked(MultiImageSelectorActivity.this.resultList.contains(path));
            return convertView;
        }
    }
}
