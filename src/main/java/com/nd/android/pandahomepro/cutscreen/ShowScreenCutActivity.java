/*
 * Shows a screen capture read from tmp.jpg in the ScreenCutPicture folder on external storage,
 * scaled down for preview, and offers four actions on it. onCreate loads and scales the capture,
 * then routes every button to onClick, which saves a copy, hands a copy to a system share chooser,
 * starts a weibo upload through shareToWeibo, or closes. The weibo path may first go through a
 * login activity whose result returns in onActivityResult and retries the share. The full capture
 * and the preview stay in fields until onDestroy recycles them.
 */
package com.nd.android.pandahomepro.cutscreen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.weibo.OAuthToken;
import com.nd.android.pandahomepro.weibo.WeiBoLoginActivity;
import com.nd.android.pandahomepro.weibo.WeiBoManager;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.DeviceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowScreenCutActivity extends Activity implements OnClickListener {
	private ImageView imageView;
	private Bitmap bitmap;
	private Bitmap bitmapTemp;
	/**
	 * Built once when the class loads and already ends with a slash; tmp.jpg is read from here and
	 * every saved or shared copy is written here.
	 */
	private static String saveDir = Environment.getExternalStorageDirectory()
			+ "/ScreenCutPicture/";
	private Animation scaleAnimation = null;
	ProgressDialog progressDialog;
	
	Handler handler = new ScreenCutHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_sceencut);

		scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(500);
		setTitle(getString(R.string.screen_cut_preview));
		
		File fileTemp = new File(saveDir + "tmp.jpg");
		String filePath = fileTemp.getAbsolutePath();
		// A missing or undecodable file yields null, and the activity closes without showing a
		// preview.
		bitmapTemp = BitmapFactory.decodeFile(filePath);
		if (bitmapTemp == null) {
			finish();
			return;
		}
		// 获取屏幕方向
		int ori = this.getResources().getConfiguration().orientation;
		int newWidth = 0;
		int newHeight = 0;
		float scale = 0.0f;
		// Landscape screens shrink wide captures to 0.8 and tall ones to 0.6, portrait screens the
		// other way round; for example a 480x800 capture in portrait picks 0.8 and becomes
		// 384x640.
		switch (ori) {
		case Configuration.ORIENTATION_LANDSCAPE:
			// 横屏
			if (bitmapTemp.getWidth() > bitmapTemp.getHeight()){
				scale = 0.8f;
			}
			else{
				scale = 0.6f;
			}
			newWidth  = (int) (bitmapTemp.getWidth()*scale);
			newHeight = (int) (bitmapTemp.getHeight()*scale);
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			// 竖屏
			if (bitmapTemp.getWidth() > bitmapTemp.getHeight()){
				scale = 0.6f;
			}
			else{
				scale = 0.8f;
			}
			newWidth  = (int) (bitmapTemp.getWidth()*scale);
			newHeight = (int) (bitmapTemp.getHeight()*scale);
			break;
		}
		
		int width = bitmapTemp.getWidth();
		int height = bitmapTemp.getHeight();
		// 缩放图像
		Matrix matrix = new Matrix();
		// The factors are recomputed from the truncated integer sizes, so 1080x1920 at 0.6 gives
		// targets 648x1152 and factors of 0.6 again.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		// The scaled copy is a separate bitmap; bitmapTemp keeps full size and is what save and
		// share write out.
		bitmap = Bitmap.createBitmap(bitmapTemp, 0, 0, width, height,matrix, true);
		
		imageView = (ImageView) findViewById(R.id.im_show);

		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setImageBitmap(bitmap);
		imageView.startAnimation(scaleAnimation);

		ImageView btn_SC_share = (ImageView) findViewById(R.id.btn_SC_share);
		ImageView btn_SC_shareToSina = (ImageView) findViewById(R.id.btn_SC_shareToSina);
		if(!DeviceUtil.isWeiboSupported()){
			btn_SC_shareToSina.setVisibility(View.GONE);
		}
		ImageView btn_SC_save = (ImageView) findViewById(R.id.btn_SC_save);
		ImageView btn_SC_cancel = (ImageView) findViewById(R.id.btn_SC_cancel);
		
		btn_SC_share.setOnClickListener(this);
		btn_SC_shareToSina.setOnClickListener(this);
		btn_SC_save.setOnClickListener(this);
		btn_SC_cancel.setOnClickListener(this);
	}
	
	/**
	 * Without a stored user_id it prompts and opens the login screen under request code 1000;
	 * otherwise it puts the stored token and secret into the shared WeiBoManager token before
	 * uploading.
	 */
	private void shareToWeibo() {
		SharedPreferences sp = this.getSharedPreferences("weibo", Context.MODE_PRIVATE);
		String uid = sp.getString("user_id", null);
		if (uid == null || uid.trim().length() == 0) {
			Toast.makeText(this, getString(R.string.weibo_auth_tip),Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(ShowScreenCutActivity.this,WeiBoLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivityForResult(intent, 1000);
		} else {
			String token = sp.getString("token", null);
			String tokenSecret = sp.getString("tokenSecret", null);
			OAuthToken mAuth = new OAuthToken();
			mAuth.setToken(token);
			mAuth.setTokenSecret(tokenSecret);
			WeiBoManager.setOAuthToken(mAuth);
			
			String hint = ActivityHelper.getResString(ShowScreenCutActivity.this,R.string.screen_cut_share_txt);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String str = sdf.format(new Date());
			// Every {0} in the share text becomes the current time in yyyy-MM-dd HH:mm:ss form.
			hint = hint.replace("{0}", str);
			Uri mImageCaptureUri = Uri.parse(saveDir + "tmp.jpg");
			File imgFile = new File(mImageCaptureUri.toString());
			// The dialog is shown and left open here; the upload runs on a new thread, so this
			// method returns at once.
			progressDialog = new ProgressDialog(ShowScreenCutActivity.this);
			progressDialog.setMessage(getString(R.string.weibo_on_sending));
			progressDialog.show();
			Thread thread = new Thread(new UploadTask(this,hint,imgFile));
			thread.start();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100000 with the boolean extra res set to true triggers a second share
		// attempt; any other result does nothing.
		if(requestCode == 1000 && resultCode == 100000){
			boolean result = data.getBooleanExtra("res",false);
			if(result){
				shareToWeibo();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_SC_shareToSina:
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network, or one that is not connected, stops here with a toast before any
			// login or upload starts.
			boolean hasNet = info != null && info.isConnected() ? true : false;
			if(!hasNet){
				Toast.makeText(this, getString(R.string.weibo_no_net),Toast.LENGTH_SHORT).show();
				return;
			}
			shareToWeibo();
			break;
		case R.id.btn_SC_share:
			Intent intent = new Intent(Intent.ACTION_SEND);

			String hint = ActivityHelper.getResString(ShowScreenCutActivity.this,R.string.screen_cut_share_txt);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String str = sdf.format(new Date());
			hint = hint.replace("{0}", str);
			// The full-size capture is written to tmp2.jpg and attached by file URI, so sharing
			// leaves tmp.jpg untouched.
			saveBitmap("tmp2.jpg", bitmapTemp);
			Uri mImageCaptureUri = Uri.parse("file://" + saveDir + "tmp2.jpg");

			intent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "" });
			// Text and sms_body both carry the same hint, so receivers that read either field get
			// the message alongside the attached image.
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, hint);
			intent.putExtra(Intent.EXTRA_SUBJECT, "PandaHome ScreenCut");
			intent.putExtra("sms_body", hint);

			intent.putExtra(Intent.EXTRA_STREAM, mImageCaptureUri);
			startActivity(Intent.createChooser(intent,this.getText(R.string.screen_cut_share_app)));
			break;
		case R.id.btn_SC_save:
			// Each save is named from the millisecond clock, so separate saves normally land in
			// separate files.
			String fileNmae = System.currentTimeMillis() + ".jpg";
			saveBitmap(fileNmae, bitmapTemp);
			// saveBitmap swallows its exceptions, so file length is the only sign of success; a
			// missing file reads as length 0 and no toast appears.
			if (new File(saveDir + fileNmae).length() > 0) {
				Toast.makeText(ShowScreenCutActivity.this,
						this.getText(R.string.screen_cut_picSaveSuccess),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_SC_cancel:
			this.finish();
			break;

		}

	}

	/**
	 * Writes a full-quality JPEG under saveDir, creating the folder first if needed; the stream is
	 * closed in finally even when compress or flush throws, and failures are only printed, never
	 * passed to the caller.
	 */
	private static void saveBitmap(String bitmapName, Bitmap bitmap) {
		try {
			File file = new File(saveDir);
			if (!file.exists()) {
				file.mkdirs();// 创建文件夹
			}
			String fileName = saveDir + bitmapName;
			FileOutputStream out = new FileOutputStream(fileName);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Neither the capture nor its scaled preview may be drawn after this point.
		if (bitmap != null) {
			bitmap.recycle();
		}
		if (bitmapTemp != null) {
			bitmapTemp.recycle();
		}
		super.onDestroy();
	}
}
