package com.eldero.android.widget.choose_image;

import android.app.Activity;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eldero.android.jssdklib.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图选择：列出相册图片，最多选 max_select_count 张，
 * 点“完成”后以 select_result（图片路径列表）返回
 */
public class MultiImageSelectorActivity extends Activity {

    /** 最大可选数量 */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /** 选择结果，ArrayList&lt;String&gt; */
    public static final String EXTRA_RESULT = "select_result";

    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> resultList = new ArrayList<>();
    private int maxCount;
    private Button commitBtn;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_activity_default);
        // Without an extra, the limit is 9 images.
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        // images is filled only here, before the adapter exists, and is not reloaded while the
        // screen is open.
        loadImages();

        findViewById(R.id.mis_back).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        commitBtn = (Button) findViewById(R.id.mis_commit);
        commitBtn.setOnClickListener(v -> {
            Intent data = new Intent();
            // resultList is returned as is, holding paths in the order they were tapped.
            data.putStringArrayListExtra(EXTRA_RESULT, resultList);
            setResult(RESULT_OK, data);
            finish();
        });
        GridView gridView = (GridView) findViewById(R.id.mis_grid);
        gridView.setEmptyView(findViewById(R.id.mis_empty));
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> selectImage(images.get(position)));
        updateDoneText();
    }

    /** 读取相册中的图片，按添加时间倒序 */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty, so mis_empty is shown.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows whose file no longer exists are skipped, so every grid cell points to an
            // existing file.
            if (path != null && new File(path).exists()) {
                images.add(path);
            }
        }
        cursor.close();
    }

    private void selectImage(String path) {
        // Tapping a selected image always deselects it, even at the limit. A new image is refused
        // with a toast once maxCount are chosen; for example, with 9 of 9 chosen, a tenth tap only
        // shows the toast.
        if (resultList.contains(path)) {
            resultList.remove(path);
        } else if (resultList.size() >= maxCount) {
            Toast.makeText(this, R.string.mis_msg_amount_limit, Toast.LENGTH_SHORT).show();
            return;
        } else {
            resultList.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDoneText();
    }

    private void updateDoneText() {
        // The text is built from the format with the done label, count and limit, for example 3
        // and 9. The button stays disabled while nothing is chosen, so RESULT_OK never comes with
        // an empty list.
        commitBtn.setText(getString(R.string.mis_action_button_string,
                getString(R.string.mis_action_done), resultList.size(), maxCount));
        commitBtn.setEnabled(!resultList.isEmpty());
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MultiImageSelectorActivity.this)
                        .inflate(R.layout.mis_list_item_image, parent, false);
            }
            String path = getItem(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.mis_image);
            Glide.with(MultiImageSelectorActivity.this).load(new File(path)).centerCrop().into(imageView);
            ((CheckBox) convertView.findViewById(R.id.mis_checkmark)).setChecked(resultList.contains(path));
            return convertView;
        }
    }
}
