/*
 * Timer task that reports usage statistics on each run. It starts StatUploadThread, then builds a
 * URL from a string resource using a device id, channel, check code, version and device info. It
 * waits 25 seconds, fetches the URL and parses the XML reply. A result code of "0" counts as
 * success and stores the current time under "lastUserStat". Whatever happens, it broadcasts
 * "pandahome.intent.userStat" with the success flag.
 */
package com.nd.android.pandahome2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.Md5Util;
import com.nd.android.util.xml.tree.TreeNode;
import com.nd.android.util.xml.tree.TreeParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.TimerTask;

public class UserStatTask extends TimerTask{
	Context context;

	public UserStatTask(Context context)
	{
		this.context = context;
	}

	/**
	 * Reads up to 256 bytes from a locale-dependent asset. On any error it falls back to the
	 * app_chl string resource; that includes an empty file, where read returns -1 and the String
	 * constructor throws.
	 */
	private String getChannel()
	{
		String chl = null;
		InputStream inputStream = null;
		try {
			com.nd.android.util.AppUtil.setAppContext(context);
			inputStream = com.nd.android.util.AppUtil.isChineseLocale() ? context.getAssets().open("channel.ini") : context.getAssets().open("channel_en.ini");
			byte[] buf = new byte[256];
			int len = inputStream.read(buf);
			chl = new String(buf,0,len);
		} catch (Exception e) {

			chl = context.getResources().getString(R.string.app_chl);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}

		return chl;
	}

	@Override
	public void run() {
		boolean success = false;
		
		try
		{
			Time time = new Time();
			time.setToNow();
			// Started first in the run, with the time captured at its start.
			new StatUploadThread(this, time).start();

			TelephonyManager panda = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

			String imei = null;

			if(panda != null)
			{
				imei = panda.getDeviceId();
			}
			// When no device id is available, a random MD5 id is made once and saved under "id" in
			// the "set" preferences, so later runs reuse it.
			if(imei == null)// 这里是应付那些平板电脑，他们是用不到手机的，所以拿不到imei号
			{
				SharedPreferences sp =  context.getSharedPreferences("set", Context.MODE_PRIVATE);
				imei = sp.getString("id", null);
				if(imei == null)
				{
					imei = Md5Util.md5("" + Math.random());
					sp.edit().putString("id", imei).commit();
				}
			}

			String chl = getChannel();
			
			// The check code is the lowercase MD5 of the id followed by a fixed suffix.
			String checkcode = Md5Util.md5(imei+"<stat-salt>").toLowerCase();
			
			PackageManager p = context.getPackageManager();
			PackageInfo pi = p.getPackageInfo(context.getApplicationInfo().packageName, 0);

			String ver = pi.versionName;
			// With no versionName, the URL carries "V1.0".
			if(ver == null)
			{
				ver = "1.0";
			}

			// The resource string is a format pattern filled with these seven values in order;
			// only the device name is URL-encoded.
			String url = context.getResources().getString(R.string.user_stat_url, imei,chl,checkcode, AppUtil.getStatParam(), "V"+ver,com.nd.android.pandahome2.feedback.DeviceInfo.getDeviceCode(),java.net.URLEncoder.encode(com.nd.android.pandahome2.feedback.DeviceInfo.getDeviceName()));
			
			try
			{
				// Blocks this timer thread for 25 seconds before the request; an interrupt only
				// ends the wait early.
				Thread.sleep(25000);
			}catch(Exception e)
			{}
			
			InputStream stream = null;
			
			try
			{
				HttpURLConnection http = (HttpURLConnection) (new URL(url)).openConnection();
				
				// Connect and read are each limited to 10 seconds. A timeout throws, and the outer
				// Throwable handler catches it, leaving success false.
				http.setConnectTimeout(10000);
				http.setReadTimeout(10000);
				stream = http.getInputStream();
				
				BufferedReader  buf = new BufferedReader(new InputStreamReader(stream));
				
				StringBuffer xmlBuffer = new StringBuffer();
				
                // Lines are joined without separators, because only the parsed tree is used.
                for(String line = buf.readLine();line != null ;line = buf.readLine())
                {
                	xmlBuffer.append(line);
                }
                
                String xml = xmlBuffer.toString();
                
                try
				{
					TreeNode node = TreeParser.parse(xml);

					if(node != null)
					{
						// Expects resultstate/code under the root. A missing node causes a
						// NullPointerException, which is caught below and logged.
						TreeNode resultState = node.findChild("resultstate");
						TreeNode code = resultState.findChild("code");
						if("0".equals(code.getValue()))
						{

							PandaLog.info("UserStat", "user_stat successfully ");
							
							success = true;
						}
						else
						{
							PandaLog.info("UserStat", "Fail to user_stat"+
									" | "+ "code:"+code.getValue());
						}
					}
				}
				catch(Exception e)
				{
					//解析出错
					//服务器出错
					
					PandaLog.error("UserStat", "autoLogin exception:"+e);
				}
			}
			finally
			{
				if(stream != null)
				{
					stream.close();
				}
			}
			
			if(success)
			{
				context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putLong("lastUserStat", System.currentTimeMillis()).commit();
			}
		}catch(Throwable e)
		{
			e.printStackTrace();
		}
		
		// Because the outer catch takes any Throwable, this broadcast is sent after every run,
		// with ret false on any failure.
		Intent i = new Intent("pandahome.intent.userStat");
		i.putExtra("ret", success);
		context.sendBroadcast(i);
	}
}
