package com.eldero.android.product.base.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineFileUtils;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineOpenFiles;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineWebViewInterfaceMethods;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineContentService;
import com.eldero.android.product.base.offlineDownLoad.model.entity.ContentEntity;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *   @类介绍  离线单条内容展示界面
 *
 */
public class OfflineSingleContent extends BaseActivity {

	@ViewInject(R.id.font_set)
	private Button setFontBtn; // 字体设置
	@ViewInject(R.id.content_back)
	private Button backBtn; // 返回按钮
	@ViewInject(R.id.content_collect)
	private Button collectBtn; // 收藏按钮
	@ViewInject(R.id.content_share)
	private Button shareBtn; // 分享按钮  
	@ViewInject(R.id.content_webview)
	private WebView webView;
	@ViewInject(R.id.content_oritext)
	private Button oritextBtn;// 原文链接
	@ViewInject(R.id.content_nodata)
	private LinearLayout nodataLinear; // 无数据

	@ViewInject(R.id.content_progressbarloading)
	private ProgressBar content_progressbar; // 进度

	/**
	 * Font size token chosen from the saved "font_pos" index: 0 maps to L, 1 to M and 2 to S.
	 */
	private String font_size = "";
	private String content = "";

	private boolean isCollection = false; // 标记是否已收藏
	/**
	 * Index of the font option shown as checked in the font dialog, read from "font_pos" with
	 * default 1.
	 */
	private int poi = 0;

	private String cateid;
	private ContentEntity contententity;
	private OfflineContentService contentService;
	private Handler handler;

	protected String  tragetName;



	/**
	 * 用于内容展示的列表元素(从前一个activity中传入的)
	 */
	protected OfflineInfoEntity listEntity = new OfflineInfoEntity();

	private String []  picUrlStrim ;
	private String imagePath;

	/* 最小滑动距离 */
	private int FLING_MIN_XDISTANCE;
	private int FLING_MIN_YDISTANCE;
	private String defaultImgPath ;


	/**
	 * Set to true in both branches of prepareParams, whether or not json.txt had content.
	 */
	private boolean upzipFile = false;



	@Override
	protected int getContentViewId() {
		return R.layout.offline_single_content;
	}
	/**
	 * 获取滑动距离
	 */
	private void computeXYSize() {
		// Scales the minimum fling distances to the screen: 80 px per 720 px of width and 150 px
		// per 1280 px of height. On a 1080x1920 screen that gives 120 and 225.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int windowsHeight = displayMetrics.heightPixels;// 获取屏幕高度
		int windowsWidth = displayMetrics.widthPixels;// 获取屏幕宽度
		FLING_MIN_XDISTANCE = windowsWidth * 80 / 720;
		FLING_MIN_YDISTANCE = windowsHeight * 150 / 1280;
	}

	@SuppressWarnings("deprecation")
	private void findViewById() {
		// 计算滑动距离
		computeXYSize();
		initWebView();
	}


