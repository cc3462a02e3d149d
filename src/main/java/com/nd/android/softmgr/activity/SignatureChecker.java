/*
 * Decides whether an APK file on disk is signed with the same certificate as an installed package.
 * The installed side comes from PackageManager. The file side comes from the certificates of the
 * AndroidManifest.xml entry, read through JarFile. Each side is reduced to its first Signature,
 * and the two are compared with equals. A lookup or read failure yields null and ends the check as
 * false. A separate method reads the package name of an APK archive.
 */
package com.nd.android.softmgr.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.nd.android.softmgr.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SignatureChecker {
    
	private boolean signaturesMatch(Signature system, Signature apk) {
		// Signature.equals compares the encoded bytes. A null installed signature never matches.
		return system != null && system.equals(apk);
	}
	
	private Signature[] getPackageSignatures(PackageManager pm, String packageName) {
		Signature[] result = null;
		try {
			PackageInfo info = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			// GET_SIGNATURES is needed for the signatures array to be filled.
			result = info.signatures;
			Logger.debug("SignedReader", packageName + " signatures found");
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("SignedReader", "Package " + packageName + " not found");
		}
		return result;
	}
	
	private Signature[] getFileSignatures(File file) {
		Signature[] result = null;
		Certificate[] certs = readCertificates(file);
		
		try {
			result = toSignatures(certs);
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		
		if (result == null) {
			Logger.error("SignedReader", "Package " + file.getAbsolutePath() + " not found");
		} else {
			Logger.debug("SignedReader", file.getName() + " signatures found");
		}
		return result;
	}
	
	private Signature[] toSignatures(Certificate[] certs)
			throws CertificateEncodingException {
		Signature[] result = null;

		// Only the first certificate is converted and the later slots stay null. Callers read
		// index 0 alone.
		if (certs != null && certs.length > 0) {
			result = new Signature[certs.length];
			result[0] = new Signature(certs[0].getEncoded());
		}

		return result;
	}

    private Signature[] getApkSignatures(PackageManager pm, String filePath){
	    File file = new File(filePath);
        // A missing path or a directory gives null, which makes the match false.
        if(file.exists() && file.isFile()){
            return getFileSignatures(file);
        }
        else{
            return null;
        }
    }
	
	private Certificate[] readCertificates(File file)
	{
		Certificate[] certs = null;
		JarFile jarFile = null;
		InputStream is = null;
		
		try
		{			
			final byte[] readBuffer = new byte[8192];
			// A JarFile opened this way verifies entries as they are read, which is what lets
			// getCertificates return them.
			jarFile = new JarFile(file);
			JarEntry entry = jarFile.getJarEntry("AndroidManifest.xml");
			is = new BufferedInputStream(jarFile.getInputStream(entry));
			// 证书只有在条目被完整读取后才可用
			while (true)
			{
				int numRead = is.read(readBuffer, 0, readBuffer.length);
				if (numRead == -1)
				{
					break;
				}
			}
			is.close();
			
			if (null != entry)
			{
				certs = entry.getCertificates();
			}
		}
		catch (IOException e)
		{
			// Read errors and runtime failures are logged alike and leave certs null.
			Logger.warn("SignedReader", "Exception reading");			
		}
		catch (RuntimeException e)
		{
			Logger.warn("SignedReader", "Exception reading");	
		}
		
		finally
		{
			// Closing again here covers the paths that threw before the earlier close.
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					// ignore
				}
			}
			if (jarFile != null)
			{
				try
				{
					jarFile.close();
				}
				catch (IOException e)
				{
					// ignore
				}
			}
		}
		
		return certs;
	}
	
	public String getPackageNameFromApk(Context context,File file){
		PackageManager pkgManager = context.getPackageManager();
        PackageInfo packageInfo = pkgManager
                .getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        // An archive the package manager cannot parse gives an empty name instead of null.
        if(packageInfo == null)
        {
            return "";
        }
        else
        {
            return packageInfo.packageName;
        }
	}
	
	/**
	 * 1.对比签名
	 * 2.假如签名相同
	 * 3.返回：true 否则返回false
	 * @param context 
	 * @param packageName 本地应用包名
	 * @param packagePath 要安装或更新的应用路径
	 * @return 签名相同返回true
	 */
	public boolean hasMatchingSignature(Context context, String packageName, String packagePath) {
		PackageManager pm = context.getPackageManager();
		boolean match = false;
		Signature[] systemSignatures = getPackageSignatures(pm, packageName);
		if (systemSignatures == null) {
			return false;
		} else {
			Signature[] apkSignatures = getApkSignatures(pm, packagePath);
			if (apkSignatures != null) {
				// Only the first signature of each side is compared.
				match = signaturesMatch(systemSignatures[0], apkSignatures[0]);
			} else {
				return false;
			}
		}
		return match;
	}	
}
