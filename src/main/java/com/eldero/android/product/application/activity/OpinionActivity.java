/*
 * Lets the user write feedback with an optional contact, submit it through OpinionPresenter, and
 * browse earlier feedback in a paged list. initView wires the toolbar submit item, two text
 * watchers and the list's refresh and load-more callbacks, and initData starts the first refresh.
 * The presenter answers through the OpinionConstract.View methods here. showRefresh, showMore and
 * their error variants end the list's loading state, and toastSuccessed and toastFailed close the
 * progress dialog. Both watchers share isEmoji and tmp to undo any insertion that contains an
 * emoji.
 */
package com.eldero.android.product.application.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.InputMethodUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.OpinionAdapter;
import com.eldero.android.product.application.mvp.OpinionConstract;
import com.eldero.android.product.application.mvp.OpinionEntity;
import com.eldero.android.product.application.mvp.OpinionPresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class OpinionActivity extends BaseActivity<OpinionConstract.Presenter> implements OpinionConstract.View{
    @ViewInject(R.id.et_opinion)
    private EditText et_opinion;
    @ViewInject(R.id.tv_opinionsize)
    private TextView tv_opinionsize;
    @ViewInject(R.id.infolist)
    private SingleLayoutListView opinionlistview;
    @ViewInject(R.id.et_contact)
    private EditText et_number;
    /**
     * Created only when the window has focus at submit time, so it can be null when the result
     * arrives.
     */
    private ProgressDialog progressDialog;

    /**
     * Shared by both watchers: set when the latest insertion contains an emoji, which makes
     * afterTextChanged restore tmp.
     */
    private boolean isEmoji = false;
    private boolean isChinese = false;
    private OpinionAdapter mAdapter;
    private boolean isSpace = false;
    /**
     * Snapshot of the edited field's text, taken before each change. It is left unchanged while
     * isEmoji is set, so it still holds the text from before the emoji.
     */
    private String tmp;

    @Override
    protected int getContentViewId() {
        return R.layout.product_opinion;
    }

    @Override
    protected void initView() {
        mToolbar.inflateMenu(R.menu.menu_feedback);
        mToolbar.setOnMenuItemClickListener((MenuItem item) -> {
            if(item.getItemId()==R.id.toolbar_submit){
                submitClick();
            }
            return true;
        });
        // Posted so it runs after the toolbar has built its menu item views; before that the
        // lookup can return null, hence the check.
        new Handler().post(()->{
            View v = mToolbar.findViewById(R.id.toolbar_submit);
            if(v!=null) v.setOnLongClickListener(v1 -> false);
        });
        topTitleTv.setText(R.string.mine_feedback);
        et_opinion.addTextChangedListener(mTextWatcher);
        et_number.addTextChangedListener(contactWatcher);
        opinionlistview.setCanLoadMore(true);
        opinionlistview.setAutoLoadMore(true);
        opinionlistview.setCanRefresh(true);
        // Load more passes the createtime of the last listed entry to the presenter as its
        // starting point. With an empty list there is nothing to page from, so the footer is
        // completed at once.
        opinionlistview.setOnLoadListener(()->{
            if (mAdapter.getList().size() > 0) {
                presenter.requestMore(mAdapter.getList().get(mAdapter.getCount() - 1).getCreatetime());
            } else {
                opinionlistview.onLoadMoreComplete();
            }
        });
        opinionlistview.setOnRefreshListener(()->presenter.requestRefresh());

        mAdapter = new OpinionAdapter(this);
        opinionlistview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        presenter.requestRefresh();
    }

    @Override
    public void setPresenter() {
        presenter = new OpinionPresenter();
    }


    private void submitClick() {
        String content = et_opinion.getText().toString().trim();
        String contact = et_number.getText().toString().trim();

        // The text is trimmed first, so content made only of spaces is rejected too.
        if ("".equals(content)) {
            ToastUtils.showShort(R.string.opinion_contont_error);
            return;
        }

        // Contact is optional; when given it must pass the simple mobile check or the email check,
        // otherwise nothing is uploaded.
        if (!"".equals(contact)) {
            if (StringUtils.isMobileSimple(contact) || StringUtils.isEmail(contact)) {
                InputMethodUtils.hideSoftInput(this);
                // The dialog is shown only while the window has focus; the upload runs either way.
                if (hasWindowFocus()) {
                    progressDialog = ProgressDialog.show(OpinionActivity.this, "", getString(R.string.please_wait_opinion));
                    progressDialog.setCanceledOnTouchOutside(true);
                }
                presenter.uploadFeed(content, contact);
            } else {
                ToastUtils.showShort(R.string.opinion_contact_error);
                return;
            }
        } else {
            InputMethodUtils.hideSoftInput(this);
            if (hasWindowFocus()) {
                progressDialog = ProgressDialog.show(OpinionActivity.this, "", getString(R.string.please_wait_opinion));
                progressDialog.setCanceledOnTouchOutside(true);
            }
            presenter.uploadFeed(content, contact);
        }
    }



    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!isEmoji) {
                tmp = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // before == 0 means a pure insertion. The check covers the text from the insertion
            // point to the end, that is, the new characters and whatever follows them.
            if (before == 0) {
                CharSequence input = s.subSequence(start,
                        s.length());
                if (StringUtils.containsEmoji(input.toString())) {
                    isEmoji = true;
                } else {
                    isEmoji = false;
                }

            } else {
                // Any change that removes characters clears the flag, even if it also inserts
                // some.
                isEmoji = false;
            }


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Restoring tmp runs this watcher again. That pass replaces a non-empty text, so
            // before is above 0 and isEmoji is cleared, and the next edit takes a normal snapshot.
            if (isEmoji) {
                et_opinion.setText(tmp);
                et_opinion.setSelection(tmp.length());
                et_opinion.invalidate();
                ToastUtils.showShort(R.string.opinion_content_input_error);
                return;
            }

            int opionsize = s.length();
            // Counts down from 140: for example, 100 characters shows 40 remaining in black. Above
            // 140 the label is not updated.
            if (opionsize <= 140) {
                int leftsize = 140 - opionsize;
                tv_opinionsize.setText("还可以输入" + leftsize + "字");
                tv_opinionsize.setTextColor(Color.BLACK);
            }

        }
    };
    /**
     * Same emoji undo as mTextWatcher, applied to the contact field and without a length counter;
     * it uses the shared isEmoji and tmp.
     */
    private TextWatcher contactWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!isEmoji) {
                tmp = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            if (before == 0) {
                CharSequence input = s.subSequence(start,
                        s.length());
                if (StringUtils.containsEmoji(input.toString())) {
                    isEmoji = true;
                } else {
                    isEmoji = false;
                }

            } else {
                isEmoji = false;
            }


        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isEmoji) {
                et_number.setText(tmp);
                et_number.setSelection(tmp.length());
                et_number.invalidate();
                ToastUtils.showShort(R.string.opinion_contact_input_error);
                return;
            }
        }
    };

    @Override
    public void showRefresh(List<OpinionEntity> list) {
        opinionlistview.onRefreshComplete();
        mAdapter.notifyRefresh(list);
    }

    @Override
    public void showMore(List<OpinionEntity> list) {
        // Clears a failure mark left by showMoreError before ending the load-more state.
        opinionlistview.setLoadFailed(false);
        opinionlistview.onLoadMoreComplete();
        mAdapter.notifyMore(list);
    }

    @Override
    public void showRefreshError() {
        opinionlistview.onRefreshComplete();
    }

    @Override
    public void showMoreError() {
        // Marks the load as failed and ends the load-more state; showMore clears the mark on the
        // next success.
        opinionlistview.setLoadFailed(true);
        opinionlistview.onLoadMoreComplete();
    }

    @Override
    public void toastSuccessed(String msg) {
        // Clearing the fields runs both watchers, which resets the counter to 140; the list is
        // then reloaded from the start.
        et_opinion.setText("");
        et_number.setText("");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.showShort(msg);
        presenter.requestRefresh();
    }

    @Override
    public void toastFailed(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.showShort(msg);
    }
}