	// 点击监听 字体设置
	@Event(R.id.font_set)
	private void font_setClick(View v) {

		/**
		 * 读取已保存的字号选项
		 */
		poi = SPUtils.init().getInt("font_pos", 1);
		// font_choice_pos starts at the saved index, and initFontSize resets font_size to match
		// it. Pressing OK without picking therefore keeps the current size.
		font_choice_pos = poi;
		initFontSize();
		new AlertDialog.Builder(this)
				.setSingleChoiceItems(R.array.article_fontsize,
						poi, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// A pick changes only the pending index and font_size; nothing is
								// saved until OK is pressed.
								font_choice_pos = which;

								switch (which) {
									case 0:
										font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
										break;
									case 1:
										font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
										break;
									case 2:
										font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
										break;
								}
							}
						})
				.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {

								// Saves the chosen index and calls the page's doZoom script with
								// the new size token, so the page re-renders without being
								// reloaded.
								poi = font_choice_pos;
								SPUtils.init().put("font_pos", poi);
								webView.loadUrl("javascript:doZoom('"
										+ font_size + "')");
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.cancle,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								dialog.dismiss();
							}
						}).show();
	}


	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "AddJavascriptInterface" })
	private void initWebView() {
		// 获取webview接口的实例
		webInterfaceMethods = new OfflineWebViewInterfaceMethods(this);
		// Removes these three JavaScript interface names from the WebView before "methods" is
		// added as the only bridge registered here.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.setBackgroundColor(0);// 让webview背景透明
		// A WebView holds a single client, so the anonymous WebViewClient set further down is the
		// one in effect.
		webView.setWebViewClient(webviewClient);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		webView.addJavascriptInterface(webInterfaceMethods,
				"methods");
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Network images are blocked while the page loads and unblocked in onPageFinished, so text
		// appears first.
		webSettings.setBlockNetworkImage(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
		webSettings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
		webSettings.setLoadsImagesAutomatically(true); // 加载图片
		webSettings.setJavaScriptEnabled(true); // *(使之更交互化)
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // *(使之更交互化)
		webSettings.setSavePassword(false);
		webView.setWebChromeClient(new WebChromeClient());
		/** 拦截链接，按文件类型打开本地附件 */
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String urls=url.replace("file:///","/");
				File file=new File(urls);
				Intent intent = new Intent();
				// Matching is by lowercase suffix only. Each Excel, Word, PowerPoint, PDF or MP4
				// suffix gets the matching OfflineOpenFiles intent. An exception while building or
				// starting it, such as no app to handle it, shows the toast, as does any other
				// suffix.
				if (url.endsWith(".xls")) {

					try {
						intent = OfflineOpenFiles.getExcelFileIntent(file);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(OfflineSingleContent.this, "您的手机未安装相关软件，无法预览!", Toast.LENGTH_SHORT).show();
					}
				} else if (url.endsWith(".xlsx")) {

					try {
						intent = OfflineOpenFiles.getExcelFileIntent(file);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(OfflineSingleContent.this, "您的手机未安装相关软件，无法预览!", Toast.LENGTH_SHORT).show();
					}
				} else if (url.endsWith(".doc")) {

					try {
						intent = OfflineOpenFiles.getWordFileIntent(file);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(OfflineSingleContent.this, "您的手机未安装相关软件，无法预览!", Toast.LENGTH_SHORT).show();
					}
				} else if (url.endsWith(".docx")) {

					try {
						intent = OfflineOpenFiles.getWordFileIntent(file);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(OfflineSingleContent.this, "您的手机未安装相关软件，无法预览!", Toast.LENGTH_SHORT).show();
					}
				} else if (url.endsWith(".ppt")) {

					try {
						intent = OfflineOpenFiles.getPPTFileIntent(file);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(OfflineSingleContent.this, "您的手机未安装相关软件，无法预览!", Toast.LENGTH_SHORT).show();
					}
				} else if (url.endsWith(".pptx")) {

					try {
						intent = OfflineOpenFiles.getPPTFileIntent(file);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(OfflineSingleContent.this, "您的手机未安装相关软件，无法预览!", Toast.LENGTH_SHORT).show();
					}
				} else if (url.endsWith(".pdf")) {

					try {
						intent = OfflineOpenFiles.getPdfFileIntent(file);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(OfflineSingleContent.this, "您的手机未安装相关软件，无法预览!", Toast.LENGTH_SHORT).show();
					}
				} else if (url.endsWith(".mp4")) {

					try {
						intent = OfflineOpenFiles.getVideoFileIntent(file);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(OfflineSingleContent.this, "您的手机未安装相关软件，无法预览!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(OfflineSingleContent.this, "您的手机未安装相关软件，无法预览!", Toast.LENGTH_SHORT).show();
				}
				// Returning true keeps the WebView from navigating itself, for every link.
				return true;
			}
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.getSettings().setBlockNetworkImage(false);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// The progress bar is hidden for any message. Only 101, whose obj is the HTML
				// string, and REQUEST_FAIL change what is shown.
				content_progressbar.setVisibility(View.GONE);
				if (msg.what == 101) {
					content = (String) msg.obj;
					showContent(content);
				} else if (msg.what == BaseConfig.REQUEST_FAIL) {
					webView.setVisibility(View.GONE);
					nodataLinear.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	@Override
	public void initView() {

		// Order matters: parameters and WebView setup come before the handler and the service, and
		// the request is sent last.
		prepareParams();
		findViewById();
		initHandle();
		contentService = new OfflineContentService(this, handler);
		initFontSize();

		if (isCollection) {
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn_checked);
		} else {
			collectBtn.setClickable(true);
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
		}

		backBtn.setOnClickListener(backListener); // 返回按钮监听
		requestContent(); // 加载内容
	}

	@Override
	protected void initData() {

	}


	private void requestContent() {
		content_progressbar.setVisibility(View.VISIBLE);
		// Shows the spinner until the handler receives the service's reply.
		contentService.requestSingleContent(listEntity, contententity);
	}
	private OfflineWebview.MyWebViewClient webviewClient;

	private OfflineWebViewInterfaceMethods webInterfaceMethods;
	/**
	 *   接受传入的参数
	 */
	public void prepareParams() {
		try {

			contententity = new ContentEntity();
			offlinecontentservice = new OfflineContentService(this, handler);
			// Both extras come from the starting activity. A missing extra or unreadable file
			// throws inside this try, is printed and is then ignored.
			listEntity = (OfflineInfoEntity) getIntent().getSerializableExtra("listEntity");
			cateid = (String) getIntent().getSerializableExtra("cateid");

			// 从本地解压缩的文件中取数据
			String jsonUrl=BaseConfig.OFFLINE_FILEDOWNLOAD+"res"+cateid+"/"+cateid+"/info"+listEntity.getI_id()+"/json.txt";
			String json=OfflineFileUtils.readTxtFile(jsonUrl);

			// An empty or missing json.txt leaves contententity as the new empty ContentEntity.
			if (json == null || "".equals(json)) {
				upzipFile = true;
			}

			else {// 解析json.txt文件
				contententity = offlinecontentservice.Parserdownloadcontent(json);
				upzipFile = true;
			}

			// 初始化字体
			initFontSize();


		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private OfflineContentService offlinecontentservice;

	private void initFontSize() {
		// Maps the saved index to a size token; an index outside 0 to 2 leaves font_size
		// unchanged.
		int pos = SPUtils.init().getInt("font_pos", 1);
		switch (pos) {
			case 0:
				font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
				break;
			case 1:
				font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
				break;
			case 2:
				font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
				break;
		}
	}


	private void showContent(String content) {

		webView.clearView();

		// 如果连接超时或无内容
		if ("outime".equals(content) || content==null || "".equals(content)) {
			webView.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
			return;
		}

		// 启用各操作按钮
		setFontBtn.setEnabled(true);

		oritextBtn.setEnabled(true);
		collectBtn.setEnabled(true);
		shareBtn.setEnabled(true);

		// Marks the entry as read so the caller gets the updated flag back with result 33.
		listEntity.setB_isRead(true);// 修改阅读状态


		// 更改字体
		String s = content.replaceAll(
				"size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE,
				"size: " + font_size);
		String type="text/html";
		// The base URL points at the item's extracted folder, so relative image and attachment
		// paths in the HTML resolve to local files.
		webView.loadDataWithBaseURL("file://" +
						BaseConfig.OFFLINE_FILEDOWNLOAD + "/res"
						+ listEntity.getI_inforesourceid()
						+ "/" + listEntity.getI_inforesourceid()
						+ "/info"
						+ listEntity.getI_id()
						+ "/", s, type, "utf-8", "");
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns "readok" and the entry with result code 33, the same as
		// backListener. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			setResult(33, intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取分享内容
	 * @return
	 */
	private String getShareContent(String subtext, String shareUrl) {
		// Keeps subtext plus URL within 140 characters. With a 40-character URL and a
		// 150-character subtext, the text is cut to 100 characters. If it then ends in none of 。 .
		// !, the last 3 are dropped and "..." is added, keeping 100. A shareUrl longer than 137
		// characters leaves fewer than 3 characters of room and makes substring throw.
		int subtextLength = 140 - shareUrl.length();
		if (subtext.length() > subtextLength) {
			subtext = subtext.substring(0, subtextLength);
			// 判断是否是句子结尾
			if (!subtext.endsWith("。") && !subtext.endsWith(".")
					&& !subtext.endsWith("!")) {
				subtext=subtext.substring(0,subtext.length()-3);
				subtext=subtext+"...";
			}
		}
		return subtext + shareUrl;
	}


	private int font_choice_pos;

	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			setResult(33, intent);
			finish();
		}
	};
}
